/*
 * Plain JSplitPane type for the result area's vertical split, filled by SkillSearchPanel.
 */
package ui.table;

import javax.swing.JSplitPane;

public final class DetailSplitPane extends JSplitPane {
}
