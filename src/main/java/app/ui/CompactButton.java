/*
 * A JButton fixed at 65 by 25 pixels with no inner margin, so short labels fit.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;

public final class CompactButton extends JButton
{
	//CONSTRUCTOR
	public CompactButton(String label)
	{
		//PARENT CONSTRUCTOR
		super(label);
		
		setSize(new Dimension(65, 25));
		setMargin(new Insets(0, 0, 0, 0));
	}
}
