/*
 * Orders finished decks for display: fewer negative skills first, then more positive skills, then
 * missing-skill names ascending, then more card slots, then more cards, and last the text form. It
 * reads counts that Deck.refresh fills. It returns zero only when both texts match, so a TreeSet
 * keeps one of them.
 */
package app.combo;

import java.util.Comparator;

final class DeckComparator implements Comparator {

	DeckComparator(DeckSearch gs) {
	}

	@Override
	public final int compare(Object obj, Object obj2) {
		Deck data1 = (Deck) obj;
		Deck data2 = (Deck) obj2;
		if (data1.getNegativeCount() > data2.getNegativeCount()) {
			return 1;
		} else if (data1.getNegativeCount() < data2.getNegativeCount()) {
			return -1;
		}
		if (data1.getPositiveCount() < data2.getPositiveCount()) {
			return 1;
		} else if (data1.getPositiveCount() > data2.getPositiveCount()) {
			return -1;
		}
		int result = data1.listNames().compareTo(data2.listNames());
		if (result > 0) {
			return 1;
		} else if (result < 0) {
			return -1;
		}
		if (data1.countCards() < data2.countCards()) {
			return 1;
		} else if (data1.countCards() > data2.countCards()) {
			return -1;
		}
		if (data1.size() < data2.size()) {
			return 1;
		} else if (data1.size() > data2.size()) {
			return -1;
		}
		return data1.toString().compareTo(data2.toString());
	}
}
