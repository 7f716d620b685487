/*
 * Table model for a skill checklist. Each row is one skill ID from the map given to load, showing
 * the skill's name and then a checkbox for each item grouped under that skill, with up to six item
 * columns. Before load runs, the empty map gives zero rows, so the cells array, still null, is
 * never read. collectItemNames reports every item name from the loaded map.
 */
package ui.checklist;

import app.combo.SearchOptions;
import app.core.Resources;
import app.data2.CsvCharm;
import app.data2.GameData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

public final class SkillChecklistModel extends AbstractTableModel {

    private TreeMap<Integer,TreeSet<CsvCharm>> itemsBySkill;
    private Object[][]	cells;

    private static ChecklistColumnInfo[] COLUMNS = {
            new ChecklistColumnInfo("スキル系統", JLabel.class),
            new ChecklistColumnInfo("装飾品１", JCheckBox.class),
            new ChecklistColumnInfo("装飾品２", JCheckBox.class),
            new ChecklistColumnInfo("装飾品３", JCheckBox.class),
            new ChecklistColumnInfo("装飾品４", JCheckBox.class),
            new ChecklistColumnInfo("装飾品５", JCheckBox.class),
            new ChecklistColumnInfo("装飾品６", JCheckBox.class)
    };
    private static final JLabel EMPTY_LABEL = new JLabel();

    public SkillChecklistModel ()
    {
        super();

        itemsBySkill = new TreeMap<Integer,TreeSet<CsvCharm>>();
        cells = null;
    }

    @Override
    public final Class getColumnClass (int column)
    {
        return COLUMNS[column].type;
    }

    @Override
    public final String getColumnName (int column)
    {
        return COLUMNS[column].name;
    }

    @Override
    public final int getColumnCount ()
    {
        // Fixed at seven: the skill column plus six item columns, matching COLUMNS and the row
        // arrays built in load.
        return 7;
    }

    @Override
    public final int getRowCount ()
    {
        return itemsBySkill.size();
    }

    @Override
    public final Object getValueAt (int row, int column)
    {
        return cells[row][column];
    }

    public final void load (TreeMap<Integer,TreeSet<CsvCharm>> unitsBySkill,
                            SearchOptions options)
    {
        // Kept for getRowCount and collectItemNames. Rows follow the map's ascending skill IDs.
        itemsBySkill = unitsBySkill;

        // Items whose names are in the set at index 7 of the rule's slot sets start unchecked. All
        // other items start checked.
        Set excluded = options.rules.slotSetsForMode()[7];

        List<Object[]> cellList = new ArrayList<Object[]>();
        // one row per skill: its name, then a checkbox per item
        for (int sid : unitsBySkill.keySet()) {
            // Columns without an item hold one shared empty label. A skill with two items gets
            // checkboxes in columns 1 and 2 and blanks in columns 3 to 6.
            int i = 1;
            Object[] row = new Object[7];
            row[0] = GameData.skillNames.get(sid);
            while (i < 7) {
                row[i++] = EMPTY_LABEL;
            }
            i = 1;
            for (CsvCharm deco : unitsBySkill.get(sid)) {
                JCheckBox check;
                (check = new JCheckBox(deco.name)).setFont(Resources.regularFont);
                check.setSelected(!excluded.contains(deco.name));
                row[i++] = check;
            }
            cellList.add(row);
        }
        // The array is built once per load, so getValueAt only indexes into it.
        cells = cellList.toArray(new Object[0][0]);
    }

    /**
     * Gathers item names across all skills into a sorted set. A name listed under several skills
     * appears once.
     */
    public final Set collectItemNames ()
    {
        TreeSet<String> names = new TreeSet<String>();
        for (TreeSet<CsvCharm> decos : itemsBySkill.values()) {
            for (CsvCharm deco : decos) {
                names.add(deco.name);
            }
        }
        return names;
    }

}
