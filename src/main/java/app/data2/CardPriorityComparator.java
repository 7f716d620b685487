/*
 * Orders cards by final defense, highest first, then by total resistance, highest first, then by
 * name in ascending order.
 */
package app.data2;

import java.util.Comparator;

/**
 * 防具の最終防御力・耐性値合計によって比較を行う。
 * 値の大きい順で並び替えを行う
 */
final class CardPriorityComparator implements Comparator {

	CardPriorityComparator(CardGroup list) {
	}

	public final int compare(Object deco1, Object deco2) {
		UnitCard d1 = (UnitCard)deco1;
		UnitCard d2 = (UnitCard)deco2;

		if(d1.finalDefense > d2.finalDefense) {
			return -1;
		} else if(d1.finalDefense < d2.finalDefense) {
			return 1;
		} else if(d1.totalResistance() > d2.totalResistance()) {
			return -1;
		} else if(d1.totalResistance() < d2.totalResistance()) {
			return 1;
		}
		// With the name as the last key, a TreeSet treats two cards as equal only when they also
		// share a name.
		return d1.name.compareTo(d2.name);
	}
}
