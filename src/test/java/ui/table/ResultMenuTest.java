/*
 * Checks the result table's right-click menu: showing only or hiding a part, narrowing by defence,
 * undoing one step or showing all, excluding and fixing parts, expanding a grouped part, and
 * adding to my set. The same search runs again before each test, so every test starts from the
 * full 442 rows. Cells are read by model column converted to the view position, so a reordered
 * column layout does not change which part is read.
 */
package ui.table;

import static org.junit.Assert.*;
import static ui.table.MenuDriver.*;
import static ui.table.SearchDriver.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JPopupMenu;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.core.AppState;
import app.ui.SimulatorFrame;

/** 検索結果表の右クリックメニュー: 表示の絞り込みと戻し、除外・固定、展開、マイセット */
public class ResultMenuTest {
	private static GearTable table;

	@BeforeClass
	public static void load() throws Exception {
		open();
		table = SkillSearchPanel.filterPane.table;
	}

	@Before
	public void searchAgain() throws Exception {
		search(0, "剛撃【小】", "研ぎ上手");
	}

	/** 結果表の row 行 (表示順)、モデル列 column のセルを選んで右クリック */
	private static JPopupMenu cellMenu(int row, int column) throws Exception {
		// changeSelection picks the cell the menu acts on; the right click itself goes to the
		// table as a whole.
		edt(() -> table.changeSelection(row, table.convertColumnIndexToView(column), false, false));
		return rightClick(table);
	}

	private static Object cell(int row, int column) {
		// Rows are view rows and columns are model columns; here 0 is the final defence, 2 the
		// head, 3 the body and 4 the arm.
		return table.getValueAt(row, table.convertColumnIndexToView(column));
	}

	private static int countHead(Object head) {
		int n = 0;
		for (int i = 0; i < table.getRowCount(); i++) {
			n += cell(i, 2).equals(head) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void showOnlyHideNarrowUndoAndShowAll() throws Exception {
		assertEquals(442, table.getRowCount());
		Object head = cell(0, 2);
		fire(cellMenu(0, 2), "固定表示する");
		int only = table.getRowCount();
		// Showing only one head keeps just the rows with that head, so the row count equals
		// countHead.
		assertEquals(only, countHead(head));
		assertTrue(only < 442);

		fire(cellMenu(0, 2), "１つ戻る");
		assertEquals(442, table.getRowCount());
		fire(cellMenu(0, 2), "除外表示する");
		// Hiding the head removes exactly the rows that the show-only step kept: if 40 rows had
		// it, 402 remain.
		assertEquals(442 - only, table.getRowCount());
		assertEquals(0, countHead(head));

		int defence = (Integer) cell(0, 0);
		// The label carries the selected row's defence; narrowing stacks on the hide step, so the
		// hidden head stays out.
		fire(cellMenu(0, 0), "絞り込む（最終防御力 " + defence + " 以上）");
		assertTrue(table.getRowCount() > 0);
		for (int i = 0; i < table.getRowCount(); i++) {
			assertTrue((Integer) cell(i, 0) >= defence);
			assertNotEquals(head, cell(i, 2));
		}
		// Undo drops only the defence step and returns to the hidden-head list; show all clears
		// both steps.
		fire(cellMenu(0, 0), "１つ戻る");
		assertEquals(442 - only, table.getRowCount());
		fire(cellMenu(0, 0), "全て表示する");
		assertEquals(442, table.getRowCount());
	}

	@Test
	public void excludeAndFixAPartTickTheBoxAndAreSaved() throws Exception {
		String body = (String) cell(0, 3);
		String arm = (String) cell(0, 4);
		fire(cellMenu(0, 3), "除外装備に追加する");
		fire(cellMenu(0, 4), "固定装備に設定する");
		assertTrue(AppState.store.rules.slotSetsForMode()[0].contains(body));	// 0 = 胴
		// The level is 1 for an excluded part and 2 for a fixed part.
		assertEquals(1, AppState.store.rules.levelsForMode()[0]);
		assertEquals(arm, AppState.store.rules.slotNamesForMode()[2]);		// 2 = 腕
		assertEquals(2, AppState.store.rules.levelsForMode()[2]);
		assertTrue(SkillSearchPanel.buttonPanel.isExcludeChecked());

		edt(() -> SimulatorFrame.tabPane.setSelectedIndex(1));	// タブを離れると保存する
		edt(() -> SimulatorFrame.tabPane.setSelectedIndex(0));
		// The saved files are decoded as MS932 before the part names are searched.
		assertTrue(new String(Files.readAllBytes(new File("save/KEN_JYOGAI.txt").toPath()), "MS932").contains(body));
		assertTrue(new String(Files.readAllBytes(new File("save/KEN_KOTEI.txt").toPath()), "MS932").contains(arm));
		edt(() -> {
			AppState.store.rules.clear();	// 他のテストの検索に効かないように
			SkillSearchPanel.buttonPanel.syncFromSettings();
		});
	}

	@Test
	public void addToMySet() throws Exception {
		int before = ui.skill.MainPanel.centerPanel.skillView.getRowCount();
		// Row 3, model column 7 of the results.
		fire(cellMenu(3, 7), "マイセットに追加する");
		assertEquals(before + 1, ui.skill.MainPanel.centerPanel.skillView.getRowCount());
		assertTrue(new File("save/MYSET.txt").exists());
	}

	@Test
	public void expandAGenericPartAndGoBack() throws Exception {
		// The bundle box is ticked only for this one search and unticked right after it; the table
		// keeps the grouped results, which include entries such as 【２スロ装備】.
		edt(() -> SkillSearchPanel.buttonPanel.bundleCheck.doClick());	// まとめ装備検索
		search(0, "剛撃【小】", "研ぎ上手");
		edt(() -> SkillSearchPanel.buttonPanel.bundleCheck.doClick());
		int all = table.getRowCount();
		int row = 0;
		// The loop has no upper bound, so the grouped search must produce a row with this head.
		while (!cell(row, 2).equals("【２スロ装備】")) {
			row++;
		}
		fire(cellMenu(row, 2), "展開する");
		assertTrue(table.getRowCount() > 0);
		for (int i = 0; i < table.getRowCount(); i++) {
			// After expanding, the head column holds only real part names, none starting with 【.
			assertFalse(((String) cell(i, 2)).startsWith("【"));
		}
		fire(cellMenu(0, 2), "１つ戻る");
		// Undo restores the grouped list with its original row count.
		assertEquals(all, table.getRowCount());
	}
}
