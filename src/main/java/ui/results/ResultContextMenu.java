/*
 * Right-click menu for the result table, attached to both its rows and its header, with three
 * actions. It can register the selected result's charm, register the charm of every result, or
 * start a new set through SetManager. Registering adds charms to GameData.charmSet and writes that
 * set to CSV straight away.
 */
package ui.results;

import app.combo.Loadout;
import app.combo.LoadoutList;
import app.core.SetManager;
import app.crash.ActionHandler;
import app.data2.Charm;
import app.data2.GameData;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

final class ResultContextMenu extends ActionHandler {

    private JPopupMenu		menu;

    private JMenuItem		registerItem;
    private JMenuItem		registerAllItem;
    private JMenuItem		addToSetItem;

    private ResultTable		resultTable;

    public ResultContextMenu (ResultTable table)
    {
        super();

        resultTable = table;

        registerItem = new JMenuItem("このお守りを登録する");
        registerItem.addActionListener(this);
        registerAllItem = new JMenuItem("結果のお守りを全て登録する");
        registerAllItem.addActionListener(this);
        addToSetItem = new JMenuItem("マイセットに追加する");
        addToSetItem.addActionListener(this);

        menu = new JPopupMenu();

        menu.add(registerItem);
        menu.add(registerAllItem);
        menu.add(new JSeparator());
        menu.add(addToSetItem);
    }

    @Override
    public final void handleMouse (MouseEvent e)
    {
        if (SwingUtilities.isRightMouseButton(e)) {
            // The menu appears wherever the right button is pressed, whether or not a row is
            // selected. Each action checks for that itself.
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    @Override
    public final void handleAction (ActionEvent e)
    {
        // Only the three menu items created here are handled. Events from other sources pass
        // through with no effect.
        if (e.getSource().equals(registerItem)) {
            Loadout s;
            Charm c;
            // With no selected row, or when the selected result has no base charm, nothing is
            // added or saved.
            if ((s = resultTable.getSelectedEntry()) == null) {
                return;
            } else if ((c = s.base) == null) {
                return;
            }
            GameData.charmSet.add(c);
            GameData.charmSet.saveToCsv();
        } else if (e.getSource().equals(registerAllItem)) {
            LoadoutList lset;
            ResultTableModel model = (ResultTableModel)
                    resultTable.getModel();
            if ((lset = model.getResults()) == null) {
                return;
            }
            // Inserting at the front reverses the result order, so charms go into the set from the
            // last result to the first. Results with no base charm are skipped.
            List<Charm> list = new ArrayList<Charm>();
            for (Loadout s : (Iterable<Loadout>)lset) {
                Charm c;
                if ((c = s.base) != null) {
                    list.add(0, c);
                }
            }
            for (Charm p : list) {
                GameData.charmSet.add(p);
            }
            // One save covers all additions, and it runs even when no charm was collected.
            GameData.charmSet.saveToCsv();
        } else if (e.getSource().equals(addToSetItem)) {
            SetManager.newSet();
        }
    }

}
