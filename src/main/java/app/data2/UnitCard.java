/*
 * A card read from one comma-separated row. Cells 0 to 13 hold scalar stats, cells 14 to 23 hold
 * skill pairs, and cell 24 onward holds materials. A protected constructor builds a placeholder
 * named after its slot count. isExcluded, isGeneric and isSpecial return false here and may be
 * overridden. Display and key methods build on the CardBase data.
 */
package app.data2;

import app.combo.SearchOptions;
import app.core.AppState;
import app.core.Rank;
import app.util.TextWidthNormalizer;
import java.util.Arrays;

public class UnitCard extends CardBase {
	/** 部位内の位置 */
	public int columnIndex;
	/** 部位インデックス。-1は未設定 */
	public int rowIndex = -1;
	/** 性別 */
	public int gender;
	/** タイプ */
	public int typeCode;
	/** 初期防御力 */
	public int initialDefense;
	/** 最終防御力 */
	public int finalDefense;
	/** 火属性耐性値 */
	public int fireResistance;
	/** 水属性耐性値 */
	public int waterResistance;
	/** 雷属性耐性値 */
	public int thunderResistance;
	/** 氷属性耐性値 */
	public int iceResistance;
	/** 龍属性耐性値 */
	public int dragonResistance;
	/** 名前を正規化したキー */
	public String sortKey = "";

	/* ============================ */

	public UnitCard() {
	}

	protected UnitCard(int slotNum) {
		// 空白パーツの名前を格納
		this.name = "スロ" + slotNum;
		// The placeholder has no stats or effects, only its name, slot count and sortKey.
		this.gender = 0;
		this.typeCode = 0;
		this.rarity = 0;
		this.slot = slotNum;
		this.finalDefense = 0;
		this.waterResistance = 0;
		this.iceResistance = 0;
		this.thunderResistance = 0;
		this.fireResistance = 0;
		this.dragonResistance = 0;
		this.sortKey = TextWidthNormalizer.normalizeTitle(this.name);
	}

	/**
	 * @param cardText 一行分の防具情報
	 */
	public UnitCard(String cardText) {
		// Missing cells read as "" through getArgOrEmpty, which parseValue turns into 0 and logs.
		String[] c = cardText.split(",");
		this.name = getArgOrEmpty(0, c).trim();
		this.gender = parseValue(getArgOrEmpty(1,c), "性別");
		this.typeCode = parseValue(getArgOrEmpty(2,c), "タイプ");
		this.rarity = parseValue(getArgOrEmpty(3,c), "レア度");
		this.slot = parseValue(getArgOrEmpty(4,c), "スロット");
		this.mainStars = new Rank(parseValue(getArgOrEmpty(5,c), "集★"));
		this.subStars = new Rank(parseValue(getArgOrEmpty(6,c), "村★"));
		this.initialDefense = parseValue(getArgOrEmpty(7,c), "初期防御");
		this.finalDefense = parseValue(getArgOrEmpty(8,c), "最終防御");
		this.fireResistance = parseValue(getArgOrEmpty(9,c), "火耐性");
		this.waterResistance = parseValue(getArgOrEmpty(10,c), "水耐性");
		this.thunderResistance = parseValue(getArgOrEmpty(11,c), "雷耐性");
		this.iceResistance = parseValue(getArgOrEmpty(12,c), "氷耐性");
		this.dragonResistance = parseValue(getArgOrEmpty(13,c), "龍耐性");
		// Cells 14 to 23 allow at most five skill pairs.
		parseEffectPairs(c, 14, 24);
		// Materials start at cell 24: cells 24 to 31 form the first group and cell 32 onward the
		// second.
		parseMaterials(c, 24);
		// sortKey is derived from the already trimmed name.
		this.sortKey = TextWidthNormalizer.normalizeTitle(this.name);
	}

	/* ============================ */

	/** 胴系統倍化の効果を持つか */
	public final boolean isDoubled() {
		// Only the first effect pair is compared against the sentinel.
		if(effects.length == 0 || effects[0][0] != CardBase.EFFECT_DUPLICATE) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 除外対象の防具か。既定では偽を返す。
	 */
	public boolean isExcluded() {
		return false;
	}

	/**
	 * 【Nスロ装備】【Nスロ護石】のような汎用の仮パーツか。既定では偽を返す。
	 */
	public boolean isGeneric() {
		return false;
	}

	/**
	 * 既定では偽を返す。
	 */
	public boolean isSpecial() {
		return false;
	}

	/* ============================ */

	/** 先頭の部位の防具であるか */
	public final boolean isTorso() {
		return (rowIndex == 0);
	}

	/* ========== @Override ========== */

	public String toDisplayString() {
		// This gives, for example, "name [2]" for a two-slot card, or the boost text for a doubled
		// card. Subclasses can change it through getLabel or getPowerText.
		return name + " [" + getLabel() + "]";
	}

	/** 名前の後ろに添える表示を返す */
	public String getLabel() {
		return getPowerText();
	}

	/** 胴系統倍化ならその旨を、それ以外はスロット数を返す */
	public String getPowerText() {
		return (isDoubled() ? "胴系統倍化" : Integer.toString(slot));
	}

	/* ============================ */

	/**
	 * 全角・半角に依存しない形で名前を表現したキーを返す
	 */
	public String getNameKey() {
		return TextWidthNormalizer.toHalfWidth(name);
	}

	/**
	 * 除外対象なら "-"、それ以外は 名前[スロット数] を返す
	 */
	public String describeWithValue() {
		// Excluded cards show "-" and others show, for example, "name[2]".
		return isExcluded() ? "-" : name + "[" + slot + "]";
	}

	/**
	 * 耐性値の合計を返す
	 */
	public final int totalResistance() {
		return (fireResistance + waterResistance
				+ thunderResistance + iceResistance + dragonResistance);
	}

	/**
	 * スロット数と、検索対象の各効果の値を連結して返す。胴系統倍化の場合は "bai" を返す
	 */
	public final String getStatSummary(SearchOptions so) {
		if(isDoubled()) {
			return "bai";
		}
		// For example, slot 2 with values {3,0} gives "2[3, 0]".
		return slot + Arrays.toString(evaluateFor(so));
	}

	/**
	 * 除外リストに含まれていれば真を返す
	 */
	public final boolean isBlacklisted() {
		// The check uses getSearchKey, so a subclass whose key differs from its name is matched by
		// that key.
		return AppState.store.allowedKeys.contains(this.getSearchKey());
	}
}
