/*
 * Orders Skill objects by ascending id using subtraction, so equal ids collapse to one entry in a
 * TreeSet.
 */
package app.search;

import app.data2.Skill;

import java.util.Comparator;

final class IdComparator implements Comparator {
	IdComparator(AddSkillSearchThread ref) {}

	@Override
	public int compare(Object a, Object b) {
		Skill sa = (Skill) a;
		Skill sb = (Skill) b;
		return sa.id - sb.id;
	}
}
