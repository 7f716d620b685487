/*
 * Table of search results backed by a ResultTableModel. It fixes the widths of the first five
 * columns, locks column order and sizing, and wires up a selection listener and a right-click
 * menu. setLoadouts swaps in a new result list and makes the table redraw. getSelectedEntry maps
 * the selected row to its loadout.
 */
package ui.results;

import app.combo.Loadout;
import app.combo.LoadoutList;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class ResultTable extends JTable {

    /**
     * One width per column, starting from the first. The model's sixth column has no entry here.
     */
    private int[]	columnWidths = {25, 80, 30, 80, 30};

    public ResultTable (ResultTableModel model)
    {
        super(model);


        TableColumnModel cmodel = getColumnModel();
        // The selection listener runs a deck search for each newly selected result.
        getSelectionModel().addListSelectionListener(new SelectionHandler(this));
        ResultContextMenu contextMenu = new ResultContextMenu(this);
        addMouseListener(contextMenu);
        getTableHeader().addMouseListener(contextMenu);
        // fixed widths for all columns but the last one
        for (int i = 0; i < columnWidths.length; i++) {
            TableColumn column = cmodel.getColumn(i);
            column.setMinWidth(columnWidths[i]);
            column.setMaxWidth(columnWidths[i]);
        }

        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(false);
    }

    public final Loadout getSelectedEntry ()
    {
        // The view row is used as the model row directly, which holds because no sorter is set.
        // With no selection the row is -1, and it is passed on unchanged.
        int row = getSelectedRow();
        ResultTableModel model = (ResultTableModel)getModel();
        return model.getEntry(row);
    }

    public final void setLoadouts (LoadoutList list)
    {
        ResultTableModel model;
        (model = (ResultTableModel)getModel()).setResults(list);
        model.fireTableDataChanged();
    }

}
