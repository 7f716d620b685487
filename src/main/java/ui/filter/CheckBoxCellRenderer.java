/*
 * Renders each cell by returning the cell value itself as the component: the checkbox when the
 * value is one, otherwise the value cast to a label.
 */
package ui.filter;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class CheckBoxCellRenderer extends DefaultTableCellRenderer {
	@Override
	public final Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		if (value instanceof JCheckBox) {
			return (JCheckBox) value;
		}
		return (JLabel) value;
	}
}
