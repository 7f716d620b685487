/*
 * Reacts to selection changes in the result table by running a DeckSearch for the selected loadout
 * and showing the decks it finds in the top-left panel's table. It then reports the timing and the
 * deck count in the message view. An empty result table resets that panel to a deck list built
 * from default search options. Any exception is printed and kept from leaving the listener.
 */
package ui.results;

import app.combo.DeckList;
import app.combo.DeckSearch;
import app.combo.Deck;
import app.combo.Loadout;
import app.combo.LoadoutList;
import app.combo.SearchOptions;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.table.SkillSearchPanel;

final class SelectionHandler implements ListSelectionListener {

    private ResultTable	table;

    SelectionHandler (ResultTable t)
    {
        table = t;
    }

    @Override
    public final void valueChanged (ListSelectionEvent event)
    {
        try {
            // All work is skipped while the filter pane's table has suppressSelection set.
            if(SkillSearchPanel.filterPane.table.suppressSelection) {
                return;
            }
            // Events mid-change are ignored, so the search runs once per settled selection.
            if (event.getValueIsAdjusting()) {
                return;
            } else if (table.getRowCount() <= 0) {
                DeckList df = new DeckList(new Loadout(new SearchOptions()));
                SkillSearchPanel.topLeftPanel.table.setDeckList(df);
                return;
            } else if (table.getSelectedRow() < 0) {
                return;
            }

            long start = System.currentTimeMillis();

            Loadout selected = table.getSelectedEntry();
            LoadoutList lset = ((ResultTableModel)table.getModel()).getResults();

            DeckSearch search = new DeckSearch(selected, lset.hasSelection());
            search.search();
            DeckList dset = search.results();
            // nothing found: show the selected loadout on its own
            if(dset.size() == 0) {
                dset = new DeckList(selected);
                dset.add(new Deck(selected));
            }

            SkillSearchPanel.topLeftPanel.table.setDeckList(dset);
            // The first deck row is selected only when the panel has rows.
            if (SkillSearchPanel.topLeftPanel.table.getRowCount() > 0) {
                SkillSearchPanel.topLeftPanel.table.changeSelection(0, 0, false, false);
            }

            // The reported time covers the search and the panel update, not the checks made before
            // start.
            long end = System.currentTimeMillis();
            if (search.isDone()) {
                SkillSearchPanel.messageView.appendMessage("これ以上頑張れません。");
            }
            SkillSearchPanel.messageView.appendMessage("装飾品検索" + (end - start) + "ミリ秒");
            SkillSearchPanel.messageView.appendMessage("結果" + SkillSearchPanel.topLeftPanel.table.deckList.size() + "件");
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

}
