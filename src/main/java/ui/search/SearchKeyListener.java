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
         case 8:
         case 10:
         case 86:
         case 88:
         case 127:
            this.panel.search();
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }
}
