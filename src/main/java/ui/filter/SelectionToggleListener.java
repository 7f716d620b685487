/*
 * Turns a cell selection in the result table into a toggle of that cell's check box. It then
 * updates the exclusion panel's working settings: the part's excluded-name set, its level and the
 * part's selector combo. Finally it tells the table to redraw.
 */
package ui.filter;

import app.core.AppState;
import app.data2.Loadout;

import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.core.GearCheckBox;

final class SelectionToggleListener implements ListSelectionListener
{
  private ResultTable table;

  SelectionToggleListener(ResultTable table)
  {
    this.table = table;
  }

  @Override
  public final void valueChanged(ListSelectionEvent event) {
    try {
      // Waits for the final selection event, so a drag or a multi-step change toggles only once.
      if (event.getValueIsAdjusting()) {
        return;
      }

      int row = this.table.getSelectedRow();
      if (row < 0) {
        return;
      }

      int column = this.table.getSelectedColumn();
      // Column 0 never holds a check box, so selecting it changes nothing.
      if (column == 0) {
        return;
      }

      ItemTableModel model = (ItemTableModel)this.table.getModel();
      Object value = model.getValueAt(row, column);
      if (!(value instanceof GearCheckBox)) {
        return;
      }

      GearCheckBox checkBox = (GearCheckBox)value;
      if (checkBox != null) {
        // A checked box means the item is included: checking removes its text from the part's
        // excluded set, and unchecking adds it.
        checkBox.setSelected(!checkBox.isSelected());

        // rowIndex of the gear selects the part, both for the excluded set and for the selector
        // combo.
        int partIndex = checkBox.getGear().rowIndex;
        Loadout settings = AppState.exclusionPanel.settings;
        Set excluded = settings.slotSetsForMode()[partIndex];
        if (checkBox.isSelected()) {
          excluded.remove(checkBox.getText());
        }
        else {
          excluded.add(checkBox.getText());
        }

        // The level is 1 while anything in the part is excluded and 0 otherwise; for example,
        // unchecking the first item of a part sets level 1 and selects index 1 in its combo.
        int level = excluded.isEmpty() ? 0 : 1;
        settings.levelsForMode()[partIndex] = level;

        JComboBox combo = AppState.exclusionPanel.comboBoxes.getActiveBoxes()[partIndex];
        combo.setSelectedIndex(level);
      }

      // In JTable a full data change clears the selection, which fires this listener again with no
      // selected row; the row check returns there, and the same cell can be clicked again to
      // toggle back.
      model.fireTableDataChanged();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
