/*
 * Builds the name, power text and search key of a card from its first skill effect pair, looking
 * the skill up by ID in GameData.skillNames. It relies on effects holding at least one pair.
 */
package app.data2;

import app.core.Resources;

/**
 * 発掘防具
 */
public final class BoostCard extends UnitCard {

	public BoostCard() {
	}

	@Override
	public final String getPowerText() {
		return (String)GameData.skillNames.get(effects[0][0]) + "+" + (effects[0][1]);
	}

	@Override
	public final String getSearchKey() {
		return "発掘;" + Resources.sexLabels[typeCode] + ";" + Resources.partLabels[0] + ";"
				+ (String)GameData.skillNames.get(effects[0][0]) + ";" + effects[0][1];
	}

	/**
	 * スキル名の略称と値から名前を作って返す。
	 */
	@Override
	public final String getName() {
		// Row index 5 gets the compact form, the short name followed by the value. Every other row
		// gets the bracketed form with a plus sign.
		if(rowIndex == 5) {
			return getShortName() + effects[0][1];
		} else {
			return "発掘【" + getShortName() + "+" + effects[0][1] + "】";
		}
	}

	/**
	 * 名前のみを返す
	 */
	@Override
	public final String toDisplayString() {
		return name;
	}

	/**
	 * スキル名の先頭2文字を返す
	 */
	private String getShortName() {
		String e1 = (String)GameData.skillNames.get(effects[0][0]);
		// Names of two characters or fewer are returned unchanged. Longer names are cut to their
		// first two characters.
		return e1.length() <= 2 ? e1 : e1.substring(0, 2);
	}

	@Override
	public final String getCategoryLabel() {
		return "ギルドクエスト";
	}
}
