/*
 * Opens the popup of any combo box under 158 pixels wide while the box is briefly set to 158
 * pixels, then puts the box back to its own size; wider boxes and the other popup events are left
 * alone.
 */
package app.util;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

// Temporarily widens a narrow combo box while its popup opens so the list is wide enough.
public final class ComboPopupListener implements PopupMenuListener {
   private boolean resizing = false;

   @Override
   public final void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
   }

   @Override
   public final void popupMenuWillBecomeVisible(PopupMenuEvent event) {
      try {
         JComboBox source = (JComboBox)event.getSource();
         Dimension size = source.getSize();
         if(size.width >= 158) {
            return;
         }

         // If showPopup re-enters this listener, the flag is already set, so the nested call only
         // restores the size and clears the flag instead of recursing.
         if(!this.resizing) {
            this.resizing = true;
         } else {
            this.resizing = false;
            source.setSize(size);
            return;
         }

         source.setSize(158, size.height);
         source.showPopup();
         source.setSize(size);
         this.resizing = false;
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public final void popupMenuCanceled(PopupMenuEvent event) {
   }
}
