/*
 * Shows selectable gear rows as check box cells and colours each one by whether it is selected or
 * is an eligible boost card. load builds six fresh button groups and hands them to
 * GameHelper.buildSelectionRows to fill the model. SelectionListener later clears those groups by
 * the gear's row index, so load has to run before the first click.
 */
package ui.search;

import app.combo.SearchOptions;
import app.core.GearCheckBox;
import app.core.Resources;
import app.data2.BoostCard;
import app.util.GameHelper;
import ui.filter.CheckBoxCellRenderer;
import ui.filter.ItemTableModel;
import ui.filter.PopupMouseHandler;

import java.awt.Component;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class SelectionTable extends JTable {

	/**
	 * One group per slot; the array is null until load runs.
	 */
	public ButtonGroup[] buttonGroups;

	public SelectionTable(ItemTableModel model) {
		super(model);
		addMouseListener(new PopupMouseHandler(this));
		TableColumnModel columnModel = getColumnModel();

		// Column 0 is kept at most 25 pixels wide, and every later column uses the check box
		// renderer.
		TableColumn column0 = columnModel.getColumn(0);
		column0.setMinWidth(0);
		column0.setMaxWidth(25);

		// 他はまとめてチェックボックス
		for (int i = 1; i < columnModel.getColumnCount(); i++) {
			TableColumn column = columnModel.getColumn(i);
			column.setCellRenderer(new CheckBoxCellRenderer());
		}
		ListSelectionModel selectionModel = getSelectionModel();
		selectionModel.addListSelectionListener(new SelectionListener(this));
		// Fixed header order keeps view column indices equal to model indices, which
		// SelectionListener relies on when it passes the selected column straight to the model.
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(false);
	}

	public final Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component c = super.prepareRenderer(renderer, row, column);
		if (c instanceof GearCheckBox) {
			GearCheckBox checkBox = (GearCheckBox)c;
			// A selected gear gets the blue background. An unselected boost card that is not
			// blacklisted gets the accent colour. Anything else is reset to the table defaults,
			// which is needed because renderer components are reused between cells.
			if (checkBox.isSelected()) {
				c.setForeground(getForeground());
				c.setBackground(Resources.blueColor);
			} else {
				if (checkBox.getGear() instanceof BoostCard && !checkBox.getGear().isBlacklisted()) {
					c.setForeground(getForeground());
					c.setBackground(Resources.accentColor);
				} else {
					c.setForeground(getForeground());
					c.setBackground(getBackground());
				}
			}
		}
		return c;
	}

	public final void load(SearchOptions options) {
		buttonGroups = new ButtonGroup[6];
		for (int i = 0; i < buttonGroups.length; i++) {
			buttonGroups[i] = new ButtonGroup();
		}
		List list = GameHelper.buildSelectionRows(options, buttonGroups);
		ItemTableModel model = (ItemTableModel)getModel();
		model.setRows(list);
		model.fireTableDataChanged();
	}
}
