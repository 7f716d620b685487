/*
 * A table over ItemTableModel whose column 0 is kept narrow while every other column is drawn with
 * CheckBoxCellRenderer. Right clicks go to PopupMouseHandler, and row selection changes go to
 * SelectionToggleListener, which toggles the clicked check box. prepareRenderer colors
 * GearCheckBox cells by their state.
 */
package ui.filter;

import app.core.GearCheckBox;
import app.core.Resources;
import app.data2.BoostCard;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class ResultTable extends JTable {
  public ResultTable(ItemTableModel model) {
    super(model);

    addMouseListener(new PopupMouseHandler(this));

    TableColumnModel columnModel = getColumnModel();

    TableColumn rarityColumn = columnModel.getColumn(0);
    rarityColumn.setMinWidth(0);
    rarityColumn.setMaxWidth(25);

    for (int slotIndex = 1; slotIndex < columnModel.getColumnCount(); slotIndex++) {
      TableColumn slotColumn = columnModel.getColumn(slotIndex);
      slotColumn.setCellRenderer(new CheckBoxCellRenderer());
    }

    ListSelectionModel selectionModel = getSelectionModel();
    selectionModel.addListSelectionListener(new SelectionToggleListener(this));

    // SelectionToggleListener passes the selected view column straight to the model, so columns
    // must stay in their model order.
    getTableHeader().setReorderingAllowed(false);
    getTableHeader().setResizingAllowed(false);
  }

  @Override
  public final Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
    Component cell = super.prepareRenderer(renderer, row, column);

    // Cells that are not GearCheckBox keep the renderer's own colors.
    if ((cell instanceof GearCheckBox)) {
      GearCheckBox checkBox = (GearCheckBox)cell;

      // Unchecked cells are gray, checked BoostCard cells that are not blacklisted use the accent
      // color, and every other checked cell uses the table's own colors.
      if (!checkBox.isSelected()) {
        cell.setForeground(getForeground());
        cell.setBackground(Resources.grayColor);
      }
      else if ((checkBox.getGear() instanceof BoostCard) && (!checkBox.getGear().isBlacklisted())) {
        cell.setForeground(getForeground());
        cell.setBackground(Resources.accentColor);
      }
      else
      {
        cell.setForeground(getForeground());
        cell.setBackground(getBackground());
      }
    }

    return cell;
  }
}
