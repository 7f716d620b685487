/*
 * Queued by ProgressMonitorThread to replace the table's data with the list it is given, which
 * there is an empty list.
 */
package app.search;

import app.combo.LoadoutList;
import ui.table.SkillSearchPanel;

final class ResultsUpdater implements Runnable {
	private final LoadoutList results;
	
	ResultsUpdater(ProgressMonitorThread outer, LoadoutList results) {
		this.results = results;
	}
	
	@Override
	public void run() {
		SkillSearchPanel.filterPane.table.setData(results);
	}
}
