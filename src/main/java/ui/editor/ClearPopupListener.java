package ui.editor;

import app.crash.ActionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * 右クリックのポップアップメニューから、対象のテキストフィールドやコンボボックスの条件、
 * または全ての絞り込み条件を消せるようにするクラス。
 */
final class ClearPopupListener extends ActionHandler {

    /**
     * A new menu is built on every right click, so it only ever holds the items that apply to this
     * listener.
     */
    private JPopupMenu popupMenu;

    private JMenuItem clearItem;
    private JMenuItem clearAllItem;

    private JComponent[] targets;
    private FilterPanel panel;

    /**
     * Constructs a listener with no specific targets.
     *
     * @param filterPanel the filter panel
     */
    public ClearPopupListener(FilterPanel filterPanel) {
        // With no targets, only "全てクリア" is offered.
        this(filterPanel, new JComponent[0]);
    }

    /**
     * Constructs a listener for specific components.
     *
     * @param filterPanel the filter panel
     * @param targets     components whose values are cleared when "clear" is
     *                    selected
     */
    public ClearPopupListener(FilterPanel filterPanel, JComponent... targets) {
        this.panel = filterPanel;
        this.targets = targets;
        // Both items are created once and handled by this listener, which tells them apart by
        // event source.
        clearItem = new JMenuItem("クリア");
        clearItem.addActionListener(this);
        clearAllItem = new JMenuItem("全てクリア");
        clearAllItem.addActionListener(this);
    }

    /**
     * Shows the popup menu if the right mouse button is pressed.
     *
     * @param evt the mouse event
     */
    @Override
    public final void handleMouse(MouseEvent evt) {
        if (SwingUtilities.isRightMouseButton(evt)) {
            popupMenu = new JPopupMenu();
            // "クリア" is shown only when there is something to clear.
            if (targets.length > 0) {
                popupMenu.add(clearItem);
            }
            popupMenu.add(clearAllItem);
            popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    /**
     * Handles menu item clicks.
     * <ul>
     * <li>"クリア" (clear): clears values of the specified components.</li>
     * <li>"全てクリア" (clear all): resets all filters and reloads data.</li>
     * </ul>
     *
     * @param evt the action event
     */
    @Override
    public final void handleAction(ActionEvent evt) {
        if (evt.getSource().equals(clearItem)) {
            // This is only a guard, because the item is not shown without targets.
            if (targets.length == 0) {
                return;
            }
            for (JComponent comp : targets) {
                // Text fields are emptied. Combo boxes go to index 0, which is the blank or "全て"
                // entry in FilterPanel. Other component types are left as they are. Emptying a
                // text field does not trigger a search, because KeyRefreshListener reacts only to
                // key releases. Combo changes do trigger one through their RefreshListener.
                if (comp instanceof JTextField) {
                    ((JTextField) comp).setText("");
                } else if (comp instanceof JComboBox) {
                    ((JComboBox) comp).setSelectedIndex(0);
                }
            }
        } else if (evt.getSource().equals(clearAllItem)) {
            // clearFilters suppresses the per-combo searches, so one explicit search follows.
            panel.clearFilters();
            panel.search();
        }
    }
}
