/*
 * Holds one shared pair of recent-skill lists at indexes 0 and 1. They are filled at class load
 * from the two id arrays in InitConfig, mapped through GameData.skills. addRecent edits a list in
 * place, getList returns that same list object, and getSortedList returns a new list in id order.
 */
package app.history;

import app.core.InitConfig;
import app.data2.GameData;
import app.data2.Skill;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public final class SearchHistory {
	private static SearchHistory instance = new SearchHistory();

	public static SearchHistory getInstance() {
		return instance;
	}
	
	private List lists = new ArrayList();
	
	private SearchHistory() {
		InitConfig config = InitConfig.getInstance();
		List kens = new ArrayList();
		for (int id : config.getKenRireki()) {
			kens.add(GameData.skills.get(id));
		}
		lists.add(kens);
		List guns = new ArrayList();
		for (int id : config.getGunRireki()) {
			guns.add(GameData.skills.get(id));
		}
		lists.add(guns);
	}
	
	public final void addRecent(int type, Skill skill) {
		List list = getList(type);
		for (int i = 0; i < list.size(); i++) {
			Skill item = (Skill) list.get(i);
			// Matching is by name, not by object, so a repeat drops the stored entry and puts the
			// passed skill at the front.
			if (item.name.equals(skill.name)) {
				list.remove(i);
				list.add(0, skill);
				return;
			}
		}
		// Only new names reach this point. When the list already holds 15, the last entry is
		// dropped before inserting, so a full list of 15 stays at 15.
		if (list.size() >= 15) {
			list.remove(list.size() - 1);
		}
		list.add(0, skill);
	}

	public final List getList(int type) {
		return (List) lists.get(type);
	}
	
	public final List getSortedList(int type) {
		TreeSet sorted = new TreeSet(new HistoryComparator(this));
		// Skills with the same id collapse into one entry.
		sorted.addAll(getList(type));
		List list = new ArrayList();
		for (Skill skill : (TreeSet<Skill>) sorted) {
			list.add(skill);
		}
		return list;
	}
}
