/*
 * Builds lookup keys and odds text for one named table, whose levels rows and per-row cutoffs
 * drive both. Items must first be registered into a primary and a secondary pool, keyed by
 * nameIndex, before any query runs. The collect methods walk the selected group ids and pair
 * primary with secondary items, or pair either with a neutral item. Each combination is packed
 * into a set of keys through one shared BitPacker. isSatisfiable and formatProbability check a
 * Charm against the pools and levels; formatProbability then sums exact Fractions and prints a
 * rounded ratio.
 */
package app.data;

import app.combo.SearchOptions;

import rewards.fraction.Fraction;

import app.data2.Charm;
import app.data2.GameData;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ProbabilityTable {

	private String name;
	private int percent;
	/**
	 * Rows are chosen by a combined value and columns by slot - 1; a cell below 100 lets
	 * matchesPattern succeed, and 100 minus the cell is the per-value chance summed by
	 * computeDistribution.
	 */
	private int[][] levels;
	private long[] weights;
	private Map primaryPools;
	private Map secondaryPools;
	/**
	 * Per row of levels, the column found in the constructor; addPairsAscending emits keys for
	 * columns 0 through this value, while addPairsDescending emits only this value.
	 */
	private int[] cutoffs;
	/**
	 * Cutoff of row 0; formatProbability yields empty text for any slot count above it.
	 */
	private int maxCutoff;
	
	/**
	 * Partner given to the pair builders when only one pool contributes; if its nameIndex equals
	 * the real item's, the builder returns without keys.
	 */
	private static final Item neutralOption = new Item(0, 0, 1);
	/**
	 * Reused for every key: each setAll is followed at once by getBits, whose result goes into the
	 * output set before the next setAll.
	 */
	private BitPacker combiner;
	
	public ProbabilityTable(String name, int percent, int[][] levels, long[] weights) {
		primaryPools = new HashMap();
		secondaryPools = new HashMap();
		
		combiner = new BitPacker();
		
		this.name = name;
		this.percent = percent;
		this.levels = levels;
		this.weights = weights;
		
		// per row: first column that reaches 100, or 3 if none does
		cutoffs = new int[levels.length];
		for (int i = 0; i < levels.length; i++) {
			int[] row = levels[i];
			// Example: row {40, 70, 100, 100} gives 2 and row {10, 20, 30} gives 3; an empty
			// levels array makes the read of cutoffs[0] below throw
			// ArrayIndexOutOfBoundsException.
			cutoffs[i] = -1;
			for (int j = 0; j < row.length; j++) {
				if (row[j] == 100) {
					cutoffs[i] = j;
					break;
				}
			}
			if (cutoffs[i] < 0)
				cutoffs[i] = 3;
		}
		maxCutoff = cutoffs[0];
	}
	
	/**
	 * A later item with the same nameIndex replaces the earlier one in its pool.
	 */
	public final void addPrimary(Item item) {
		primaryPools.put(item.nameIndex, item);
	}
	
	public final void addSecondary(Item item) {
		secondaryPools.put(item.nameIndex, item);
	}
	
	/**
	 * Unites three key families: every non-conflicting primary/secondary pair among the selected
	 * ids, then each primary alone, then each secondary alone; duplicate keys collapse in the
	 * HashSet.
	 */
	public final Set collectAllPairs(SearchOptions options) {
		HashSet s = new HashSet();
		int[] ids = options.selectedGroups;
		Item primary;
		Item secondary;
		
		for (int id : ids) {
			primary = (Item) primaryPools.get(id);
			if (primary != null) {
				for (int id2 : ids) {
					secondary = (Item) secondaryPools.get(id2);
					if (secondary != null && !areConflicting(id, id2))
						addPairsAscending(s, primary, secondary);
				}
			}
		}
		for (int id : ids) {
			primary = (Item) primaryPools.get(id);
			if (primary != null)
				addPairsAscending(s, primary, neutralOption);
		}
		for (int id2 : ids) {
			secondary = (Item) secondaryPools.get(id2);
			if (secondary != null)
				addPairsAscending(s, neutralOption, secondary);
		}
		return s;
	}
	
	/**
	 * Only the two single-item families of collectAllPairs.
	 */
	public final Set collectSingles(SearchOptions options) {
		HashSet s = new HashSet();
		int[] ids = options.selectedGroups;
		Item primary;
		Item secondary;
		
		for (int id : ids) {
			primary = (Item) primaryPools.get(id);
			if (primary != null)
				addPairsAscending(s, primary, neutralOption);
		}
		for (int id2 : ids) {
			secondary = (Item) secondaryPools.get(id2);
			if (secondary != null)
				addPairsAscending(s, neutralOption, secondary);
		}
		return s;
	}
	
	/**
	 * Only the paired family of collectAllPairs.
	 */
	public final Set collectPairs(SearchOptions options) {
		HashSet s = new HashSet();
		int[] ids = options.selectedGroups;
		Item primary;
		Item secondary;
		
		for (int id : ids) {
			primary = (Item) primaryPools.get(id);
			if (primary != null)
				for (int id2 : ids) {
					secondary = (Item) secondaryPools.get(id2);
					if (secondary != null && !areConflicting(id, id2))
						addPairsAscending(s, primary, secondary);
				}
		}
		return s;
	}
		
	/**
	 * Same three families as collectAllPairs, but built with addPairsDescending, so each value
	 * combination yields one key carrying its own cutoff.
	 */
	public final Set collectWeightedPairs(SearchOptions options) {
		HashSet s = new HashSet();
		int[] ids = options.selectedGroups;
		Item primary;
		Item secondary;
		
		for (int id : ids) {
			primary = (Item) primaryPools.get(id);
			if (primary != null)
				for (int id2 : ids) {
					secondary = (Item) secondaryPools.get(id2);
					if (secondary != null && !areConflicting(id, id2))
						addPairsDescending(s, primary, secondary);
				}
		}
		for (int id : ids) {
			primary = (Item) primaryPools.get(id);
			if (primary != null)
				addPairsDescending(s, primary, neutralOption);
		}
		for (int id2 : ids) {
			secondary = (Item) secondaryPools.get(id2);
			if (secondary != null)
				addPairsDescending(s, neutralOption, secondary);
		}
		return s;
	}
	
	private void addPairsAscending(Set output, Item primary, Item secondary) {
		float primaryValue;
		float secondaryValue;
		// Equal nameIndex on both sides gives no keys, so an id sitting in both pools is never
		// paired with itself.
		if (primary.nameIndex == secondary.nameIndex)
			return;
		int start1 = secondary.min;
		// A negative minimum is raised to 1, which skips the non-positive values of secondary; a
		// minimum of 0 is kept.
		if (start1 < 0)
			start1 = 1;
		for (int i = primary.min; i <= primary.value; i++) {
			primaryValue = primary.ratioOf(i);
			for (int j = start1; j <= secondary.value; j++) {
				secondaryValue = secondary.ratioOf(j);
				// The summed ratios are truncated toward zero to pick a cutoffs row, e.g. 3.7 +
				// 4.5 = 8.2 gives cutoffs[8]; the sum must stay below levels.length.
				int cutoff = cutoffs[(new Float(primaryValue + secondaryValue)).intValue()];
				// Each (i, j) yields cutoff + 1 keys, one per column 0..cutoff.
				for (int k = 0; k <= cutoff; k++) {
					combiner.setAll(k, primary.index, i, secondary.index, j);
					output.add(combiner.getBits());
				}
			}
		}
	}
	
	private void addPairsDescending(Set output, Item primary, Item secondary) {
		float primaryValue;
		float secondaryValue;
		if (primary.nameIndex == secondary.nameIndex)
			return;
		int start1 = secondary.min;
		if (start1 < 0)
			start1 = 1;
		int j;
		int cutoff;
		// Walks both values from the top down and ends a column as soon as a combination reaches
		// cutoff 3.
		for (int i = primary.value; i >= primary.min; i--) {
			primaryValue = primary.ratioOf(i);
			cutoff = 0;
			for (j = secondary.value; j >= start1; j--) {
				secondaryValue = secondary.ratioOf(j);
				cutoff = cutoffs[(new Float(primaryValue + secondaryValue)).intValue()];
				combiner.setAll(cutoff, primary.index, i, secondary.index, j);
				output.add(combiner.getBits());
				// Lower j values for this i are not visited once cutoff 3 is reached.
				if (cutoff == 3)
					break;
			}
			// If the highest j already reached 3, no lower i is visited either; when the inner
			// loop never ran, cutoff stays 0 and the walk goes on.
			if (cutoff == 3 && j == secondary.value)
				break;
		}
	}
	
	public final boolean isSatisfiable(Charm charm) {
		// First try keeps the given order: first entry against primaryPools, second against
		// secondaryPools.
		charm = charm.withPositiveEntries();
		if (matchesPattern(charm)) {
			return true;
		} else {
			// retry with the two entries swapped
			charm = charm.effects.length < 2
				? null
				: new Charm(charm.name, charm.slot, new int[][] {charm.effects[1], charm.effects[0]});
			if (charm != null)	// コンストラクタが並べ直すので入れ替え直す
				charm.effects = new int[][] {charm.effects[1], charm.effects[0]};
			// A charm with fewer than two entries gets no retry.
			if (charm != null && matchesPattern(charm)) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Decides by entry count: each item must exist in the right pool with amount at most its
	 * value, and with slot above 0 the chosen levels cell must be below 100.
	 */
	private boolean matchesPattern(Charm charm) {
		Item item1;
		Item item2;
		int[][] entries = charm.effects;
		// A second entry with amount 0 or less is dropped, so the charm is judged as a
		// single-entry one.
		if (charm.effects.length == 2 && charm.effects[1][1] <= 0)
			entries = new int[][] {charm.effects[0]};
		int index; 
		switch (entries.length) {
			case 0: {
				if (charm.slot == 0) {
					return true;
				} else {
					// With no entries, row 0 of levels alone decides the slot.
					if (levels[0][charm.slot - 1] < 100)
						return true;
					else
						return false;
				}
			}
			case 1: {
				if ((item1 = (Item) primaryPools.get(entries[0][0])) != null
					&& entries[0][1] <= item1.value) {
					if (charm.slot == 0) {
						return true;
					} else {
						// Integer division maps the amount to a row, e.g. 7 of 10 gives 7 and 3 of
						// 14 gives 2; a result of 0 is raised to 1.
						index = entries[0][1] * 10 / item1.value;
						if (index <= 0)
							index = 1;
						if (levels[index][charm.slot - 1] < 100)
							return true;
					}
				}
				// Reached when the primary check failed or its levels cell was 100 or more, so a
				// single entry may still succeed from the secondary pool.
				if ((item2 = (Item) secondaryPools.get(entries[0][0])) != null) {
					if (entries[0][1] > item2.value)
						return false;
					if (charm.slot == 0) {
						return true;
					} else {
						index = entries[0][1] * 10 / item2.value;
						if (index == 0)
							index = 1;
						if (levels[index][charm.slot - 1] < 100)
							return true;
						else
							return false;
					}
				}
				return false;
			}
			default: {
				// Only the first two entries are read: the first must be a primary item and the
				// second a secondary one.
				item1 = (Item) primaryPools.get(entries[0][0]);
				item2 = (Item) secondaryPools.get(entries[1][0]);
				if (item1 != null && item2 != null) {
					if (entries[0][1] > item1.value)
						return false;
					if (entries[1][1] > item2.value)
						return false;
					if (charm.slot == 0) {
						return true;
					} else {
						int value = entries[1][1];
						if (value < 0)
							value = 0;
						// Row is the sum of both scaled amounts, e.g. 5 of 10 plus 3 of 6 gives 5
						// + 5 = 10; a negative second amount counts as 0.
						index = (10 * entries[0][1] / item1.value) + (10 * value / item2.value);
						if (levels[index][charm.slot - 1] < 100)
							return true;
						else
							return false;
					}
				}
				return false;
			}
		}
	}
		
	/**
	 * Uses the group set of id1 when GameData.fukugoGroups has one; only when id1 has no entry is
	 * id2's set searched for id1.
	 */
	private static boolean areConflicting(int id1, int id2) {
		Set s;
		if (GameData.fukugoGroups.containsKey(id1)) {
			s = (Set) GameData.fukugoGroups.get(id1);
			return s.contains(id2);
		} else if (GameData.fukugoGroups.containsKey(id2)) {
			s = (Set) GameData.fukugoGroups.get(id2);
			return s.contains(id1);
		} else {
			return false;
		}
	}

	/**
	 * Returns empty text when isSatisfiable fails, the slot exceeds maxCutoff, the charm has more
	 * than two entries, two entries meet percent 100, or the sum is zero; otherwise it formats the
	 * name and the odds.
	 */
	public final String formatProbability(Charm charm) {
		if (!isSatisfiable(charm))
			return "";
		Fraction distribution = new Fraction(0L, 1L);
		charm = charm.withPositiveEntries();
		int level = charm.slot;
		if (level <= maxCutoff) {
			switch (charm.effects.length) {
				case 0: {
					// No entries: the chance is weights[level] over 65535, independent of the
					// pools.
					distribution = new Fraction(weights[level], 65535L).scaleDenominator(65535L);
					break;
				}
				case 1: {
					int id = charm.effects[0][0];
					int floor = charm.effects[0][1];
					// Single entry as primary, with any secondary or none; the -99 floor lets
					// every secondary value count.
					distribution.add(
						computeDistribution(
							Arrays.asList(new Item[] {(Item) primaryPools.get(id)}),
							floor,
							secondaryPools.values(),
							-99,
							level));
					// Below 100 percent the same entry may also arrive as a secondary paired with
					// any primary.
					if (percent < 100) {
						distribution.add(
							computeDistribution(
								primaryPools.values(),
								-99,
								Arrays.asList(new Item[] {(Item) secondaryPools.get(id)}),
								floor,
								level));
					}
					break;
				}
				case 2: {
					// Both orderings of the two entries are summed; at percent 100 nothing is
					// added and the text is empty.
					if (percent < 100) {
						int id1 = charm.effects[0][0];
						int floor1 = charm.effects[0][1];
						int id2 = charm.effects[1][0];
						int floor2 = charm.effects[1][1];
						distribution.add(
							computeDistribution(
								Arrays.asList(new Item[] {(Item) primaryPools.get(id1)}),
								floor1,
								Arrays.asList(new Item[] {(Item) secondaryPools.get(id2)}),
								floor2,
								level));
						distribution.add(
							computeDistribution(
								Arrays.asList(new Item[] {(Item) primaryPools.get(id2)}),
								floor2,
								Arrays.asList(new Item[] {(Item) secondaryPools.get(id1)}),
								floor1,
								level));
					}
					break;
				}
			}
		}
		Fraction summed = distribution;
		// Equal numerator and denominator print 1/1; a ratio above 0.035 prints rounded
		// hundredths, e.g. 3/40 = 0.075 gives 8/100; otherwise 1/n with n rounded, e.g. 7/200 =
		// 0.035 is not above the bound and gives 1/29.
		if (summed.numerator == 0)
			return "";
		else
			return String.format(
				"\uff08%s\uff1a%s\uff09",
				new Object[] {
					name,
					(summed.numerator == 0)
						? ""
						: (summed.numerator == summed.denominator)
						? "1/1"
						: ((float) summed.numerator / summed.denominator > 0.035f)
						? Math.round(
							(float) (summed.numerator * 100L) / summed.denominator)
							+ "/100"
						: ("1/"
							+ ((summed.numerator == 0)
								? 0L
								: Math.round((float) summed.denominator / summed.numerator)))});
	}

	/**
	 * Sums over primary values from floor1 up; each value adds a paired term weighted by (100 -
	 * percent)/100 and, when floor2 is negative, a primary-alone term weighted by percent/100,
	 * both averaged over the value count and finally over primaryPools.size().
	 */
	private Fraction computeDistribution(
		Collection primaries,
		int floor1,
		Collection secondaries,
		int floor2,
		int level) {
		Fraction result = new Fraction(0L, 1L);
		Item primary;
		Item secondary;
		Fraction p1;
		Fraction p2;
		Fraction sum2;
		Fraction p;
		Fraction c = new Fraction(100 - percent, 100L);
		Fraction t = new Fraction(percent, 100L);
		for (Object o : primaries) {
			primary = (Item) o;
			if (primary != null) {
				// Starts at floor1 when it is above the item's minimum, so values below the
				// requested amount add nothing.
				for (int i = (primary.min > floor1) ? primary.min : floor1;
					i <= primary.value;
					i++) {
					// p1 is later read through toInt as the primary's share of the levels row
					// index.
					p1 = new Fraction(i, primary.value).multiplyByTen(10L);
					if (percent < 100) {
						sum2 = new Fraction(0L, 1L);
						for (Object value : secondaries) {
							secondary = (Item) value;
							if (secondary == null)
								continue;
							if (primary.nameIndex == secondary.nameIndex)
								continue;
							// A secondary whose minimum is 0 or below is split into its
							// non-positive range min..0 and its positive range 1..value, each
							// weighted one half.
							if (secondary.min > 0) {
								p2 = computeRange(secondary.min, secondary.value, floor2, p1, level);
								sum2.add(p2);
							} else {
								p2 = computeRange(secondary.min, 0, floor2, p1, level);
								sum2.add(p2.scaleDenominator(2L));
								p2 = computeRange(1, secondary.value, floor2, p1, level);
								sum2.add(p2.scaleDenominator(2L));
							}
						}
						// Divides by the whole secondary pool, including secondaries skipped above
						// or absent from the passed collection, so those count as zero.
						sum2.scaleDenominator(secondaryPools.size());
						// p and sum2 are one object, so the scaling on the next line also reaches
						// p.
						p = sum2;
						sum2.scaleDenominator(primary.value - primary.min + 1);
						p.multiply(c);
						result.add(p);
					}
					// Callers pass -99 when no secondary amount is demanded; only then does the
					// primary-alone outcome count.
					if (floor2 < 0) {
						// primary alone
						if (level == 0) {
							p = new Fraction(1L, 1L);
						} else {
							// The chance is 100 minus the levels cell, e.g. a cell of 70 gives
							// 30/100.
							p = new Fraction(100 - levels[p1.toInt()][level - 1], 100L);
						}
						p.scaleDenominator(primary.value - primary.min + 1);
						p.multiply(t);
						result.add(p);
					}
				}
			}
		}
		result.scaleDenominator(primaryPools.size());
		return result;
	}
	
	/**
	 * Averages, over secondary values offset..value, 100 minus the levels cell at the combined
	 * row, counting only values from floor2 up; at level 0 each counted value adds 1, e.g. offset
	 * 1, value 10, floor2 4 gives 7/10.
	 */
	private Fraction computeRange(int offset, int value, int floor2, Fraction p1, int level) {
		if (level == 0) {
			// Level 0 shortcuts: a floor below the range counts everything and a floor above it
			// counts nothing.
			if (floor2 < offset) {
				return new Fraction(1L, 1L);
			}
			if (floor2 > value) {
				return new Fraction(0L, 1L);
			}
		}
		Fraction result = new Fraction(0L, 1L);
		Fraction p2;
		Fraction sum;
		int j = (offset > floor2) ? offset : floor2;
		for (; j <= value; j++) {
			// Non-positive values add nothing to the row, leaving p1 alone.
			if (j > 0) {
				p2 = new Fraction(j, value).multiplyByTen(10L).add(p1);
			} else {
				p2 = new Fraction(0L, 1L).add(p1);
			}
			if (level == 0) {
				sum = new Fraction(1L, 1L);
				result.add(sum);
			} else {
				sum = new Fraction(100 - levels[p2.toInt()][level - 1], 100L);
				result.add(sum);
			}
		}
		// Dividing by the whole range size keeps values below floor2 in the average as zero.
		result.scaleDenominator(value - offset + 1);
		return result;
	}
}
