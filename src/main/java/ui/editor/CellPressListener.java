/*
 * Mouse listener that copies the String in the table's currently selected cell into the category
 * panel's edit panel each time a button is pressed. Column 0 is skipped, non-String values are
 * ignored, and the remaining mouse callbacks are empty.
 */
package ui.editor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class CellPressListener implements MouseListener {

	private CategoryPanel categoryPanel;
	private final CategoryTable table;
	private final ItemTableModel model;

	CellPressListener(CategoryPanel categoryPanel, CategoryTable table, ItemTableModel model) {
		this.categoryPanel = categoryPanel;
		this.table = table;
		this.model = model;
	}

	@Override
	public final void mouseReleased(MouseEvent evt) {}

	@Override
	public final void mousePressed(MouseEvent evt) {
		int col;
		// Column 0 carries the group key set by ItemTableModel.setData, not an item label, so it
		// is left out.
		if (0 == (col = table.getSelectedColumn())) {
			return;
		}
		int row = table.getSelectedRow();
		Object obj;
		// An empty selection gives row and col -1, for which getValueAt yields an empty String
		// that is passed along.
		if ((obj = model.getValueAt(row, col)) instanceof String) {
			categoryPanel.editPanel.setSelectedText((String) obj);
		}
	}

	@Override
	public final void mouseExited(MouseEvent evt) {}

	@Override
	public final void mouseEntered(MouseEvent evt) {}

	@Override
	public final void mouseClicked(MouseEvent evt) {}

}
