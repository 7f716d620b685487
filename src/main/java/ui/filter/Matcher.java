/*
 * Decides whether a unit card, a charm or a CSV charm passes a set of search conditions. The
 * constructor prepares the inputs once: it splits the type pattern at "@" into a name half and a
 * material half, turns the effect name into an id, and collects the material indices each material
 * pattern hits. The match methods apply their checks in turn and return false at the first
 * failure. An unset condition (blank string, negative number, null rank) is skipped. Each regex
 * test uses String.matches, which must match the whole string.
 */
package ui.filter;

import app.core.Rank;
import app.data2.Charm;
import app.data2.CsvCharm;
import app.data2.GameData;
import app.data2.UnitCard;
import app.util.GameHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ユニット・飾りが指定の条件に合うかどうかを判定するクラス
 */
public final class Matcher {
	private String nameRegex = "";		/* 名称の正規表現 */
	private String fullRegex = "";		/* 型名の正規表現（"@"を含んでもよい） */
	private String nameFilter = "";		/* 型名の"@"の前半（名称と照合する正規表現） */
	private String partFilter = "";		/* 型名の"@"の後半（素材名と照合する正規表現） */
	private String materialRegex = "";	/* 合成素材の正規表現 */
	public int effectId = -1;			/* 効果種別 */
	private int slot = -1;				/* スロットでのフィルタ */
	private int rarity = -1;			/* レアリティでのフィルタ */
	private Rank mainRank = null;		/* メインランクでのフィルタ */
	private Rank subRank = null;		/* サブランクでのフィルタ */
	private boolean coveredOnly;		/* 下位互換のみにフィルタリング */
	private List materialIndices;		/* materialRegexとマッチした素材IDのリスト */
	private List partIndices;			/* partFilterとマッチした素材IDのリスト */

	/**
	 * 下位互換のみの指定を伴うコンストラクタ（rarity、mainRank、subRankは使われず、未指定として扱う）
	 */
	public Matcher(String nameRegex, String fullRegex, String materialRegex, String effect, int slot, int rarity, Rank mainRank, Rank subRank, boolean coveredOnly) {
		// Rarity and ranks are passed on as unset, and coveredOnly is assigned afterwards because
		// the delegate constructor leaves it false.
		this(nameRegex, fullRegex, materialRegex, effect, slot, -1, null, null);
		this.coveredOnly = coveredOnly;
	}

	/**
	 * 条件を指定してマッチャを作成する
	 * @param nameRegex	名称フィルタの正規表現
	 * @param fullRegex 型名フィルタの正規表現
	 * @param materialRegex 素材フィルタの正規表現
	 * @param effect エフェクト名称（あるいは"胴系統倍化"）
	 * @param slot スロット種別
	 * @param rarity レアリティ
	 * @param mainRank メインランク
	 * @param subRank サブランク
	 */
	public Matcher(String nameRegex, String fullRegex, String materialRegex, String effect, int slot, int rarity, Rank mainRank, Rank subRank) {
		this.nameRegex = nameRegex;
		this.fullRegex = fullRegex;

		// "A@B" gives nameFilter "A" and partFilter "B", and "@B" gives an empty name half. "A@"
		// splits to one element because split drops trailing empty strings, so partFilter stays
		// "".
		if (null != fullRegex && fullRegex.contains("@")) {
			final String[] split = fullRegex.split("@");

			if (split.length > 0)
				this.nameFilter = split[0];
			if (split.length >= 2)
				this.partFilter = split[1];
		} else {
			this.nameFilter = fullRegex;
		}

		this.materialRegex = materialRegex;

		// -1 means no effect filter. -98 is stored for "胴系統倍化" and is accepted next to ids >= 0 in
		// the match methods. Otherwise the id is the index in GameData.skillNames. indexOf yields
		// -1 for an unlisted name, so an unknown effect turns the skill check off.
		if (null == effect)
			this.effectId = -1;
		else if (effect.equals("胴系統倍化"))
			this.effectId = -98;
		else
			this.effectId = GameData.skillNames.indexOf(effect);

		this.slot = slot;
		this.rarity = rarity;

		this.mainRank = mainRank;
		this.subRank = subRank;

		// A material's id is its position in GameData.materialNames. Resolving the ids here means
		// each match call only looks up integers in the card's materialIds. A blank pattern leaves
		// the list empty.
		materialIndices = new ArrayList();
		{
			final List list = GameData.materialNames;
			if (!GameHelper.isBlank(materialRegex)) {
				for (int i = 0; i < list.size(); i++) {
					final String name = (String)list.get(i);

					if (name.matches(materialRegex))
						materialIndices.add(Integer.valueOf(i));
				}
			}
		}

		// Same scan for the material half of the type pattern. matchesUnit and matchesCsvCharm use
		// it to let a card pass the type filter through one of its materials.
		partIndices = new ArrayList();
		{
			final List list = GameData.materialNames;
			if (!GameHelper.isBlank(this.partFilter)) {
				for (int i = 0; i < list.size(); i++) {
					final String name = (String)list.get(i);

					if (name.matches(this.partFilter))
						partIndices.add(Integer.valueOf(i));
				}
			}
		}
	}

	/**
	 * ユニットカードがフィルタリング条件に合うかどうかを判定する
	 * @param unit
	 * @return	フィルタリング条件に合う場合はtrue
	 */
	public final boolean matchesUnit(UnitCard unit) {
		/* ユニット名のフィルタ */
		if (!GameHelper.isBlank(nameRegex) && !unit.name.matches(nameRegex))
			return false;

		// The type filter passes if either half succeeds. With "A@B", a card named "A" passes even
		// if none of its materials matches "B". A card named "C" passes if any of its materials
		// matches "B".
		if (!GameHelper.isBlank(fullRegex)) {
			boolean matches1 = false;
			boolean matches2 = false;

			if (!GameHelper.isBlank(nameFilter))
				matches1 = unit.name.matches(nameFilter);

			if (!GameHelper.isBlank(partFilter)) {
				for (Iterator it = partIndices.iterator(); it.hasNext();) {
					Integer i = (Integer)it.next();

					if (unit.materialIds.contains(i)) {
						matches2 = true;
						break;
					}
				}
			}
			if (!matches1 && !matches2)
				return false;
		}

		/* スロットでのフィルタ */
		if (slot >= 0 && unit.slot != slot)
			return false;

		/* レアリティでのフィルタ */
		if (rarity >= 0 && unit.rarity != rarity)
			return false;

		/* メインランクでのフィルタ */
		if (mainRank != null && !mainRank.isSameAs(unit.mainStars))
			return false;

		/* サブランクでのフィルタ */
		if (null != subRank && !subRank.isSameAs(unit.subStars))
			return false;

		/* スキルに関するフィルタ */
		if (effectId >= 0 || effectId == -98) {
			boolean matches = false;

			// Each entry's first element is its effect id, and one matching entry is enough.
			for (int[] effect : unit.effects) {
				if (effect[0] == effectId) {
					matches = true;
					break;
				}
			}
			if (!matches)
				return false;
		}

		/* 合成素材でのフィルタ */
		if (!GameHelper.isBlank(materialRegex)) {
			// If the pattern matched no material name, materialIndices is empty and every card is
			// rejected here.
			boolean matches = false;

			for (Iterator it = materialIndices.iterator(); it.hasNext();) {
				Integer i = (Integer)it.next();

				if (unit.materialIds.contains(i)) {
					matches = true;
					break;
				}
			}
			if (!matches)
				return false;
		}

		return true;
	}

	/**
	 * 飾りがフィルタリング条件に合うかどうかを判定する
	 * @param charm	判定対象
	 * @return フィルタリング条件に合う場合はtrue
	 */
	public final boolean matchesCharm(Charm charm) {
		if (!GameHelper.isBlank(nameRegex) && !charm.name.matches(nameRegex))
			return false;

		/* 型名は"@"の前半のみで判定する */
		if (!GameHelper.isBlank(fullRegex)) {
			// Charms are checked against the name half only, so a pattern such as "@B" with an
			// empty name half rejects every charm.
			boolean matches = false;
			if (!GameHelper.isBlank(nameFilter))
				matches = charm.name.matches(nameFilter);

			if (!matches)
				return false;
		}

		// Charms are filtered by name, type, slot, effect and coveredOnly, but not by rarity, rank
		// or material.
		if (slot >= 0 && charm.slot != slot)
			return false;

		if (effectId >= 0 || effectId == -98) {
			boolean matches = false;

			for (int[] effect : charm.effects) {
				if (effect[0] == effectId) {
					matches = true;
					break;
				}
			}
			if (!matches)
				return false;
		}

		if (coveredOnly && !charm.isCovered()) {
			return false;
		}
		return true;
	}

	/**
	 * 飾りがフィルタリング条件に合うかどうかを判定する（CSV用の飾りデータ）
	 * @param csv	判定対象
	 * @return フィルタリング条件に合う場合はtrue
	 */
	public final boolean matchesCsvCharm(CsvCharm csv) {
		// Same checks in the same order as matchesUnit, read from the CSV charm's fields.
		if (!GameHelper.isBlank(nameRegex) && !csv.name.matches(nameRegex)) {
			return false;
		}

		if (!GameHelper.isBlank(fullRegex)) {
			boolean matches1 = false; /* 前半部マッチ */
			boolean matches2 = false; /* 後半部マッチ */
			
			if (!GameHelper.isBlank(nameFilter)) {
				matches1 = csv.name.matches(nameFilter);
			}

			if (!GameHelper.isBlank(partFilter)) {
				for (Iterator it = partIndices.iterator(); it.hasNext();) {
					Integer i = (Integer)it.next();
					
					if (csv.materialIds.contains(i)) {
						matches2 = true;
						break;
					}
				}
			}

			if (!matches1 && !matches2) {
				return false;
			}
		}
				
		if (slot >= 0 && csv.slot != slot) {
			return false;
		}
		
		if (rarity >= 0 && csv.rarity != rarity) {
			return false;
		}
		
		/* メインランクでのフィルタ */
		if (mainRank != null && !mainRank.isSameAs(csv.mainStars)) {
			return false;
		}
		
		/* サブランクでのフィルタ */
		if (subRank != null && !subRank.isSameAs(csv.subStars)) {
			return false;
		}
		
		if (effectId >= 0 || effectId == -98) {
			boolean matches = false;
			
			for (int[] effect : csv.effects) {
				if (effect[0] == effectId) {
					matches = true;
					break;
				}
			}
			if (!matches) {
				return false;
			}
		}
		
		if (!GameHelper.isBlank(materialRegex)) {
			boolean matches = false;
			
			for (Iterator it = materialIndices.iterator(); it.hasNext();) {
				Integer i = (Integer)it.next();
				
				if (csv.materialIds.contains(i)) {
					matches = true;
					break;
				}
			}
			
			if (!matches) {
				return false;
			}
		}
		
		return true;
	}
}

/* end of file */
