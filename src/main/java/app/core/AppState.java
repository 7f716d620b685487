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

    public static ResultTable comboBox = null;
    public static FilterPanel checkBox = null;
    public static SelectionTable excludeMenu = null;
    public static SearchPanel charmMenu = null;
    public static ui.checklist.ResultTable state = null;
    public static ui.checklist.FilterPanel gearSet = null;
    public static ItemTable gearMenu = null;
    public static ui.editor.FilterPanel slotGear = null;

    public static AddSkillSearchThread mainWindow = null;

    public static TaskManager controller = new TaskManager();

    public static ResultBuffer gameData = new ResultBuffer();
}
