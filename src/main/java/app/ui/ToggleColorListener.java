/*
 * Keeps one toggle button's text colour in step with its selection, using Resources.foreground
 * when selected and grey otherwise.
 */
package app.ui;

import app.core.Resources;

import java.awt.Color;

import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ToggleColorListener implements ChangeListener
{
	private JToggleButton toggleButton;

	/**
	 * The owner panel is accepted but not kept.
	 */
	public ToggleColorListener(ToggleButtonPanel owner, JToggleButton _button)
	{
		toggleButton = _button;
	}

	public final void stateChanged(ChangeEvent e)
	{
		try
		{
			// Runs on every change event, including rollover and press, and recomputes the colour
			// from the selection alone.
			toggleButton.setForeground(toggleButton.isSelected() ? Resources.foreground : Color.GRAY);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}
}
