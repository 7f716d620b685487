/*
 * Holds the saved sets as a list of Deck objects plus a cell grid built from each deck's loadout
 * row. Every mutator edits the list and then rebuilds the whole grid through setRows, so the row
 * indices of the list and the grid stay aligned. None of them fires table events; callers such as
 * MemoEditor do that themselves.
 */
package ui.skill;

import app.combo.Deck;
import app.combo.Loadout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class SkillTableModel extends AbstractTableModel {

	private List rows = new ArrayList();
	/**
	 * The grid is null until setRows first runs, but getRowCount is 0 then, so a table does not
	 * ask for cells.
	 */
	private Object[][] cells = null;

	public final Class getColumnClass(int column) {
		return columns[column].type;
	}

	public final String getColumnName(int column) {
		return columns[column].name;
	}

	private static ColumnInfo[] columns = {
			new ColumnInfo("タ", String.class), 
			new ColumnInfo("性", String.class), 
			new ColumnInfo("防", Integer.class), 
			new ColumnInfo("武", Integer.class),
			new ColumnInfo("セット名", String.class),
			new ColumnInfo("スキル", String.class),
			new ColumnInfo("火", Integer.class), 
			new ColumnInfo("水", Integer.class), 
			new ColumnInfo("雷", Integer.class), 
			new ColumnInfo("氷", Integer.class), 
			new ColumnInfo("龍", Integer.class), 
			new ColumnInfo("計", Integer.class),
			new ColumnInfo("ｽﾛ", Integer.class), 
			new ColumnInfo("強化前", Integer.class), 
			new ColumnInfo("頭", String.class), 
			new ColumnInfo("胴", String.class), 
			new ColumnInfo("腕", String.class), 
			new ColumnInfo("腰", String.class), 
			new ColumnInfo("脚", String.class), 
			new ColumnInfo("お守り", String.class), 
			new ColumnInfo("装飾品", String.class) 
	};

	public final int getColumnCount() {
		return columns.length;
	}

	public final int getRowCount() {
		return rows.size();
	}

	public final Object getValueAt(int row, int column) {
		return cells[row][column];
	}

	public final void setRows(List rows) {
		// The caller's list is kept as it is, so later changes made through this model also change
		// that list, and getRows returns the same object.
		this.rows = rows;
		List v = new ArrayList();
		for (Iterator iter = rows.iterator(); iter.hasNext();) {
			Deck item = (Deck)iter.next();
			Loadout loadout = item.getContext();
			v.add(loadout.toRowWith(item));
		}
		cells = (Object[][])v.toArray(new Object[0][0]);
	}

	public final void addRow(Deck row) {
		rows.add(0, row);
		setRows(rows);
	}

	public final void moveUp(int index) {
		// For example, moving index 2 in [A, B, C, D] removes C and reinserts it at 1, giving [A,
		// C, B, D]; index 0 is left alone.
		if (index == 0) {
			return;
		}
		Object source = rows.remove(index);
		rows.add(index - 1, source);
		setRows(rows);
	}

	public final void moveDown(int index) {
		// The last row cannot move down, and indices at or past the end are ignored.
		if (index >= rows.size() - 1) {
			return;
		}
		Object source = rows.remove(index);
		rows.add(index + 1, source);
		setRows(rows);
	}

	public final void removeRow(int index) {
		if (index > rows.size() - 1) {
			return;
		}
		rows.remove(index);
		setRows(rows);
	}

	public final Deck getRow(int index) {
		return (Deck)rows.get(index);
	}

	public final List getRows() {
		return rows;
	}

	/**
	 * Edits change only the cell grid; syncName copies the set name in column 4 back to the
	 * loadout's record.
	 */
	public final void setValueAt(Object value, int rowIndex, int colIndex) {
		cells[rowIndex][colIndex] = value;
	}

	public final void syncName(int index) {
		Deck setItem = (Deck)rows.get(index);
		Loadout loadout = setItem.getContext();
		loadout.record.name = (String)cells[index][4];
	}
}
