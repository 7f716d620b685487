/*
 * Read-only table model whose rows are RowData objects, each supplying its own cell array, with
 * seven fixed columns: an Integer rarity followed by six checkbox columns. The row list is
 * replaced as a whole through setRows. getTextsForPart maps a group index to one or more of those
 * checkbox columns and collects the texts of the checkboxes whose gear belongs to that group.
 */
package ui.filter;

import app.core.GearCheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.table.AbstractTableModel;

/**
 * Item table
 * 
 * 
 */
public final class ItemTableModel extends AbstractTableModel {

	/**
	 * Entries must be RowData, because getValueAt casts each one before reading its cells.
	 */
	List rows = new ArrayList();
	private static ColumnInfo[] columns = {
		new ColumnInfo("レア", Integer.class),
		new ColumnInfo("武器・頭１", JCheckBox.class),
		new ColumnInfo("頭２", JCheckBox.class),
		new ColumnInfo("胴", JCheckBox.class),
		new ColumnInfo("腕", JCheckBox.class),
		new ColumnInfo("腰", JCheckBox.class),
		new ColumnInfo("脚", JCheckBox.class)
	};

	@Override
	public final int getRowCount() {
		return this.rows.size();
	}

	@Override
	public final Object getValueAt(int rowIndex, int columnIndex) {
		RowData row = (RowData) this.rows.get(rowIndex);
		return row.getCells()[columnIndex];
	}

	@Override
	public final boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public final Class getColumnClass(int columnIndex) {
		return ItemTableModel.columns[columnIndex].type;
	}

	@Override
	public final int getColumnCount() {
		return ItemTableModel.columns.length;
	}

	@Override
	public final String getColumnName(int columnIndex) {
		return ItemTableModel.columns[columnIndex].title;
	}

	/**
	 * Names of the checkbox items that belong to the given group
	 * 
	 * @param partIndex int
	 * @return Set
	 */
	public final Set getTextsForPart(int partIndex) {

		// A TreeSet keeps the names sorted and keeps one copy of a text that appears in several
		// rows or columns.
		Set names = new TreeSet();

		int[] tableColumns;

		// Maps a group to the columns it is scanned in. For example, group 1 scans columns 1 and
		// 2, and group 5 scans only column 1. Any other index scans nothing and returns an empty
		// set.
		switch (partIndex) {
			case 0:
				tableColumns = new int[]{3};
				break;
			case 1:
				tableColumns = new int[]{1, 2};
				break;
			case 2:
				tableColumns = new int[]{4};
				break;
			case 3:
				tableColumns = new int[]{5};
				break;
			case 4:
				tableColumns = new int[]{6};
				break;
			case 5:
				tableColumns = new int[]{1};
				break;
			default:
				tableColumns = new int[]{};
		}

		int rCount = this.getRowCount();
		for (int i = 0; i < rCount; i++) {

			int columnCount = tableColumns.length;
			Object object;
			for (int j = 0; j < columnCount; j++) {

				if ((object = this.getValueAt(i, tableColumns[j])) instanceof GearCheckBox) {
					GearCheckBox check = (GearCheckBox) object;
					// Column 1 is scanned for both group 1 and group 5, so each checkbox's own
					// gear row index must match before its text is kept.
					if (check.getGear().rowIndex == partIndex) {
						names.add(check.getText());
					}
				}
			}
		}
		return names;
	}

	public final void setRows(List list) {
		this.rows = list;
	}
}
