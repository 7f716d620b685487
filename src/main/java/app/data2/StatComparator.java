/*
 * Orders cards by slot count ascending, then by their value for one skill descending, then by
 * name.
 */
package app.data2;

import java.util.Comparator;

/**
 * スロット数の昇順、指定スキル効果の値の降順、名前順でカードを比較する。
 */
final class StatComparator implements Comparator {
	/** 比較対象とするスキル効果 */
	private int skillIndex;

	/**
	 * @param skillId 比較したいスキル効果のインデックス
	 */
	public StatComparator(CardList list, int skillId) {
		this.skillIndex = skillId;
	}

	public final int compare(Object deco1, Object deco2) {
		CsvCharm d1 = (CsvCharm)deco1;
		CsvCharm d2 = (CsvCharm)deco2;

		int slot1 = d1.slot;
		int slot2 = d2.slot;
		if(slot1 > slot2) {
			return 1;
		} else if(slot1 < slot2) {
			return -1;
		}
		// For example, two slot-1 cards worth 3 and 5 for the skill order as the 5 card first.
		int val1 = d1.getEffectValue(skillIndex);
		int val2 = d2.getEffectValue(skillIndex);
		if(val1 > val2) {
			return -1;
		} else if(val1 < val2) {
			return 1;
		}
		return d1.name.compareTo(d2.name);
	}// compare
}
