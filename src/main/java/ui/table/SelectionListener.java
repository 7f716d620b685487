/*
 * Reacts once the gear table selection settles: it takes the selected loadout, runs a DeckSearch
 * on it and shows the deck list in the top-left table, followed by timing and count messages. An
 * empty gear table instead resets the deck table to an empty deck list. If the search finds no
 * decks, one deck built from the loadout is shown, so the deck table always has a row to select.
 * Exceptions are printed and swallowed.
 */
package ui.table;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.combo.DeckList;
import app.combo.Deck;
import app.combo.DeckSearch;
import app.combo.Loadout;
import app.combo.SearchOptions;

final class SelectionListener implements ListSelectionListener {

	private GearTable table;
	
    SelectionListener(final GearTable outer) {
		this.table = outer;
    }

	//アイテムの行の選択が変更された場合
	@Override
    public final void valueChanged(final ListSelectionEvent event) {
        try {
            if (this.table.suppressSelection) {
                return;
            }
            // Skips intermediate events during a drag so the search runs once per final selection.
            if (event.getValueIsAdjusting()) {
                return;
            }
            if (this.table.getRowCount() <= 0) {
                DeckList list = new DeckList(new Loadout(new SearchOptions()));
                SkillSearchPanel.topLeftPanel.table.setDeckList(list);
                return;
            }
            int index = this.table.getSelectedRow();
            // -1 means nothing is selected, as right after clearSelection in setData; the deck
            // table keeps its current contents.
            if (index < 0) {
                return;
            }
            long time = System.currentTimeMillis();
            Loadout loadout = this.table.getSelectedGear();
            DeckSearch search = new DeckSearch(loadout, this.table.gearList.hasSelection());
            search.search();
            DeckList deckList = search.results();
            if (deckList.size() == 0) {
                deckList = new DeckList(loadout);
                deckList.add(new Deck(loadout));
            }
            SkillSearchPanel.topLeftPanel.table.setDeckList(deckList);
            // Selecting the first deck row fires the deck table's own selection handling.
            SkillSearchPanel.topLeftPanel.table.changeSelection(0, 0, false, false);
            long endTime = System.currentTimeMillis();
            if (search.isDone()) {
                SkillSearchPanel.messageView.appendMessage("これ以上頑張れません。");
            }
            SkillSearchPanel.messageView.appendMessage(new StringBuilder("装飾品検索").append(endTime - time).append("ミリ秒").toString());
            SkillSearchPanel.messageView.appendMessage(new StringBuilder("結果").append(SkillSearchPanel.topLeftPanel.table.getRowCount()).append("件").toString());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
