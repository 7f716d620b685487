/*
 * Drives the decoration tab as a user would, on the event thread, through a window opened once for
 * the whole class. One test unticks a decoration, presses OK and runs a skill search, then checks
 * that the saved file lists the decoration and that no result uses it while its sibling is used.
 * The other test checks that exclude-all and include-all act only on the rows the name filter
 * shows. The static helpers find the name field, buttons and table cells by walking the component
 * tree and the table values.
 */
package ui.checklist;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.core.AppState;
import app.ui.SimulatorFrame;
import app.ui.TestSupport;
import ui.table.GearSearchPanel;
import ui.table.SkillSearchPanel;

/** 装飾品除外設定タブ: チェックを外した装飾品は保存され、検索に使われない */
public class DecoExclusionTest {

	static final String GORIKI1 = "剛力珠【１】";

	@BeforeClass
	public static void load() throws Exception {
		TestSupport.openWindow();
	}

	@Before
	public void openTab() throws Exception {
		// Going to tab 0 and then to tab 3 makes sure the decoration tab is entered anew, even
		// when it was already selected.
		edt(() -> {
			SimulatorFrame.tabPane.setSelectedIndex(0);
			SimulatorFrame.tabPane.setSelectedIndex(3);	// refresh(): 保存済みの設定で一覧を作る
		});
	}

	@Test
	public void untickedDecorationIsSavedAndUnusedBySearch() throws Exception {
		GearSearchPanel p = SkillSearchPanel.skillList;
		edt(() -> {
			// An empty filter shows every decoration, so the one to click is in the table.
			filter("");
			click(GORIKI1);
			assertFalse(cell(GORIKI1).isSelected());
			assertEquals(1, AppState.decoExclusionPanel.comboBoxes.getActiveBoxes()[7].getSelectedIndex());	// 珠: 除外設定を使う
			button("ＯＫ").doClick();	// commit() してシミュレータへ
			assertEquals(0, SimulatorFrame.tabPane.getSelectedIndex());
			assertTrue(SkillSearchPanel.buttonPanel.isExcludeChecked());
			p.slotRows[0][0].setSelectedItem("剛撃【小】");
			p.slotRows[0][1].setSelectedItem("研ぎ上手");
			p.searchButton.doClick();
		});
		assertEquals(GORIKI1, Files.readAllLines(Paths.get("save/KEN_JYOGAI.txt"), Charset.forName("MS932")).get(0));
		// Waits up to 20 seconds (400 × 50 ms) for the search button to reappear, which marks the
		// search as finished, then 300 ms more.
		for (int i = 0; i < 400 && !p.searchButton.isVisible(); i++) Thread.sleep(50);
		Thread.sleep(300);
		edt(() -> {
			JTable results = SkillSearchPanel.filterPane.table, decks = SkillSearchPanel.topLeftPanel.table;
			assertTrue(results.getRowCount() > 0);
			StringBuilder used = new StringBuilder();
			for (int r = 0; r < results.getRowCount(); r++) {
				// Selecting each result row fills the decoration table; column 4 of every row
				// there is collected into one text.
				results.changeSelection(r, 0, false, false);	// 装飾品の組み合わせ一覧
				for (int d = 0; d < decks.getRowCount(); d++) used.append(decks.getModel().getValueAt(d, 4)).append('\n');
			}
			assertTrue(used.toString().contains("剛力珠【２】"));
			assertFalse(used.toString().contains(GORIKI1));
		});
	}

	@Test
	public void excludeAndIncludeAllShownFollowTheFilter() throws Exception {
		edt(() -> {
			button("初期化").doClick();
			Set excluded = AppState.decoExclusionPanel.rules.slotSetsForMode()[7];
			filter("剛力");
			assertEquals(1, AppState.decoExclusionTable.getRowCount());
			button("表示を全て除外").doClick();
			filter("砥石");
			button("表示を全て除外").doClick();
			assertEquals(5, excluded.size());
			assertFalse(cell("砥石珠【２】").isSelected());

			filter("剛力");
			button("表示を全て対象").doClick();	// 砥石珠は除外のまま
			// Only the three shown 剛力 names are removed, leaving the two 砥石 names and the combo
			// box at 1.
			assertEquals(2, excluded.size());
			assertEquals(1, AppState.decoExclusionPanel.comboBoxes.getActiveBoxes()[7].getSelectedIndex());
			filter("砥石");
			button("表示を全て対象").doClick();	// 空になったので 全て
			assertTrue(excluded.isEmpty());
			assertEquals(0, AppState.decoExclusionPanel.comboBoxes.getActiveBoxes()[7].getSelectedIndex());

			filter("ｚｚ");	// 何にも合わない条件は空の表
			assertEquals(0, AppState.decoExclusionTable.getRowCount());
			// Exclude-all with no rows shown adds nothing and leaves the box at 0.
			button("表示を全て除外").doClick();
			assertTrue(excluded.isEmpty());
			assertEquals(0, AppState.decoExclusionPanel.comboBoxes.getActiveBoxes()[7].getSelectedIndex());
		});
	}

	// 画面の操作はイベントスレッドで（失敗はそのまま投げ直す）
	static void edt(Runnable r) throws Exception {
		try {
			// A failure inside r comes back wrapped; its cause is rethrown so JUnit reports the
			// original assertion error.
			SwingUtilities.invokeAndWait(r);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Error) throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
	}

	// 装飾品名指定に入力して Enter（絞り込みのキーリスナ）
	static void filter(String text) {
		// Takes the first JTextField that a depth-first walk meets; the test relies on that being
		// the name field.
		JTextField field = find(AppState.decoExclusionPanel, JTextField.class, null);
		field.setText(text);
		// A synthetic Enter release goes straight to the field's key listeners, which run
		// FilterPanel.search.
		KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n');
		for (KeyListener l : field.getKeyListeners()) l.keyReleased(enter);
	}

	// 表の中の装飾品のチェックボックス
	static JCheckBox cell(String name) {
		JTable t = AppState.decoExclusionTable;
		// Returns the check box whose text equals name, or null when the current filter hides it.
		for (int r = 0; r < t.getRowCount(); r++)
			for (int c = 1; c < t.getColumnCount(); c++)
				if (t.getValueAt(r, c) instanceof JCheckBox && ((JCheckBox) t.getValueAt(r, c)).getText().equals(name))
					return (JCheckBox) t.getValueAt(r, c);
		return null;
	}

	// 装飾品のセルをクリック（表の選択リスナが切り替える）
	static void click(String name) {
		JTable t = AppState.decoExclusionTable;
		for (int r = 0; r < t.getRowCount(); r++)
			for (int c = 1; c < t.getColumnCount(); c++)
				if (t.getValueAt(r, c) == cell(name)) {
					t.changeSelection(r, c, false, false);
					return;
				}
		fail(name);
	}

	static AbstractButton button(String text) {
		return find(AppState.decoExclusionPanel, AbstractButton.class, text);
	}

	static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			// The button cast is reached only when text is given, so text must be null unless type
			// is a button class.
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
