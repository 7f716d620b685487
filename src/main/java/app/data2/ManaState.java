/*
 * Counters for free slots that canPlay changes in place. addCount records a free slot by its size.
 * canPlay then takes main cards from budget and sub cards from counts. copy gives an independent
 * snapshot before such a change.
 */
package app.data2;

import app.combo.Deck;

/**
 * 空きスロットの状況。装飾品をはめ込むたびに書き換えられる。
 */
public final class ManaState {
	/** 残りのスロット数 */
	public int budget;
	/** スロット数(1〜3)ごとの空きスロットの数 */
	public int[] counts = new int[3];
	/** スロット数1の装飾品の数 */
	public int singles;
	/** 上限計算で用いる倍率の補正値 */
	public int extraSlots;

	/* ============================ */

	/**
	 * 空きスロットを加算する
	 * @param requiredSlot スロット数
	 */
	public final void addCount(int requiredSlot) {
		// A size of 0 records nothing. Sizes 1 to 3 map to counts indices 0 to 2.
		if(requiredSlot > 0) {
			counts[requiredSlot - 1]++;
		}
	}

	/**
	 * 組み合わせの装飾品が空きスロットに収まるかを判定する
	 */
	public final boolean canPlay(Deck deck) {
		for(CsvCharm c : deck.getMainCards()) {
			budget -= c.slot;
		}
		if(budget < 0) {
			return false;
		}

		CsvCharm[] subs = deck.getSubCards();
		for(CsvCharm c : subs) {
			switch(c.slot) {
			case 1:
				// Single-slot sub cards are only counted here and checked against all remaining
				// capacity at the end.
				singles++;
				break;
			case 2:
				if(counts[1] > 0) {
					counts[1]--;
				} else if(counts[2] > 0) {
					counts[2]--;
					counts[0]++;
				} else {
					return false;
				}
				break;
			case 3:
				if(counts[2] > 0) {
					counts[2]--;
				} else {
					return false;
				}
				break;
			}
		}

		// For example, budget 0, counts {1,1,0} and singles 3 give capacity 0+1+2=3, which passes.
		if(singles > (budget + counts[0] + (counts[1] * 2) + (counts[2] * 3))) {
			return false;
		}
		return true;// 通過
	}

	public final ManaState copy() {
		ManaState ms = new ManaState();
		ms.budget = this.budget;
		// A new array keeps the copy's counts from sharing changes with this state.
		ms.counts = new int[counts.length];
		System.arraycopy(this.counts, 0, ms.counts, 0, counts.length);
		ms.singles = this.singles;
		ms.extraSlots = this.extraSlots;
		return ms;
	}

	/* ========== @Override ========== */

	@Override
	public final Object clone() {
		return this.copy();
	}
}
