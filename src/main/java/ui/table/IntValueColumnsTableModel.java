/*
 * Table model that reports columns 1 and 3 as Integer and all other columns as String, which
 * decides how those cells are sorted and rendered.
 */
package ui.table;

import javax.swing.table.DefaultTableModel;

final class IntValueColumnsTableModel extends DefaultTableModel {
   IntValueColumnsTableModel(SkillTablePane pane, Object[][] rows, Object[] columnNames) {
      super(rows, columnNames);
   }

   @Override
   public final Class getColumnClass(int column) {
      return column != 1 && column != 3 ? String.class : Integer.class;
   }
}
