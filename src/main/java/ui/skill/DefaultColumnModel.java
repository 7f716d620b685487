/*
 * Reports Integer for column 0 and String for every other column, which lets JTable choose a
 * renderer for each column.
 */
package ui.skill;

import javax.swing.table.DefaultTableModel;

final class DefaultColumnModel extends DefaultTableModel {

	DefaultColumnModel(SkillTablePane pane, Object[][] data, Object[] headers) {
		super(data, headers);
	}

	public final Class getColumnClass(int columnIndex) {
		if (columnIndex == 0) {
			return Integer.class;
		}
		return String.class;
	}
}
