/*
 * Scrollable four-column table of skill names and values, two pairs per row; setRows replaces the
 * whole model on each call.
 */
package ui.table;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;

public final class SkillTablePane extends JScrollPane {
   private JTable table;
   private static String[] columnNames = new String[]{"スキル系統", "値", "スキル系統", "値"};
   private static int[] columnWidths = new int[]{95, 28, 95, 27};
   private static String[][] emptyRows = new String[0][];

   public SkillTablePane() {
      FirstColumnIntTableModel initialModel = new FirstColumnIntTableModel(this, emptyRows, columnNames);
      this.table = new JTable(initialModel);
      // Replaces the initial model with an empty IntValueColumnsTableModel so the columns get the
      // same widths as in later updates.
      this.setRows(emptyRows);
      this.setViewportView(this.table);
   }

   public final synchronized void setRows(Object[][] rows) {
      IntValueColumnsTableModel model = new IntValueColumnsTableModel(this, rows, columnNames);
      this.table.setModel(model);
      DefaultTableColumnModel columnModel = (DefaultTableColumnModel)this.table.getColumnModel();

      // Widths are reapplied after every setModel because JTable rebuilds its columns for a new
      // model. The max width stops each column from growing past its set size.
      for(int column = 0; column < columnWidths.length; ++column) {
         columnModel.getColumn(column).setPreferredWidth(columnWidths[column]);
         columnModel.getColumn(column).setMaxWidth(columnWidths[column]);
      }

   }
}
