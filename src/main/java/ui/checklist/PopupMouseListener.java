/*
 * Shows, on a right-click over a checkbox cell of a table, a popup that names the item on that
 * checkbox and lists its details from the game data. Any other button only hands keyboard focus
 * back to the table. Clicks outside the cells, on cells that are not checkboxes, or on names with
 * no matching item do nothing.
 */
package ui.checklist;

import app.crash.ActionHandler;
import app.data2.CsvCharm;
import app.data2.GameData;
import app.util.GameHelper;

import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public final class PopupMouseListener extends ActionHandler {

    private JPopupMenu	popup;
    private JTable		table;

    public PopupMouseListener (JTable t)
    {
        popup = new JPopupMenu();
        table = t;
    }

    @Override
    public final void handleMouse (MouseEvent e)
    {
        if (SwingUtilities.isRightMouseButton(e)) {

            CsvCharm deco;
            Object cell;
            int col = table.columnAtPoint(e.getPoint());
            int row = table.rowAtPoint(e.getPoint());
            int modelColumn = table.convertColumnIndexToModel(col);
            // rowAtPoint and columnAtPoint give -1 outside the cells, so such clicks stop here.
            // The cell is read with the view column, since JTable.getValueAt converts view indices
            // itself.
            if (row < 0 || modelColumn < 0) {
                return;
            } else if (!((cell = table.getValueAt(row, col)) instanceof JCheckBox)) {
                return;
            }

            // The checkbox text is the item name, which is the key used to find the item.
            String name = ((JCheckBox)cell).getText();
            if ((deco = GameData.decos.findByName(name)) == null) {
                return;
            }

            // A new popup is built on every click, so entries from earlier clicks don't pile up.
            popup = new JPopupMenu();
            popup.add(new JLabel("　■" + deco.name + "■"));
            GameHelper.addDecoDetails(popup, deco);

            popup.show(e.getComponent(), e.getX(), e.getY());
        } else {
            table.requestFocus(false);
        }
    }

}
