/*
 * A generic gear card for types 0-3, named from Resources.charmLabels and given column index 500 +
 * type; Resources.gearTable holds these cards.
 */
package app.core;

import app.data2.UnitCard;

public final class Gear extends UnitCard {

    public Gear(int type) {
	super(type);
	name = Resources.charmLabels[type];
	columnIndex = type + 500;
    }

    public Gear() {
	super(0);
	name = Resources.charmLabels[0];
	effects = new int[][] { {-98, -98} };
	hasSystemBoost = true;
	columnIndex = 500;
    }

    /**
     * Returns the first card in gearTable[type] whose name matches, or null; type is a row index
     * from 0 to 5 here.
     */
    public static UnitCard findByName(String name, int type) {
	Gear gearList[] = Resources.gearTable[type];
	for (int i = 0; i < gearList.length; i++) {
	    if (gearList[i].name.equals(name))
		return gearList[i];
	}
	return null;
    }

    @Override
    public final boolean isGeneric() {
	return true;
    }
}
