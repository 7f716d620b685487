/*
 * Groups charms or unit cards into CandidateSet entries that share one stat summary under the
 * given search options, then builds per-index orderings of those sets. After construction the list
 * holds one set per distinct summary. sortAll fills maxFirst and sortedByFirst from the raw
 * bounds, while sortAllWithMaxima rescales every set first and fills maxSecond and sortedBySecond
 * from the scaled bounds. Until the matching sort runs, those arrays stay null.
 */
package app.ranking;

import app.combo.SearchOptions;

import app.data2.CardGroup;
import app.data2.Charm;
import app.data2.CharmList;
import app.data2.UnitCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public final class GroupList extends ArrayList {
	public CandidateSet[][] sortedByFirst;
	public CandidateSet[][] sortedBySecond;
	public int[] maxFirst;
	public int[] maxSecond;
	/**
	 * True when any grouped entry reports isDoubled.
	 */
	public boolean hasDoubled;
	
	public GroupList() {
	}
	
	public GroupList(CharmList list, SearchOptions options, List builders) {
		Charm entry;
		String key;
		HashMap builderMap = new HashMap();
		for (Object charm : list.getCharms()) {
			entry = (Charm) charm;
			key = entry.getStatSummary(options);
			// The first entry with a summary creates its CandidateSet; later entries with the same
			// summary join it through addEntry.
			if (builderMap.containsKey(key)) {
				((CandidateSet) builderMap.get(key)).addEntry(entry);
			} else {
				builderMap.put(key, new CandidateSet(entry, options, builders));
			}
			if (entry.isDoubled())
				hasDoubled = true;
		}
		// Sets are appended in HashMap iteration order, not input order.
		Iterator it = builderMap.values().iterator();
		while (it.hasNext()) {
			this.add(it.next());
		}
	}

	public GroupList(CardGroup list, SearchOptions options, List builders) {
		UnitCard entry;
		String key;
		HashMap builderMap = new HashMap();
		for (Object listEntry : list) {
			entry = (UnitCard) listEntry;
			key = entry.getStatSummary(options);
			if (builderMap.containsKey(key)) {
				((CandidateSet) builderMap.get(key)).addEntry(entry);
			} else {
				builderMap.put(key, new CandidateSet(entry, options, builders));
			}
			if (entry.isDoubled())
				hasDoubled = true;
		}
		Iterator it = builderMap.values().iterator();
		while (it.hasNext()) {
			this.add(it.next());
		}
	}
	
	public final void sortAll() {
		if (!isEmpty()) {
			maxFirst = new int[((CandidateSet) this.get(0)).lower.length];
			// Starts at -999 so any real upper bound replaces it; the array length follows the
			// first set's lower array.
			for (int i = 0; i < maxFirst.length; i++)
				maxFirst[i] = -999;
			Iterator it = this.iterator();
			while (it.hasNext()) {
				CandidateSet set = (CandidateSet) it.next();
				for (int i = 0; i < set.upper.length; i++) {
					if (maxFirst[i] < set.upper[i])
						maxFirst[i] = set.upper[i];
				}
			}
		}
		if (!this.isEmpty()) {
			sortedByFirst = new CandidateSet[((CandidateSet) this.get(0)).lower.length][0];
			for (int i = 0; i < sortedByFirst.length; i++) {
				// A TreeSet keeps only one of any sets its comparator ranks equal, so ties under
				// index i drop sets from sortedByFirst[i].
				TreeSet sorted = new TreeSet(new ConstraintOrderComparator(i));
				Iterator it = this.iterator();
				while (it.hasNext()) {
					sorted.add(it.next());
				}
				sortedByFirst[i] = (CandidateSet[]) sorted.toArray(new CandidateSet[0]);
			}
		}
	}

	public final void sortAllWithMaxima(int[] maxima) {
		// Rescaling must come first, since maxSecond below reads the scaled bounds.
		Iterator items = this.iterator();
		while (items.hasNext()) {
			((CandidateSet) items.next()).rescale(maxima);
		}
		if (!isEmpty()) {
			maxSecond = new int[((CandidateSet) this.get(0)).scaledLower.length];
			for (int i = 0; i < maxSecond.length; i++)
				maxSecond[i] = -999;
			Iterator it = this.iterator();
			while (it.hasNext()) {
				CandidateSet set = (CandidateSet) it.next();
				for (int i = 0; i < set.scaledUpper.length; i++) {
					if (maxSecond[i] < set.scaledUpper[i])
						maxSecond[i] = set.scaledUpper[i];
				}
			}
		}
		if (!this.isEmpty()) {
			// Row count follows lower, not scaledLower, of the first set.
			sortedBySecond = new CandidateSet[((CandidateSet) this.get(0)).lower.length][0];
			for (int i = 0; i < sortedBySecond.length; i++) {
				TreeSet sorted = new TreeSet(new ExpandedOrderComparator(i));
				Iterator it = this.iterator();
				while (it.hasNext()) {
					sorted.add(it.next());
				}
				sortedBySecond[i] = (CandidateSet[]) sorted.toArray(new CandidateSet[0]);
			}
		}
	}
	
}
