/*
 * Offers a right-click menu over filter controls: one item resets just the components passed in,
 * the other resets every filter through the owning SearchPanel, and both then rerun the owner's
 * search. The same listener instance handles the mouse press and both menu item actions.
 */
package ui.search;

import app.crash.ActionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

final class ClearMenuListener extends ActionHandler {
   private JPopupMenu popup;
   private JMenuItem clearItem;
   private JMenuItem clearAllItem;
   private JComponent[] targets;
   private SearchPanel owner;

   public ClearMenuListener(SearchPanel owner) {
      // With no targets, the menu holds only the clear-all item.
      this(owner, new JComponent[0]);
   }

   public ClearMenuListener(SearchPanel owner, JComponent... components) {
      this.owner = owner;
      this.targets = components;
      this.clearItem = new JMenuItem("クリア");
      this.clearItem.addActionListener(this);
      this.clearAllItem = new JMenuItem("全てクリア");
      this.clearAllItem.addActionListener(this);
   }

   @Override
   public final void handleMouse(MouseEvent event) {
      if (SwingUtilities.isRightMouseButton(event)) {
         this.popup = new JPopupMenu();
         // The menu is rebuilt on each click, so the per-target item appears only when there is
         // something to clear.
         if (this.targets.length > 0) {
            this.popup.add(this.clearItem);
         }

         this.popup.add(this.clearAllItem);
         this.popup.show(event.getComponent(), event.getX(), event.getY());
      }
   }

   @Override
   public final void handleAction(ActionEvent event) {
      if (event.getSource().equals(this.clearItem)) {
         if (this.targets.length == 0) {
            return;
         }

         for(JComponent comp : this.targets) {
            // Text fields become empty and combo boxes go back to their first entry; other
            // component types are left alone.
            if (comp instanceof JTextField) {
               ((JTextField)comp).setText("");
            } else if (comp instanceof JComboBox) {
               ((JComboBox)comp).setSelectedIndex(0);
            }
         }
         this.owner.search();
      } else if (event.getSource().equals(this.clearAllItem)) {
         // clearFields sets the owner's resetting flag, so the combos it resets do not each
         // trigger a search; the single search after it applies the cleared filters.
         this.owner.clearFields();
         this.owner.search();
      }

   }
}
