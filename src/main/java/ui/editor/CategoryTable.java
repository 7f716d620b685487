/*
 * Builds a Swing table over an ItemTableModel that allows one contiguous range of cells to be
 * selected, gives each of its first eleven columns a minimum width of 80 pixels, and draws column
 * 0 through a HeaderRenderer.
 */
package ui.editor;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 分類ごとの項目を一覧表示する表
 */
public final class CategoryTable extends JTable {
  /** 表の列の標準幅 */
  private int[] columnWidths = {80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80};

  /**
   * コンストラクタ
   *
   * @param model データモデル
   */
  public CategoryTable(ItemTableModel model) {
    super(model);
    setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    setCellSelectionEnabled(true);
    setRowSelectionAllowed(true);

    // 列の幅を設定する
    TableColumnModel cm = this.getColumnModel();
    // The model must supply at least as many columns as columnWidths has entries, or getColumn
    // throws; the eleven-column ItemTableModel matches exactly.
    for (int i = 0; i < columnWidths.length; ++i) {
      TableColumn col = cm.getColumn(i);
      col.setMinWidth(columnWidths[i]);
    }

    // 列の表示方式を決める
    TableColumn typeColumn = cm.getColumn(0);
    typeColumn.setCellRenderer(new HeaderRenderer(this, getTableHeader()));
  }

}
