/*
 * An empty JSplitPane subclass that adds no behaviour to its base.
 */
package ui.skill;

import javax.swing.JSplitPane;

public final class SplitView extends JSplitPane {}
