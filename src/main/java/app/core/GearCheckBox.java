/*
 * A checkbox that shows a UnitCard's name in the regular font and keeps that card so getGear can
 * return it.
 */
package app.core;

import javax.swing.JCheckBox;

import app.data2.UnitCard;

public final class GearCheckBox extends JCheckBox {

    private UnitCard gear;

    public GearCheckBox(UnitCard gear) {
	this.gear = gear;
	setFont(Resources.regularFont);
	setText(gear.name);
    }

    public final UnitCard getGear() {
	return gear;
    }
}
