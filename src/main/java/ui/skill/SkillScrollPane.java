/*
 * Scrolls the saved set table. It loads the saved sets at construction and selects the first row's
 * set name column when any sets exist.
 */
package ui.skill;

import app.core.SetManager;

import javax.swing.JScrollPane;

public final class SkillScrollPane extends JScrollPane {

	public SkillTableModel tableModel = new SkillTableModel();
	public ItemTable skillView = new ItemTable(tableModel);

	public SkillScrollPane() {
		tableModel.setRows(SetManager.loadSets());
		if (tableModel.getRowCount() > 0) {
			skillView.changeSelection(0, 4, false, false);
		}
		setViewportView(skillView);
	}
}
