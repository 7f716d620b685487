/*
 * A menu item with a fixed label that carries one CsvCharm, which a handler can read back through
 * getItem.
 */
package app.core;

import javax.swing.JMenuItem;

import app.data2.CsvCharm;

public final class ExcludeMenuItem extends JMenuItem {

    private CsvCharm csvCharm;

    public ExcludeMenuItem(CsvCharm item) {
	super("除外設定に追加する");
	csvCharm = item;
    }

    public final CsvCharm getItem() {
	return csvCharm;
    }
}
