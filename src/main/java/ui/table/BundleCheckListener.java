/*
 * Keeps AppState.store.includeAll equal to the bundle search check box of the FilterPanel it was
 * built with, reading the box on every action event.
 */
package ui.table;

import java.awt.event.ActionEvent;

import app.core.AppState;
import app.crash.ActionHandler;

final class BundleCheckListener extends ActionHandler {
	private FilterPanel panel;
	
    BundleCheckListener(final FilterPanel outer) {
		this.panel = outer;
    }

    @Override
    public final void handleAction(final ActionEvent event) {
        AppState.store.includeAll = panel.bundleCheck.isSelected();
    }

}
