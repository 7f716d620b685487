/*
 * Holds the cards of one part, loaded one line per card from a resource, or built as slot-only
 * placeholders. filterCards chooses among three modes based on SearchOptions: matcher checks,
 * plain acceptance, or a collapse. In the collapse, cards sharing a slot count are replaced by the
 * Gear in Resources.gearTable for that row and slot, carrying the highest final defense among
 * them. findMatching later expands such a Gear back into the cards it stands for, ordered by
 * CardPriorityComparator.
 */
package app.data2;

import app.combo.SearchOptions;
import app.core.EmptyEquip;
import app.core.Gear;
import app.core.Resources;
import app.core.Slot;
import app.util.GameHelper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * 特定の部位の防具を格納するリスト
 */
public final class CardGroup extends ArrayList {
	/** スロット数ごとに登録済みの最終防御力 */
	private int[] bestDefense = new int[4];
	/** スロットのみの部位であるか */
	private boolean slotOnly = false;

	/** コンストラクタ */
	public CardGroup() {
	}

	/** スロットのみの部位を作成する */
	public CardGroup(byte dummy) {
		int i;
		// The placeholder group puts EmptyEquip(5) at index 0, followed by Slot 1 to 3.
		add(new EmptyEquip(5));
		for(i = 1; i <= 3; i++) {
			add(new Slot(i));
		}
		this.slotOnly = true;
	}

	/**
	 * @param resName 読み込むリソース名
	 */
	public CardGroup(String resName) {
		String line = null;
		int i = 0;
		try {
			// EmptyEquip(0) takes index 0 so that loaded cards start at column 1.
			add(new EmptyEquip(0));
			List cardTextLines = GameHelper.readConfigLines(resName);
			for(; i < cardTextLines.size(); i++) {
				line = (String)cardTextLines.get(i);
				// The inner catch drops only the bad line. The outer catch handles a failed read
				// and keeps whatever was added before the failure.
				try {
					add(new UnitCard(line));
				} catch(Exception e) {	// 読めない行だけを飛ばす
					System.out.println(resName + "が上手く読めなかったよ" + line);
					e.printStackTrace();
				}
			}// for(i)
		} catch(Exception e) {
			System.out.println(resName + "が上手く読めなかったよ" + line);
			e.printStackTrace();
		}
	}

	/* ============================ */

	/**
	 * 検索条件に合う防具だけを集めたCardGroupを返す。
	 * 通常の検索では、スロット数ごとの代表防具に最も高い最終防御力を持たせてまとめる
	 * @param so 検索条件
	 * @return 条件に合う防具からなるCardGroup
	 */
	public final CardGroup filterCards(SearchOptions so) {
		CardGroup list = new CardGroup();

		if(so.matcher != null) {
			for(Iterator it = iterator(); it.hasNext();) {
				UnitCard deco = (UnitCard)it.next();
				boolean okFlag = false;
				// Slot entries are judged only by the weapon slot filter. Other cards must pass
				// the sex, side and range filters before the matcher is asked.
				if(deco instanceof Slot) {
					// スロットのチェック
					okFlag = so.passesWeaponSlotFilter((Slot)deco);
				} else {
					if(!so.passesSexFilter(deco))      continue;
					if(!so.passesSideFilter(deco))      continue;
					if(!so.passesRangeFilter(deco))     continue;
					okFlag = so.matcher.matchesUnit(deco);
				}

				if(okFlag) {
					list.add(deco);
				}
			}//for

		} else if(slotOnly || !so.includeAll) {
			for(Iterator it = iterator(); it.hasNext();) {
				UnitCard deco = (UnitCard)it.next();
				if(so.acceptsRecord(deco)) {
					list.add(deco);
				}
			}

		} else {
			int i;
			for(Iterator it = iterator(); it.hasNext();) {
				UnitCard deco = (UnitCard)it.next();
				if(!so.acceptsRecord(deco)) {
					continue;
				}

				// 除外対象、フラグ・ルールに該当する防具はそのまま含める
				if(deco.isExcluded()) {
					list.add(deco);
					continue;
				} else if(so.overlapsSelected(deco)) {
					list.add(deco);
					continue;
				} else if(so.hasRuleMatch(deco)) {
					list.add(deco);
					continue;
				}

				i = deco.slot;
				Gear eq = Resources.gearTable[deco.rowIndex][i];
				// Cards with zero slots are dropped unless they carry the system boost.
				if(i == 0 && !deco.isDoubled()) {
					// スロットなしで胴系統倍化でもない防具は無視
					continue;
				}

				// スロット数ごとの代表防具に最も高い最終防御力を持たせる
				if(list.bestDefense[i] == 0) {
					list.add(eq);
					eq.finalDefense = deco.finalDefense;
					list.bestDefense[i] = deco.finalDefense;
				} else if(list.bestDefense[i] < deco.finalDefense) {
					eq.finalDefense = deco.finalDefense;
					list.bestDefense[i] = deco.finalDefense;
				}
			}// for(deco)
		}

		return list;
	}

	/**
	 * 代表防具にまとめられる防具のうち、指定の代表防具と同じスロット数
	 * (胴系統倍化なら胴系統倍化)のものを優先度順に並べて返す。
	 * @param so 検索条件
	 * @param eq 代表防具
	 * @return 該当する防具からなるCardGroup
	 */
	public final CardGroup findMatching(SearchOptions so, Gear eq) {
		CardGroup list = new CardGroup();
		// The comparator falls back to the name, so only cards with equal defense, resistance and
		// name collapse into one set entry.
		TreeSet ts = new TreeSet(new CardPriorityComparator(this));
		for(Iterator it = iterator(); it.hasNext();) {
			UnitCard deco = (UnitCard)it.next();
			if(!so.acceptsRecord(deco)) {
				continue;
			}
			if(deco.isExcluded() || so.overlapsSelected(deco) || so.hasRuleMatch(deco)) {
				continue;
			} else if(eq.isDoubled()) {
				if(deco.isDoubled()) {
					ts.add(deco);
				}
			} else if(eq.slot == deco.slot) {
				ts.add(deco);
			}
		}
		list.addAll(ts);
		return list;
	}

	/**
	 * 防具の名前を受け取ってそれに対応する防具を返す
	 */
	public final UnitCard findByName(String name) {
		for(Iterator it = iterator(); it.hasNext();) {
			UnitCard deco = (UnitCard)it.next();
			// This returns the first card whose name matches exactly, or null if none does.
			if(deco.name.equals(name)) {
				return deco;
			}
		}
		return null;
	}
}
