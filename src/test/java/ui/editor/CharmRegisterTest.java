/*
 * Drives the talisman registration dialog and the talisman tab's ↑, ↓, 削除 and 並替 buttons against
 * save/CHARM.csv. It also holds the component-finding helpers that CharmListTest imports. start
 * writes the CSV, reloads GameData, builds a new SimulatorFrame and opens the talisman tab. The
 * tests then pick slots, skills and values in the dialog, press buttons, and compare the file,
 * GameData.charmSet and the table through assertCsv. The expected lines in the first test start
 * from the single line written by load.
 */
package ui.editor;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import app.core.AppState;
import app.data2.GameData;
import app.ui.Main;
import app.ui.SimulatorFrame;
import app.ui.TestSupport;

/** お守り登録ダイアログでの登録と、↑・↓・削除・並替 (save/CHARM.csv) */
public class CharmRegisterTest {

	@BeforeClass
	public static void load() throws Exception {
		TestSupport.freshSave();
		start("謎の護石,1,剛撃,2");	// 前回の起動で登録済み
	}

	/** save/CHARM.csv を置いて読み込み、お守り設定タブを開く */
	static void start(String csv) throws Exception {
		// The folder may not exist after freshSave. The file is written in MS932, the same charset
		// assertCsv reads back with.
		new File("save").mkdirs();
		Files.write(new File("save/CHARM.csv").toPath(), csv.getBytes("MS932"));
		// GameData.load reads CHARM.csv before the frame is built, so the first table holds the
		// CSV rows.
		GameData.load();
		Main.mainFrame = new SimulatorFrame();
		Thread.sleep(300);
		// The empty invokeAndWait returns only after everything queued earlier on the event thread
		// has run.
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });	// InitTask の初回検索を待つ
		// Tab 4 is where the talisman panel and table live, and the helpers below assume that tab
		// is open.
		SimulatorFrame.tabPane.setSelectedIndex(4);
	}

	@Test
	public void registersInTheDialogThenMovesDeletesAndSorts() throws Exception {
		JDialog dialog = openDialog();
		List<JComboBox> combos = all(dialog, JComboBox.class);	// 種類, スロ, 値１, 値２
		combos.get(1).setSelectedItem(1);
		// The skill is picked by pressing its cell, and its points come from combo 2. The second
		// skill takes combo 3.
		pressCell(dialog, "攻撃", "剛撃");
		combos.get(2).setSelectedItem(4);
		pressCell(dialog, "防御", "火耐性");
		combos.get(3).setSelectedItem(3);
		button(dialog, "登録").doClick();
		// Columns 2 to 5 hold skill, points, skill, points. The new talisman is row 0, because
		// registering puts it in front of the loaded line.
		assertEquals(Arrays.asList(" 剛撃", 4, " 火耐性", 3), Arrays.asList(row(0)).subList(2, 6));
		assertTrue(((String) row(0)[6]).startsWith("（"));	// 入手確率
		assertCsv("謎の護石,1,剛撃,4,火耐性,3", "謎の護石,1,剛撃,2");

		// Index 1 keeps only talismans outdone by another with the same slot count. Only the
		// loaded 剛撃 2 line qualifies, beaten by 剛撃 4 plus 火耐性 3.
		combo(AppState.charmPanel, "下位互換").setSelectedIndex(1);	// 読み込んだお守りは新しいお守りの下位互換
		assertEquals(1, AppState.charmTable.getRowCount());
		assertEquals(2, row(0)[3]);
		combo(AppState.charmPanel, "下位互換").setSelectedIndex(0);

		button(dialog, "クリア").doClick();
		// A slot-2 talisman with no skill is still registered, again at the front.
		combos.get(1).setSelectedItem(2);	// スキルなしのスロ２
		button(dialog, "登録").doClick();
		assertCsv("謎の護石,2", "謎の護石,1,剛撃,4,火耐性,3", "謎の護石,1,剛撃,2");

		AppState.charmTable.changeSelection(1, 1, false, false);
		assertTrue(button(AppState.charmPanel, "↑").isEnabled());
		button(AppState.charmPanel, "↑").doClick();
		assertCsv("謎の護石,1,剛撃,4,火耐性,3", "謎の護石,2", "謎の護石,1,剛撃,2");
		// The selection follows the moved row up to 0, and ↑ is then disabled at the top.
		assertEquals(0, AppState.charmTable.getSelectedRow());
		assertFalse(button(AppState.charmPanel, "↑").isEnabled());
		// With row 0 selected, ↓ swaps it back below the slot-2 line.
		button(AppState.charmPanel, "↓").doClick();
		assertCsv("謎の護石,2", "謎の護石,1,剛撃,4,火耐性,3", "謎の護石,1,剛撃,2");

		button(AppState.charmPanel, "並替").doClick();
		// After sorting, the two skilled talismans come before the skill-less one.
		assertCsv("謎の護石,1,剛撃,4,火耐性,3", "謎の護石,1,剛撃,2", "謎の護石,2");

		AppState.charmTable.changeSelection(1, 1, false, false);
		button(AppState.charmPanel, "削除").doClick();
		// Deleting row 1 removes the 剛撃 2 line from the file, the set and the table together.
		assertCsv("謎の護石,1,剛撃,4,火耐性,3", "謎の護石,2");
		assertEquals(2, AppState.charmTable.getRowCount());
	}

	@Test
	public void registeringNothingAddsNothingAndCloseHidesTheDialog() throws Exception {
		JDialog dialog = openDialog();
		// The raw bytes are kept so the file can be checked as untouched down to the byte.
		byte[] before = Files.readAllBytes(new File("save/CHARM.csv").toPath());
		int rows = AppState.charmTable.getRowCount();
		button(dialog, "クリア").doClick();	// スロ0、スキルなし
		pressCell(dialog, "攻撃", "鋭眼");	// 値を選ばないスキルは入らない
		button(dialog, "登録").doClick();
		assertEquals(rows, AppState.charmTable.getRowCount());
		// A slot-0 talisman whose only skill has no points chosen is not registered, and the file
		// is not rewritten.
		assertArrayEquals(before, Files.readAllBytes(new File("save/CHARM.csv").toPath()));
		button(dialog, "閉じる").doClick();
		// 閉じる hides the dialog, and isVisible is false afterwards.
		assertFalse(dialog.isVisible());
	}

	@Test
	public void keepsTheDialogTabAndBoundsInLayout() throws Exception {
		JDialog dialog = openDialog();
		dialog.setBounds(120, 80, 700, 500);
		all(dialog, JTabbedPane.class).get(0).setSelectedIndex(3);	// 全て
		// Leaving the talisman tab writes LAYOUT.txt.
		SimulatorFrame.tabPane.setSelectedIndex(0);
		// ISO-8859-1 maps every byte to a character, so the ASCII entry can be found whatever else
		// the file holds.
		String layout = new String(Files.readAllBytes(new File("save/LAYOUT.txt").toPath()), "ISO-8859-1");
		// With x=120 and y=80, the line reads tab index 3, then y, x, width, height:
		// "3,80,120,700,500".
		assertTrue(layout, layout.contains("charm_regist=3,80,120,700,500"));
		// Tab 4 is reopened so the other tests find the talisman tab open.
		SimulatorFrame.tabPane.setSelectedIndex(4);
	}

	// ---- 画面の部品を探して操作する補助

	static JDialog openDialog() {
		button(AppState.charmPanel, "お守り登録").doClick();
		// The dialog is found by title among all windows. Only a visible one counts, so a hidden
		// dialog left over from an earlier test is ignored.
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && "お守り登録".equals(((JDialog) w).getTitle()) && w.isVisible()) return (JDialog) w;
		}
		throw new AssertionError("no dialog");
	}

	/** 分類タブの表でスキルのセルをマウスで押す (CellPressListener) */
	static void pressCell(JDialog dialog, String tab, String skill) {
		JTabbedPane tabs = all(dialog, JTabbedPane.class).get(0);
		// The category tab is chosen by its title, and the first JTable inside it is searched.
		tabs.setSelectedIndex(tabs.indexOfTab(tab));
		JTable table = all((Container) tabs.getSelectedComponent(), JTable.class).get(0);
		for (int r = 0; r < table.getRowCount(); r++) {
			// Column 0 is skipped, so only cells from column 1 onward are matched against the
			// skill name.
			for (int c = 1; c < table.getColumnCount(); c++) {
				if (skill.equals(table.getValueAt(r, c))) {
					Rectangle cell = table.getCellRect(r, c, true);
					// A left MOUSE_PRESSED 5 pixels inside the cell goes through dispatchEvent, so
					// the table's own mouse listeners handle it.
					table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK,
							cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
					return;
				}
			}
		}
		throw new AssertionError(skill);
	}

	static Object[] row(int r) {
		Object[] row = new Object[7];
		// JTable.getValueAt takes view indexes, so the seven values follow the order on screen.
		for (int c = 0; c < 7; c++) row[c] = AppState.charmTable.getValueAt(r, c);
		return row;
	}

	static void assertCsv(String... lines) throws Exception {
		// The file must match the expected lines exactly, in order, with nothing extra.
		assertEquals(Arrays.asList(lines), Files.readAllLines(new File("save/CHARM.csv").toPath(), java.nio.charset.Charset.forName("MS932")));
		for (int r = 0; r < lines.length; r++) {	// 表も同じ並び
			assertEquals(lines[r], GameData.charmSet.get(r).toCsvLine());
			// Column 1 must equal the CSV's second field, the slot count; for "謎の護石,2" that is
			// "2".
			assertEquals(lines[r].split(",")[1], String.valueOf(row(r)[1]));
		}
	}

	static AbstractButton button(Container c, String label) {
		for (AbstractButton b : all(c, AbstractButton.class)) if (label.equals(b.getText())) return b;
		throw new AssertionError(label);
	}

	static JComboBox combo(Container c, Object item) {
		for (JComboBox b : all(c, JComboBox.class)) {
			// Items are compared with equals, so an Integer argument matches only combos holding
			// Integers, never the String "3".
			for (int i = 0; i < b.getItemCount(); i++) if (item.equals(b.getItemAt(i))) return b;
		}
		throw new AssertionError(item);
	}

	static <T> List<T> all(Container c, Class<T> kind) {
		List<T> found = new ArrayList<T>();
		// The search is depth-first and also looks inside components that match.
		for (Component x : c.getComponents()) {
			if (kind.isInstance(x)) found.add(kind.cast(x));
			// Every Swing component is a Container, so the recursion reaches every nested part.
			if (x instanceof Container) found.addAll(all((Container) x, kind));
		}
		return found;
	}
}
