package ui.editor;

import app.core.LayoutSettings;
import app.data2.GameData;
import app.data2.Lane;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * お守り登録ダイアログの中身。上部に編集パネル、下部に GameData.kei の各キーのタブと「全て」タブを持つ。
 */
public final class CategoryPanel extends JPanel {

    ItemEditPanel editPanel;
    private JTabbedPane category;

    /**
     * Constructs the CategoryPanel and initializes all tabs.
     *
     * @param controller the callback passed to the edit panel
     */
    public CategoryPanel(DialogCallback controller) {
        super(new BorderLayout());

        // Edit panel at the top
        editPanel = new ItemEditPanel(controller);

        this.add(editPanel, BorderLayout.NORTH);

        // Tabbed pane for displaying items
        category = new JTabbedPane();
        this.add(category, BorderLayout.CENTER);

        // Add a tab for each key in GameData.kei

        for (String key : (Set<String>) GameData.kei.keySet()) {
            ItemTableModel tableModel = new ItemTableModel();
            // Each tab's model is given the map stored under its key.
            tableModel.setData((Map) GameData.kei.get(key));

            CategoryTable table = new CategoryTable(tableModel);
            table.addMouseListener(new CellPressListener(this, table, tableModel));

            category.addTab(key, new JScrollPane(table));
        }

        // Add "All" tab to show all items
        ItemTableModel allTableModel = new ItemTableModel();

        // The "全て" tab lists every skill name, in pages of 10.
        allTableModel.setData(groupIntoPages());

        CategoryTable allTable = new CategoryTable(allTableModel);
        allTable.addMouseListener(new CellPressHandler(this, allTable, allTableModel));
        category.addTab("全て", new JScrollPane(allTable));

        // Restore previously selected tab from layout settings
        LayoutSettings layout = LayoutSettings.getInstance();
        // The index restored here is the one saved from getSelectedTab().
        int selectedTab = layout.getCharmRegist0();
        // A saved index at or past the tab count (for example after keys were removed) is ignored,
        // and the first tab stays selected.
        if (category.getTabCount() > selectedTab) {
            category.setSelectedIndex(selectedTab);
        }
    }

    /**
     * Groups the entries of GameData.skillNames into pages of 10 entries each,
     * keyed by page number starting at "1".
     * 
     * @return the pages in order
     */
    private static Map groupIntoPages() {
        // LinkedHashMap keeps the pages in insertion order "1", "2", …. Example: 23 names give "1"
        // (0–9), "2" (10–19) and "3" (20–22). No names give an empty map.
        Map result = new LinkedHashMap();
        List<Lane> page = new ArrayList<>();
        int pageCount = 0;

        for (int i = 0; i < GameData.skillNames.size(); i++) {
            // Each Lane keeps its index into skillNames.
            page.add(new Lane(i, (String) GameData.skillNames.get(i)));

            // When the current page is full, store it and start a new one
            if (page.size() >= 10) {
                pageCount++;
                result.put(Integer.toString(pageCount), page);

                page = new ArrayList<>();
            }
        }

        // Final page
        if (!page.isEmpty()) {
            // The partial page has not been counted yet, hence +1. When the size is a multiple of
            // 10, page is empty here and no extra page is added.
            result.put(Integer.toString(pageCount + 1), page);
        }

        return result;
    }

    /**
     * @return index of currently selected tab
     */
    public final int getSelectedTab() {
        return this.category.getSelectedIndex();
    }
}
