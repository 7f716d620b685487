/*
 * Reruns the panel's search after a key that can change a filter text field's content is released.
 */
package ui.search;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class SearchKeyListener implements KeyListener {
   private SearchPanel panel;

   SearchKeyListener(SearchPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void keyPressed(KeyEvent e) {
   }

   @Override
   public final void keyTyped(KeyEvent e) {
   }

   @Override
   public final void keyReleased(KeyEvent e) {
      try {
         // enter, delete, backspace, V and X (paste and cut) rerun the search
         switch(e.getKeyCode()) {
         case KeyEvent.VK_BACK_SPACE:
         case KeyEvent.VK_ENTER:
         case KeyEvent.VK_V:
         case KeyEvent.VK_X:
         case KeyEvent.VK_DELETE:
            this.panel.search();
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }
}
