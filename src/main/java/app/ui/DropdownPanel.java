/*
 * Wraps one WheelComboBox in a null-layout panel sized exactly to it, and passes listener
 * registration and selection calls straight to that combo, so callers can treat the panel as the
 * combo box itself.
 */
package app.ui;

import app.core.WheelComboBox;
import app.util.ComboPopupListener;

import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/** PARENT: JPanel */
public final class DropdownPanel extends JPanel
{
	//MEMBER
	private JComboBox combo;

	//CONSTRUCTOR
	public DropdownPanel(String[] items)
	{
		//部品の作成
		combo = new WheelComboBox(items);
		combo.addPopupMenuListener(new ComboPopupListener());
		combo.setSize(130, 25);
		
		//部品をコンテンツに追加
		add(combo);
		
		//レイアウト
		int x = 0;
		int y = 0;
		// With no layout manager the combo keeps its explicit location and 130x25 size, and the
		// panel takes the same 130x25 bounds.
		setLayout(null);
		combo.setLocation(x, y);
		x += combo.getWidth();
		setSize(x, y + combo.getHeight());
	}

	
	public final void addActionListener(ActionListener listener)
	{
		//選択イベント追加
		//（ボタン押下ではなく、アイテムの選択状態が変わった際のイベント）
		combo.addActionListener(listener);
	}
	
	/**
	 * Overridden so mouse listeners attach to the combo, which covers the whole panel, rather than
	 * to the panel underneath it.
	 */
	public final synchronized void addMouseListener(MouseListener l)
	{
		//マウスイベント追加
		combo.addMouseListener(l);
	}

	//■コンボボックス特有のインタフェース
	public final int getSelectedIndex()
	{
		return combo.getSelectedIndex();
	}
	public final void setSelectedIndex(int index)
	{
		combo.setSelectedIndex(index);
	}

	public final void setSelectedItem(String item)
	{
		combo.setSelectedItem(item);
	}
}
