/*
 * Builds the exclusion screen: the result table, scrollable, fills the center and the filter panel
 * sits above it. Both are stored in AppState so that FilterPanel and the table listeners can reach
 * them there.
 */
package ui.filter;

import app.core.AppState;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class FilterContainer extends JPanel {
    private ItemTableModel tableModel;

    public FilterContainer() {
        super(new BorderLayout());
        this.tableModel = new ItemTableModel();
        AppState.exclusionTable = new ResultTable(this.tableModel);
        JScrollPane scroll = new JScrollPane(AppState.exclusionTable);
        add(scroll, BorderLayout.CENTER);
        AppState.exclusionPanel = new FilterPanel();
        add(AppState.exclusionPanel, BorderLayout.NORTH);
    }
}
