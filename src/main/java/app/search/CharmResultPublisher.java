/*
 * Hands one batch of charm search loadouts to the shared charm result table and shows that table.
 * Only the final batch (done true) also selects the first row when one exists, calls
 * GameHelper.saveAll and swaps the stop button back to the search button.
 */
package app.search;

import app.combo.LoadoutList;
import app.util.GameHelper;
import ui.table.SkillSearchPanel;

final class CharmResultPublisher implements Runnable {
	private final LoadoutList results;
	
	private final boolean done;
	
	CharmResultPublisher(FullSearchThread outer, LoadoutList results, boolean done) {
		this.results = results;
		this.done = done;
	}
	
	@Override
	public void run() {
		SkillSearchPanel.filterPane.charmResultTable.setLoadouts(results);
		if (done && SkillSearchPanel.filterPane.charmResultTable.getRowCount() > 0) {
			SkillSearchPanel.filterPane.charmResultTable.changeSelection(0, 0, false, false);
		}
		SkillSearchPanel.filterPane.showCharmResultTable();
		if (done) {
			GameHelper.saveAll();
			SkillSearchPanel.skillList.searchButton.setVisible(true);
			SkillSearchPanel.skillList.stopButton.setVisible(false);
		}
	}
}
