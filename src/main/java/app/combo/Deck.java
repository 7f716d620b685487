/*
 * Models one deck of charms split into main and sub cards, bound to a Loadout that works out its
 * skills. Both constructors compute the resistance totals and the skill summary text at once.
 * refresh must run before the key, the positive and negative counts, the missing-skill list or the
 * summary table are read, since only refresh fills them. Decks are combined with merge and
 * compared with covers for pruning. They are counted for sorting and rendered as text or as
 * material totals.
 */
package app.combo;

import app.data2.CsvCharm;
import app.data2.GameData;
import app.data2.Skill;
import app.util.GameHelper;
import app.util.TextWidthNormalizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

//#######################################################################
//#   Class Deck
//#######################################################################
public final class Deck {

	/**
	 * The Loadout supplies skill, bonus and material totals; merge keeps sharing it, while copy
	 * hands the new deck its copy.
	 */
	private Loadout context;
	private CsvCharm[] mainCards = null;
	private CsvCharm[] subCards = null;

	/**
	 * Resistance values the Loadout gives for the deck's current skills, set by computeStats;
	 * total is their sum.
	 */
	public int fire;
	public int water;
	public int thunder;
	public int ice;
	public int dragon;
	public int total;
	/**
	 * summaryLines puts CRLF after each summary entry, and summaryInline puts a full-width space
	 * after each.
	 */
	public String summaryLines;
	public String summaryInline;

	// ◆表示用結果
	private String summary[][] = null;

	// ◆検索結果
	private Set usedBonus = null;
	/**
	 * Holds each skill name followed by a comma, or the no-skill marker when there are none;
	 * DeckSearch groups decks by it.
	 */
	private String key = null;
	private int positiveCount = 0;
	private int negativeCount = 0;
	/**
	 * Skills of this deck that the setup does not contain, in the skill set's iteration order;
	 * listNames reads it.
	 */
	private List missingBonus = null;

	//-------------------------------------------------------------
	// ◆コンストラクタ
	//-------------------------------------------------------------
	public Deck(final Loadout ctx) {
		this.context = ctx;
		mainCards = new CsvCharm[0];
		subCards = new CsvCharm[0];
		computeStats();
	}

	public Deck(CsvCharm[] main, CsvCharm[] sub, Loadout ctx) {
		this.context = ctx;
		mainCards = main;
		subCards = sub;
		computeStats();
	}

	/**
	 * Lists each skill as a negative mark, a compound description or a plain name. It then adds a
	 * resistance tier for each element: 20 or more gives the large tier and 10 to 19 the small
	 * one. For example, fire 15 adds the small fire entry.
	 */
	private void computeStats() {
		Set skills = context.collectBonuses(this);
		fire = context.fireBonus(skills);
		water = context.waterBonus(skills);
		thunder = context.thunderBonus(skills);
		ice = context.iceBonus(skills);
		dragon = context.dragonBonus(skills);
		total = fire + water + thunder + ice + dragon;
		List summaryTemp = new ArrayList();
		for (Iterator itr = skills.iterator(); itr.hasNext();) {
			Skill s = (Skill) itr.next();
			String str;
			if (s.isNegative()) {
				// ◆マイナススキルログ
				str = Skill.markNegative(s.name);
			} else if (GameData.fukugoMain.containsKey(s.id)) {
				// ◆複合スキルログ
				str = s.describe();
			} else {
				str = s.name;
			}
			summaryTemp.add(str);
		}
		// All element tiers are skipped when that exact combined entry is already among the lines.
		if (!summaryTemp.contains("属性やられ無効")) {
			if (fire >= 20) {
				summaryTemp.add("*火やられ大無効");
			} else if (fire >= 10) {
				summaryTemp.add("*火やられ小無効");
			}
			if (water >= 20) {
				summaryTemp.add("*水やられ大無効");
			} else if (water >= 10) {
				summaryTemp.add("*水やられ小無効");
			}
			if (thunder >= 20) {
				summaryTemp.add("*雷やられ大無効");
			} else if (thunder >= 10) {
				summaryTemp.add("*雷やられ小無効");
			}
			if (ice >= 20) {
				summaryTemp.add("*氷やられ大無効");
			} else if (ice >= 10) {
				summaryTemp.add("*氷やられ小無効");
			}
			if (dragon >= 20) {
				summaryTemp.add("*龍やられ大無効");
			} else if (dragon >= 10) {
				summaryTemp.add("*龍やられ小無効");
			}
		}
		summaryLines = joinLines(summaryTemp);
		summaryInline = joinSpaced(summaryTemp);
	}

	private static String joinLines(List items) {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = items.iterator(); it.hasNext();) {
			String str = (String) it.next();
			sb.append(str).append("\r\n");
		}
		return sb.toString();
	}

	private static String joinSpaced(List items) {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = items.iterator(); it.hasNext();) {
			String str = (String) it.next();
			sb.append(str).append("　");
		}
		return sb.toString();
	}

	/**
	 * The copy shares the card arrays but gets a copied Loadout, and it is refreshed so its key
	 * and counts are ready.
	 */
	public final Deck copy() {
		Deck copy = new Deck(mainCards, subCards, context.copy());
		copy.refresh();
		return copy;
	}

	/**
	 * Counts slots, not cards: each card adds its slot value, so slots 1, 2 and 3 give 6.
	 */
	public final int countCards() {
		int n = 0;
		for (CsvCharm card : mainCards) {
			n += card.slot;
		}
		for (CsvCharm card : subCards) {
			n += card.slot;
		}
		return n;
	}

	/**
	 * Counts cards by name and lists main names first, each with ×count when above one and the
	 * body suffix, then the sub names. Order within each part follows HashMap iteration. For
	 * example, two A in main and one B in sub give A×2（胴）、B.
	 */
	@Override
	public final String toString() {
		// ◆空データ
		if (isEmpty()) {
			return "なし";
		}
		// ◆メイン珠を集計
		Map countMap = new HashMap();
		for (CsvCharm card : mainCards) {
			String name = card.name;
			if (countMap.containsKey(name)) {
				int n = ((Integer) countMap.get(name)).intValue();
				n++;
				countMap.put(name, n);
			} else {
				countMap.put(name, 1);
			}
		}
		Map countMainMap = countMap;

		// ◆サブ珠を集計
		countMap = subCardCounts();
		Map countSubMap = countMap;

		// ======================
		// ▼表示文字列生成
		// ======================
		StringBuilder sb = new StringBuilder();

		// ◆メイン珠
		String name;
		Integer count;
		for (Iterator itr = countMainMap.keySet().iterator(); itr.hasNext();) {
			name = (String) itr.next();
			if (sb.length() > 0) {
				sb.append("、");
			}
			sb.append(name);
			// ◆２個以上なら
			if ((count = (Integer) countMainMap.get(name)).intValue() > 1) {
				sb.append("×").append(count);
			}
			sb.append("（胴）");
		}

		// ◆サブ珠
		for (Iterator itr = countSubMap.keySet().iterator(); itr.hasNext();) {
			name = (String) itr.next();
			if (sb.length() > 0) {
				sb.append("、");
			}
			sb.append(name);
			// ◆２個以上なら
			if ((count = (Integer) countSubMap.get(name)).intValue() > 1) {
				sb.append("×").append(count);
			}
		}
		return sb.toString();
	}

	/**
	 * Shortens toString: removes 珠, swaps the multiply sign, the comma and the brackets for ASCII
	 * ones, then passes the result through TextWidthNormalizer.toHalfWidth. An empty deck gives an
	 * empty string, not the no-data text.
	 */
	public final String toShortText() {
		// ◆空データ
		if (isEmpty()) {
			return "";
		}
		String str = toString();
		str = str.replaceAll("珠", "");
		str = str.replaceAll("×", "*");
		str = str.replaceAll("、", ",");
		str = str.replaceAll("（", "[");
		str = str.replaceAll("）", "]");
		str = TextWidthNormalizer.toHalfWidth(str);
		return str;
	}

	private Map subCardCounts() {
		Map countMap = new HashMap();
		for (CsvCharm card : subCards) {
			String name = card.name;
			if (countMap.containsKey(name)) {
				int n = ((Integer) countMap.get(name)).intValue();
				n++;
				countMap.put(name, n);
			} else {
				countMap.put(name, 1);
			}
		}
		return countMap;
	}

	private Map allCardCounts() {
		Map countMap = new HashMap();
		for (CsvCharm card : mainCards) {
			String name = card.name;
			if (countMap.containsKey(name)) {
				int n = ((Integer) countMap.get(name)).intValue();
				n++;
				countMap.put(name, n);
			} else {
				countMap.put(name, 1);
			}
		}
		for (CsvCharm card : subCards) {
			String name = card.name;
			if (countMap.containsKey(name)) {
				int n = ((Integer) countMap.get(name)).intValue();
				n++;
				countMap.put(name, n);
			} else {
				countMap.put(name, 1);
			}
		}
		return countMap;
	}

	/**
	 * True when this deck has at least as many cards of each name as the other. For example,
	 * {A:2,B:1} covers {A:1} but not {C:1}, and two equal decks cover each other.
	 */
	public final boolean covers(final Deck other) {
		Map counts = allCardCounts();
		Map otherCounts = other.allCardCounts();
		for (Iterator itr = otherCounts.keySet().iterator(); itr.hasNext();) {
			String name = (String) itr.next();
			if (!counts.containsKey(name)) {
				return false;
			}
			int myCount = ((Integer) counts.get(name)).intValue();
			int otherCount = ((Integer) otherCounts.get(name)).intValue();
			if (myCount < otherCount) {
				return false;
			}
		}
		return true;
	}

	public final CsvCharm[] getMainCards() {
		return mainCards;
	}

	public final CsvCharm[] getSubCards() {
		return subCards;
	}

	/**
	 * Places main cards first, then sub cards, in a new array.
	 */
	private CsvCharm[] allCards() {
		CsvCharm[] all = new CsvCharm[mainCards.length + subCards.length];
		System.arraycopy(mainCards, 0, all, 0, mainCards.length);
		System.arraycopy(subCards, 0, all, mainCards.length, subCards.length);
		return all;
	}

	/**
	 * Cards with equal names collapse into one entry, because NameComparator compares names only.
	 */
	public final Set sortedCards() {
		Set sortedList = new TreeSet(new NameComparator(this));
		for (CsvCharm card : mainCards) {
			sortedList.add(card);
		}
		for (CsvCharm card : subCards) {
			sortedList.add(card);
		}
		return sortedList;
	}

	/**
	 * Sums each main card's effect value at the skill's tree index.
	 */
	public final int countMainMatching(final Skill skill) {
		int total = 0;
		for (CsvCharm charm : mainCards) {
			total += charm.getEffectValue(skill.treeIndex);
		}
		return total;
	}

	public final int countSubMatching(final Skill skill) {
		int total = 0;
		for (CsvCharm charm : subCards) {
			total += charm.getEffectValue(skill.treeIndex);
		}
		return total;
	}

	//-------------------------------------------------------------
	// ◆マージ処理
	//-------------------------------------------------------------
	public final Deck merge(final Deck other) {
		// Builds new arrays so neither source deck's arrays change; the result shares this deck's
		// Loadout and has not been refreshed.
		CsvCharm[] mainCloned = new CsvCharm[mainCards.length + other.mainCards.length];
		System.arraycopy(mainCards, 0, mainCloned, 0, mainCards.length);
		System.arraycopy(other.mainCards, 0, mainCloned, mainCards.length, other.mainCards.length);
		CsvCharm[] subCloned = new CsvCharm[subCards.length + other.subCards.length];
		System.arraycopy(subCards, 0, subCloned, 0, subCards.length);
		System.arraycopy(other.subCards, 0, subCloned, subCards.length, other.subCards.length);
		return new Deck(mainCloned, subCloned, context);
	}

	public final boolean isEmpty() {
		if (mainCards.length == 0 && subCards.length == 0) {
			return true;
		}
		return false;
	}

	public final int size() {
		return mainCards.length + subCards.length;
	}

	//=======================================================================
	// ◆リフレッシュ処理
	//=======================================================================
	public final void refresh() {
		// Each row from the Loadout holds a skill index and its points; rows are sorted by points,
		// largest first, before the table is built.
		int[][] ranking = context.mergeBonuses(this);
		// ◆使用済スキル
		this.usedBonus = findMatchingSkills();
		// ◆キー文字列
		String xkey = "";
		// The key follows the skill set's iteration order.
		if (!this.usedBonus.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (Iterator itr = this.usedBonus.iterator(); itr.hasNext();) {
				Skill skill = (Skill) itr.next();
				sb.append(skill.name).append(",");
			}
			xkey = sb.toString();
		} else {
			xkey = "なし";
		}
		this.key = xkey;

		// ◆不足ボーナスリスト作成
		positiveCount = 0;
		negativeCount = 0;
		missingBonus = new ArrayList();
		for (Iterator itr = usedBonus.iterator(); itr.hasNext();) {
			Skill skill = (Skill) itr.next();
			// A skill the setup does not contain counts as missing; the positive and negative
			// counts are split by isNegative.
			if (!context.setup.containsEntry(skill)) {
				missingBonus.add(skill);
			}
			if (skill.isNegative()) {
				negativeCount++;
			} else {
				positiveCount++;
			}
		}

		// ◆ランキングを降順にソート
		Arrays.sort(ranking, new CountComparator(this));

		// ◆サマリ一覧を作成
		List summaryList = new ArrayList();
		for (int i = 0; i < ranking.length; i++) {
			// Rows with a negative skill index are left out.
			if (ranking[i][0] >= 0) {
				String[] a = new String[2];
				a[0] = (String) GameData.skillNames.get(ranking[i][0]);
				a[1] = Integer.toString(ranking[i][1]);
				summaryList.add(a);
			}
		}

		// ◆サマリ一覧をコンテナに収納
		this.summary = new String[(summaryList.size() + 1) / 2][4];
		for (int i = 0; i < this.summary.length; i++) {
			this.summary[i][0] = ((String[]) summaryList.get(i << 1))[0];
			this.summary[i][1] = ((String[]) summaryList.get(i << 1))[1];
			// ◆サマリ右側を作成
			if (((i << 1) + 1) < summaryList.size()) {
				this.summary[i][2] = ((String[]) summaryList.get((i << 1) + 1))[0];
				this.summary[i][3] = ((String[]) summaryList.get((i << 1) + 1))[1];
			}
		}
	}

	/**
	 * Joins the display names of missing skills with full-width spaces; refresh must run first,
	 * since missingBonus is null until then.
	 */
	public final String listNames() {
		StringBuilder sb = new StringBuilder();
		for (Iterator itr = missingBonus.iterator(); itr.hasNext();) {
			Skill skill = (Skill) itr.next();
			if (sb.length() != 0) {
				sb.append("　");
			}
			sb.append(skill.displayName());
		}
		return sb.toString();
	}

	public final Set findMatchingSkills() {
		return context.collectBonuses(this);
	}

	public final String getKey() {
		return key;
	}

	public final String[][] getSummaryTable() {
		return summary;
	}

	/**
	 * Starts from the Loadout's per-name totals and adds each card's primary ingredient amounts,
	 * keyed by material name; a material at 2 that a card lists with 3 becomes 5.
	 */
	private Map mainTotals() {
		Map valueMap = context.sumByName();
		CsvCharm[] allCards = allCards();
		for (CsvCharm card : allCards) {
			for (int[] dataPass : card.getPrimaryIngredients()) {
				String key = (String) GameData.materialNames.get(dataPass[0]);
				int value = dataPass[1];
				if (valueMap.containsKey(key)) {
					int temp = ((Integer) valueMap.get(key)).intValue();
					value += temp;
					valueMap.put(key, value);
				} else {
					valueMap.put(key, value);
				}
			}
		}
		return valueMap;
	}

	private Map subTotals() {
		Map valueMap = context.sumByName();
		CsvCharm[] allCards = allCards();
		for (CsvCharm card : allCards) {
			// Uses a card's secondary ingredients when it has any, otherwise its primary ones.
			for (int[] dataPass : card.getSecondaryIngredients().length != 0 ? card.getSecondaryIngredients() : card.getPrimaryIngredients()) {
				String key = (String) GameData.materialNames.get(dataPass[0]);
				int value = dataPass[1];
				if (valueMap.containsKey(key)) {
					int temp = ((Integer) valueMap.get(key)).intValue();
					value += temp;
					valueMap.put(key, value);
				} else {
					valueMap.put(key, value);
				}
			}
		}
		return valueMap;
	}

	/**
	 * Gives an empty string when the Loadout's per-name totals are empty; the second block appears
	 * only if some card has secondary ingredients.
	 */
	public final String describe() {
		StringBuilder sb = new StringBuilder();
		if (hasData()) {
			sb.append("【合計素材１】\n");
			sb.append(GameHelper.formatMap(mainTotals()));
			sb.append("\n--------------------");
			if (hasSubCards()) {
				sb.append("\n【合計素材２】\n");
				sb.append(GameHelper.formatMap(subTotals()));
				sb.append("\n--------------------");
			}
		}
		return sb.toString();
	}

	public final boolean hasData() {
		Map values = context.sumByName();
		if (values.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	private boolean hasSubCards() {
		CsvCharm[] allCards = allCards();
		for (CsvCharm card : allCards) {
			int[][] data = card.getSecondaryIngredients();
			if (data.length != 0) {
				return true;
			}
		}
		return false;
	}

	public final int getPositiveCount() {
		return positiveCount;
	}

	public final int getNegativeCount() {
		return negativeCount;
	}

	public final Loadout getContext() {
		return context;
	}
}
