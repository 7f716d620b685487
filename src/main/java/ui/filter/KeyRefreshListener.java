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
      if ((keyCode == 10) || (keyCode == 127) || (keyCode == 8) || (keyCode == 86) || (keyCode == 88))
        this.panel.applyFilter();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
