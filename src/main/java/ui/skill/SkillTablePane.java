/*
 * Shows skill values in a four-column table made of two name-and-value pairs, with fixed column
 * widths.
 */
package ui.skill;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;

public final class SkillTablePane extends JScrollPane {

	private JTable table;

	private static String[] headers = {
			"スキル系統", "値", "スキル系統", "値",
	};
	private static int[] widths = { 95, 28, 95, 27 };

	private static String[][] data = {};

	public SkillTablePane() {
		DefaultColumnModel columnModel = new DefaultColumnModel(this, data, headers);

		table = new JTable(columnModel);
		setData(data);
		setViewportView(table);
	}

	/**
	 * Every call installs a new model, and JTable rebuilds its columns from that model, so the
	 * preferred and maximum widths are reapplied each time. The constructor calls this method too,
	 * so the initial table gets the same widths.
	 */
	public final void setData(Object[][] data) {
		SkillColumnModel model = new SkillColumnModel(this, data, headers);
		table.setModel(model);
		DefaultTableColumnModel columnModel = (DefaultTableColumnModel)table.getColumnModel();
		for (int i = 0; i < widths.length; i++) {
			columnModel.getColumn(i).setPreferredWidth(widths[i]);
			columnModel.getColumn(i).setMaxWidth(widths[i]);
		}
	}

}
