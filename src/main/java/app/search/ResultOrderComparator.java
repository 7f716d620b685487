/*
 * Orders loadouts by base totalLevel ascending, then by score ascending. For example, two loadouts
 * at level 5 with scores 9 and 4 put the second first.
 */
package app.search;

import app.combo.Loadout;

import java.util.Comparator;

final class ResultOrderComparator implements Comparator {
	ResultOrderComparator(FullSearchThread ref) {}

	@Override
	public int compare(Object a, Object b) {
		Loadout la = (Loadout) a;
		Loadout lb = (Loadout) b;
		if (la.base.totalLevel == lb.base.totalLevel) {
			return la.base.getScore() - lb.base.getScore();
		}
		return la.base.totalLevel - lb.base.totalLevel;
	}
}
