/*
 * Runs a depth-first search for decks that reach a Loadout's required skill levels. search starts
 * searchFrom on the first required skill not yet met. searchFrom gets decks from GameHelper,
 * recurses on the next unmet skill and, once all are met, stores the deck and seeds further search
 * from the skills the lanes can reach. Results are grouped by deck key, a shared count caps the
 * work at maxCount, and results flattens the groups in DeckComparator order.
 */
package app.combo;

import app.data2.CardList;
import app.data2.GameData;
import app.data2.Lane;
import app.data2.Skill;
import app.data2.SkillTreeList;
import app.util.GameHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

//#######################################################################
//#   検索処理クラス
//#######################################################################
public final class DeckSearch {

	private Loadout context;
	private SkillTreeList table;

	// ◆作業変数
	private boolean searchExtraSkills = false;

	// ◆アウトプット変数
	private List candidates = new ArrayList();
	/**
	 * Maps each deck key to the DeckList of decks with that skill set, keeping keys in string
	 * order.
	 */
	private TreeMap resultMap = new TreeMap();

	// ◆ステータス情報
	private int count = 0;
	/**
	 * Set once the result count reaches maxCount and never cleared.
	 */
	private boolean done = false;

	//-------------------------------------------------------------
	// ◆コンストラクタ
	//-------------------------------------------------------------
	public DeckSearch(final Loadout data, boolean searchExtraSkills) {
		// ◆メイン入力情報
		this.context = data;
		this.searchExtraSkills = searchExtraSkills;

		// ◆SkillTreeList 生成
		this.table = GameData.skillTrees.filter(data.setup);
		this.table.reset();

		// ◆必要スキル群
		this.candidates = new ArrayList();
		// search and searchFrom test required skills in this order and act on the first unmet one.
		for (int index : context.setup.selectedIds) {
			this.candidates.add((Skill) GameData.skills.get(index));
		}
	}

	//-------------------------------------------------------------
	// ◆ルートノードからツリー探索を始める
	//-------------------------------------------------------------
	public final void search() {
		// ◆必須スキル群に未達であるかぎり
		boolean complete = true;
		for (Iterator itr = candidates.iterator(); itr.hasNext();) {
			Skill skill = (Skill) itr.next();
			// A skill is met when the Loadout's own points in its tree reach its effective level,
			// as level 10 against a total of 12.
			boolean hit = skill.getEffectiveLevel() <= context.totalAt(skill.treeIndex);
			if (!hit) {
				complete = false;
				List filtered = new ArrayList();
				filtered.add(skill);
				searchFrom(new Deck(context), filtered);
				break;
			}
		}
		if (!complete) {
			return;
		}
		// ◆達成している場合
		// ここで重複排除されるので同じデッキがリストに含まれる心配はない
		addResult(new Deck(context));
		// With every required skill met, the empty deck is a result and, if asked, each lane's
		// reachable skill seeds a search for extra skills.
		if (searchExtraSkills) {
			Deck deck = new Deck(context);
			List list = new ArrayList();
			for (Lane lane : (Iterable<Lane>) table) {
				Skill skill = lane.pickEntry(context, deck);
				if (skill != null) {
					list.add(skill);
				}
			}
			if (!list.isEmpty()) {
				searchFrom(deck, list);
			}
			return;
		}
	}

	//-------------------------------------------------------------
	// ◆スキルリストを順番に、再帰的に組み込んでいく
	//-------------------------------------------------------------
	private void searchFrom(final Deck ref, final List bonuses) {
		if (limitReached()) {
			this.done = true;
			return;
		}
		for (Iterator treesItr = bonuses.iterator(); treesItr.hasNext();) {
			Skill skill = (Skill) treesItr.next();
			Lane lane = table.get(skill.treeIndex);
			// ◆珠リストをフレッシュ化
			CardList temp = new CardList(new ArrayList(lane.cards));
			GameHelper helper = new GameHelper(context, temp, skill, ref);
			DeckList result = helper.buildResults();
			// ◆作成されたデッキリスト
			for (Iterator itr2 = result.iterator(); itr2.hasNext();) {
				Deck deck = (Deck) itr2.next();
				List prevChoice = new ArrayList();
				// ◆確認
				for (Iterator itr = candidates.iterator(); itr.hasNext();) {
					Skill skill2 = (Skill) itr.next();
					// Tests the total reached with this deck added, and keeps only the first unmet
					// required skill to recurse on.
					boolean hit = skill2.getEffectiveLevel() <= context.totalWith(skill2.treeIndex, deck);
					if (!hit) {
						prevChoice.add(skill2);
						break;
					}
				}
				if (!prevChoice.isEmpty()) {
					// ◆保留選択が存在する
					searchFrom(deck, prevChoice);
				} else {
					// ◆保留選択なし。完成
					// ◆完成品をリストに追加
					addResult(deck);
					// ◆完成上限に達しているかチェック
					if (limitReached()) {
						this.done = true;
						return;
					}
					// ◆完成品から発動しているリスト作成
					List seeds = new ArrayList();
					for (Iterator itr = table.iterator(); itr.hasNext();) {
						Lane l3 = (Lane) itr.next();
						Skill s3 = l3.pickEntry(context, deck);
						if (s3 != null) {
							seeds.add(s3);
						}
					}
					if (!seeds.isEmpty()) {
						searchFrom(deck, seeds);
					}
				}
				// ◆完成上限に達しているかチェック
				if (limitReached()) {
					this.done = true;
					return;
				}
			}
		}
	}

	//-------------------------------------------------------------
	// ◆アウトプットのリストに結果を追加
	//-------------------------------------------------------------
	private void addResult(Deck deck) {
		// refresh fills the key and counts that grouping and sorting read.
		deck.refresh();
		String key = deck.getKey();

		// ◆既に類似結果集合が存在したら末尾に引き渡す
		if (resultMap.containsKey(key)) {
			DeckList list = (DeckList) resultMap.get(key);
			int sizeBefore = list.size();
			list.add(deck);
			DeckList list2 = list.pruneDominated();
			int sizeAfter = list2.size();
			resultMap.put(key, list2);
			// count follows the group's net change: a group of 3 gains one deck, pruning leaves 2,
			// so count drops by 1.
			this.count = count + sizeAfter - sizeBefore;
		} else {
			// ◆なければ作成
			DeckList list = new DeckList(context);
			list.add(deck);
			resultMap.put(key, list);
			this.count++;
		}
	}

	//-------------------------------------------------------------
	// ◆アウトプット情報取り出し
	//-------------------------------------------------------------
	public final DeckList results() {
		// ソート済コレクションを作成し、
		// 最終ソートはTreeSetの力で行う
		TreeSet sortedResultsList = new TreeSet(new DeckComparator(this));
		// Decks from all groups go into one TreeSet, where any that DeckComparator finds equal
		// collapse into one.
		for (Iterator lists = resultMap.values().iterator(); lists.hasNext();) {
			DeckList list = (DeckList) lists.next();
			for (Iterator decks = list.iterator(); decks.hasNext();) {
				Deck deck = (Deck) decks.next();
				sortedResultsList.add(deck);
			}
		}
		DeckList list = new DeckList(context);
		for (Iterator drop = sortedResultsList.iterator(); drop.hasNext();) {
			Deck deck = (Deck) drop.next();
			list.add(deck);
		}
		return list;
	}

	private boolean limitReached() {
		if (this.count >= this.context.setup.maxCount) {
			return true;
		} else {
			return false;
		}
	}

	public final boolean isDone() {
		return this.done;
	}
}
