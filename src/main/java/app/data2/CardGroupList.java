/*
 * Keeps one CardGroup per part. The loading constructor reads one group per resource, appends the
 * slot-only group last, then stamps every card with its row and column and records rarities. The
 * filter methods build new lists of six groups from the first six of this list.
 */
package app.data2;

import app.combo.SearchOptions;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 部位ごとのCardGroupを格納するリスト
 */
public final class CardGroupList extends ArrayList {

	/** コンストラクタ */
	public CardGroupList() {
		// Six empty groups give filterCards and filterByBoost their result size. Both then read
		// get(i) from the source list for each of those six.
		for(int i = 0; i < 6; i++) {
			// ひとまず防具が存在しない状態で初期化する
			add(new CardGroup());
		}
	}

	/**
	 * リソースからデータを読み込み、一つのパートにつき一つのCardGroupを生成する
	 * @param resourceNames パートの数だけ存在するリソースファイル名の一覧
	 */
	public CardGroupList(String[] resourceNames) {
		for(int i = 0; i < resourceNames.length; i++) {
			add(new CardGroup(resourceNames[i]));
		}
		// スロットのみの部位を末尾に追加する
		add(new CardGroup((byte)0));

		for(int i = 0; i < size(); i++) {
			CardGroup cardG = (CardGroup)get(i);
			for(int j = 0; j < cardG.size(); j++) {
				UnitCard deco = (UnitCard)cardG.get(j);
				// columnIndex is the position inside its group and rowIndex is the group's
				// position in this list. Resources.gearTable lookups and BoostCard.getName read
				// rowIndex.
				deco.columnIndex = j;
				deco.rowIndex = i;

				// Excluded cards do not add their rarity.
				if(!deco.isExcluded()) {
					// 防具のレア度を登録
					GameData.armorRarities.add(deco.rarity);
				}
			}
		}
	}

	/* ============================ */

	/**
	 * 各部位の防具を検索条件で絞り込む。
	 */
	public final CardGroupList filterCards(SearchOptions so) {
		CardGroupList list = new CardGroupList();

		int i;
		// The result holds six groups, so any source group past index 5 is left out.
		for(i = 0; i < list.size(); i++) {
			list.set(i, ((CardGroup)get(i)).filterCards(so));
		}
		return list;
	}

	/**
	 * flagが真なら発掘防具のみ、偽ならそれ以外の防具のみを残す
	 */
	public final CardGroupList filterByBoost(boolean flag) {
		CardGroupList t = new CardGroupList();
		for(int i = 0; i < t.size(); i++) {
			boolean keep = false;
			CardGroup g = (CardGroup)get(i);
			CardGroup g2 = new CardGroup();
			for(Iterator it = g.iterator(); it.hasNext();) {
				UnitCard c = (UnitCard)it.next();
				// BoostCard entries are kept when flag is true and all others when it is false.
				// keep is reset after each card.
				if(c instanceof BoostCard) {
					if(flag) {
						keep = true;
					}
				} else {
					if(!flag) {
						keep = true;
					}
				}
				if(keep) {
					g2.add(c);
					keep = false;
				}
			}
			t.set(i, g2);
		}
		return t;
	}
}
