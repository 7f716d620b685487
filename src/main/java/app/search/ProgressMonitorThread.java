/*
 * Streams partial results from a QuickSearchThread into the table while that search is busy. If
 * the search is still running after up to three 100 ms waits, the table is reset to an empty list.
 * Each round then swaps out AppState.resultBuffer, queues new loadouts to be added on the Swing
 * thread, and updates a row-count message. When the search or this thread stops, clearing the
 * table model's results is queued after those updates.
 */
package app.search;

import app.combo.LoadoutList;
import app.core.AppState;
import ui.table.GearTableModel;
import ui.table.SkillSearchPanel;

import javax.swing.SwingUtilities;

public final class ProgressMonitorThread extends SearchThread {
	private QuickSearchThread quickSearch = null;
	
	public ProgressMonitorThread(QuickSearchThread quickSearch) {
		this.quickSearch = quickSearch;
	}
	
	private volatile boolean running = false;
	
	private volatile boolean cancelled = false;
	
	@Override
	public void doSearch() {
		running = true;
		int i;
		// Searches that finish within this wait never get a streaming table.
		for (i = 0; i < 3 && (!cancelled && quickSearch.isBusy()); i++) {
			try {
				sleep(100L);
			} catch (InterruptedException ignored) {
			}
		}
		if ((!cancelled) && (quickSearch.isBusy())) {
			LoadoutList resultBuffer = new LoadoutList();
			resultBuffer.resetOrder();
			SwingUtilities.invokeLater(new ResultsUpdater(this, resultBuffer));
		}
		while ((!cancelled) && (quickSearch.isBusy())) {
			// swap takes everything buffered since the last round and leaves an empty list, so
			// each loadout is added once.
			final LoadoutList results = AppState.resultBuffer.swap();
			if (results.size() > 0) {
				// The selected row is read here and passed to SelectionUpdater, which reselects it
				// after adding, or row 0 when none was selected.
				final int selectedRow = SkillSearchPanel.filterPane.table.getSelectedRow();
				if (SkillSearchPanel.filterPane.table.getRowCount() > 0) {
					SkillSearchPanel.filterPane.table.suppressSelection = true;
				}
				SwingUtilities.invokeLater(new SelectionUpdater(this, results, selectedRow));
				SkillSearchPanel.filterPane.table.suppressSelection = false;
				if ((cancelled) || (!quickSearch.isBusy())) {
					break;
				}
			}
			SkillSearchPanel.messageView.setMessageText("検索中... " + SkillSearchPanel.filterPane.table.getRowCount() + "件", !cancelled);
			// Waits up to ten 100 ms steps between rounds, but only one step when this round found
			// nothing.
			for (i = 0; i < 10; i++) {
				if ((cancelled) || (!quickSearch.isBusy())) {
					break;
				}
				try {
					sleep(100L);
					if (results.size() == 0) {
						break;
					}
				} catch (InterruptedException ignored) {
				}
			}
			if (cancelled) {
				break;
			}
		}
		// 後から来る追加(SelectionUpdater)の後で消す
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((GearTableModel) SkillSearchPanel.filterPane.table.getModel()).clearResults();
			}
		});
		running = false;
	}
	
	@Override
	public void cancel() {
		cancelled = true;
		// Also empties the shared buffer, so nothing left in it is picked up by a later swap.
		AppState.resultBuffer.clear();
	}
	
	@Override
	public boolean isBusy() {
		return running;
	}
}
