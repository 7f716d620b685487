/*
 * Table model over a LoadoutList: the list is turned into a rows array by toRows, and every getter
 * reads that cached array, never the list. setResults and addResults rebuild the array under the
 * model's lock, and callers fire the change event themselves, as GearTable does through
 * TableRefreshTask. Titles and types come from a fixed table of 16 columns, so toRows must produce
 * cells in that column order.
 */
package ui.table;

import javax.swing.table.AbstractTableModel;

import app.combo.LoadoutList;

//装備検索結果テーブルのモデル
public final class GearTableModel extends AbstractTableModel {
	private LoadoutList results = new LoadoutList();
	/**
	 * Starts empty, so a new model reports zero rows.
	 */
	private Object[][] rows = new Object[0][16];
	//テーブルカラム
	private static ColumnInfo[] columns = new ColumnInfo[] {
        new ColumnInfo("防", Integer.class), new ColumnInfo("武", Integer.class),
        new ColumnInfo("頭", String.class), new ColumnInfo("胴", String.class),
        new ColumnInfo("腕", String.class), new ColumnInfo("腰", String.class),
        new ColumnInfo("脚", String.class), new ColumnInfo("お守り", String.class),
        new ColumnInfo("火", Integer.class), new ColumnInfo("水", Integer.class),
        new ColumnInfo("雷", Integer.class), new ColumnInfo("氷", Integer.class),
        new ColumnInfo("龍", Integer.class), new ColumnInfo("耐性計", Integer.class),
        new ColumnInfo("ｽﾛ", Integer.class), new ColumnInfo("強化前", Integer.class)
    };

	//カラムのクラス
	@Override
	public final Class getColumnClass(final int i) {
        return columns[i].type;
    }

	//カラム名取得
	@Override
	public final String getColumnName(final int i) {
        return columns[i].title;
    }

	//カラム数をかなす
	@Override
	public final int getColumnCount() {
        return columns.length;
    }

	//実際の行数をかなす
	@Override
	public final int getRowCount() {
        return rows.length;
    }

	// 値を取得
	@Override
	public final Object getValueAt(final int row, final int column) {
        return rows[row][column];
    }

	//データをセットする
    public final synchronized void setResults(final LoadoutList loadouts) {
        results = loadouts;
        // The model keeps the caller's list object, not a copy.
        rows = results.toRows();
    }

	//データを追加する
    public final synchronized void addResults(final LoadoutList loadouts) {
        results.addAll(loadouts);
        rows = results.toRows();
    }

    /**
     * Drops the list but keeps rows, so the table still shows the old data; addResults needs a
     * setResults first, because results is then null.
     */
    public final synchronized void clearResults() {
        results = null;
		System.gc();
    }
}
