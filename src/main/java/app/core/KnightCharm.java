/*
 * A fixed charm with two skill entries, looked up by name in GameData.skillNames with values 10
 * and 2, and fixed main and sub ranks.
 */
package app.core;

import app.data2.Charm;
import app.data2.GameData;

public final class KnightCharm extends Charm {

    public KnightCharm() {
	super(0);
	name = "騎士の護石";
	setEntries(new int[][] { { GameData.skillNames.indexOf("乗り"), 10 },
		{ GameData.skillNames.indexOf("狂撃耐性"), 2 } });
	mainStars = new Rank(99);
	subStars = new Rank(6);
    }
}
