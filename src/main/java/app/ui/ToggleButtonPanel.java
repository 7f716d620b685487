/*
 * Shows a row of mutually exclusive toggle buttons laid out left to right at 65x25 each, with the
 * first one selected at the start. Selection is exposed as a 1-based number. Each button's
 * ToggleColorListener greys out its text when the button is not selected. Action and mouse
 * listeners are added to every button.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/** PARENT: JPanel */
public final class ToggleButtonPanel extends JPanel
{
	//STATIC MEMBER
	private static Dimension buttonSize = new Dimension(65, 25);

	//MEMBER
	private JToggleButton[] buttons;

	//CONSTRUCTOR
	public ToggleButtonPanel(String[] labels)
	{
		//部品の作成
		buttons = new JToggleButton[labels.length];
		// The group lets only one button be selected at a time.
		ButtonGroup group = new ButtonGroup();
		for (int index = 0; index < labels.length; index++)
		{
			buttons[index] = new JToggleButton(labels[index]); //ボタン
			buttons[index].setForeground(Color.GRAY);
			buttons[index].setSize(buttonSize); //ボタンサイズ
			buttons[index].setMargin(new Insets(0, 0, 0, 0)); //上下左右の余白
			// The text starts grey and changes colour through this listener when the selection
			// state changes.
			buttons[index].addChangeListener(new ToggleColorListener(this, buttons[index]));
			
			//ボタングループに追加
			group.add(buttons[index]);
			add(buttons[index]);
		}

		//各ボタンのレイアウト
		layoutButtons();
		
		//既定選択値
		buttons[0].setSelected(true);
	}
	
	/**
	 * The same listener is added to every button; isButtonEvent tells button actions apart from
	 * other sources.
	 */
	public final void addActionListener(ActionListener listener)
	{
		//選択イベント追加
		for (int index = 0; index < buttons.length; index++)
		{
			buttons[index].addActionListener(listener);
		}
	}
	
	public final void addMouseListener(MouseListener l)
	{
		//マウスイベント追加
		for (int index = 0; index < buttons.length; index++)
		{
			buttons[index].addMouseListener(l);
		}
	}
	

	private void layoutButtons()
	{
		// With absolute layout the buttons are placed end to end; for example, three buttons sit
		// at x = 0, 65 and 130.
		setLayout(null);
		int x = 0;
		int y = 0;
		for (int index = 0; index < buttons.length; index++)
		{
			buttons[index].setLocation(x, y);
			x += buttons[index].getWidth();
		}
		
		// The panel width is the sum of the button widths, so three labels give 195x25; this needs
		// at least one label, or buttons[0] throws.
		setSize(x, y + buttons[0].getHeight());
	}

	/**
	 * Returns the selected position plus one, so the second button gives 2; it returns -1 if
	 * nothing is selected.
	 */
	public final int getSelectedNumber()
	{
		for (int index = 0; index < buttons.length; index++)
			if (buttons[index].isSelected())
				return index + 1;
		return -1;
	}
	public final void setSelectedNumber(int number)
	{
		// Expects the same 1-based number; 0 or a value above the button count throws
		// ArrayIndexOutOfBoundsException.
		buttons[number - 1].setSelected(true);
	}

	/**
	 * ボタンイベントかどうかを判定する
	 */
	public final boolean isButtonEvent(ActionEvent e)
	{
		// Checks the event source against each button in the panel.
		Object obj = e.getSource();
		for (JToggleButton x: buttons)
			if (obj.equals(x)) return true;
		return false;
	}
}
