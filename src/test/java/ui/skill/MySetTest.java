/*
 * Tests the my-set tab (tab 5): adding sets from the simulator's detail and deck menus, what the
 * list shows, renaming, memos, moving and deleting, and rereading MYSET.txt as a new
 * SkillScrollPane does. It also loads a set back into the simulator's search conditions. open runs
 * one search for 剛撃【小】 and 研ぎ上手, and the tests reuse its results. addSet selects a result and a
 * deck, records the detail text and summary table, and adds through the detail menu. The tests
 * share one growing list, so they compare against counts taken at their start.
 */
package ui.skill;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.Test;

import app.combo.Deck;
import app.core.AppState;
import app.ui.SimulatorFrame;
import ui.table.SkillSearchPanel;

/** マイセット: 検索結果から追加して表示 (16)、名前・メモ・並べ替え・削除と次回起動 (17)、シミュレータへの再利用 (18) */
public class MySetTest {

	static ItemTable view() {
		// The table of saved sets on the my-set tab.
		return MainPanel.centerPanel.skillView;
	}

	@BeforeClass
	public static void open() throws Exception {
		app.ui.TestSupport.openWindow();
		edt(() -> {
			for (int i = 0; i < 10; i++) {
				// Slots 0 and 1 take the two skills, and the other eight are reset.
				SkillSearchPanel.skillList.slotRows[0][i].setSelectedItem(i == 0 ? "剛撃【小】" : i == 1 ? "研ぎ上手" : "スキル選択");
			}
			SkillSearchPanel.skillList.searchButton.doClick();
		});
		waitSearch();
	}

	@Test
	public void addFromTheResultMenusShowsTheSetAndSavesIt() throws Exception {
		// The count before adding, since other tests may have added sets already.
		int before = view().getRowCount();
		String[] shown = addSet(0, 0);
		edt(() -> {
			SimulatorFrame.tabPane.setSelectedIndex(0);
			SkillSearchPanel.topLeftPanel.table.changeSelection(1, 0, false, false);
		});
		fire(rightClick(SkillSearchPanel.topLeftPanel.table), "マイセットに追加する");	// デッキ一覧のメニュー
		// One add from the detail menu and one from the deck menu make two new rows.
		assertEquals(before + 2, view().getRowCount());

		// Row 1 is the set added by addSet, because the later add went in at the top.
		edt(() -> view().changeSelection(1, 4, false, false));
		TableModel m = view().getModel();
		assertEquals("剣", m.getValueAt(1, 0));
		assertEquals("男", m.getValueAt(1, 1));
		assertEquals("新しいセット", m.getValueAt(1, 4));
		assertTrue(((String) m.getValueAt(1, 5)).startsWith("剛撃【小】　研ぎ上手"));
		// Selecting the set reproduces the detail text and summary table captured when it was
		// added.
		assertEquals(shown[0], text(MainPanel.rightPanel));	// 追加した時の詳細と同じ
		assertEquals(shown[1], cells(MainPanel.leftPanel));		// 集計表も同じ
		assertEquals("新しいセット", MainPanel.headerPanel.nameField.getText());

		List<String> lines = Files.readAllLines(Paths.get("save/MYSET.txt"), Charset.forName("MS932"));
		assertEquals(view().getRowCount(), lines.size());
		// Row 1's saved line starts with side 1 and sex 1, which show as 剣 and 男.
		assertTrue(lines.get(1).startsWith("1,1,スロット,新しいセット,"));
	}

	@Test
	public void renameMemoMoveAndDeleteAreSavedAndLoadedAtTheNextStart() throws Exception {
		addSet(0, 0);
		addSet(0, 1);	// 同じ結果の別の装飾品 (先頭に入る)
		int n = view().getRowCount();
		// kept is the set from the first add, which sits at row 1 after the second add.
		Deck kept = ((SkillTableModel) view().getModel()).getRow(1);
		edt(() -> {
			view().changeSelection(1, 4, false, false);
			MainPanel.headerPanel.nameField.setText("剛研ぎ");
			MainPanel.headerPanel.memoArea.setText("火山用,控え\n二行目");
			// Selecting another row commits the typed name and memo to row 1.
			view().changeSelection(0, 4, false, false);
		});
		assertEquals("剛研ぎ", view().getModel().getValueAt(1, 4));
		assertEquals("新しいセット", view().getModel().getValueAt(0, 4));	// 別のセットの名前は変わらない
		// Row 0 has no memo, so the memo area is emptied.
		assertEquals("", MainPanel.headerPanel.memoArea.getText());

		edt(() -> {
			view().changeSelection(1, 4, false, false);
			button("↑").doClick();
		});
		// ↑ moves the set to the top and keeps that very Deck selected.
		assertSame(kept, view().selectedEntry());
		edt(() -> {
			view().changeSelection(1, 4, false, false);
			// This deletes the set now at row 1. Row 0 is then renamed by editing its name cell.
			button("削除").doClick();
			view().changeSelection(0, 4, false, false);
			view().editCellAt(0, 4);
			((javax.swing.JTextField) view().getEditorComponent()).setText("剛研ぎ改");
			// stopCellEditing commits the edit, and the header's name field follows it.
			view().getCellEditor().stopCellEditing();
		});
		assertEquals(n - 1, view().getRowCount());
		assertEquals("剛研ぎ改", MainPanel.headerPanel.nameField.getText());

		SkillScrollPane restarted = new SkillScrollPane();	// 次の起動と同じ読み込み
		// A new SkillScrollPane reads MYSET.txt as the next start would.
		assertEquals(n - 1, restarted.skillView.getRowCount());
		assertEquals("剛研ぎ改", restarted.skillView.getModel().getValueAt(0, 4));
		// The comma in the memo comes back as a full-width comma, while the line break is kept.
		assertEquals("火山用，控え\n二行目", restarted.tableModel.getRow(0).getContext().record.memo);
		for (int i = 0; i < n - 1; i++) {
			assertEquals(view().getModel().getValueAt(i, 5), restarted.skillView.getModel().getValueAt(i, 5));
		}
	}

	@Test
	public void menusLoadTheSetIntoTheSimulator() throws Exception {
		addSet(0, 0);
		edt(() -> {
			((JToggleButton) SkillSearchPanel.skillList.classSelector.getComponent(1)).doClick();	// ガンナー
			((JToggleButton) SkillSearchPanel.skillList.genderSelector.getComponent(1)).doClick();	// 女性
			SkillSearchPanel.skillList.slotRows[0][2].setSelectedItem("見切り一閃");
			SimulatorFrame.tabPane.setSelectedIndex(5);
			view().changeSelection(0, 4, false, false);
		});
		fire(rightClick(view()), "装備・スキルを検索条件に設定");
		// After loading, the selectors and store.side are expected to read 1.
		assertEquals(1, SkillSearchPanel.skillList.classSelector.getSelectedNumber());
		assertEquals(1, SkillSearchPanel.skillList.genderSelector.getSelectedNumber());
		assertEquals(1, AppState.store.side);
		assertTrue(SkillSearchPanel.skillList.slotRows[0][0].isVisible());
		String[] want = { "剛撃【小】", "研ぎ上手", "スキル選択" };
		for (int i = 0; i < 3; i++) {
			// The loaded set replaces the slots set above: 見切り一閃 in slot 2 goes back to "スキル選択".
			assertEquals(want[i], ((JComboBox) SkillSearchPanel.skillList.slotRows[0][i].getComponent(0)).getSelectedItem());
		}
		assertTrue(SkillSearchPanel.buttonPanel.isExcludeChecked());
		Deck set = view().selectedEntry();
		// The set's torso, partAt(1), becomes the fixed torso name in the current mode's rules.
		assertEquals(set.getContext().partAt(1).name, AppState.store.rules.slotNamesForMode()[0]);	// 胴

		edt(() -> {
			SimulatorFrame.tabPane.setSelectedIndex(0);
			SkillSearchPanel.skillList.searchButton.doClick();
		});
		waitSearch();
		// With the torso fixed and exclusion on, only the loaded set is found, headed by its own
		// head piece.
		assertEquals(1, SkillSearchPanel.filterPane.table.getRowCount());	// 固定したセットだけが見つかる
		assertEquals(set.getContext().partAt(0).getName(), SkillSearchPanel.filterPane.table.getValueAt(0, 2));

		edt(() -> SimulatorFrame.tabPane.setSelectedIndex(5));
		JTextArea detail = (JTextArea) MainPanel.rightPanel.getViewport().getView();
		fire(rightClick(detail), "コピー");
		// コピー puts the detail text on the system clipboard.
		assertEquals(detail.getText(), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		String head = set.getContext().partAt(0).name;
		// The head piece's name opens a submenu whose item adds it to the current mode's excluded
		// heads.
		fire(rightClick(detail), head, "除外装備に追加する");
		assertTrue(AppState.store.rules.slotSetsForMode()[1].contains(head));
	}

	@Test
	public void savedFileIsReadBackWithSideSexAndUnknownParts() throws Exception {
		try (Writer w = new OutputStreamWriter(new FileOutputStream("save/MYSET.txt"), "MS932")) {
			// A full line with side 2, sex 2 and an unknown torso. Its talisman fields are split
			// by semicolons, and the memo holds a backslash-n escape that reads back as a line
			// break.
			w.write("2,2,スロット,銃女,装備なし,無い胴,装備なし,装備なし,装備なし,謎の護石;1;剛撃;3,,,一行\\n二行\r\n");
			// A line this short is skipped, so only one set loads.
			w.write("1,1,スロット,短い行\r\n");
		}
		List sets = app.core.SetManager.loadSets();
		assertEquals(1, sets.size());
		Deck d = (Deck) sets.get(0);
		assertEquals(2, d.getContext().record.side);
		assertEquals(2, d.getContext().record.sex);
		assertEquals("一行\n二行", d.getContext().record.memo);
		assertEquals("装備なし", d.getContext().partAt(1).name);	// 未登録の防具は装備なし
		assertEquals(4, d.getContext().base.totalLevel);	// お守りの合計はスロ1+剛撃3
		Object[] row = d.getContext().toRowWith(d);
		// Side 2 and sex 2 show as ガ and 女 in the table row.
		assertEquals("ガ", row[0]);
		assertEquals("女", row[1]);
	}

	// ---- 画面の操作 ----

	/** シミュレータで結果とデッキを選び、詳細文のメニューで追加する。追加した時の詳細と集計表を返す */
	static String[] addSet(int result, int deck) throws Exception {
		edt(() -> {
			SimulatorFrame.tabPane.setSelectedIndex(0);
			SkillSearchPanel.filterPane.table.changeSelection(result, 0, false, false);
			SkillSearchPanel.topLeftPanel.table.changeSelection(deck, 0, false, false);
		});
		JTextArea detail = (JTextArea) SkillSearchPanel.detailPane.getViewport().getView();
		// The detail text and summary table are read before adding, so they can be compared after
		// reloading.
		String[] shown = { detail.getText(), cells(SkillSearchPanel.sideTopPanel) };
		fire(rightClick(detail), "マイセットに追加する");
		// Switching to tab 5 leaves the my-set list on screen for the caller.
		edt(() -> SimulatorFrame.tabPane.setSelectedIndex(5));
		return shown;
	}

	static String text(javax.swing.JScrollPane p) {
		return ((JTextArea) p.getViewport().getView()).getText();
	}

	static String cells(javax.swing.JScrollPane p) {
		TableModel m = ((JTable) p.getViewport().getView()).getModel();
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < m.getRowCount(); r++) {
			for (int c = 0; c < m.getColumnCount(); c++) {
				// Cells are joined by commas, with a line break after each row's last column.
				sb.append(m.getValueAt(r, c)).append(c == m.getColumnCount() - 1 ? "\n" : ",");
			}
		}
		return sb.toString();
	}

	static AbstractButton button(String label) {
		// Only the header panel's direct children are searched.
		for (Component c : MainPanel.headerPanel.getComponents()) {
			if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
		}
		throw new AssertionError(label);
	}

	static void edt(Runnable r) throws Exception {
		// Errors thrown inside come back wrapped in InvocationTargetException.
		SwingUtilities.invokeAndWait(r);
	}

	static void waitSearch() throws Exception {
		// The queue is drained after each 100 ms sleep, and the loop ends only when the controller
		// has stopped and the search button shows again.
		do {
			Thread.sleep(100);
			edt(() -> {});
		} while (AppState.controller.isRunning() || !SkillSearchPanel.skillList.searchButton.isVisible());
		edt(() -> {});
	}

	static JPopupMenu rightClick(Component c) throws Exception {
		edt(() -> {
			// The release goes straight to each listener with the popup-trigger flag set.
			MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3);
			for (MouseListener l : c.getMouseListeners()) {
				l.mouseReleased(e);
			}
		});
		JPopupMenu[] found = new JPopupMenu[1];
		edt(() -> {
			// The popup is found by scanning every window's component tree. If none is showing,
			// null is returned.
			for (Window w : Window.getWindows()) {
				popup(w, found);
			}
		});
		return found[0];
	}

	private static void popup(Container c, JPopupMenu[] found) {
		for (Component child : c.getComponents()) {
			// A showing popup is not searched further. A later match overwrites an earlier one.
			if (child instanceof JPopupMenu && child.isShowing()) {
				found[0] = (JPopupMenu) child;
			} else if (child instanceof Container) {
				popup((Container) child, found);
			}
		}
	}

	/** メニュー項目 (サブメニューをたどる) をラベルで押す */
	static void fire(JPopupMenu menu, String... path) throws Exception {
		MenuElement at = menu;
		for (String label : path) {
			MenuElement next = null;
			for (MenuElement e : at.getSubElements()) {
				// Each element's own popup is searched one level down, so a label can name an item
				// in a submenu. The last match wins.
				for (MenuElement f : e instanceof JPopupMenu ? e.getSubElements() : new MenuElement[] { e }) {
					if (f instanceof JMenuItem && label.equals(((JMenuItem) f).getText())) {
						next = f;
					}
				}
			}
			// The assertion message names the label that was not found.
			assertNotNull(label, next);
			at = next;
		}
		JMenuItem item = (JMenuItem) at;
		edt(() -> {
			// The root menu is hidden before the final item is clicked on the event thread.
			menu.setVisible(false);
			item.doClick(0);
		});
	}
}
