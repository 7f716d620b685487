/*
 * Holds decks in insertion order, turns them into table rows and drops any deck that covers
 * another. Every list made from it shares the same Loadout.
 */
package app.combo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeckList implements Iterable {

	private List decks = new ArrayList();
	private Loadout context;

	public DeckList(Loadout outer) {
		context = outer;
	}

	public final void add(final Deck deck) {
		// デッキ追加
		decks.add(deck);
	}

	@Override
	public final Iterator iterator() {
		return decks.iterator();
	}

	//-------------------------------------------------------------
	// ◆テーブル型の配列に変換
	//-------------------------------------------------------------
	public final Object[][] toTable() {
		// Each row holds the positive count, negative count, missing skill names, free slots and
		// deck text; free slots is the Loadout's total slots minus the deck's card slots, so 3 - 2
		// = 1.
		Object[][] table = new Object[decks.size()][5];
		int totalSlot = context.totalSlots();
		for (int i = 0; i < table.length; i++) {
			Deck data = (Deck) decks.get(i);
			table[i][0] = new Integer(data.getPositiveCount());
			table[i][1] = new Integer(data.getNegativeCount());
			table[i][2] = data.listNames();
			int n = totalSlot - data.countCards();
			table[i][3] = new Integer(n);
			table[i][4] = data.toString();
		}
		return table;
	}

	//-------------------------------------------------------------
	// ◆支配されているデータを削除
	//-------------------------------------------------------------
	public final DeckList pruneDominated() {
		boolean[] dominated = new boolean[decks.size()];
		for (int i = 0; i < decks.size(); i++) {
			if (dominated[i]) {
				continue;
			}
			Deck deck = (Deck) decks.get(i);
			for (int j = i + 1; j < dominated.length; j++) {
				if (dominated[j]) {
					continue;
				}
				Deck other = (Deck) decks.get(j);
				// A deck holding at least every card of another is dropped, which keeps the
				// smaller one; when both cover each other, the earlier one is dropped and its
				// inner loop stops.
				if (deck.covers(other)) {
					dominated[i] = true;
					break;
				} else if (other.covers(deck)) {
					dominated[j] = true;
				}
			}
		}
		DeckList deckList = new DeckList(context);
		for (int i = 0; i < dominated.length; i++) {
			if (!dominated[i]) {
				deckList.add((Deck) decks.get(i));
			}
		}
		return deckList;
	}

	public final Deck get(int i) {
		return (Deck) decks.get(i);
	}

	public final int size() {
		return decks.size();
	}

}
