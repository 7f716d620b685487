/*
 * Holds the parsed data shared by cards: name, slots, skill effect pairs, materials and two ranks.
 * A subclass constructor passes one split row to parseEffectPairs and parseMaterials, and these
 * turn names into indices in GameData's shared skill and material lists. The material list grows
 * as unseen names are read. Later queries (getEffectValue, evaluateFor, hasEffectOn,
 * getEffectDescriptions) only read effects. getCategoryLabel combines the ranks with an event rule
 * held in GameData.
 */
package app.data2;

import app.combo.SearchOptions;
import app.core.Rank;
import app.util.TextWidthNormalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class CardBase {
	/** 名前 */
	public String name;
	/** スロット数 */
	public int slot = 0;
	/** スキル効果の一覧([スキルID, 値]の組) */
	public int[][] effects;
	/** 胴系統倍化の効果を持つか */
	public boolean hasSystemBoost = false;
	/** 集会所★表示のための情報 */
	public Rank mainStars;
	/** 村★表示のための情報 */
	public Rank subStars;
	/** レア度 */
	public int rarity;

	/** 素材一覧([素材ID, 個数]の組)を2組に分けて格納する */
	private int[][][] materialGroups;
	/** 素材IDの集合 */
	public Set materialIds = new TreeSet();

	/** 効果なしを表す値 */
	static final protected int EFFECT_NONE = -99;
	/** 胴系統倍化を表す値 */
	static final protected int EFFECT_DUPLICATE = -98;

	/* ============================ */

	public CardBase() {
		name = "";
		slot = 0;
		effects = new int[0][0];
		mainStars = new Rank(99);
		subStars = new Rank(99);
		rarity = 0;
		// Two empty material groups mean the ingredient getters and hasEventSource work even
		// before parseMaterials runs.
		materialGroups = new int[2][0][0];
	}

	/* ============================ */

	/**
	 * 名前を返す。
	 */
	public String getName() {
		return name;
	}

	/**
	 * 検索・除外判定に用いるキーを返す。
	 */
	public String getSearchKey() {
		return name;
	}

	/* ============================ */

	/**
	 * スキル効果を[ID,値]の組に切り分けて格納する
	 * @param e 一行分の項目の配列
	 * @param startIndex スキル効果が始まる位置
	 * @param endIndex スキル効果が終わる位置(この位置の要素は処理対象ではない)
	 */
	final protected void parseEffectPairs(String[] e, int startIndex, int endIndex) {
		List list = new ArrayList();

		// Each pass consumes two cells, the title at e[i++] and the value at the next cell,
		// because the loop header adds one more. A value cell past the end of e reads as empty and
		// parses to 0.
		for(int i = startIndex; i < endIndex && i < e.length; i++) {
			String effectTitle = e[i++].trim();
			String value = getArgOrEmpty(i, e).trim();

			// A blank title or "なし" drops the whole pair.
			if(effectTitle.equals("なし") || effectTitle.length() == 0) {
				// nop.
			} else if(effectTitle.matches("胴系統複製|胴系統倍加|胴系統倍化")) {
				// The system boost is stored as a sentinel pair and reading stops here, so any
				// pairs after it in the row are ignored.
				list.add(new int[]{ EFFECT_DUPLICATE, EFFECT_DUPLICATE });
				hasSystemBoost = true;
				break;
			} else {
				// 未登録のスキル名は読み飛ばす
				int idx = GameData.skillNames.indexOf(effectTitle);
				// Unknown skill names are logged and their pair is skipped, so effects can be
				// shorter than the number of pairs in the row.
				if(idx < 0) {
					System.out.println("error/" + name + "の[" + effectTitle + "]は未登録");
					continue;
				}
				list.add(new int[]{
						GameData.skillNames.indexOf(effectTitle),
						parseValue(value, effectTitle + ",スキル系統")
				});
			}
		}
		effects = (int[][])list.toArray(new int[0][0]);
	}// parseEffectPairs()

	/**
	 * スキル効果一覧を表示文字列に変換して取得する。
	 * 先頭には発動状況を表す記号(◎、×、全角空白)を付ける。
	 */
	final public List getEffectDescriptions() {
		List s = new ArrayList();
		for(int i = 0; i < effects.length; i++) {
			int id = effects[i][0];
			// A sentinel entry produces one fixed line and ends the list.
			if(id == EFFECT_DUPLICATE) {
				s.add("　胴系統倍化");
				break;
			} else if(id == EFFECT_NONE) {
				s.add("　なし");
				break;
			}
			String name = (String)GameData.skillNames.get(id);
			int value = effects[i][1];

			// checkThreshold returns 1, -1 or 0, which maps to ◎, × or a full-width space. For
			// example, if the skill's pool holds level 10 and the value is 12, the mark is ◎.
			int hig = GameData.skillTrees.get(id).checkThreshold(value);
			String mark = hig > 0 ? "◎" : (hig < 0) ? "×" : "　";

			StringBuilder sb = new StringBuilder();
			sb.append(mark);
			// The skill name is padded with full-width spaces to five columns so that the values
			// line up.
			sb.append(TextWidthNormalizer.padRight(name, '　', 5));

			sb.append(" ");
			// Non-negative values get an explicit plus sign ("+3", "+0"). Negative values keep
			// their own minus ("-2").
			if(value >= 0) {
				sb.append("+");
			}
			sb.append(value);
			s.add(sb.toString());
		}
		return s;
	}

	/**
	 * 選択されたスキル/系統IDごとに、この防具が持つ効果の値を配列に格納して返す
	 */
	public final int[] evaluateFor(SearchOptions so) {
		// There is one slot per selected group, in the same order, and 0 where the card lacks that
		// group. For example, effects {{4,3}} with selectedGroups {4,7} gives {3,0}.
		int[] d = new int[so.selectedGroups.length];
		for(int i = 0; i < d.length; i++) {
			d[i] = getEffectValue(so.selectedGroups[i]);
		}
		return d;
	}

	/**
	 * 対象の効果IDを持つ場合にその値を返す。
	 * 持たない場合は0を返す
	 * @param id 効果ID
	 * @return 効果の値
	 */
	public final int getEffectValue(int id) {
		// The first pair with a matching ID wins, and an absent ID yields 0.
		for(int i = 0; i < effects.length; i++) {
			if(effects[i][0] == id) {
				return effects[i][1];
			}
		}
		return 0;
	}

	/**
	 * 指定されたスキル/系統のいずれかを0以上の値で持つ場合に真を返す
	 * @param sis スキル/系統IDの配列
	 * @return いずれかを持つかどうか
	 */
	public final boolean hasEffectOn(int[] sis) {
		for(int i = 0; i < sis.length; i++) {
			for(int j = 0; j < effects.length; j++) {
				// A value of zero counts as having the effect. Only negative values are passed
				// over.
				if(sis[i] == effects[j][0] && effects[j][1] >= 0) {
					return true;
				}
			}
		}
		return false;
	}

	/* ============================ */

	/**
	 * 素材情報を2組に切り分けて格納する
	 * @param materials 一行分の項目の配列
	 * @param startIndex 素材情報が始まる位置
	 */
	final protected void parseMaterials(String[] materials, int startIndex) {
		// The first 8 cells (four name/count pairs) form group 0. Everything from startIndex+8 to
		// the end of the row forms group 1.
		materialGroups = new int[2][0][0];
		materialGroups[0] = parseIngredients(materials, startIndex, startIndex + 8);
		materialGroups[1] = parseIngredients(materials, startIndex + 8, materials.length);

		// materialIds is rebuilt from both groups, so IDs from an earlier parse do not linger.
		materialIds.clear();
		for(int[][] d : materialGroups) {
			for(int[] e : d) {
				materialIds.add(e[0]);
			}
		}
	}// parseMaterials()

	/**
	 * 指定範囲の 素材名,個数 の並びを[素材ID, 個数]の組の配列として読み取る。
	 * 未登録の素材名は登録する
	 */
	private int[][] parseIngredients(String[] m, int start, int end) {
		List ingredients = new ArrayList();
		int i = start;
		// Stopping one cell before the end guarantees that the count cell after a name exists. An
		// empty name cell consumes only itself, so the next cell is tried as a name.
		while(i < end && i < m.length - 1) {
			String mn = TextWidthNormalizer.toFullWidth(m[i++].trim());
			if(mn.length() != 0) {
				String mq = m[i++].trim();
				// A name is registered the first time it is seen, which gives it the index that
				// indexOf returns just below.
				if(!GameData.materialNames.contains(mn)) {
					GameData.materialNames.add(mn);
				}
				ingredients.add(new int[]{
						GameData.materialNames.indexOf(mn),
						parseValue(mq, mn + ",素材数")
				});
			}
		}

		return (int[][])ingredients.toArray(new int[0][0]);
	}// parseIngredients()

	/**
	 * 1組目の素材一覧を返す
	 */
	public final int[][] getPrimaryIngredients() {
		return materialGroups[0].length == 0 ? new int[0][2] : materialGroups[0];
	}

	/**
	 * 2組目の素材一覧を返す
	 */
	public final int[][] getSecondaryIngredients() {
		return materialGroups[1].length == 0 ? new int[0][2] : materialGroups[1];
	}

	/* ============================ */

	/**
	 * 集会所★・村★・イベントの表示を連結したラベルを返す。
	 * @return ラベル文字列
	 */
	public String getCategoryLabel() {
		StringBuilder l = new StringBuilder();
		// The parts are joined with "／", skipping any maxed rank. The label always ends with a
		// full-width space, even when no part applies.
		if(!mainStars.isMaxed()) {
			l.append(TextWidthNormalizer.toHalfWidth(mainStars.getHunterName()));
		}
		if(!subStars.isMaxed()) {
			if(l.length() > 0) l.append("／");
			l.append(TextWidthNormalizer.toHalfWidth(subStars.getVillageName()));
		}
		if(hasEventSource()) {
			if(l.length() > 0) l.append("／");
			l.append("イベント");
		}
		l.append("　");
		return l.toString();
	}

	/**
	 * 「イベント」の条件に名前または素材名が一致するか。
	 * 条件は 名前のパターン@素材名のパターン の形式で、@以降は省略できる
	 */
	private boolean hasEventSource() {
		// With no "イベント" category registered, no card counts as an event card.
		int evIdx = GameData.categoryNames.indexOf("イベント");
		if(evIdx < 0) {
			return false;
		}
		String cue = (String)GameData.categoryValues.get(evIdx);

		String name = null;
		String mq = null;
		// The rule is "name regex@material regex". Without "@", only the card name is tested.
		if(cue.contains("@")) {
			String[] sa = cue.split("@");
			name = sa[0];
			mq = sa[1];
		} else {
			name = cue;
		}

		// String.matches requires the whole name to match the pattern, not just part of it.
		if(this.name.matches(name)) {
			return true;
		} else if(mq != null){
			// Both material groups are searched, and the first material whose name fully matches
			// ends the search with true.
			for(int[][] d : materialGroups) {
				for(int[] e : d) {
					String key = (String)GameData.materialNames.get(e[0]);
					if(key.matches(mq)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/* ============================ */

	/**
	 * 文字型の値を整数に変換して返す。整数でない場合は0を返す。
	 * @param literal 値を表す文字列
	 * @param hint エラー出力に添える情報。nullの場合は何も出力しない
	 */
	final protected int parseValue(String literal, String hint) {
		// Only an optional minus followed by digits is accepted, so "+3", " 3" or "" yield 0 and
		// are logged when hint is non-null. A digit string beyond the int range makes
		// Integer.parseInt throw NumberFormatException.
		if(literal != null && literal.matches("[-]?[0-9]+")) {
			return Integer.parseInt(literal);
		}
		if(hint != null) {
			System.out.println("error/" + name + "/" + hint + "[" + literal + "]");
		}
		return 0;
	}

	/**
	 * 配列の指定インデックスの文字列を返す。配列の範囲外だった場合は空文字を返す
	 * @param ind インデックス
	 * @param str 取り出す対象の配列
	 * @return 配列の指定インデックスの文字列、もしくは空文字
	 */
	final protected static String getArgOrEmpty(int ind, String[] str) {
		// An index at or past the array length gives "" instead of throwing.
		return str.length < ind + 1 ? "" : str[ind];
	}
}
