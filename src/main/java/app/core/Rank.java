/*
 * Wraps an integer rank level and converts it to and from combo-box indexes and display labels.
 * Hunter and village lists run highest rank first, so an index maps to a level by subtracting from
 * the top. The option lists run lowest first after a blank entry, so their index is the level
 * itself and index 0 means no rank.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

public final class Rank {

	public static final String hunterChoices[];

	public static String hunterOptions[];

	public static final String villageNames[] = {
		"村☆10", "村☆9", "村☆8", "村☆7", "村☆6", 
		"村☆5", "村☆4", "村☆3", "村☆2", "村☆1"
	};

	public static String villageOptions[];
	
	private int level;

	private static final String rankNames[] = { 
		"全て", "Ｇ☆3", "Ｇ☆2", "Ｇ☆1", "解放", 
		"集☆7", "集☆6", "集☆5", "集☆4", "集☆3",
		"集☆2", "集☆1"
	};

	public Rank(int level) {
		this.level = level;
	}

	public final boolean isSameAs(Rank rank) {
		return level == rank.level;
	}

	public final boolean isAtLeast(Rank rank) {
		return level >= rank.level;
	}

	public final boolean isNotLowerThan(Rank rank) {
		return level >= rank.level;
	}

	public static Rank fromHunterCombo(JComboBox jcombobox) {
		int i = jcombobox.getSelectedIndex();
		return new Rank(hunterChoices.length - i - 1);
	}

	public static Rank fromVillageCombo(JComboBox jcombobox) {
		int i = jcombobox.getSelectedIndex();
		return new Rank(10 - i);
	}

	public final int hunterIndex() {
		return hunterChoices.length - level - 1;
	}

	public final int villageIndex() {
		return 10 - level;
	}

	public static Rank fromOptionalCombo(JComboBox jcombobox) {
		int i;
		if ((i = jcombobox.getSelectedIndex()) == 0)
			return null;
		return new Rank(i);
	}

	public final int getLevel() {
		return level;
	}

	public final String getHunterName() {
		// Valid levels are 0 through 12 for the 13 hunter choices; anything else yields the
		// unknown label.
		if (hunterIndex() < 0 || hunterChoices.length < hunterIndex() + 1)
			return "☆不明";
		else
			return hunterChoices[hunterIndex()];
	}

	public final String getVillageName() {
		// The two checks reduce to 1 <= level <= 10; level 10 maps to villageNames[0].
		if (10 - level < 0 || 10 < 10 - level + 1)
			return "☆不明";
		else
			return villageNames[10 - level];
	}

	public final boolean isMaxed() {
		return level >= 99;
	}

	@Override
	public final String toString()
	{
		return String.valueOf(level);
	}

	static {
		// hunterChoices gets the 12 names plus a trailing "---", 13 entries, so index 0 (全て) is
		// level 12 and "---" is level 0; hunterOptions reverses the names behind a blank, putting
		// 全て at index 12, the same level.
		List<String> hunterList = new ArrayList<String>();
		for (String s : rankNames)
			hunterList.add(s);

		hunterList.add("---");
		hunterChoices = hunterList.toArray(new String[0]);
		
		List<String> optionList = new ArrayList<String>();
		for (String s : rankNames)
			optionList.add(0, s);
		optionList.add(0, "");
		hunterOptions = optionList.toArray(new String[0]);
		
		List<String> villageList = new ArrayList<String>();
		for (String s : villageNames)
			villageList.add(0, s);
		villageList.add(0, "");
		villageOptions = villageList.toArray(new String[0]);
	}
}
