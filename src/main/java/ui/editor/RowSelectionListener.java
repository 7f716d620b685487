/*
 * Reacts to selection changes in the charm table: it refreshes FilterPanel's button states, and
 * when the selection falls on the checkbox column it flips that row's checkbox and mirrors the
 * flip in the exclusion set at index 6 of the panel's working selection, keyed by the charm's CSV
 * line. The level at index 6 and the part-6 combo are then set to 0 when nothing is excluded and 1
 * otherwise.
 */
package ui.editor;

import app.core.AppState;
import app.data2.Charm;
import app.data2.Loadout;

import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// Updates the button states on row selection and toggles the clicked checkbox, updating the exclusion set
final class RowSelectionListener implements ListSelectionListener {

    private ItemTable table;

    RowSelectionListener(ItemTable table) {
        this.table = table;
    }

    @Override
    public final void valueChanged(ListSelectionEvent evt) {
        try {
            // Events fired while the selection is still changing are skipped, so the toggle runs
            // once per settled selection.
            if (evt.getValueIsAdjusting()) {
                return;
            }
            // Update Button states based on the current row selections
            AppState.charmPanel.updateButtonStates();

            int row = table.getSelectedRow();
            if (row < 0) {
                return;
            }

            int column = table.getSelectedColumn();
            // Only the checkbox column
            if (column != 0) {
                return;
            }

            SkillTableModel model = (SkillTableModel) table.getModel();
            // The model's column-0 cell value is the JCheckBox itself; it is flipped in place and
            // redrawn by fireTableDataChanged.
            Object component = model.getValueAt(row, column);

            if (component instanceof JCheckBox) {
                JCheckBox checkBox = (JCheckBox) component;
                if (checkBox != null) {
                    checkBox.setSelected(!checkBox.isSelected());

                    Charm charm = model.getCharm(row);

                    Loadout selection = AppState.charmPanel.selection;
                    Set<String> exclusionSet = selection.slotSetsForMode()[6];

                    if (checkBox.isSelected()) {
                        exclusionSet.remove(charm.toCsvLine());
                    } else {
                        exclusionSet.add(charm.toCsvLine());
                    }

                    // Excluding one charm from an empty set gives state 1; checking it again
                    // empties the set and gives 0.
                    int state = exclusionSet.isEmpty() ? 0 : 1;

                    selection.levelsForMode()[6] = state;

                    JComboBox comboBox = AppState.charmPanel.comboBoxes.getActiveBoxes()[6];
                    comboBox.setSelectedIndex(state);
                }

                model.fireTableDataChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
