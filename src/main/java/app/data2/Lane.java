/*
 * Holds the per-skill data for the search: the Skill entries in pool, the cards that can raise the
 * skill, and bestTotals. computeBest must run after the cards are added and before pickEntry,
 * which reads bestTotals. pickEntry finds the next entry above the current total and checks
 * whether free slots could close the gap. checkThreshold is what CardBase.getEffectDescriptions
 * uses to pick its marks.
 */
package app.data2;

import app.combo.Deck;
import app.combo.Loadout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * スキル一つ分の判定に用いる情報
 */
public final class Lane {
	/** 対象スキルのインデックス */
	public int index;
	/** 対象スキルの名前 */
	public String label;

	/** 判定に用いるエントリ一覧 */
	public TreeSet pool = new TreeSet(new SkillComparator(this, (byte)0));
	/** 判定に用いるカード一覧 */
	public TreeSet cards = new TreeSet(new DecoComparator(this, (byte)0));
	/** カード一覧(cardsと同じ並び順) */
	public TreeSet bench = new TreeSet(new DecoComparator(this, (byte)0));

	/** スロット数(0〜3)ごとの効果値合計の最大値 */
	private int[] bestTotals = new int[4];

	public Lane(int index, String label) {
		this.index = index;
		this.label = label;
	}

	/* ============================ */

	/**
	 * エントリを追加する。
	 * @param se 追加するエントリ
	 */
	public final void addEntry(Skill se) {
		pool.add(se);
	}

	/**
	 * 判定用のカードを登録する
	 * @param deco 登録するカード
	 */
	public final void addCard(CsvCharm deco) {
		cards.add(deco);
	}

	/**
	 * スロット数ごとに、カードの組み合わせで得られる効果値合計の最大値を算出する。
	 */
	public final void computeBest() {
		for(int i = 0; i < 4; i++) {
			// Capacities 0 to 3 are each searched over a fresh copy of cards, which keeps the same
			// order.
			search(0, 0, 0, new CardList(new ArrayList(cards)), i);
		}
	}

	/**
	 * バックトラッキングで組み合わせを探索する
	 * @param curIdx 現在の候補の配列位置
	 * @param weight これまでのスロット数合計
	 * @param grade これまでの効果値合計
	 * @param arraylist カード一覧
	 * @param targetIndex 上限とするスロット数
	 */
	private void search(int curIdx, int weight, int grade, CardList arraylist, int targetIndex) {
		for(int i = curIdx; i < arraylist.size(); i++) {
			CsvCharm deco = (CsvCharm)arraylist.get(i);

			int nextWeight = weight + deco.slot;
			if(targetIndex >= nextWeight) {
				int nextGrade = grade + deco.getEffectValue(this.index);
				if(bestTotals[targetIndex] < nextGrade) {
					bestTotals[targetIndex] = nextGrade;
				}
				// Recursing from i rather than i+1 lets a card repeat, so bestTotals[t] is the
				// best value sum of cards whose slots total at most t. For example, with a slot-1
				// card worth 1 and a slot-2 card worth 3, t=3 gives 4. bestTotals only ever rises.
				search(i, nextWeight, nextGrade, arraylist, targetIndex);
			}
		}
	}

	/**
	 * 現在の値を上回る最初のエントリを探し、空きスロットで届く見込みがあれば返す。
	 * @param current 現在の組み合わせ
	 * @param ignoringDeco スロットを差し引く組み合わせ
	 * @return 該当するエントリ。見つからないか届かない場合はnull
	 */
	public final Skill pickEntry(Loadout current, Deck ignoringDeco) {
		ManaState ms = current.buildSummary();
		// canPlay is called for its changes to ms. It takes the main cards' slots from the budget
		// and consumes the sub cards' slots before maxGain is computed.
		ms.canPlay(ignoringDeco);

		int level = current.totalWith(index, ignoringDeco);
		Skill source = null;
		// The first entry in pool order whose effective level exceeds the current total is the
		// target.
		for(Iterator it = pool.iterator(); it.hasNext();) {
			Skill entry = (Skill)it.next();
			if(entry.getEffectiveLevel() > level) {
				source = entry;
				break;
			}
		}
		if(source == null) {
			return null;
		}
		// From here on, level holds the shortfall rather than the total.
		level = source.getEffectiveLevel() - level;

		// 空きスロットで得られる効果値の上限
		int maxGain = bestTotals[ms.budget] * (ms.extraSlots + 1) +
				bestTotals[1] * (ms.counts[0] - ms.singles) +
				bestTotals[2] * ms.counts[1] +
				bestTotals[3] * ms.counts[2];
		// maxGain counts bestTotals for the remaining budget extraSlots+1 times, plus the best
		// total per free 1-, 2- and 3-slot, with the 1-slot count reduced by singles. For example,
		// budget 2, extraSlots 0, counts {1,0,0} and singles 0 give bestTotals[2]+bestTotals[1].
		if(level > maxGain) {
			return null;
		}
		return source;
	}

	/**
	 * 指定エントリより低い正のレベルを持つエントリを列挙する
	 */
	public final List findCheaperEntries(Skill se) {
		List list = new ArrayList();
		for(Iterator it = pool.iterator(); it.hasNext();) {
			Skill entry = (Skill)it.next();
			// Only entries strictly between 0 and se.level are listed.
			if(entry.level > 0 && entry.level < se.level) {
				list.add(entry);
			}
		}
		return list;
	}

	/**
	 * 値が正のレベルに届いていれば1、負のレベル以下なら-1、それ以外は0を返す
	 */
	final public int checkThreshold(int current) {
		// The first entry in pool order that decides wins. A non-negative level needs current ≥
		// level, and a negative level needs current ≤ level. For example, with levels 10 and -10,
		// 12 gives 1, -11 gives -1 and 3 gives 0.
		for(Iterator it = pool.iterator(); it.hasNext();) {
			Skill entry = (Skill)it.next();
			if(entry.level >= 0) {
				if(current >= entry.level) {
					return 1;
				} else {
					continue;
				}
			} else {
				if(current <= entry.level) {
					return -1;
				} else {
					continue;
				}
			}
		}
		return 0;
	}
}
