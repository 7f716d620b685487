/*
 * Mouse listener that, on any button press, copies the text of the table's selected cell into the
 * category panel's edit panel. Presses while column 0 is selected are ignored, non-String values
 * are passed over, and the other callbacks do nothing.
 */
package ui.editor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class CellPressHandler implements MouseListener {

	private CategoryPanel categoryPanel;
	private final CategoryTable table;
	private final ItemTableModel model;

	CellPressHandler(CategoryPanel categoryPanel, CategoryTable table, ItemTableModel model) {
		this.categoryPanel = categoryPanel;
		this.table = table;
		this.model = model;
	}

	@Override
	public final void mouseReleased(MouseEvent e) {}

	@Override
	public final void mousePressed(MouseEvent e) {
		int col;
		// Column 0 holds the group key rather than an item label, so it is never copied.
		if (0 == (col = table.getSelectedColumn())) {
			return;
		}
		int row = table.getSelectedRow();
		Object value;
		// With no selection, row and col are -1 and getValueAt returns an empty String, which is
		// still sent on.
		if ((value = model.getValueAt(row, col)) instanceof String) {
			categoryPanel.editPanel.setSelectedText((String) value);
		}
	}

	@Override
	public final void mouseExited(MouseEvent e) {}

	@Override
	public final void mouseEntered(MouseEvent e) {}

	@Override
	public final void mouseClicked(MouseEvent e) {}

}
