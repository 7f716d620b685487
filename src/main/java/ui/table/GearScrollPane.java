package ui.table;

import javax.swing.JScrollPane;

import ui.results.ResultTable;
import ui.results.ResultTableModel;

public final class GearScrollPane extends JScrollPane {
    //装備検索結果テーブル
	public GearTable table;
	
	//デッキお守り検索結果テーブル
	public ResultTable altView;

    public GearScrollPane() {
        GearTableModel model = new GearTableModel();
        this.table = new GearTable(model);
        this.setViewportView(this.table);
		
		ResultTableModel altModel = new ResultTableModel();
		this.altView = new ResultTable(altModel);
    }

	//テーブル表示
    public final void showTable() {
        this.setViewportView(this.table);
    }

	//デッキお守り検索結果表示
    public final void showAltView() {
        this.setViewportView(this.altView);
    }
}
