/*
 * Shows a right-click popup with details of the item selected in a slot combo box, looked up in
 * the armor group for the column given at construction.
 */
package ui.checklist;

import app.crash.ActionHandler;
import app.data2.CardGroup;
import app.data2.GameData;
import app.data2.UnitCard;
import app.util.GameHelper;

import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public final class ItemPopupListener extends ActionHandler {
   private JPopupMenu popup = new JPopupMenu();
   private int column;

   public ItemPopupListener(int slotColumn) {
      this.column = slotColumn;
   }

   @Override
   public final void handleMouse(MouseEvent event) {
      JComboBox source = (JComboBox)event.getSource();
      if (SwingUtilities.isRightMouseButton(event)) {
         // A fresh popup is built on each right click. Index 2 is the only entry that names a real
         // item, so the fixed entries at 0 and 1 get no popup, and excluded cards get none either.
         this.popup = new JPopupMenu();
         if (source != null && source.getSelectedIndex() == 2) {
            String item = (String)source.getItemAt(2);
            UnitCard card = ((CardGroup) GameData.armors.get(this.column)).findByName(item);
            if (!card.isExcluded()) {
               this.popup.add(new JLabel("　■" + item + "■"));
               GameHelper.addArmorDetails(this.popup, card);
               this.popup.show(event.getComponent(), event.getX(), event.getY());
            }
         }
      }
   }
}
