/*
 * Holds application-wide state in public static fields: the search options, task manager and
 * result buffer, created at class load, plus the UI tables and panels and the add-skill search
 * thread, which stay null until other code assigns them. Other classes read and write these fields
 * directly; LayoutSettings.saveLayout, for example, reads charmPanel.
 */
package app.core;

import app.combo.SearchOptions;
import app.search.AddSkillSearchThread;
import app.search.ResultBuffer;
import app.search.TaskManager;
import ui.editor.ItemTable;
import ui.filter.FilterPanel;
import ui.filter.ResultTable;
import ui.search.SearchPanel;
import ui.search.SelectionTable;

public final class AppState {

    public static SearchOptions store = new SearchOptions();

    public static ResultTable exclusionTable = null;
    public static FilterPanel exclusionPanel = null;
    public static SelectionTable fixedTable = null;
    public static SearchPanel fixedPanel = null;
    public static ui.checklist.ResultTable decoExclusionTable = null;
    public static ui.checklist.FilterPanel decoExclusionPanel = null;
    public static ItemTable charmTable = null;
    public static ui.editor.FilterPanel charmPanel = null;

    public static AddSkillSearchThread addSkillSearch = null;

    public static TaskManager controller = new TaskManager();

    public static ResultBuffer resultBuffer = new ResultBuffer();
}
