package ui.skill;

import app.core.SetManager;

import javax.swing.JScrollPane;

public final class SkillScrollPane extends JScrollPane {

	public SkillTableModel skillTable = new SkillTableModel();
	public ItemTable skillView = new ItemTable(skillTable);

	public SkillScrollPane() {
		skillTable.setRows(SetManager.loadSets());
		if (skillTable.getRowCount() > 0) {
			skillView.changeSelection(0, 4, false, false);
		}
		setViewportView(skillView);
	}
}
