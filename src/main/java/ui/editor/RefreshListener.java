package ui.editor;

import app.crash.ActionHandler;

import java.awt.event.ActionEvent;

/**
 * フィルタ条件の変更で一覧を再検索するリスナー。
 */
final class RefreshListener extends ActionHandler {

    private FilterPanel panel;

    /**
     * Constructs the listener for a filter panel.
     *
     * @param panel the filter panel to trigger searches on
     */
    RefreshListener(FilterPanel panel) {
        this.panel = panel;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param evt the action event
     */
    @Override
    public final void handleAction(ActionEvent evt) {
        // Set while clearFilters resets several controls, so the caller's single search replaces
        // one search per change.
        if (panel.suppressEvents) {
            return;
        }
        panel.search();
    }
}
