/*
 * Keeps the window size and position, the split-divider positions, the table column widths and
 * orders, and the charm dialog's geometry in one shared instance. Construction fills built-in
 * defaults and then overrides them from save/LAYOUT.txt, resolved against the working directory.
 * UI code reads the values through the getters when it builds the window. saveLayout writes the
 * current frame, split panes and tables back to the same file. saveLayout needs Main.mainFrame,
 * the SkillSearchPanel and MainPanel static components and AppState.charmPanel to be set, because
 * it reads each of them directly.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.table.TableColumnModel;

import app.ui.Main;
import ui.editor.FilterPanel;
import ui.skill.ItemTable;
import ui.skill.MainPanel;
import ui.table.GearTable;
import ui.table.SkillTable;
import ui.table.SkillSearchPanel;

/**
 * レイアウト情報
 */
public final class LayoutSettings {

    /**
     * These defaults apply when the file is missing or a key is absent. The instance initializer
     * runs before the constructor body, so loadLayout sees the defaults before it overrides them.
     */
    private boolean maximized = false;
    private int minWidth = 400;
    private int width = 940 + 30;
    private int height = 700;
    private int top = 0;
    private int left = 0;
    private int border1, border2, border3;
    private int[] resultWidths, resultOrder, tamaWidths, tamaOrder,
	    mysetWidths, mysetOrder, charmRegist;
    {
	// Defaults to the default width minus minWidth: 970 - 400 = 570.
	border1 = width - minWidth;
	border2 = 178;
	border3 = 99;
	resultWidths = new int[] { 25, 40, 96, 96, 96, 96, 96, 200, 25, 25, 25,
		25, 25, 40, 25, 40 };
	// The order arrays default to identity, meaning view position i shows model column i. Index 0
	// keeps the int default of 0, which already matches.
	resultOrder = new int[16];
	resultOrder[1] = 1;
	resultOrder[2] = 2;
	resultOrder[3] = 3;
	resultOrder[4] = 4;
	resultOrder[5] = 5;
	resultOrder[6] = 6;
	resultOrder[7] = 7;
	resultOrder[8] = 8;
	resultOrder[9] = 9;
	resultOrder[10] = 10;
	resultOrder[11] = 11;
	resultOrder[12] = 12;
	resultOrder[13] = 13;
	resultOrder[14] = 14;
	resultOrder[15] = 15;
	tamaWidths = new int[] { 10, 10, 195, 18, 250 };
	tamaOrder = new int[5];
	tamaOrder[1] = 1;
	tamaOrder[2] = 2;
	tamaOrder[3] = 3;
	tamaOrder[4] = 4;
	// Positions 0 and 1 keep a default width of 0.
	mysetWidths = new int[21];
	mysetWidths[2] = 25;
	mysetWidths[3] = 40;
	mysetWidths[4] = 183;
	mysetWidths[5] = 297;
	mysetWidths[6] = 21;
	mysetWidths[7] = 21;
	mysetWidths[8] = 21;
	mysetWidths[9] = 21;
	mysetWidths[10] = 21;
	mysetWidths[11] = 21;
	mysetWidths[12] = 21;
	mysetWidths[13] = 40;
	mysetWidths[14] = 96;
	mysetWidths[15] = 96;
	mysetWidths[16] = 96;
	mysetWidths[17] = 96;
	mysetWidths[18] = 96;
	mysetWidths[19] = 200;
	mysetWidths[20] = 300;
	mysetOrder = new int[21];
	mysetOrder[1] = 1;
	mysetOrder[2] = 2;
	mysetOrder[3] = 3;
	mysetOrder[4] = 4;
	mysetOrder[5] = 5;
	mysetOrder[6] = 6;
	mysetOrder[7] = 7;
	mysetOrder[8] = 8;
	mysetOrder[9] = 9;
	mysetOrder[10] = 10;
	mysetOrder[11] = 11;
	mysetOrder[12] = 12;
	mysetOrder[13] = 13;
	mysetOrder[14] = 14;
	mysetOrder[15] = 15;
	mysetOrder[16] = 16;
	mysetOrder[17] = 17;
	mysetOrder[18] = 18;
	mysetOrder[19] = 19;
	mysetOrder[20] = 20;
	// Holds the charm dialog's selected tab, Y, X, width and height, in the same order that
	// saveLayout writes them. The tab defaults to 0.
	charmRegist = new int[5];
	charmRegist[1] = 50;
	charmRegist[2] = 50;
	charmRegist[3] = 955;
	charmRegist[4] = 600;
    }

    /**
     * Keeps every key read from the file, so saveLayout writes back unchanged any key it does not
     * set itself.
     */
    private Properties settings;

    /**
     * 唯一のインスタンス(シングルトン)
     */
    private static LayoutSettings instance = new LayoutSettings();

    /**
     * 唯一のインスタンスを取得する
     *
     * @return インスタンス
     */
    public static LayoutSettings getInstance() {
	// The file is read only once, during class initialization, so later edits to it are not picked
	// up.
	return instance;
    }

    /**
     * コンストラクタ<br>
     * 設定ファイルからレイアウトの情報を取り込む
     */
    private LayoutSettings() {
	// The Properties object must exist before loadLayout runs, because loadLayout loads into it
	// and reads from it.
	settings = new Properties();
	loadLayout();
    }

    /**
     * レイアウトを読み込む
     *
     * @return 読み込みに成功すればtrue
     */
    private boolean loadLayout() {
	File file = new File("save/LAYOUT.txt");
	// A missing file leaves every default in place, and the method returns false.
	if (!file.exists())
	    return false;

	// A parse error or an array overrun anywhere in this block goes to the catch, which prints the
	// trace and returns false. Values assigned before the failure stay in place, and the rest keep
	// their defaults.
	try {
	    try (FileInputStream in = new FileInputStream(file)) {
		settings.load(in);
	    }

	    String maximized = settings.getProperty("maximized");
	    String width = settings.getProperty("width");
	    String height = settings.getProperty("height");
	    String top = settings.getProperty("top");
	    String left = settings.getProperty("left");
	    String border1 = settings.getProperty("border1");
	    String border2 = settings.getProperty("border2");
	    String border3 = settings.getProperty("border3");
	    String result_width = settings.getProperty("result_width");
	    String result_order = settings.getProperty("result_order");
	    String tama_width = settings.getProperty("tama_width");
	    String tama_order = settings.getProperty("tama_order");
	    String myset_width = settings.getProperty("myset_width");
	    String myset_order = settings.getProperty("myset_order");
	    String charm_regist = settings.getProperty("charm_regist");

	    if (maximized != null)
		this.maximized = Boolean.parseBoolean(maximized);
	    // When the saved window was maximized, width, height, top and left are not read, so the
	    // frame falls back to 970 x 700 at position 0,0.
	    if (!this.maximized) {
		if (width != null)
		    this.width = Integer.parseInt(width);
		if (height != null)
		    this.height = Integer.parseInt(height);
		if (top != null)
		    this.top = Integer.parseInt(top);
		if (left != null)
		    this.left = Integer.parseInt(left);
	    }
	    if (border1 != null)
		this.border1 = Integer.parseInt(border1);
	    if (border2 != null)
		this.border2 = Integer.parseInt(border2);
	    if (border3 != null)
		this.border3 = Integer.parseInt(border3);

	    // Each comma-separated entry replaces the default at the same index. A shorter list keeps
	    // the remaining defaults, and a list longer than the array throws
	    // ArrayIndexOutOfBoundsException, which ends the load through the outer catch.
	    if (result_width != null) {
		String[] data = result_width.split(",");
		for (int i = 0; i < data.length; i++)
		    resultWidths[i] = Integer.parseInt(data[i]);
	    }
	    if (result_order != null) {
		String[] data = result_order.split(",");
		for (int i = 0; i < data.length; i++)
		    resultOrder[i] = Integer.parseInt(data[i]);
	    }
	    if (tama_width != null) {
		String[] data = tama_width.split(",");
		for (int i = 0; i < data.length; i++)
		    tamaWidths[i] = Integer.parseInt(data[i]);

	    }
	    if (tama_order != null) {
		String[] data = tama_order.split(",");
		for (int i = 0; i < data.length; i++)
		    tamaOrder[i] = Integer.parseInt(data[i]);
	    }
	    // The order is read before the widths so that the view position showing model column 3 is
	    // known first.
	    int gear = -1;
	    if (myset_order != null) {
		String[] data = myset_order.split(",");
		for (int i = 0; i < data.length; i++) {
		    mysetOrder[i] = Integer.parseInt(data[i]);
		    if (mysetOrder[i] == 3) {
			gear = i;
		    }
		}
	    }
	    if (myset_width != null) {
		String[] data = myset_width.split(",");
		for (int i = 0; i < data.length; i++) {
		    // At that position the saved width is raised to at least the default at the same
		    // index. For example, order 0,1,3,2,... gives gear = 2, so a saved width of 10 becomes
		    // 25. If column 3 is not found, gear stays -1 and every width is copied as saved.
		    if (gear == i) {
			int w = Integer.parseInt(data[i]);
			if (w < mysetWidths[i]) {
			    w = mysetWidths[i];
			}
			mysetWidths[i] = w;
		    } else {
			mysetWidths[i] = Integer.parseInt(data[i]);
		    }
		}
	    }
	    if (charm_regist != null) {
		String[] data = charm_regist.split(",");
		// Applied only when there are at least five entries; extra entries are ignored, and fewer
		// than five keep all the defaults. Each entry is parsed on its own, so one bad value does
		// not discard the others.
		if (data.length >= charmRegist.length) {
		    for (int i = 0; i < charmRegist.length; i++) {
			try {
			    charmRegist[i] = Integer.parseInt(data[i]);
			} catch (Exception e) {
			    // a bad value keeps its default
			}
		    }
		    return true;
		}
	    }
	    return true;
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return false;
    }

    /**
     * レイアウトを保存する
     */
    public final void saveLayout() {
	JFrame mainFrame = Main.mainFrame;
	// Without a main frame, nothing is written.
	if (mainFrame == null)
	    return;

	File file = new File("save");
	// The result of mkdir is ignored. If the directory cannot be created, opening the output
	// stream below fails, and that catch reports it.
	if (!file.exists())
	    file.mkdir();

	// The geometry is stored even when the window is maximized, but loadLayout ignores it in that
	// case.
	settings
		.setProperty("maximized",
			"" + (mainFrame.getExtendedState() == JFrame.MAXIMIZED_BOTH));
	settings.setProperty("width", "" + mainFrame.getWidth());
	settings.setProperty("height", "" + mainFrame.getHeight());
	settings.setProperty("top", "" + mainFrame.getY());
	settings.setProperty("left", "" + mainFrame.getX());

	settings.setProperty("border1", ""
		+ SkillSearchPanel.resultSplit.getDividerLocation());
	settings.setProperty("border2", ""
		+ SkillSearchPanel.detailSplit.getDividerLocation());
	settings.setProperty("border3", ""
		+ SkillSearchPanel.lowerSplit.getDividerLocation());

	// For each table, the width is taken by view position from the column model, and the order
	// entry is the model index shown at that position. loadLayout reads this same layout back into
	// the width and order arrays.
	StringBuilder widthData = new StringBuilder();
	StringBuilder orderData = new StringBuilder();
	GearTable table = SkillSearchPanel.filterPane.table;
	TableColumnModel model = table.getColumnModel();
	int count = model.getColumnCount();
	for (int i = 0; i < count; i++) {
	    if (i > 0)
		widthData.append(',');
	    widthData.append(model.getColumn(i).getWidth());
	    if (i > 0)
		orderData.append(',');
	    orderData.append(table.convertColumnIndexToModel(i));
	}
	settings.setProperty("result_width", widthData.toString());
	settings.setProperty("result_order", orderData.toString());

	// The buffers are cleared and reused for the next table.
	widthData.setLength(0);
	orderData.setLength(0);
	SkillTable table2 = SkillSearchPanel.topLeftPanel.table;
	model = table2.getColumnModel();
	count = model.getColumnCount();
	for (int i = 0; i < count; i++) {
	    if (i > 0)
		widthData.append(',');
	    widthData.append(model.getColumn(i).getWidth());
	    if (i > 0)
		orderData.append(',');
	    orderData.append(table2.convertColumnIndexToModel(i));
	}
	settings.setProperty("tama_width", widthData.toString());
	settings.setProperty("tama_order", orderData.toString());

	widthData.setLength(0);
	orderData.setLength(0);
	ItemTable table3 = MainPanel.centerPanel.skillView;
	model = table3.getColumnModel();
	count = model.getColumnCount();
	for (int i = 0; i < count; i++) {
	    if (i > 0)
		widthData.append(',');
	    widthData.append(model.getColumn(i).getWidth());
	    if (i > 0)
		orderData.append(',');
	    orderData.append(table3.convertColumnIndexToModel(i));
	}
	settings.setProperty("myset_width", widthData.toString());
	settings.setProperty("myset_order", orderData.toString());

	// The panel must be non-null, because it is dereferenced outside the try. The five values
	// follow the charmRegist order.
	FilterPanel panel = AppState.charmPanel;
	String data = String.format("%s,%s,%s,%s,%s", panel.getSelectedTab(),
		panel.getDialogY(), panel.getDialogX(), panel.getDialogWidth(),
		panel.getDialogHeight());
	settings.setProperty("charm_regist", data);
	// Write failures are printed and swallowed, so the caller is never told about them.
	try (FileOutputStream out = new FileOutputStream("save/LAYOUT.txt")) {
	    settings.store(out, null);
	} catch (Exception e) {
	    System.out.println("保存失敗！");
	    e.printStackTrace();
	}
    }

    /**
     * @return the maximized
     */
    public final boolean isMaximized() {
	return maximized;
    }

    /**
     * @return the width
     */
    public final int getWidth() {
	return width;
    }

    /**
     * @return the height
     */
    public final int getHeight() {
	return height;
    }

    /**
     * @return the border1
     */
    public final int getBorder1() {
	return border1;
    }

    /**
     * @return the border2
     */
    public final int getBorder2() {
	return border2;
    }

    /**
     * @return the border3
     */
    public final int getBorder3() {
	return border3;
    }

    /**
     * @return the resultWidths
     */
    public final int[] getResultWidths() {
	// These getters return the internal arrays themselves, so a caller that changes them changes
	// this instance's values.
	return resultWidths;
    }

    /**
     * @return the resultOrder
     */
    public final int[] getResultOrder() {
	return resultOrder;
    }

    /**
     * @return the tamaWidths
     */
    public final int[] getTamaWidths() {
	return tamaWidths;
    }

    /**
     * @return the tamaOrder
     */
    public final int[] getTamaOrder() {
	return tamaOrder;
    }

    /**
     * @return the mysetWidths
     */
    public final int[] getMysetWidths() {
	return mysetWidths;
    }

    /**
     * @return the mysetOrder
     */
    public final int[] getMysetOrder() {
	return mysetOrder;
    }

    /**
     * The charm dialog's selected tab, taken from the first charm_regist entry.
     */
    public final int getCharmRegist0() {
	return charmRegist[0];
    }

    /**
     * The charm dialog's Y position, default 50.
     */
    public final int getCharmRegist1() {
	return charmRegist[1];
    }

    /**
     * The charm dialog's X position, default 50.
     */
    public final int getCharmRegist2() {
	return charmRegist[2];
    }

    /**
     * The charm dialog's width, default 955.
     */
    public final int getCharmRegist3() {
	return charmRegist[3];
    }

    /**
     * The charm dialog's height, default 600.
     */
    public final int getCharmRegist4() {
	return charmRegist[4];
    }

    /**
     * @return the top
     */
    public final int getTop() {
	return top;
    }

    /**
     * @return the left
     */
    public final int getLeft() {
	return left;
    }
}
