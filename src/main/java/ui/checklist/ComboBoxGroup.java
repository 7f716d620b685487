/*
 * Holds a 2x8 grid of slot combo boxes that all share one Loadout template. Each box starts with
 * two fixed entries and gets a ComboChangeListener keyed by its row and column and an
 * ItemPopupListener keyed by its column. applySettings() copies the template's slot names and
 * levels into the boxes and shows only the row chosen by AppState.store.side. getActiveBoxes() and
 * reset() work on that same row.
 */
package ui.checklist;

import app.core.AppState;
import app.core.WheelComboBox;
import app.data2.Loadout;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public final class ComboBoxGroup {
   private static final Dimension defaultSize = new Dimension(155, 25);
   /**
    * Row 0 is used when AppState.store.side is 1 and row 1 otherwise; the eight columns are the
    * slot positions.
    */
   private JComboBox[][] boxes = new JComboBox[2][8];

   public ComboBoxGroup(Loadout template) {
      List<String> items = new ArrayList<>();
      items.add("全て");
      items.add("除外設定を使う");

      for(int row = 0; row < this.boxes.length; ++row) {
         for(int col = 0; col < this.boxes[row].length; ++col) {
            // Indexes 0 and 1 hold the fixed entries; index 2, when present, holds the slot's
            // named item.
            this.boxes[row][col] = new WheelComboBox(items.toArray());
            this.boxes[row][col].setSize(defaultSize);
            this.boxes[row][col].addActionListener(new ComboChangeListener(row, col, template));
            this.boxes[row][col].addMouseListener(new ItemPopupListener(col));
         }
      }

   }

   public final void addBoxesTo(JComponent parent) {
      for(int row = 0; row < this.boxes.length; ++row) {
         for(int col = 0; col < this.boxes[row].length; ++col) {
            parent.add(this.boxes[row][col]);
         }
      }

   }

   public final void applySettings(Loadout template) {
      int[][] levels = template.levels;
      String[][] names = template.slotNames;
      int slotType = AppState.store.side == 1 ? 0 : 1;

      for(int row = 0; row < this.boxes.length; ++row) {
         for(int col = 0; col < this.boxes[row].length; ++col) {
            JComboBox combo = this.boxes[row][col];
            String slotName = names[row][col];
            int level = levels[row][col];
            if (slotName != null) {
               // Drops everything past the two fixed entries, so after addItem the slot name sits
               // at index 2, e.g. [fixed, fixed, old] becomes [fixed, fixed, new]. When the name
               // is null, any earlier extra item stays.
               for(int i = combo.getItemCount() - 1; i >= 2; --i) {
                  combo.removeItemAt(i);
               }

               combo.addItem(slotName);
            }

            // A level past the last item leaves the selection as it was; with a slot name present,
            // level 2 selects that name.
            if (level < combo.getItemCount()) {
               combo.setSelectedIndex(level);
            }

            // SearchPanel places both rows at the same spots, so hiding the inactive row is what
            // leaves one row on screen.
            combo.setVisible(row == slotType);
         }
      }

   }

   public final void reset() {
      JComboBox[] activeBoxes = this.getActiveBoxes();

      for(int i = 0; i < activeBoxes.length; ++i) {
         JComboBox combo = activeBoxes[i];

         // Unlike applySettings, this touches only the active row and always returns each box to
         // index 0.
         for(int j = combo.getItemCount() - 1; j >= 2; --j) {
            combo.removeItemAt(j);
         }

         combo.setSelectedIndex(0);
      }

   }

   public final JComboBox[][] getBoxes() {
      return this.boxes;
   }

   public final JComboBox[] getActiveBoxes() {
      int slotType = AppState.store.side == 1 ? 0 : 1;
      return this.boxes[slotType];
   }
}
