/*
 * Wraps a SkillTable built on a new SkillTableModel in a scroll pane.
 */
package ui.table;

import javax.swing.JScrollPane;

/* デッキ一覧表のスクロールペイン */
public final class TopLeftPanel extends JScrollPane {
	public SkillTable table;

	public TopLeftPanel() {
		SkillTableModel model = new SkillTableModel();
		table = new SkillTable(model);
		setViewportView(table);
	}
}

/* end of file */
