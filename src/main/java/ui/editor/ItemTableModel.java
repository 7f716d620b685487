/*
 * Lays out named groups of Lane items as table rows of up to ten labels each, with the group key
 * shown in column 0 of each group's first row only. Column names and classes come from the fixed
 * eleven-entry columns array, and setData rebuilds the whole rows array from a map.
 */
package ui.editor;

import app.data2.Lane;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.table.AbstractTableModel;

/** アイテムを収めた表のデータモデル */
public final class ItemTableModel extends AbstractTableModel {


  /** 文字データの配列 */
  private Object[][] rows = new Lane[0][0];

  /** 表の列データ */

  private static ItemColumnInfo[] columns = {
    new ItemColumnInfo("分類", JCheckBox.class),
    new ItemColumnInfo("１", String.class),
    new ItemColumnInfo("２", String.class),
    new ItemColumnInfo("３", String.class),
    new ItemColumnInfo("４", String.class),
    new ItemColumnInfo("５", String.class),
    new ItemColumnInfo("６", String.class),
    new ItemColumnInfo("７", String.class),
    new ItemColumnInfo("８", String.class),
    new ItemColumnInfo("９", String.class),
    new ItemColumnInfo("１０", String.class)
  };

  /**
   * 列のクラスを得る
   *
   * @param col 列
   * @return クラス
   */
  @Override
  public final Class getColumnClass(int col) {
    return columns[col].type;
  }

  /**
   * 列の名前を得る
   *
   * @param col 列
   * @return 列名
   */
  @Override
  public final String getColumnName(int col) {
    return columns[col].name;
  }

  /**
   * 列数を得る
   *
   * @return 列数
   */
  @Override
  public final int getColumnCount() {
    return columns.length;
  }

  /**
   * 行数を得る
   *
   * @return 行数
   */
  @Override
  public final int getRowCount() {
    return rows.length;
  }

  /**
   * 指定位置の値を得る
   *
   * @param row 行
   * @param col 列
   * @return 値
   */
  @Override
  public final Object getValueAt(int row, int col) {
    // A negative row or column, which JTable reports when nothing is selected, returns an empty
    // string; callers must keep indexes below the row and column counts.
    if (!((0 <= row) && (0 <= col))) {
      return "";
    }
    return rows[row][col];
  }

  /**
   * データを表に設定する
   *
   * @param dataMap データ
   */
  public final void setData(Map dataMap) {
    List dataList = new ArrayList();
    Set keys = dataMap.keySet();
    // Row order follows the iteration order of dataMap's key set, and each key is cast to String.
    for (String key : (Set<String>) keys) {
      List<Lane> data = (List) dataMap.get(key);
      int pos = 0;
      while (pos < data.size()) {
        // Each row takes a window of up to ten items; 23 items give windows 0 to 10, 10 to 20 and
        // 20 to 23, so three rows, the last holding 3 labels and seven empty cells.
        int end = pos + 10;
        if (end > data.size()) {
          end = data.size();
        }
        List<Lane> rowList = data.subList(pos, end);
        Object[] row = new Object[columns.length];
        // Only the group's first row carries the key; continuation rows get an empty string.
        row[0] = ((0 == pos) ? key : "");
        for (int col = 1; col < columns.length; ++col) {
          // Column c shows item c-1 of the window, or an empty string once the window runs out.
          if (rowList.size() < col) {
            row[col] = "";
          } else {
            Lane lane = rowList.get(col - 1);
            row[col] = lane.label;
          }
        }
        dataList.add(row);
        pos += 10;
      }
    }
    // rows is replaced wholesale, and this method fires no table-change event itself.
    rows = ((Object[][]) dataList.toArray(new Object[0][0]));
  }

}
