/*
 * A menu item for a UnitCard whose label and is-methods follow the ExcludeState it is given:
 * exclude, fix or expand.
 */
package app.core;

import javax.swing.JMenuItem;

import app.data2.UnitCard;

public final class GearMenuItem extends JMenuItem {

    private UnitCard gear;
    private ExcludeState state;

    public GearMenuItem(UnitCard gear, ExcludeState state) {
	this.gear = gear;
	this.state = state;
	if (isExclude()) {
	    setText("除外装備に追加する");
	} else if (isFixed()) {
	    setText("固定装備に設定する");
	} else {
	    setText("展開する");
	}
    }

    public final UnitCard getGear() {
	return gear;
    }

    public final boolean isExclude() {
	if (state == ExcludeState.JYOGAI)
	    return true;
	return false;
    }

    public final boolean isFixed() {
	if (state == ExcludeState.KOTEI)
	    return true;
	return false;
    }

    public final boolean isExpand() {
	if (state == ExcludeState.TENKAI)
	    return true;
	return false;
    }
}
