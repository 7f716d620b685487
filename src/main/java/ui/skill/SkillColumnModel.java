/*
 * Reports Integer for columns 1 and 3, which are the two value columns in SkillTablePane's
 * headers, and String for the rest.
 */
package ui.skill;

import javax.swing.table.DefaultTableModel;

final class SkillColumnModel extends DefaultTableModel {

	SkillColumnModel(SkillTablePane pane, Object[][] data, Object[] headers) {
		super(data, headers);
	}

	public final Class getColumnClass(int columnIndex) {
		if (columnIndex == 1 || columnIndex == 3) {
			return Integer.class;
		}
		return String.class;
	}
}
