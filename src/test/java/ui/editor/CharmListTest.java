/*
 * Writes a four-line talisman CSV through CharmRegisterTest.start, then works the talisman tab's
 * list. It checks the row contents, narrows the list by the name field, a skill combo and a slot
 * combo, and unticks one row so that ＯＫ writes it to the exclusion file. The lookup helpers (row,
 * all, combo, button) come from CharmRegisterTest by static import. Every assertion reads
 * AppState's talisman table and panel, so load must have built the frame first.
 */
package ui.editor;

import static org.junit.Assert.*;
import static ui.editor.CharmRegisterTest.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import app.core.AppState;
import app.ui.SimulatorFrame;
import app.ui.TestSupport;

/** お守り設定タブの一覧: 表示、絞り込み、チェックで除外 */
public class CharmListTest {

	@BeforeClass
	public static void load() throws Exception {
		// The save folder is reset before start writes CHARM.csv. The last CSV line has a skill
		// but no points, and the table is still expected to hold four rows, so that line is kept
		// as a row rather than dropped.
		TestSupport.freshSave();
		start("謎の護石,1,剛撃,2,火耐性,3\n光る護石,1,剛撃,4\n謎の護石,2\n謎の護石,0,剛撃\n");	// 最後の行はポイントが欠けている
	}

	@Test
	public void listsFiltersAndExcludesByTick() throws Exception {
		assertEquals(4, AppState.charmTable.getRowCount());
		// Column 0 holds a check box labelled with the talisman name. Rows follow CSV order here:
		// row 1 is the second line and row 3 the fourth.
		assertEquals("謎の護石", ((JCheckBox) row(3)[0]).getText());
		assertEquals("光る護石", ((JCheckBox) row(1)[0]).getText());
		// Column 2 shows the skill name with a leading space and column 3 its points. Column 4
		// stays null because the line has no second skill.
		assertEquals(" 剛撃", row(1)[2]);
		assertEquals(4, row(1)[3]);
		assertNull(row(1)[4]);
		assertTrue(((String) row(1)[6]).startsWith("（"));

		// The first text field found depth-first in the panel is the talisman-name filter.
		JTextField name = all(AppState.charmPanel, JTextField.class).get(0);
		name.setText("光る");
		// Only the second CSV line matches "光る", so one row remains.
		release(name, KeyEvent.VK_ENTER);
		assertEquals(1, AppState.charmTable.getRowCount());
		name.setText("");
		release(name, KeyEvent.VK_BACK_SPACE);
		assertEquals(4, AppState.charmTable.getRowCount());

		combo(AppState.charmPanel, "剛撃").setSelectedItem("剛撃");	// 系統で絞ると値の大きい順
		// Lines one, two and four name 剛撃, giving three rows, and the 4-point talisman sorts to
		// the top.
		assertEquals(3, AppState.charmTable.getRowCount());
		assertEquals("光る護石", ((JCheckBox) row(0)[0]).getText());
		combo(AppState.charmPanel, "剛撃").setSelectedIndex(0);
		// combo(..., 3) picks the first combo holding the Integer 3, which is the slot combo. Slot
		// 2 matches only the line "謎の護石,2".
		combo(AppState.charmPanel, 3).setSelectedItem(2);	// スロ
		assertEquals(1, AppState.charmTable.getRowCount());
		combo(AppState.charmPanel, 3).setSelectedIndex(0);

		// Row 2 is "謎の護石,2", and selecting its cell toggles the tick off.
		AppState.charmTable.changeSelection(2, 0, false, false);	// チェックを外す
		assertFalse(((JCheckBox) row(2)[0]).isSelected());
		assertEquals(1, AppState.charmPanel.comboBoxes.getActiveBoxes()[6].getSelectedIndex());	// 守: 除外設定を使う
		button(AppState.charmPanel, "ＯＫ").doClick();
		assertEquals(0, SimulatorFrame.tabPane.getSelectedIndex());
		// ＯＫ returns to tab 0 and writes the unticked talisman's CSV line, in MS932, to the
		// exclusion file.
		assertTrue(Files.readAllLines(new File("save/KEN_JYOGAI.txt").toPath(), java.nio.charset.Charset.forName("MS932")).contains("謎の護石,2"));
		SimulatorFrame.tabPane.setSelectedIndex(4);
		// Reopening the tab keeps the row unticked, so the exclusion outlives the tab change.
		assertFalse(((JCheckBox) row(2)[0]).isSelected());
	}

	/** キーを離す (お守り名の KeyRefreshListener) */
	static void release(JTextField field, int key) {
		// The listeners get the KEY_RELEASED event directly, so the filter runs on the calling
		// thread before the next assertion.
		for (KeyListener l : field.getKeyListeners()) l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
	}
}
