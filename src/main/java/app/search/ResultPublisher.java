/*
 * Runs on the Swing thread to show the finished quick-search list in the table, save through
 * GameHelper.saveAll, and restore the search button in place of the stop button.
 */
package app.search;

import app.combo.LoadoutList;
import app.util.GameHelper;
import ui.table.SkillSearchPanel;

final class ResultPublisher implements Runnable {
	private final LoadoutList results;
	
	ResultPublisher(QuickSearchThread outer, LoadoutList results) {
		this.results = results;
	}
	
	@Override
	public void run() {
		SkillSearchPanel.filterPane.table.setData(results);
		GameHelper.saveAll();
		SkillSearchPanel.skillList.searchButton.setVisible(true);
		SkillSearchPanel.skillList.stopButton.setVisible(false);
	}
}
