/*
 * Sorts int pairs by their second element, largest first; equal values compare as equal.
 */
package app.combo;

import java.util.Comparator;

final class CountComparator implements Comparator {

	CountComparator(Deck data) {
	}

	@Override
	public final int compare(Object obj, Object obj2) {
		int[] lhs = (int[]) obj;
		int[] rhs = (int[]) obj2;
		if (lhs[1] < rhs[1]) {
			return 1;
		}
		if (lhs[1] > rhs[1]) {
			return -1;
		}
		return 0;
	}

}
