/*
 * Holds CsvCharm cards and derives search structures from them. filterCards chooses cards by
 * SearchOptions, buildStatTable flattens them into an int table for backtracking, and indexByStat
 * groups them by the skills they raise.
 */
package app.data2;

import app.combo.SearchOptions;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * 装飾品(CsvCharm)を格納するリスト
 */
public final class CardList extends ArrayList {

	/* ============================ */

	/**
	 * コンストラクタ
	 */
	public CardList() {
		new TreeMap();
	}

	/**
	 * コンストラクタ
	 * @param cards 初期要素
	 */
	public CardList(List cards) {
		super(cards);
		new TreeMap();
	}

	/**
	 * 検索条件に合う装飾品だけを集めたリストを返す
	 * @param so 検索条件
	 * @return 条件に合う装飾品のリスト
	 */
	public final CardList filterCards(SearchOptions so) {
		CardList list = new CardList();

		// Without a matcher, a card needs a non-negative value on one of the selected groups and
		// must pass the range and decoration checks. With a matcher, only the range check and the
		// matcher apply.
		if(so.matcher == null) {
			for(Iterator it = iterator(); it.hasNext();) {
				CsvCharm deco = (CsvCharm)it.next();
				if(deco.hasEffectOn(so.selectedGroups) && so.passesDecoRange(deco) && so.acceptsDeco(deco)) {
					list.add(deco);
				}
			}
		} else {
			for(Iterator it = iterator(); it.hasNext();) {
				CsvCharm deco = (CsvCharm)it.next();
				if(so.passesDecoRange(deco) && so.matcher.matchesCsvCharm(deco)) {
					list.add(deco);
				}
			}
		}
		return list;
	}

	/**
	 * バックトラッキング処理用のデータテーブルを作成する。
	 * @return 各行が[スロット数, 選択された効果ごとの値...]の配列
	 */
	public final int[][] buildStatTable(SearchOptions so) {
		// Each row is [slot, values per selected group]. For example, a slot-1 card with values
		// {2,0} becomes {1,2,0}.
		int[][] table = new int[size()][so.selectedGroups.length + 1];
		for(int i = 0; i < table.length; i++) {
			CsvCharm deco = (CsvCharm)get(i);
			table[i][0] = deco.slot;
			// The evaluateFor result fills columns 1 to the end of the row.
			System.arraycopy(deco.evaluateFor(so), 0, table[i], 1, table[i].length - 1);
		}
		return table;
	}

	/**
	 * 指定された名前のカードを返す
	 * @param name カード名
	 * @return 見つからなければnull
	 */
	public final CsvCharm findByName(String name) {
		for(Iterator it = iterator(); it.hasNext();) {
			CsvCharm deco = (CsvCharm)it.next();
			if(deco.name.equals(name)) {
				return deco;
			}
		}
		return null;
	}

	/**
	 * スキル効果ごとに、その効果を正の値で持つカードを仕分けする
	 */
	public final TreeMap/*<Integer, TreeSet<Skill>>*/ indexByStat() {
		TreeMap/*<Integer, TreeSet<Skill>>*/ effRef = new TreeMap();

		for(Iterator it = iterator(); it.hasNext();) {
			CsvCharm deco = (CsvCharm)it.next();
			for(int i = 0; i < deco.effects.length; i++) {
				// Only positive values are indexed, so a card appears under every skill it raises.
				// Each skill's TreeSet is ordered by StatComparator for that same skill.
				if(deco.effects[i][1] > 0) {
					if(effRef.containsKey(deco.effects[i][0])) {
						((TreeSet)effRef.get(deco.effects[i][0])).add(deco);
					} else {
						TreeSet/*<Skill>*/ list = new TreeSet(new StatComparator(this, deco.effects[i][0]));
						list.add(deco);
						effRef.put(deco.effects[i][0], list);
					}
				}
			}
		}
		return effRef;
	}
}
