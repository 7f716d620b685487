/*
 * Tests the exclusion tab (tab 1): filtering, toggling pieces by click, the bulk buttons and part
 * combos, ＯＫ and キャンセル, the saved KEN_JYOGAI.txt and its effect on search. It also supplies public
 * helpers that FixedTabTest and SavedSettingsTest import. Screen steps run through edt on the
 * event thread. search sets the simulator's skills, waits off the event thread and returns each
 * result's part columns. Each test that excludes pieces undoes them and presses ＯＫ, then checks
 * the file is gone.
 */
package ui.filter;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.*;
import java.util.ArrayList;
import java.util.List;

import javax.swing.*;
import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.Test;

import app.core.AppState;
import app.ui.SimulatorFrame;
import ui.table.GearSearchPanel;
import ui.table.SkillSearchPanel;

/** 除外装備設定タブ: 絞り込み、クリックで除外、ボタンと部位コンボ、ＯＫ/キャンセル、保存、検索への反映 */
public class ExclusionTabTest {

	@BeforeClass
	public static void load() throws Exception {
		// Opens the main window once for every test in the class.
		app.ui.TestSupport.openWindow();
	}

	/**
	 * Unlike Runnable, Step may throw checked exceptions, so lambdas can call helpers that do.
	 */
	public interface Step { void run() throws Exception; }

	/** 画面の操作はイベントスレッドで（プログラム自身と同じ） */
	public static void edt(Step step) throws Exception {
		Exception[] thrown = new Exception[1];
		// The one-element array carries a checked exception out of the lambda. Errors such as a
		// failed assertion escape run, and invokeAndWait wraps them in InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> { try { step.run(); } catch (Exception e) { thrown[0] = e; } });
		// The exception is rethrown on the test thread, so JUnit reports the original cause.
		if (thrown[0] != null) throw thrown[0];
	}

	static FilterPanel panel() { return AppState.exclusionPanel; }

	/** 表に見えている防具（除外は×つき） */
	public static List<String> shown(JTable table) {
		List<String> names = new ArrayList<String>();
		for (int r = 0; r < table.getRowCount(); r++)
			for (int c = 1; c < table.getColumnCount(); c++)
				if (table.getValueAt(r, c) instanceof JCheckBox) {
					JCheckBox box = (JCheckBox) table.getValueAt(r, c);
					// An unticked box is an excluded piece: excluded 鋼牙ヘルム is listed as "×鋼牙ヘルム".
					names.add((box.isSelected() ? "" : "×") + box.getText());
				}
		return names;
	}

	/** 防具のセルをクリックする（表の選択リスナが受ける） */
	public static void click(JTable table, String name) {
		for (int r = 0; r < table.getRowCount(); r++)
			for (int c = 1; c < table.getColumnCount(); c++)
				if (table.getValueAt(r, c) instanceof JCheckBox && ((JCheckBox) table.getValueAt(r, c)).getText().equals(name)) {
					// A cell selection toggles the piece, so calling click twice on the same name
					// restores it.
					table.changeSelection(r, c, false, false);
					return;
				}
		// fail stops the test if the name is not in the table.
		fail(name + " is not shown");
	}

	public static void type(JTextField field, String text) {
		field.setText(text);
		// dispatchEvent delivers the Enter release synchronously, so the filter runs before type
		// returns.
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
	}

	/** 右クリックで出たメニューの中身; label があればその項目を押す */
	public static Component[] rightClick(Component c, int x, int y, String label) {
		// A right-button release flagged as popup trigger opens the component's context menu.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, true, MouseEvent.BUTTON3));
		// The open popup is the first element of the menu selection path.
		Component[] items = ((Container) MenuSelectionManager.defaultManager().getSelectedPath()[0]).getComponents();
		// The menu is closed before its item is clicked. A null label matches no item, and the
		// menu contents are only returned.
		MenuSelectionManager.defaultManager().clearSelectedPath();
		for (Component item : items)
			if (item instanceof AbstractButton && ((AbstractButton) item).getText().equals(label)) ((AbstractButton) item).doClick();
		return items;
	}

	/** 絞り込み欄で見出しの真下にある入力部品 */
	public static JComponent under(JComponent panel, String label) {
		// Each child of the panel is taken as a box holding label-and-input pairs.
		for (Component box : panel.getComponents())
			for (Component l : ((Container) box).getComponents())
				if (l instanceof JLabel && label.equals(((JLabel) l).getText()))
					for (Component c : ((Container) box).getComponents())
						if (c.getX() == l.getX() && c.getY() == l.getY() + l.getHeight()) return (JComponent) c;
		throw new AssertionError(label);
	}

	public static void press(Container c, String label) {
		for (Component b : c.getComponents())
			if (b instanceof AbstractButton && label.equals(((AbstractButton) b).getText())) ((AbstractButton) b).doClick();
	}

	/** シミュレータで剣士の検索をし、各結果の頭～脚を返す */
	public static List<String> search(String... skills) throws Exception {
		GearSearchPanel p = SkillSearchPanel.skillList;
		edt(() -> {
			// Ten skill combos of row 0 are set, and slots past the given skills are reset to
			// "スキル選択".
			for (int i = 0; i < 10; i++) p.slotRows[0][i].setSelectedItem(i < skills.length ? skills[i] : "スキル選択");
			p.searchButton.doClick();
		});
		// The search hides its button while it runs. Polling 600 times at 50 ms waits up to 30
		// seconds for the button to show again.
		for (int i = 0; i < 600 && !p.searchButton.isVisible(); i++) Thread.sleep(50);
		List<String> rows = new ArrayList<String>();
		edt(() -> {
			TableModel m = SkillSearchPanel.filterPane.table.getModel();
			for (int r = 0; r < m.getRowCount(); r++) {
				String row = "";
				// Columns 2 to 6 hold head to legs, joined with a trailing comma, for example
				// "頭,胴,腕,腰,脚,".
				for (int c = 2; c <= 6; c++) row += m.getValueAt(r, c) + ",";
				rows.add(row);
			}
		});
		assertFalse("no result", rows.isEmpty());
		return rows;
	}

	@Test
	public void filtersNarrowTheListAndRightClickClearsOrShowsDetails() throws Exception {
		edt(() -> {
			SimulatorFrame.tabPane.setSelectedIndex(1);
			// The unfiltered count, compared after each clear.
			int all = shown(AppState.exclusionTable).size();
			type(panel().equipmentNameField, "翠嵐");
			assertEquals("[翠嵐の頭巾, 翠嵐の胴衣, 翠嵐の篭手, 翠嵐の帯, 翠嵐の脚絆]", shown(AppState.exclusionTable).toString());
			type(panel().equipmentNameField, "ありえない");
			// A name with no match leaves an empty table.
			assertEquals(0, AppState.exclusionTable.getRowCount());	// 空の表、エラーなし
			// The field's own context menu has a クリア item that empties it and re-filters.
			rightClick(panel().equipmentNameField, 5, 5, "クリア");
			assertEquals(all, shown(AppState.exclusionTable).size());

			type((JTextField) under(panel(), "素材名指定"), "絹");
			assertEquals("[翠嵐の頭巾, 翠嵐の胴衣, 翠嵐の帯, 祭囃子の鉢巻, 祭囃子の法被]", shown(AppState.exclusionTable).toString());
			rightClick(under(panel(), "素材名指定"), 5, 5, "クリア");
			// Each triple is a filter label, the value to pick and the expected count of visible
			// pieces; for example, slot 3 leaves one piece.
			Object[][] combos = { { "表示条件を選択", "胴系統倍化", 2 }, { "スキル系統", "刀匠", 3 }, { "スロ", 3, 1 },
					{ "レア", 6, 7 }, { "港☆", "集☆5", 5 }, { "村☆", "村☆8", 5 } };
			for (Object[] combo : combos) {
				((JComboBox) under(panel(), (String) combo[0])).setSelectedItem(combo[1]);
				// The message holds the value and the visible list, so a failure shows what was
				// left.
				assertEquals(combo[1] + " " + shown(AppState.exclusionTable), combo[2], shown(AppState.exclusionTable).size());
				// 全てクリア resets every filter, not just this one.
				rightClick(under(panel(), (String) combo[0]), 5, 5, "全てクリア");
				assertEquals(all, shown(AppState.exclusionTable).size());
			}

			click(AppState.exclusionTable, "鋼牙アーム");	// 除外したものも右クリックで詳細
			Rectangle cell = AppState.exclusionTable.getCellRect(1, 4, true);
			Component[] details = rightClick(AppState.exclusionTable, cell.x + 5, cell.y + 5, null);
			// The test expects cell (1, 4) to show the just-excluded 鋼牙アーム. The menu's first entry
			// is a label with the name between ■ marks and a leading ideographic space.
			assertEquals("\u3000■鋼牙アーム■", ((JLabel) details[0]).getText());
			// The second click includes the piece again so later tests start clean.
			click(AppState.exclusionTable, "鋼牙アーム");
		});
	}

	@Test
	public void excludedPieceIsSavedAndNeverFoundAgain() throws Exception {
		// The piece appears in results before it is excluded.
		assertTrue(search("剛撃【小】", "研ぎ上手").toString().contains("鋼牙ヘルム"));
		edt(() -> {
			SimulatorFrame.tabPane.setSelectedIndex(1);
			click(AppState.exclusionTable, "鋼牙ヘルム");
			assertTrue(shown(AppState.exclusionTable).contains("×鋼牙ヘルム"));
			// Excluding a head piece switches the head combo to "除外設定を使う" on its own.
			assertEquals("除外設定を使う", panel().comboBoxes.getActiveBoxes()[1].getSelectedItem());
			press(panel(), "ＯＫ");
			assertEquals(0, SimulatorFrame.tabPane.getSelectedIndex());
			// ＯＫ turns on the simulator's exclude check as well as leaving the tab.
			assertTrue(SkillSearchPanel.buttonPanel.isExcludeChecked());
		});
		// The file holds exactly one line, the excluded piece's name.
		assertEquals("[鋼牙ヘルム]", Files.readAllLines(Paths.get("save/KEN_JYOGAI.txt"), Charset.forName("MS932")).toString());
		assertFalse(search("剛撃【小】", "研ぎ上手").toString().contains("鋼牙ヘルム"));

		edt(() -> {	// 元に戻す
			SimulatorFrame.tabPane.setSelectedIndex(1);
			click(AppState.exclusionTable, "鋼牙ヘルム");
			press(panel(), "ＯＫ");
		});
		// Once nothing is excluded, ＯＫ deletes the file instead of writing an empty one.
		assertFalse(new File("save/KEN_JYOGAI.txt").exists());
	}

	@Test
	public void buttonsPartCombosAndCancel() throws Exception {
		// The active part combos are read once. Index 0 is the torso and index 4 the legs, as the
		// comments below use them.
		JComboBox[] parts = panel().comboBoxes.getActiveBoxes();
		edt(() -> {
			SimulatorFrame.tabPane.setSelectedIndex(1);
			type(panel().equipmentNameField, "紅蓮");
			// Every row left by the name filter is excluded at once.
			press(panel(), "表示を全て除外");
			assertEquals("[×紅蓮の角飾り, ×紅蓮の鎧, ×紅蓮の腕甲, ×紅蓮の腰当, ×紅蓮の具足]", shown(AppState.exclusionTable).toString());
			// Excluding a leg piece sets the legs combo to index 1.
			assertEquals(1, parts[4].getSelectedIndex());
			press(panel(), "キャンセル");	// 何も変わらない
			assertEquals(0, SimulatorFrame.tabPane.getSelectedIndex());
			// Cancel leaves the store's exclusion set and part levels untouched.
			assertTrue(AppState.store.rules.slotSets[0][4].isEmpty());
			assertEquals(0, AppState.store.rules.levels[0][4]);

			SimulatorFrame.tabPane.setSelectedIndex(1);
			// The tab opens again without the cancelled marks.
			assertFalse(shown(AppState.exclusionTable).contains("×紅蓮の鎧"));
			press(panel(), "表示を全て除外");
			parts[0].setSelectedIndex(0);	// 胴だけ「全て」（除外の印は残る）
			// Setting the combo changes the panel's working settings straight away.
			assertEquals(0, panel().settings.levels[0][0]);
			SimulatorFrame.tabPane.setSelectedIndex(0);	// タブを離れても確定
			// Leaving the tab writes the panel's settings to the store even without ＯＫ.
			assertTrue(AppState.store.rules.slotSets[0][0].contains("紅蓮の鎧"));
			SimulatorFrame.tabPane.setSelectedIndex(1);
			press(panel(), "ＯＫ");
		});
		String rows = search("剛撃【小】", "研ぎ上手", "火耐性【小】").toString();
		assertTrue(rows.contains("紅蓮の鎧"));	// 胴: 全て
		assertFalse(rows.contains("紅蓮の具足"));	// 脚: 除外設定を使う

		edt(() -> {
			SimulatorFrame.tabPane.setSelectedIndex(1);
			// 表示を全て対象 includes every visible row, and the legs combo drops back to index 0.
			press(panel(), "表示を全て対象");
			assertEquals("[紅蓮の角飾り, 紅蓮の鎧, 紅蓮の腕甲, 紅蓮の腰当, 紅蓮の具足]", shown(AppState.exclusionTable).toString());
			assertEquals(0, parts[4].getSelectedIndex());
			press(panel(), "表示を全て除外");
			// 初期化 clears the name filter and every mark.
			press(panel(), "初期化");
			assertEquals("", panel().equipmentNameField.getText());
			assertFalse(shown(AppState.exclusionTable).toString().contains("×"));
			assertEquals(0, parts[4].getSelectedIndex());
			press(panel(), "ＯＫ");
		});
		assertFalse(new File("save/KEN_JYOGAI.txt").exists());
	}
}
