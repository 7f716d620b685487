/*
 * Reacts to a settled row selection in the skill table. It refreshes the selected entry and sends
 * its summary to the left pane. It sends the entry's side, sex and loadout to the right pane, then
 * loads the header fields through SetManager. Any exception is printed rather than passed on to
 * the selection model.
 */
package ui.skill;

import app.combo.Deck;
import app.combo.Loadout;
import app.combo.SearchOptions;
import app.core.SetManager;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handle clicks in the main grid
 */
final class RowSelectionHandler implements ListSelectionListener {

	private ItemTable table;

	/**
	 * Constructor
	 * 
	 * @param itemTable ItemTable
	 */
	RowSelectionHandler(ItemTable itemTable) {
		this.table = itemTable;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {

		try {
			// Ignore intermediate selection events
			if (e.getValueIsAdjusting()) {
				return;
			}
			if (this.table.getRowCount() <= 0) {
				return;
			}
			if (this.table.getSelectedRow() < 0) {
				return;
			}
			// Skipped while SetManager.updating is set, so selection changes made during such an
			// update do not reload the panels.
			if (SetManager.updating) {
				return;
			}

			Deck entry = this.table.selectedEntry();

			if (MainPanel.leftPanel != null) {
				entry.refresh();
				MainPanel.leftPanel.setData(entry.getSummaryTable());
			}

			Loadout mset = entry.getContext();

			if (MainPanel.rightPanel != null) {
				SearchOptions searchTerms = new SearchOptions();
				searchTerms.side = mset.record.side;
				searchTerms.sex = mset.record.sex;
				MainPanel.rightPanel.showText(searchTerms, mset, entry);
			}

			if (MainPanel.headerPanel == null) {
				return;
			}
			SetManager.loadFieldsFromRecord();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
