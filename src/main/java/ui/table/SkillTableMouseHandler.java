/*
 * Right-click menu of the deck table, offering to add a set and, for each charm of the selected
 * deck, an exclude item with its details. Excluding a charm adds its name to rule row 7 of
 * AppState.store.rules and sets that row's level to 1. The rules are cleared first unless the
 * exclude checkbox is on, and the button panel is resynced afterwards.
 */
package ui.table;

import app.combo.Deck;
import app.core.AppState;
import app.core.ExcludeMenuItem;
import app.core.SetManager;
import app.crash.ActionHandler;
import app.data2.CsvCharm;
import app.util.GameHelper;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/* 一覧表の右クリックメニュー */
final class SkillTableMouseHandler extends ActionHandler {
	private SkillTable table;
	private JPopupMenu popupMenu;
	private JMenuItem addToSetItem;

	public SkillTableMouseHandler(SkillTable table) {
		this.table = table;

		addToSetItem = new JMenuItem("マイセットに追加する");
		addToSetItem.addActionListener(this);
	}

	@Override
	public final void handleMouse(MouseEvent ev) {
		// Only a right click with a selected row opens the menu, since getSelectedDeck needs a
		// selection.
		if (SwingUtilities.isRightMouseButton(ev) && table.getRowCount() > 0 && table.getSelectedRow() >= 0) {
			// Built anew each time because the charm entries follow the selected deck.
			popupMenu = new JPopupMenu();

			final Deck deck = table.getSelectedDeck();
			final Set cards = deck.sortedCards();

			popupMenu.add(addToSetItem);
			// The separator is added only when at least one charm entry follows it.
			if (!cards.isEmpty()) {
				popupMenu.add(new JSeparator());
			}
			for (Iterator it = cards.iterator(); it.hasNext();) {
				final CsvCharm charm = (CsvCharm)it.next();

				final JMenu menu = new JMenu(charm.name);
				menu.add(new JLabel("　■" + charm.name + "■"));
				menu.add(new JSeparator());
				menu.add(new JSeparator());

				final ExcludeMenuItem excludeItem = new ExcludeMenuItem(charm);
				excludeItem.addActionListener(this);
				menu.add(excludeItem);

				GameHelper.addDecoDetails(menu, charm);
				popupMenu.add(menu);
			}
			popupMenu.show(ev.getComponent(), ev.getX(), ev.getY());
		}
	}

	@Override
	public final void handleAction(ActionEvent ev) {
		final Object source = ev.getSource();

		if (source.equals(addToSetItem)) {
			/* マイセットに追加する */
			SetManager.newSet();
		} else if (source instanceof ExcludeMenuItem) {
			/* 除外リストに追加 */
			if (!SkillSearchPanel.buttonPanel.isExcludeChecked()) {
				AppState.store.rules.clear();
			}

			final ExcludeMenuItem excludeItem = (ExcludeMenuItem)source;
			final CsvCharm unit = excludeItem.getItem();
			AppState.store.rules.slotSetsForMode()[7].add(unit.name);
			AppState.store.rules.levelsForMode()[7] = 1;	/* 1: 除外 */
			
			SkillSearchPanel.buttonPanel.syncFromSettings();
		}
	}
}

/* end of file */
