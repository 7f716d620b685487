/*
 * Table for gear search results, with a row sorter, a SelectionListener that fills the deck table,
 * and a RowFilterMenu on both body and header. The constructor restores the saved column order and
 * widths from LayoutSettings. setData replaces the whole result list and clears sort keys, filters
 * and their histories, while addData and updateData only change the model's rows. getSelectedGear
 * looks loadouts up in gearList, not in the model.
 */
package ui.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import app.combo.Loadout;
import app.combo.LoadoutList;
import app.core.LayoutSettings;

// 装備検索結果テーブルそのもの
//選択の処理とか入れ替えの処理とか
public final class GearTable extends JTable {
	
	// 抽出パターン
    public GearTableModel model;
    public TableRowSorter rowSorter;
    public LoadoutList gearList = null;
    public List gearListHistory = new ArrayList();
    public List rowFilters = new ArrayList();
    public List filterHistory = new ArrayList();
    public List filterFlags = new ArrayList();
    /**
     * While true, SelectionListener ignores selection changes.
     */
    public boolean suppressSelection = false;

    public GearTable(final GearTableModel model) {
        super(model);
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.model = model;
        this.rowSorter = new TableRowSorter(this.model);
        this.setRowSorter(this.rowSorter);
        ListSelectionModel selectionModel = this.getSelectionModel();
        SelectionListener listener = new SelectionListener(this);
        selectionModel.addListSelectionListener(listener);
        RowFilterMenu menu = new RowFilterMenu(this);
        this.addMouseListener(menu);
        this.getTableHeader().addMouseListener(menu);
        DefaultTableColumnModel columnModel = (DefaultTableColumnModel) this.getColumnModel();
        LayoutSettings layout = LayoutSettings.getInstance();
        int count = columnModel.getColumnCount();
        // indexes tracks which model column sits at each view position while columns are moved,
        // starting from the identity order.
        int[] indexes = new int[count];
        for (int i = 0; i < count; i++) {
            indexes[i] = i;
        }
        // 保存された並び順にカラムを移動する
        int[] map = layout.getResultOrder();
        for (int pos = 0; pos < count; pos++) {
            int target = map[pos];
            int current = target;
            for (int scan = pos; scan < count; scan++) {
                int carried = current;
                current = indexes[scan];
                indexes[scan] = carried;
                if (current != target) {
                    continue;
                }
                columnModel.moveColumn(scan, pos);
                break;
            }

        }

        // widths is indexed by model column and must have at least count entries.
        int[] widths = layout.getResultWidths();
        for (int view = 0; view < count; view++) {
            int modelColumn = this.convertColumnIndexToModel(view);
            TableColumn column = columnModel.getColumn(modelColumn);
            column.setPreferredWidth(widths[modelColumn]);
        }

    }

	//データをセットする
    public final void setData(final LoadoutList list) {
        // Clearing the selection first keeps SelectionListener from reading a row of the list
        // being dropped. The old list is cleared before the new one is installed, so passing the
        // current list again would empty it.
        this.clearSelection();
        if (this.gearList != null) {
            this.gearList.clearAll();
            this.gearList = null;
			System.gc();
        }
        this.gearList = list;
        this.model.setResults(list);
        // Sort keys, filters and all history lists are reset so nothing from the previous results
        // applies to the new rows.
        this.rowSorter.setRowFilter(null);
        this.rowSorter.setSortKeys(null);
        this.rowFilters.clear();
        this.filterHistory.clear();
        this.gearListHistory.clear();
        this.filterFlags.clear();
        this.refreshView();
        // Selecting row 0 fires SelectionListener, which runs the deck search for the first result
        // unless suppressSelection is set.
        if (this.getRowCount() > 0) {
            this.changeSelection(0, 0, false, false);
        }
    }

    /**
     * Appends to the model's list, which after setData is the same object as gearList, so
     * getSelectedGear sees the new rows; sorting and filters stay as they are.
     */
    public final void addData(final LoadoutList list) {
        this.model.addResults(list);
        this.refreshView();
    }

    /**
     * Replaces the model's rows but keeps gearList, filters and histories.
     */
    public final void updateData(final LoadoutList list) {
        this.model.setResults(list);
        this.refreshView();
    }

    private void refreshView() {
        // Runs the task directly on the calling thread, not through the event queue.
        new TableRefreshTask(this).run();
    }

	//選択した行の装備一式をかなす
    public final Loadout getSelectedGear() {
        // Any exception from the view-to-model conversion is retried up to five times, 50 ms
        // apart; if every try fails, model index 0 is used.
        int index = this.getSelectedRow();
        int modelIndex = 0;
        for (int j = 0; j < 5; j++) {
            try {
                modelIndex = this.convertRowIndexToModel(index);
                break;
            } catch (Exception exception) {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException interruptedException) {
                }
            }
        }

        return this.gearList.loadoutAt(modelIndex);
    }
}
