/*
 * Scroll pane that swaps its viewport between two tables built once in the constructor: the gear
 * result table, shown first, and a ResultTable for charm search results. The show methods only
 * change which table is viewed, so each table keeps its data while hidden.
 */
package ui.table;

import javax.swing.JScrollPane;

import ui.results.ResultTable;
import ui.results.ResultTableModel;

public final class GearScrollPane extends JScrollPane {
    //装備検索結果テーブル
	public GearTable table;
	
	//デッキお守り検索結果テーブル
	public ResultTable charmResultTable;

    public GearScrollPane() {
        GearTableModel model = new GearTableModel();
        this.table = new GearTable(model);
        this.setViewportView(this.table);
		
		ResultTableModel charmResultModel = new ResultTableModel();
		this.charmResultTable = new ResultTable(charmResultModel);
    }

	//テーブル表示
    public final void showTable() {
        this.setViewportView(this.table);
    }

	//デッキお守り検索結果表示
    public final void showCharmResultTable() {
        this.setViewportView(this.charmResultTable);
    }
}
