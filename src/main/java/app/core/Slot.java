/*
 * A card for a slot count that is always placed in row 5, and whose text accessors all return the
 * inherited slot value.
 */
package app.core;

import app.data2.UnitCard;

public final class Slot extends UnitCard {

    public Slot(int count) {
	super(count);
	name = "スロット";
	rowIndex = 5;
    }

    /**
     * For example, if slot is 2, this returns スロ2, while the other accessors return "2".
     */
    @Override
    public final String getPowerText() {
	return "スロ" + slot;
    }

    @Override
    public final String getName() {
	return "" + slot;
    }

    @Override
    public final String getLabel() {
	return "" + slot;
    }

    @Override
    public final String getSearchKey() {
	return "" + slot;
    }
}
