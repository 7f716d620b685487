/*
 * A fixed charm with one skill entry, looked up by name in GameData.skillNames with value 10, and
 * fixed main and sub ranks.
 */
package app.core;

import app.data2.Charm;
import app.data2.GameData;

public final class FighterCharm extends Charm {

    public FighterCharm() {
	super(0);
	name = "闘士の護石";
	setEntries(new int[][] { { GameData.skillNames.indexOf("自動防御"), 10 } });
	mainStars = new Rank(99);
	subStars = new Rank(3);
    }
}
