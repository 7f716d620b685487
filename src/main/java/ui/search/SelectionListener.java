/*
 * Reacts to a settled click on a gear check box cell in the selection table by toggling that gear
 * as the fixed choice for its slot. Each toggle updates the shared loadout, the slot's combo box
 * and the table's button group, then asks the search panel to show a new result and refreshes the
 * table.
 */
package ui.search;

import app.core.AppState;
import app.core.GearCheckBox;
import app.data2.Loadout;
import ui.filter.ItemTableModel;

import javax.swing.JComboBox;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionListener implements ListSelectionListener {

	private SelectionTable table;

	SelectionListener(SelectionTable table) {
		this.table = table;
	}

	public final void valueChanged(ListSelectionEvent e) {
		try {
			// Intermediate events while a selection is still changing are ignored, so the toggle
			// runs once per click.
			if (e.getValueIsAdjusting()) {
				return;
			}
			int row = table.getSelectedRow();
			if (row < 0) {
				return;
			}
			int column = table.getSelectedColumn();
			// Column 0 is the narrow leading column, not a check box column.
			if (column == 0) {
				return;
			}
			ItemTableModel model = (ItemTableModel)table.getModel();
			Object value = model.getValueAt(row, column);
			if (!(value instanceof GearCheckBox)) {
				return;
			}
			GearCheckBox checkBox = (GearCheckBox)value;
			if (checkBox != null) {
				int rowIndex = checkBox.getGear().rowIndex;
				JComboBox combo = AppState.fixedPanel.boxGroup.getActiveBoxes()[rowIndex];
				Loadout loadout = AppState.fixedPanel.model;
				// Clicking an already fixed gear releases it: the slot level falls back to 1 if
				// the rules hold 1 for this slot, otherwise to 0.
				if (checkBox.isSelected()) {
					table.buttonGroups[rowIndex].clearSelection();
					loadout.setSlotName(rowIndex, null);
					int state = AppState.store.rules.levelsForMode()[rowIndex];
					// Entries from index 2 up are removed and the first two are kept, so index 2
					// is free for a fixed gear name.
					for (int i = combo.getItemCount() - 1; i >= 2; i--) {
						combo.removeItemAt(i);
					}
					loadout.levelsForMode()[rowIndex] = (state == 1) ? 1 : 0;
				} else {
					checkBox.setSelected(true);
					loadout.setSlotName(rowIndex, checkBox.getText());
					for (int i = combo.getItemCount() - 1; i >= 2; i--) {
						combo.removeItemAt(i);
					}
					combo.addItem(checkBox.getText());
					// Level 2 matches the index of the name added just above, so the
					// setSelectedIndex call below shows that name.
					loadout.levelsForMode()[rowIndex] = 2;
				}
				combo.setSelectedIndex(loadout.levelsForMode()[rowIndex]);
				AppState.fixedPanel.showResult();
			}
			model.fireTableDataChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
