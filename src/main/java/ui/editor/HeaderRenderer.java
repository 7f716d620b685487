/*
 * Draws table cells with the header's colours, font and border and centred text, so a category
 * column looks like the header.
 */
package ui.editor;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * 表の見出しと同じ見た目でセルを描く（分類列用）
 */
public final class HeaderRenderer extends DefaultTableCellRenderer {

  /**
   * コンストラクタ
   *
   * @param table 表
   * @param header 見た目を借りる表の見出し
   */
  public HeaderRenderer(JTable table, JTableHeader header) {
    setOpaque(true);
    setHorizontalAlignment(JLabel.CENTER);
    // The border comes from the look and feel's header cell border; colours and font are copied
    // from the header once, here.
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    setForeground(header.getForeground());
    setBackground(header.getBackground());
    setFont(header.getFont());
  }

  /**
   * 描画部品を得る。選択状態にかかわらず見出しの見た目で描く
   */
  @Override
  public final Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    // Selection and focus are ignored, so the cell never changes colour; a null value shows as
    // empty text.
    setText((value == null) ? "" : value.toString());
    return this;
  }

}
