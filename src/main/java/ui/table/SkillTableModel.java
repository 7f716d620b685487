/*
 * Table model over a DeckList. setDeckList caches the list's toTable() cells, getValueAt reads
 * that cache, and the row count is the list size, or zero before any list is set.
 */
package ui.table;

import app.combo.DeckList;

import javax.swing.table.AbstractTableModel;

/* デッキ一覧のTableModel */
public final class SkillTableModel extends AbstractTableModel {
	private DeckList deckList = null;
	private Object[][] cells = null;

	/**
	 * Integer column classes make the row sorter compare those columns as numbers rather than as
	 * text.
	 */
	private static ColumnInfo[] columns = {
		new ColumnInfo("+", Integer.class),
		new ColumnInfo("-", Integer.class),
		new ColumnInfo("他のスキル", String.class),
		new ColumnInfo("空", Integer.class),
		new ColumnInfo("装飾品", String.class),
	};

	@Override
	public final Class getColumnClass(int columnIndex) {
		return columns[columnIndex].type;
	}
	@Override
	public final String getColumnName(int column) {
		return columns[column].title;
	}
	@Override
	public final int getColumnCount() {
		return columns.length;
	}
	@Override
	public final int getRowCount() {
		if (null == deckList)
			return 0;
		else
			return deckList.size();
	}
	@Override
	public final Object getValueAt(int row, int column) {
		return cells[row][column];
	}

	public final void setDeckList(DeckList deckList) {
		this.deckList = deckList;
		this.cells = deckList.toTable();
	}
}

/* end of file */
