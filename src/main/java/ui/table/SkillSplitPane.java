/*
 * Plain JSplitPane type for the lower vertical split, filled by SkillSearchPanel.
 */
package ui.table;

import javax.swing.JSplitPane;

public final class SkillSplitPane extends JSplitPane {
}
