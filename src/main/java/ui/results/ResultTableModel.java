/*
 * Table model over a LoadoutList. For each result it shows the base charm's slot value, up to two
 * skill-and-value pairs from its effects, and its description. The list is replaced as a whole
 * through setResults and read back by the context menu and the selection handler. Each getValueAt
 * call fetches its row's loadout from the list afresh.
 */
package ui.results;

import app.combo.Loadout;
import app.combo.LoadoutList;
import app.data2.Charm;
import app.data2.GameData;

import javax.swing.table.AbstractTableModel;

public final class ResultTableModel extends AbstractTableModel {

    private LoadoutList		results;
    private static ColumnInfo[]	columns = {
            new ColumnInfo("ｽﾛ", Integer.class),
            new ColumnInfo("スキル系統", String.class),
            new ColumnInfo("値", Integer.class),
            new ColumnInfo("スキル系統", String.class),
            new ColumnInfo("値", Integer.class),
            new ColumnInfo("入手確率（理論値）", String.class)
    };

    public ResultTableModel ()
    {
        super();
        results = new LoadoutList();
    }

    @Override
    public final Class getColumnClass (int c)
    {
        return columns[c].type;
    }

    @Override
    public final String getColumnName (int c)
    {
        return columns[c].name;
    }

    @Override
    public final int getColumnCount ()
    {
        // Six columns, matching the columns array. ResultTable fixes the widths of the first five.
        return 6;
    }

    @Override
    public final int getRowCount ()
    {
        return results.size();
    }

    @Override
    public final Object getValueAt (int row, int col)
    {
        Loadout s = results.loadoutAt(row);
        Charm c = s.base;

        // Each effect is a skill ID paired with a value. The name is prefixed with a space, and
        // missing effects leave their cells null. For example, effects {{12, 3}} show the name for
        // ID 12 in column 1 and 3 in column 2, with columns 3 and 4 empty.
        switch (col) {
            case 0:
                return c.slot;
            case 1:
                return (c.effects.length <= 0) ? null :
                        " " + GameData.skillNames.get(c.effects[0][0]);
            case 2:
                return (c.effects.length <= 0) ? null :
                        Integer.valueOf(c.effects[0][1]);
            case 3:
                return (c.effects.length < 2) ? null :
                        " " + GameData.skillNames.get(c.effects[1][0]);
            case 4:
                return (c.effects.length < 2) ? null :
                        Integer.valueOf(c.effects[1][1]);
            case 5:
                return c.getDescription();
            default:
                return null;
        }
    }

    public final Loadout getEntry (int row)
    {
        return results.loadoutAt(row);
    }

    /**
     * Stores the list as given. Callers must fire a table change afterwards, as
     * ResultTable.setLoadouts does.
     */
    public final void setResults (LoadoutList list)
    {
        results = list;
    }

    public final LoadoutList getResults ()
    {
        return results;
    }

}
