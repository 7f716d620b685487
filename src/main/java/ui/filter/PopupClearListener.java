/*
 * Shows a right-click popup on a filter control or its label. Clear appears only when target
 * components were given; it resets each target text field to empty and each target combo box to
 * index 0, then refreshes the filter panel. Clear all is always offered and calls the panel's
 * clearFields, then refreshes.
 */
package ui.filter;

import app.crash.ActionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

final class PopupClearListener extends ActionHandler {
  private JPopupMenu popupMenu;
  private JMenuItem clearItem;
  private JMenuItem clearAllItem;
  private JComponent[] targets;
  private FilterPanel panel;

  public PopupClearListener(FilterPanel panel) {
    // An empty target array means the popup offers only clear all.
    this(panel, new JComponent[0]);
  }

  public PopupClearListener(FilterPanel panel, JComponent... targets) {
    this.panel = panel;
    this.targets = targets;
    this.clearItem = new JMenuItem("クリア");
    this.clearItem.addActionListener(this);
    this.clearAllItem = new JMenuItem("全てクリア");
    this.clearAllItem.addActionListener(this);
  }

  @Override
  public final void handleMouse(MouseEvent event) {
    if (SwingUtilities.isRightMouseButton(event)) {
      // A new popup is built on each right click, while the two menu items are created once and
      // reused.
      this.popupMenu = new JPopupMenu();
      if (this.targets.length > 0) this.popupMenu.add(this.clearItem);
      this.popupMenu.add(this.clearAllItem);
      this.popupMenu.show(event.getComponent(), event.getX(), event.getY());
    }
  }

  @Override
  public final void handleAction(ActionEvent e) {
    if (e.getSource().equals(this.clearItem)) {
      if (this.targets.length == 0) return;
      for (JComponent component : this.targets)
        if ((component instanceof JTextField))
          ((JTextField)component).setText("");
        else if ((component instanceof JComboBox)) {
          ((JComboBox)component).setSelectedIndex(0);
        }
      // The target combos have their own FilterActionListener, which may already refresh as each
      // selection is set; this call refreshes after text fields as well.
      this.panel.applyFilter();
    }
    else if (e.getSource().equals(this.clearAllItem)) {
      this.panel.clearFields();
      this.panel.applyFilter();
    }
  }
}
