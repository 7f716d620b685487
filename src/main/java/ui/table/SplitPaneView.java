/*
 * Final JSplitPane subclass that adds no fields or behavior of its own.
 */
package ui.table;

import javax.swing.JSplitPane;

public final class SplitPaneView extends JSplitPane {
}
