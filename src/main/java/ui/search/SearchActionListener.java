/*
 * Reruns the panel's search when a filter combo fires an action, skipping it while the panel is
 * resetting its fields; errors are printed, not thrown.
 */
package ui.search;

import app.crash.ActionHandler;

import java.awt.event.ActionEvent;

final class SearchActionListener extends ActionHandler {
   private SearchPanel panel;

   SearchActionListener(SearchPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void handleAction(ActionEvent e) {
      try {
         if (this.panel.resetting) {
            return;
         }

         this.panel.search();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }
}
