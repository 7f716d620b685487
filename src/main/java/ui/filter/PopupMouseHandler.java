/*
 * On a right click over a cell that holds a checkbox, looks up the card named by the checkbox text
 * in the armor group mapped from the clicked model column. It then shows a fresh popup titled with
 * that card's name, followed by the details GameHelper adds. Clicks outside any cell, on
 * non-checkbox cells, on names with no card, or on excluded cards show no popup.
 */
package ui.filter;

import app.crash.ActionHandler;
import app.data2.CardGroup;
import app.data2.GameData;
import app.data2.UnitCard;
import app.util.GameHelper;

import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public final class PopupMouseHandler extends ActionHandler {

	private JPopupMenu popupMenu = new JPopupMenu();
	private JTable table;

	/**
	 * Constructor
	 * @param table JTable
	 */
	public PopupMouseHandler(JTable table) {
		this.table = table;
	}

	@Override
	public final void handleMouse(MouseEvent e) {

		if (SwingUtilities.isRightMouseButton(e)) {

			int col = this.table.columnAtPoint(e.getPoint());
			int row = this.table.rowAtPoint(e.getPoint());
			int modelColumn = this.table.convertColumnIndexToModel(col);
			int partIndex = GameHelper.mapSlotToGroup(modelColumn);
			if (row < 0 || col < 0) {
				return;
			}

			Object object = this.table.getValueAt(row, col);
			if (!(object instanceof JCheckBox)) {
				return;
			}

			JCheckBox check = (JCheckBox) object;

			UnitCard item = ((CardGroup) GameData.armors.get(partIndex)).findByName(check.getText());
			if (item == null) {
				return;
			}

			if (item.isExcluded()) {
				return;
			}

			// A new menu is built on each click, so details from the previously shown item do not
			// pile up.
			this.popupMenu = new JPopupMenu();
			this.popupMenu.add(new JLabel("\u3000■" + item.name + "■"));

			GameHelper.addArmorDetails(this.popupMenu, item);

			this.popupMenu.show(e.getComponent(),
					e.getX(), e.getY());
		}
	}
}
