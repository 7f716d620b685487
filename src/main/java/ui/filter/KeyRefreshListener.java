/*
 * Refreshes the filter panel when Enter, Delete, Backspace, V or X is released, so a refresh
 * follows confirming, deleting, pasting or cutting; V and X also match without a modifier. Other
 * keys change the text without a refresh until one of these keys is released.
 */
package ui.filter;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class KeyRefreshListener
  implements KeyListener
{
  private FilterPanel panel;

  KeyRefreshListener(FilterPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final void keyPressed(KeyEvent keyEvent) {
  }
  @Override
  public final void keyTyped(KeyEvent keyEvent) {
  }

  @Override
  public final void keyReleased(KeyEvent event) {
    try {
      int keyCode = event.getKeyCode();
      if ((keyCode == KeyEvent.VK_ENTER) || (keyCode == KeyEvent.VK_DELETE) || (keyCode == KeyEvent.VK_BACK_SPACE) || (keyCode == KeyEvent.VK_V) || (keyCode == KeyEvent.VK_X))
        this.panel.applyFilter();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
