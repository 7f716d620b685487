/*
 * Keeps AppState.store.allowZero equal to the charm search check box on every action; allowZero
 * decides whether a search with no probe results goes on to a full search.
 */
package ui.table;

import java.awt.event.ActionEvent;

import app.core.AppState;
import app.crash.ActionHandler;

final class GuardCheckListener extends ActionHandler {
	private FilterPanel panel;
	
    GuardCheckListener(final FilterPanel outer) {
		this.panel = outer;
    }

    @Override
    public final void handleAction(final ActionEvent event) {
        AppState.store.allowZero = panel.charmCheck.isSelected();
    }

}
