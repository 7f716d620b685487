package ui.editor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * お守り名フィールドで特定のキーが離されたときに一覧を再検索する KeyListener。
 */
final class KeyRefreshListener implements KeyListener {

    private FilterPanel panel;

    /**
     * Constructs the listener for a filter panel.
     *
     * @param panel the filter panel to trigger searches on
     */
    KeyRefreshListener(FilterPanel panel) {
        this.panel = panel;
    }

    /**
     * Not used.
     */
    @Override
    public final void keyPressed(KeyEvent evt) {
    }

    /**
     * Not used.
     */
    @Override
    public final void keyTyped(KeyEvent evt) {
    }

    /**
     * Invoked when a key is released.
     * Triggers a search if the key was Enter, Delete, Backspace, V or X.
     *
     * @param evt the key event
     */
    @Override
    public final void keyReleased(KeyEvent evt) {
        try {
            int key = evt.getKeyCode();
            // Ordinary typing does not search; Enter does. V and X cover paste and cut, though any
            // release of those keys searches.
            if (key != KeyEvent.VK_ENTER
                    && key != KeyEvent.VK_DELETE
                    && key != KeyEvent.VK_BACK_SPACE
                    && key != KeyEvent.VK_V
                    && key != KeyEvent.VK_X) {
                return;
            }
            panel.search();
        } catch (Exception e) {
            // Exceptions are printed so the key event still completes.
            e.printStackTrace();
        }
    }
}
