/*
 * A generic charm whose index 0-3 selects its name from Resources.charmNames. Like Gear, its
 * column index is 500 + num, and its name key is its display name.
 */
package app.core;

import app.data2.Charm;

public final class GuardCharm extends Charm {

    public GuardCharm(int num) {
	super(num);
	name = Resources.charmNames[num];
	columnIndex = num + 500;
    }

    @Override
    public final boolean isGeneric() {
	return true;
    }

    @Override
    public final String getNameKey() {
	return name;
    }
}
