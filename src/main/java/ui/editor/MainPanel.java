package ui.editor;

import app.core.AppState;

import java.awt.BorderLayout;
import java.util.Timer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Main panel combining the filter panel and the item table.
 * Initializes the table model and view, and schedules the first search on a timer.
 */
public final class MainPanel extends JPanel {

    private SkillTableModel itemModel;

    /**
     * Constructs the main panel with all components initialized.
     */
    public MainPanel() {
        super(new BorderLayout());
        itemModel = new SkillTableModel();
        // charmTable and charmPanel must both be set before the first search, which uses both.
        AppState.charmTable = new ItemTable(itemModel);
        add(new JScrollPane(AppState.charmTable), BorderLayout.CENTER);
        
        AppState.charmPanel = new FilterPanel();
        add(AppState.charmPanel, BorderLayout.NORTH);
        // The first search waits for this timer, so construction finishes first. The period is 500
        // ms, but InitTask cancels the timer on its first run.
        Timer timer = new Timer();
        timer.schedule(new InitTask(this, timer), 0, 500);
    }
}
