/*
 * Orders Skill objects by ascending id, returning -1, 0 or 1. Equal ids compare as equal, so a
 * TreeSet keeps only one of them.
 */
package app.history;

import app.data2.Skill;

import java.util.Comparator;

final class HistoryComparator implements Comparator {
	HistoryComparator(SearchHistory ref) {}
	
	@Override
	public int compare(Object a, Object b) {
		Skill sa = (Skill) a;
		Skill sb = (Skill) b;
		if (sa.id > sb.id) {
			return 1;
		}
		if (sa.id < sb.id) {
			return -1;
		}
		return 0;
	}
}
