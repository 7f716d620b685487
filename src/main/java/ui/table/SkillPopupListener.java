/*
 * Builds and handles a right-click menu that fills skill dropdowns. Its entries are recent skills,
 * skills by category, results of the last added-skill search, two entries that start such a
 * search, and a clear-all entry. handleMouse rebuilds the menu on each right click and keeps its
 * items in lists. handleAction checks those lists to tell which kind of entry fired. With an owner
 * dropdown, picks go to that dropdown. Without one, they go to the first empty dropdown of the
 * slot row chosen by the class selector.
 */
package ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import app.combo.SearchOptions;
import app.core.AppState;
import app.crash.ActionHandler;
import app.data2.GameData;
import app.data2.Skill;
import app.history.SearchHistory;
import app.search.AddSkillSearchThread;
import app.ui.DropdownPanel;

public final class SkillPopupListener extends ActionHandler {
	private JPopupMenu popupMenu;
	private JMenuItem clearItem;
	private JMenu recentMenu;
	private List recentItems;
	private JMenu categoryMenu;
	private List categoryItems;
	private JMenuItem searchItem;
	private JMenuItem searchAllItem;
	private JMenu searchResultMenu;
	private List searchResultItems;
	private JMenuItem clearAllItem;
	/**
	 * Null when built by the no-argument constructor, as MessageView does. The single-clear entry
	 * is then left out and picks go to the slot rows.
	 */
	private DropdownPanel owner;

	public SkillPopupListener(DropdownPanel owner) {
		this();
		this.owner = owner;
	}
	
	public SkillPopupListener() {
		owner = null;
		searchResultItems = new ArrayList();
		clearItem = new JMenuItem("クリア");
		clearItem.addActionListener(this);
		searchItem = new JMenuItem("追加スキル検索（武器スロ指定推奨）");
		searchItem.addActionListener(this);
		searchAllItem = new JMenuItem("追加スキル検索【全お守り】");
		searchAllItem.addActionListener(this);
		clearAllItem = new JMenuItem("スキル選択を全てクリア");
		clearAllItem.addActionListener(this);
	}

	@Override
	public final void handleMouse(MouseEvent event) {
		if (SwingUtilities.isRightMouseButton(event)) {
			popupMenu = new JPopupMenu();
			if (owner != null) {
				popupMenu.add(clearItem);
				popupMenu.add(new JSeparator());
			}
			buildRecentMenu();
			categoryItems = new ArrayList();
			categoryMenu = new JMenu("カテゴリ別");
			// A side value of 1 selects the attack category map; any other value selects defense.
			Map categories = ( AppState.store.side == 1 ? GameData.attackCategories : GameData.defenseCategories );
			for (Object key : categories.keySet()) {
				String category = (String) key;
				List skills = (List)categories.get(category);
				JMenu subMenu = new JMenu(category);
				categoryMenu.add(subMenu);
				JMenu currentMenu = null;
				int i = 0;
				for (int size = skills.size(); i < size; i++) {
					Skill skill = (Skill)skills.get(i);
					// At every 15th item a nested "more" menu opens while i + 16 is below the
					// size. For example, 20 skills put 15 in the category menu and 5 under its
					// "more".
					if (i % 15 == 0) {
						currentMenu = subMenu;
						if (i + 16 < size) {
							subMenu = new JMenu("more");
							currentMenu.add(subMenu);
						}
					}
					JMenuItem item = new JMenuItem(skill.displayName());
					item.addActionListener(this);
					currentMenu.add(item);
					categoryItems.add(item);
				}
			}
			if (!categoryItems.isEmpty()) {
				popupMenu.add(categoryMenu);
			}
			List searchResults;
			if (AppState.addSkillSearch != null
					&& !(searchResults = AppState.addSkillSearch.getResults()).isEmpty()) {
				popupMenu.add(searchResultMenu = new JMenu("追加スキル検索結果"));
				searchResultItems = new ArrayList();
				JMenu resultMenu = searchResultMenu;
				JMenu subMenu = null;
				int i = 0;
				for (int size = searchResults.size(); i < size; i++) {
					Skill skill = (Skill)searchResults.get(i);
					// Results go in blocks of 16, each deeper "more" holding the next block. For
					// example, 40 results give 16 at the top, 16 in the first "more" and 8 in a
					// second "more" nested inside it.
					if (i % 16 == 0) {
						subMenu = resultMenu;
						if (i + 16 < size) {
							resultMenu = new JMenu("more");
							subMenu.add(resultMenu);
						}
					}
					JMenuItem item = new JMenuItem(skill.displayName());
					item.addActionListener(this);
					subMenu.add(item);
					searchResultItems.add(item);
				}
			}
			// A separator is added only when entries precede the search items.
			if (popupMenu.getComponents().length > 0) {
				popupMenu.add(new JSeparator());
			}
			popupMenu.add(searchItem);
			popupMenu.add(searchAllItem);
			popupMenu.add(new JSeparator());
			popupMenu.add(clearAllItem);
			popupMenu.show(event.getComponent(), event.getX(), event.getY());
		}
	}
	
	private void buildRecentMenu() {
		SearchHistory history = SearchHistory.getInstance();
		// History is read at the class selector's number minus one.
		List skills = history.getSortedList(SkillSearchPanel.skillList.classSelector.getSelectedNumber() - 1);
		recentItems = new ArrayList();
		if (!skills.isEmpty()) {
			recentMenu = new JMenu("最近使ったスキル");
			for (Object o : skills) {
				Skill skill = (Skill)o;
				JMenuItem item = new JMenuItem(skill.displayName());
				item.addActionListener(this);
				recentMenu.add(item);
				recentItems.add(item);
			}
			popupMenu.add(recentMenu);
		}
	}

	@Override
	public final void handleAction(ActionEvent event) {
		try {
			Object source = event.getSource();
			// Sources are matched against the fields and lists built in handleMouse. The first
			// check that matches handles the event.
			if (source.equals(clearItem)) {
				if (owner != null) {
					owner.setSelectedIndex(0);
				}
				return;
			}
			if (recentItems.contains(source)) {
				applySkill(((JMenuItem) source).getText());
				return;
			}
			if (categoryItems.contains(source)) {
				applySkill(((JMenuItem) source).getText());
				return;
			}
			if (source.equals(searchItem)
					|| source.equals(searchAllItem)) {
				// The controller is cleared before the new thread is set as its secondary and
				// started. The flag passed is true only for searchAllItem. The stop button shows
				// and the search button hides while the search runs.
				AppState.controller.clear();
				SearchOptions query = SkillSearchPanel.skillList.buildSearchQuery();
				AppState.addSkillSearch = new AddSkillSearchThread(query, source.equals(searchAllItem));
				AppState.controller.setSecondary(AppState.addSkillSearch);
				AppState.addSkillSearch.start();
				SkillSearchPanel.skillList.stopButton.setVisible(true);
				SkillSearchPanel.skillList.searchButton.setVisible(false);
				return;
			}
			if (source.equals(clearAllItem)) {
				// Class number 1 picks row 0, any other number picks row 1. Every dropdown in that
				// row is reset to index 0.
				int index = SkillSearchPanel.skillList.classSelector.getSelectedNumber() == 1 ? 0 : 1;
				DropdownPanel[] row = SkillSearchPanel.skillList.slotRows[index];
				for (DropdownPanel dropdown : row) {
					dropdown.setSelectedIndex(0);
				}
				return;
			}
			if (!searchResultItems.contains(source)) {
				return;
			}
			applySkill(((JMenuItem) source).getText());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private void applySkill(String skillName) {
		if (owner != null) {
			owner.setSelectedItem(skillName);
			return;
		}
		int index = SkillSearchPanel.skillList.classSelector.getSelectedNumber() == 1 ? 0 : 1;
		DropdownPanel[] array = SkillSearchPanel.skillList.slotRows[index];
		int i = 0;
		for (int size = array.length; i < size; i++) {
			// Index 0 marks an empty slot. The skill goes into the first such dropdown, and
			// nothing changes when every slot is filled.
			if (array[i].getSelectedIndex() == 0) {
				array[i].setSelectedItem(skillName);
				return;
			}
		}
	}
}
