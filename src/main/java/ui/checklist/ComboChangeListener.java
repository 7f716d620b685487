/*
 * Writes the selected index of the combo box that fired the event into the Loadout's levels cell
 * fixed at construction.
 */
package ui.checklist;

import app.data2.Loadout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * 部位ごとの設定コンボの選択位置を、テンプレートの levels[row][col] に書き込むリスナ
 */
final class ComboChangeListener implements ActionListener {
   private int row;
   private int col;
   private Loadout template;

   ComboChangeListener(int row, int col, Loadout template) {
      this.row = row;
      this.col = col;
      this.template = template;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      int index = ((JComboBox)event.getSource()).getSelectedIndex();
      // getSelectedIndex gives -1 when nothing is selected, so no negative value reaches levels.
      if (index < 0) {
         return;
      }

      this.template.levels[this.row][this.col] = index;
   }
}
