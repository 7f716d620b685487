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
		SkillSearchPanel.filterPane.charmTable.setLoadouts(results);
		if (done && SkillSearchPanel.filterPane.charmTable.getRowCount() > 0) {
			SkillSearchPanel.filterPane.charmTable.changeSelection(0, 0, false, false);
		}
		SkillSearchPanel.filterPane.showCharmTable();
		if (done) {
			GameHelper.saveAll();
			SkillSearchPanel.skillList.searchButton.setVisible(true);
			SkillSearchPanel.skillList.stopButton.setVisible(false);
		}
	}
}
