/*
 * Runs the simulator with the talisman-search toggle on and checks the talisman result table.
 * Every listed talisman has a rate text, and selecting one fills the deck table. The context menu
 * can register one or all talismans to CHARM.csv and add a set to MYSET.txt. A talisman registered
 * this way lets an ordinary search succeed. Before each test CHARM.csv is deleted and
 * GameData.charmSet is swapped for an empty CharmList, so no talisman registered in another test
 * counts.
 */
package ui.results;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.core.AppState;
import app.data2.CharmList;
import app.data2.GameData;
import ui.table.SkillSearchPanel;

/** お守り検索: 組めない時にお守りを確率付きで並べ、選ぶと装飾品の組合せ、登録したお守りで再検索すると組める */
public class CharmSearchTest {

	@BeforeClass
	public static void load() throws Exception {
		app.ui.TestSupport.openWindow();
		SwingUtilities.invokeAndWait(() -> {
			// The weapon slot is set once for the whole class.
			SkillSearchPanel.skillList.slotCombos[0].setSelectedItem("武器スロなし");
		});
	}

	@Before
	public void noRegisteredTalismans() {
		// Both the file and the in-memory list are cleared, so neither the next search nor the
		// next save sees an earlier talisman.
		new File("save/CHARM.csv").delete();
		GameData.charmSet = new CharmList();
	}

	/** お守り検索を付け外しして(既定は 剛撃【中】+研ぎ名人+火耐性【小】を)検索し、終わるまで待つ */
	private static void search(boolean charms, String... picked) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			String[] skills = picked.length > 0 ? picked : new String[] { "剛撃【中】", "研ぎ名人", "火耐性【小】" };
			for (int i = 0; i < 10; i++) {
				SkillSearchPanel.skillList.slotRows[0][i].setSelectedItem(i < skills.length ? skills[i] : "スキル選択");
			}
			AbstractButton check = button(SkillSearchPanel.buttonPanel, "お守り検索");
			// doClick toggles, so it runs only when the current state differs from the wanted one.
			if (check.isSelected() != charms) {
				check.doClick();
			}
			SkillSearchPanel.skillList.searchButton.doClick();
		});
		// Each pass sleeps, then drains the event queue, so the running flag and button visibility
		// are read after queued screen updates. The first check comes only after one 100 ms sleep.
		do {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {});
		} while (AppState.controller.isRunning() || !SkillSearchPanel.skillList.searchButton.isVisible());
		SwingUtilities.invokeAndWait(() -> {});	// 最後のログ
	}

	private static AbstractButton button(Container c, String label) {
		// Only direct children are searched. A missing label returns null, and the caller then
		// fails with a NullPointerException.
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && label.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
		}
		return null;
	}

	/** 結果表などを右クリックして出たメニューの項目をラベルで押す */
	private static void menu(Component table, String label) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			MouseEvent e = new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3);
			// The release goes straight to each mouse listener with the popup-trigger flag set,
			// bypassing the event queue.
			for (MouseListener l : table.getMouseListeners()) {
				l.mouseReleased(e);
			}
			JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			// The popup is hidden before its item is clicked. doClick(0) clicks without a press
			// delay.
			popup.setVisible(false);
			for (Component item : popup.getComponents()) {
				if (item instanceof JMenuItem && label.equals(((JMenuItem) item).getText())) {
					((JMenuItem) item).doClick(0);
				}
			}
		});
	}

	private static List<String> charmCsv() throws Exception {
		return Files.readAllLines(new File("save/CHARM.csv").toPath(), java.nio.charset.Charset.forName("MS932"));
	}

	@Test(timeout = 60000)
	public void listsTalismansThatCompleteTheSetAndARegisteredOneDoes() throws Exception {
		search(true);
		ResultTable table = SkillSearchPanel.filterPane.charmResultTable;
		// After a talisman search, the result pane shows the talisman table in place of the normal
		// table.
		assertSame(table, SkillSearchPanel.filterPane.getViewport().getView());
		assertTrue(table.getRowCount() > 5);
		int row = -1;
		for (int i = 0; i < table.getRowCount(); i++) {
			// Column 5 is the rate text. The last row with 剛撃 in column 1 and 火耐性 in column 3 is
			// remembered for the selection below.
			assertTrue((String) table.getValueAt(i, 5), ((String) table.getValueAt(i, 5)).startsWith("（刻："));
			if (" 剛撃".equals(table.getValueAt(i, 1)) && " 火耐性".equals(table.getValueAt(i, 3))) {
				row = i;
			}
		}
		String text = ((javax.swing.JTextArea) SkillSearchPanel.messageView.getViewport().getView()).getText();
		// The log must mark the start and report the same count of results as the table holds.
		assertTrue(text, text.contains("■お守り検索開始") && text.contains("結果" + table.getRowCount() + "件"));

		final int r = row;
		SwingUtilities.invokeAndWait(() -> table.changeSelection(r, 0, false, false));	// 装飾品の組合せ
		String charm = table.getSelectedEntry().base.toCsvLine();
		assertTrue(SkillSearchPanel.topLeftPanel.table.getRowCount() > 0);
		// The deck table's selected deck is built on the same talisman as the selected result,
		// compared by CSV line.
		assertEquals(charm, SkillSearchPanel.topLeftPanel.table.getSelectedDeck().getContext().base.toCsvLine());

		menu(table, "このお守りを登録する");
		// Registering writes that one talisman as the only line of CHARM.csv.
		assertEquals(java.util.Arrays.asList(charm), charmCsv());
		assertEquals(charm, GameData.charmSet.get(0).toCsvLine());

		search(false);	// 登録したお守りで組める
		// With the toggle off, the pane goes back to the normal result table.
		assertSame(SkillSearchPanel.filterPane.table, SkillSearchPanel.filterPane.getViewport().getView());
		assertTrue(SkillSearchPanel.filterPane.table.getRowCount() > 0);
		// The selected result uses the registered talisman, so the registration fed the search.
		assertEquals(charm, SkillSearchPanel.filterPane.table.getSelectedGear().base.toCsvLine());
	}

	@Test(timeout = 60000)
	public void listedTalismansKeepTheirDecorationsAfterAnAddSkillSearch() throws Exception {
		search(true);
		// The menu comes from the first child of slot row 5. The add-skill search runs on its own
		// thread, which join waits for.
		menu(SkillSearchPanel.skillList.slotRows[0][5].getComponent(0), "追加スキル検索（武器スロ指定推奨）");
		AppState.addSkillSearch.join();	// 速く終わると検索ボタンは隠れたまま (画面の外から表示を戻すため)
		SwingUtilities.invokeAndWait(() -> {});
		ResultTable table = SkillSearchPanel.filterPane.charmResultTable;
		SwingUtilities.invokeAndWait(() -> table.changeSelection(table.getRowCount() - 1, 0, false, false));
		app.combo.Deck deck = SkillSearchPanel.topLeftPanel.table.getSelectedDeck();
		// The deck's context is the very entry object of the selected row, not a copy with equal
		// contents.
		assertSame(table.getSelectedEntry(), deck.getContext());
		// The deck has at least one card, so its decorations survived the add-skill search.
		assertTrue(deck.sortedCards().iterator().hasNext());
	}

	@Test(timeout = 60000)
	public void theEventTalismanIsOfferedForItsOwnSkills() throws Exception {
		search(true, "乗り名人", "剛撃【中】", "火耐性【大】");
		ResultTable table = SkillSearchPanel.filterPane.charmResultTable;
		String rates = "";
		for (int i = 0; i < table.getRowCount(); i++) {
			// Every row's rate text is joined, so the assertion message shows all of them.
			rates += table.getValueAt(i, 5) + "\n";
		}
		assertTrue(rates, rates.contains("【イベント入手】"));
	}

	@Test(timeout = 60000)
	public void registersAllListedTalismansAndAddsASetToMySet() throws Exception {
		search(true);
		ResultTable table = SkillSearchPanel.filterPane.charmResultTable;
		menu(table, "結果のお守りを全て登録する");
		List<String> lines = charmCsv();
		for (int i = 0; i < table.getRowCount(); i++) {
			// Only membership is checked. Order and extra lines in CHARM.csv are not.
			assertTrue(lines.contains(((ResultTableModel) table.getModel()).getEntry(i).base.toCsvLine()));
		}
		SwingUtilities.invokeAndWait(() -> table.changeSelection(0, 0, false, false));
		menu(table, "マイセットに追加する");
		// The saved set is found by the talisman's search key.
		assertTrue(new String(Files.readAllBytes(new File("save/MYSET.txt").toPath()), "MS932").contains(table.getSelectedEntry().base.getSearchKey()));
	}
}
