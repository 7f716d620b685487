/*
 * Assembles the decoration-exclusion tab: a scrolling ResultTable over a new SkillChecklistModel
 * fills the centre, and a FilterPanel sits above it.
 */
package ui.checklist;

import app.core.AppState;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 装飾品除外設定タブ（装飾品一覧の表と絞り込みパネル）
 */
public final class FilterMainPanel extends JPanel {

    private SkillChecklistModel model;

    public FilterMainPanel ()
    {
        super(new BorderLayout());
        model = new SkillChecklistModel();
        // Kept in AppState because FilterPanel.search reads the table's model from there.
        AppState.decoExclusionTable = new ResultTable(model);
        add(new JScrollPane(AppState.decoExclusionTable), BorderLayout.CENTER);
        AppState.decoExclusionPanel = new FilterPanel();
        add(AppState.decoExclusionPanel, BorderLayout.NORTH);
    }

}
