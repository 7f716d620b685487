/*
 * Keeps the summary table and detail pane in step with a SkillTable's selection. An empty table
 * clears both, a selected row fills both from its deck, and no selection leaves them unchanged.
 */
package ui.table;

import app.combo.Deck;
import app.combo.Loadout;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/* 一覧表の選択変更に応じて集計表と詳細を更新する */
final class SkillSelectionListener implements ListSelectionListener {
	private SkillTable table;

	SkillSelectionListener(SkillTable table) {
		this.table = table;
	}

	@Override
	public final void valueChanged(ListSelectionEvent ev) {
		try {
			// Skips intermediate events sent while the selection is still changing.
			if (ev.getValueIsAdjusting())
				return;

			if (table.getRowCount() <= 0) {
				/* 集計表をクリア */
				SkillSearchPanel.sideTopPanel.setRows(new Object[0][0]);

				/* 詳細をクリア */
				SkillSearchPanel.detailPane.clear();
				return;
			} else {
				if (table.getSelectedRow() < 0) {
					return;
				}

				final Deck deck = table.getSelectedDeck();
				final Loadout context = deck.getContext();

				/* 集計表の更新 */
				SkillSearchPanel.sideTopPanel.setRows(deck.getSummaryTable());

				/* 詳細の更新 */
				SkillSearchPanel.detailPane.show(context, deck);
			}
		} catch (Exception ex) {
			// Errors are printed instead of being thrown back into the event dispatch.
			ex.printStackTrace();
		}

	}
}

/* end of file */
