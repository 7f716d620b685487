/*
 * Builds and handles the right-click menu of the detail text area for the deck shown in
 * DetailPane. handleMouse rebuilds the popup on each right click from owner.deck and the list
 * selection, reusing the fixed copy, set and expand items and creating fresh part and charm
 * entries. handleAction dispatches on the event source. Copies go to the system clipboard, and
 * exclude and fix items edit AppState.store.rules and then resync the button panel. Expand items
 * replace the filter pane's list after saving the old one on its history lists.
 */
package ui.table;

import app.combo.Deck;
import app.combo.Loadout;
import app.combo.LoadoutList;
import app.core.AppState;
import app.core.Gear;
import app.core.GearMenuItem;
import app.core.ExcludeState;
import app.core.ExcludeMenuItem;
import app.core.SetManager;
import app.crash.ActionHandler;
import app.data2.CardGroup;
import app.data2.CsvCharm;
import app.data2.GameData;
import app.data2.UnitCard;
import app.util.GameHelper;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/*
 * 詳細パネルで右クリックしたときのメニューの制御
 */
final class DetailMouseHandler extends ActionHandler {
	private DetailPane owner;
	private JTextArea textArea;
	private JPopupMenu popupMenu;
	private JMenuItem copyItem;					/* コピー */
	private JMenuItem copyAbridgedItem;			/* 省略版コピー */
	private JMenuItem copyTotalItem;				/* 合計素材のコピー */
	private JMenuItem addSetItem;				/* マイセットに追加 */
	/**
	 * One expand item per part slot 0 to 4; its array position is the slot that indexOfItem
	 * reports back.
	 */
	private JMenuItem[] expandItems;				/* 各部位の一覧表展開 */

	public DetailMouseHandler(DetailPane owner, JTextArea textArea) {
		this.owner = owner;
		this.textArea = textArea;

		copyItem = new JMenuItem("コピー");
		copyItem.addActionListener(this);
		copyAbridgedItem = new JMenuItem("省略版コピー");
		copyAbridgedItem.addActionListener(this);
		copyTotalItem = new JMenuItem("合計素材をコピー");
		copyTotalItem.addActionListener(this);
		addSetItem = new JMenuItem("マイセットに追加する");
		addSetItem.addActionListener(this);

		expandItems = new JMenuItem[5];
		for (int i = 0; i < expandItems.length; i++) {
			expandItems[i] = new JMenuItem("展開する");
			expandItems[i].addActionListener(this);
		}
	}

	@Override
	public final void handleMouse(MouseEvent ev) {
		if (SwingUtilities.isRightMouseButton(ev)) {
			// Before any deck has been shown, no popup appears.
			if (null == owner.deck) {
				return;
			}

			// Built anew each time because the part and charm entries follow the current loadout.
			this.popupMenu = new JPopupMenu();
			this.popupMenu.add(this.copyItem);
			this.popupMenu.add(this.copyAbridgedItem);

			/* 一覧表で行が選択されていなければコピー以外の項目は出さない */
			if (SkillSearchPanel.topLeftPanel.table.getRowCount() <= 0
					|| SkillSearchPanel.topLeftPanel.table.getSelectedRow() < 0) {
				/* 以下の項目は使用不可 */
			} else {
				/* 合計素材コピー */
				if (owner.deck.hasData()) {
					popupMenu.add(new JSeparator());
					popupMenu.add(copyTotalItem);
				}

				final Loadout loadout = owner.deck.getContext();

				/* マイセットに追加するのセパレータ */
				popupMenu.add(new JSeparator());
				popupMenu.add(addSetItem);

				/* 各部位のメニュー */
				popupMenu.add(new JSeparator());
				popupMenu.add(new JSeparator());
				// Only slots 0 to 4 get menus. A generic part gets a submenu of matching concrete
				// cards, and any other part gets exclude and fix items directly.
				for (int i = 0; i < 5; i++) {
					final UnitCard part = loadout.partAt(i);
					if (part.isGeneric()) {
						/* 展開できる部位には候補一覧のサブメニューを付ける */
						final JMenu partMenu = new JMenu(part.name);
						popupMenu.add(partMenu);
						partMenu.add(this.expandItems[i]);
						partMenu.add(new JSeparator());

						// The candidate group is taken from GameData.armors at the invertFlagSide
						// index, not at the slot itself. findMatching narrows it by the loadout's
						// setup and this part.
						final int j = GameHelper.invertFlagSide(i);
						final CardGroup group = ((CardGroup)GameData.armors.get(j)).findMatching(loadout.setup, (Gear)part);

						final int count = group.size();
						{
							/* 16件ごとに"more"サブメニューへ分ける */
							JComponent menu = partMenu;
							JComponent menu2 = null;
							
							// Trace with 40 candidates. At k=0, menu2 is partMenu and a "more"
							// menu is nested in it, so items 0 to 15 go in partMenu. At k=16,
							// items 16 to 31 go in that "more", which gets a second "more". At
							// k=32 no menu is added because 48 is not below 40, so items 32 to 39
							// land in the second "more". Exactly 16 candidates make no "more".
							for (int k = 0; k < count; k++) {
								final UnitCard part2 = (UnitCard)group.get(k);
								if ((k % 16) == 0) {
									menu2 = menu;

									if ((k + 16) < count) {
										menu = new JMenu("more");
										menu2.add(menu);
									}
								}

								final JMenu subMenu = new JMenu(part2.name);
								subMenu.add(new JLabel("　■" + part2.name + "■"));
								subMenu.add(new JSeparator());
								subMenu.add(new JSeparator());

								// Each candidate offers exclude, fix and expand; the concrete part
								// in the else branch offers only exclude and fix.
								final GearMenuItem menuItem1 = new GearMenuItem(
										part2, ExcludeState.JYOGAI);
								menuItem1.addActionListener(this);
								subMenu.add(menuItem1);

								final GearMenuItem menuItem2 = new GearMenuItem(part2,
										ExcludeState.KOTEI);
								menuItem2.addActionListener(this);
								subMenu.add(menuItem2);
								subMenu.add(new JSeparator());

								final GearMenuItem menuItem3 = new GearMenuItem(part2,
										ExcludeState.TENKAI);
								menuItem3.addActionListener(this);
								subMenu.add(menuItem3);

								GameHelper.addArmorDetails(subMenu, part2);
								menu2.add(subMenu);
							}
						}
					} else {
						final JMenu menu = new JMenu(part.name);
						menu.add(new JLabel("　■" + part.name + "■"));
						menu.add(new JSeparator());
						menu.add(new JSeparator());

						final GearMenuItem menuItem1 = new GearMenuItem(part,
								ExcludeState.JYOGAI);
						menuItem1.addActionListener(this);
						menu.add(menuItem1);

						final GearMenuItem menuItem2 = new GearMenuItem(part,
								ExcludeState.KOTEI);
						menuItem2.addActionListener(this);
						menu.add(menuItem2);

						GameHelper.addArmorDetails(menu, part);
						this.popupMenu.add(menu);
					}
				}

				/* 飾りのメニュー */
				{
					// Charms come from the deck as a sorted set, and the separator appears only if
					// there is at least one.
					final Set cards = owner.deck.sortedCards();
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
				}
			}
			popupMenu.show(ev.getComponent(), ev.getX(), ev.getY());
		}
	}

	@Override
	public final void handleAction(ActionEvent ev) {
		if (ev.getSource().equals(copyItem)) {
			final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// Both checks matter because DetailPane.clear empties the text but keeps loadout. A
			// cleared pane therefore copies an empty string rather than the old loadout.
			if (null != owner.loadout && textArea.getText().trim().length() != 0) {
				final String text = owner.loadout.toRowWithLabel(owner.options, owner.deck);

				clipboard.setContents(new StringSelection(text), null);
			} else {
				clipboard.setContents(new StringSelection(""), null);
			}
		} else if (ev.getSource().equals(copyAbridgedItem)) {
			/* 省略版をコピー */
			final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			if (null != owner.loadout && textArea.getText().trim().length() != 0) {
				final String text = owner.loadout.formatDetails(owner.options, owner.deck);

				clipboard.setContents(new StringSelection(text), null);
			}
			else {
				clipboard.setContents(new StringSelection(""), null);
			}
		} else if (ev.getSource().equals(addSetItem)) {
			SetManager.newSet();
		} else if (ev.getSource() instanceof ExcludeMenuItem) {
			/* 除外リストに追加 */
			if (!SkillSearchPanel.buttonPanel.isExcludeChecked()) {
				// Unless the exclude checkbox is on, all rules are cleared first, so this
				// exclusion replaces earlier ones instead of adding to them.
				AppState.store.rules.clear();
			}

			final ExcludeMenuItem source = (ExcludeMenuItem)ev.getSource();
			final CsvCharm item = source.getItem();
			// Rule row 7 holds charm names; the name joins that row's set and the row's level
			// becomes 1.
			AppState.store.rules.slotSetsForMode()[7].add(item.name);
			AppState.store.rules.levelsForMode()[7] = 1;	/* 1: 除外 */
			SkillSearchPanel.buttonPanel.syncFromSettings();
		} else if (ev.getSource().equals(copyTotalItem)) {
			final String text = owner.deck.describe();

			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
		} else if (indexOfItem(ev.getSource()) >= 0) {
			/* 部位の展開 */
			final int index = indexOfItem(ev.getSource());
			// The slot index addresses the loadout, while its invertFlagSide value selects the
			// candidate group, as in handleMouse.
			final int invIndex = GameHelper.invertFlagSide(index);
			final UnitCard base = owner.loadout.partAt(index);

			final LoadoutList shown = new LoadoutList();
			// Six slots, all filled from the current loadout except the one being expanded.
			UnitCard[] parts = new UnitCard[6];
			for (int i = 0; i < 6; i++) {
				if (i == index)
					continue;

				/* 他部位を登録 */
				parts[i] = owner.loadout.partAt(i);
			}

			/* 当該部位を展開 */
			final CardGroup group = ((CardGroup)GameData.armors.get(invIndex)).findMatching(owner.loadout.setup, (Gear)base);
			for (Iterator it = group.iterator(); it.hasNext();) {
				UnitCard card = (UnitCard)it.next();
				parts[index] = card;
				// parts is rewritten on every pass, so each Loadout is given its own copy of the
				// array.
				UnitCard[] partsCopy = new UnitCard[6];
				System.arraycopy(parts, 0, partsCopy, 0, 6);
				shown.addLoadout(new Loadout(owner.loadout.setup, owner.loadout.base, partsCopy));
			}

			/* 履歴を積んで一覧を差し替える */
			SkillSearchPanel.filterPane.table.rowSorter.setRowFilter(null);
			// Each expand pushes one entry onto filterHistory, gearListHistory and filterFlags
			// before the current filters and list are replaced.
			SkillSearchPanel.filterPane.table.filterHistory.add(SkillSearchPanel.filterPane.table.rowFilters);
			SkillSearchPanel.filterPane.table.rowFilters = new ArrayList();
			SkillSearchPanel.filterPane.table.gearListHistory.add(SkillSearchPanel.filterPane.table.gearList);
			SkillSearchPanel.filterPane.table.gearList = shown;
			SkillSearchPanel.filterPane.table.filterFlags.add(Boolean.valueOf(false));

			/* テーブルを変更 */
			SkillSearchPanel.filterPane.table.updateData(shown);

			// Selects the first row only when nothing is selected, keeping an existing selection.
			if (SkillSearchPanel.filterPane.table.getRowCount() > 0) {
				if (SkillSearchPanel.filterPane.table.getSelectedRow() < 0) {
					SkillSearchPanel.filterPane.table.changeSelection(0, 0, false, false);
				}
			}
		} else if (ev.getSource() instanceof GearMenuItem) {
			final GearMenuItem gearMenu = (GearMenuItem)ev.getSource();
			if (gearMenu.isExclude()) {
				/* 除外リストに追加 */
				if (!SkillSearchPanel.buttonPanel.isExcludeChecked()) {
					AppState.store.rules.clear();
				}

				// A part picks its rule row by its own rowIndex, whereas charms always use row 7.
				final UnitCard unit = gearMenu.getGear();
				AppState.store.rules.slotSetsForMode()[unit.rowIndex].add(unit.name);
				AppState.store.rules.levelsForMode()[unit.rowIndex] = 1;	/* 1: 除外 */
				SkillSearchPanel.buttonPanel.syncFromSettings();
			} else if (gearMenu.isFixed()) {
				/* 確定リストに追加 */
				if (!SkillSearchPanel.buttonPanel.isExcludeChecked()) {
					AppState.store.rules.clear();
				}

				final UnitCard unit = gearMenu.getGear();
				// Fixing stores one name per row, overwriting any earlier fixed name, whereas
				// exclusion adds to a set.
				AppState.store.rules.slotNamesForMode()[unit.rowIndex] = unit.name;
				AppState.store.rules.levelsForMode()[unit.rowIndex] = 2;	/* 2: 固定 */
				SkillSearchPanel.buttonPanel.syncFromSettings();
			} else if (gearMenu.isExpand()) {
				/* 展開 */
				final UnitCard part = gearMenu.getGear();

				// The loadout slot to replace is the part's rowIndex passed through
				// invertFlagSide. The new list holds just one loadout with that part substituted.
				final int index = GameHelper.invertFlagSide(part.rowIndex);

				/* 展開部品の設定 */
				final LoadoutList shown = new LoadoutList();
				final UnitCard[] parts = new UnitCard[6];
				for (int i = 0; i < 6; i++) {
					if (i == index) {
						parts[i] = part;
					} else {
						parts[i] = owner.loadout.partAt(i);
					}
				}

				/* 表の内容を変更 */
				shown.addLoadout(new Loadout(owner.loadout.setup, owner.loadout.base, parts));

				/* 履歴を積んで一覧を差し替える */
				SkillSearchPanel.filterPane.table.rowSorter.setRowFilter(null);
				SkillSearchPanel.filterPane.table.filterHistory.add(SkillSearchPanel.filterPane.table.rowFilters);
				SkillSearchPanel.filterPane.table.rowFilters = new ArrayList();
				SkillSearchPanel.filterPane.table.gearListHistory.add(SkillSearchPanel.filterPane.table.gearList);
				SkillSearchPanel.filterPane.table.gearList = shown;
				SkillSearchPanel.filterPane.table.filterFlags.add(Boolean.valueOf(false));

				/* テーブルを変更 */
				SkillSearchPanel.filterPane.table.updateData(shown);

				if (SkillSearchPanel.filterPane.table.getRowCount() > 0) {
					if (SkillSearchPanel.filterPane.table.getSelectedRow() < 0) {
						SkillSearchPanel.filterPane.table.changeSelection(0, 0, false, false);
					}
				}
			}
		}
	}

	/**
	 * Returns the slot of an expand item, or -1 for any other source.
	 */
	private int indexOfItem(Object source) {
		for (int i = 0; i < this.expandItems.length; i++) {
			final JMenuItem menuItem = this.expandItems[i];

			if (menuItem.equals(source)) {
				return i;
			}
		}

		return -1;
	}
}

/* end of file */
