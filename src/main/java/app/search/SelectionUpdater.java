/*
 * Appends a batch of streamed loadouts to the table on the Swing thread. If the table has rows, it
 * then reselects the row captured before the batch, or row 0 when that row was negative.
 */
package app.search;

import app.combo.LoadoutList;
import ui.table.SkillSearchPanel;

final class SelectionUpdater implements Runnable {
	private final LoadoutList results;
	
	private final int row;
	
	SelectionUpdater(ProgressMonitorThread outer, LoadoutList results, int selectedRow) {
		this.results = results;
		row = selectedRow;
	}
	
	@Override
	public void run() {
		SkillSearchPanel.filterPane.table.addData(results);
		if (SkillSearchPanel.filterPane.table.getRowCount() > 0) {
			SkillSearchPanel.filterPane.table.changeSelection(row < 0 ? 0 : row, 0, false, false);
		}
	}
}
