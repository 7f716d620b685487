/*
 * Table model that reports column 0 as Integer and every other column as String, so sorting and
 * rendering follow those types.
 */
package ui.table;

import javax.swing.table.DefaultTableModel;

final class FirstColumnIntTableModel extends DefaultTableModel {
   FirstColumnIntTableModel(SkillTablePane pane, Object[][] rows, Object[] columnNames) {
      super(rows, columnNames);
   }

   @Override
   public final Class getColumnClass(int column) {
      return column == 0 ? Integer.class : String.class;
   }
}
