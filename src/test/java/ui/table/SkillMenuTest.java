/*
 * Checks the skill rows' right-click menu: picking a skill through the category submenus, clearing
 * a row, the recently-used list that a search fills and that is saved to INIT.txt, and clearing
 * every row from the message view's menu. The gunner test switches to the gunner class so that the
 * gunner categories appear, and switches back at its end.
 */
package ui.table;

import static org.junit.Assert.*;
import static ui.table.MenuDriver.*;
import static ui.table.SearchDriver.*;

import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.DropdownPanel;
import app.ui.SimulatorFrame;

/** スキル欄の右クリックメニュー: カテゴリ別、クリア、最近使ったスキル (save/INIT.txt)、全てクリア */
public class SkillMenuTest {

	@BeforeClass
	public static void load() throws Exception {
		open();
	}

	private static JPopupMenu menuOf(DropdownPanel d) throws Exception {
		// The menu is opened on the row's first component, the combo that holds the chosen skill.
		return rightClick(d.getComponent(0));
	}

	@Test
	public void categoryRecentClearAndClearAll() throws Exception {
		DropdownPanel[] rows = SkillSearchPanel.skillList.slotRows[0];
		fire(menuOf(rows[0]), "カテゴリ別", "攻撃", "剛撃【中】");
		fire(menuOf(rows[1]), "カテゴリ別", "斬れ味", "研ぎ名人");
		assertEquals("剛撃【中】", ((JComboBox) rows[0].getComponent(0)).getSelectedItem());
		// find returns null because the recent-skills item has no entry until a search has run.
		assertNull(find(menuOf(rows[2]), new String[] { "最近使ったスキル" }, 0));	// まだ検索していない

		// The search records the two skills picked above.
		edt(() -> SkillSearchPanel.skillList.searchButton.doClick());	// 検索で履歴に入る
		waitIdle();
		fire(menuOf(rows[1]), "クリア");
		// Clearing resets the row to index 0.
		assertEquals(0, rows[1].getSelectedIndex());
		fire(menuOf(rows[4]), "最近使ったスキル", "研ぎ名人");
		assertEquals("研ぎ名人", ((JComboBox) rows[4].getComponent(0)).getSelectedItem());

		edt(() -> SimulatorFrame.tabPane.setSelectedIndex(5));	// タブを離れると保存する
		edt(() -> SimulatorFrame.tabPane.setSelectedIndex(0));
		Properties init = new Properties();
		init.load(new FileInputStream("save/INIT.txt"));
		// The single search with two skills leaves exactly two entries in the first side's
		// history.
		assertEquals(2, init.getProperty("ken_rireki").split(",").length);

		fire(rightClick(SkillSearchPanel.messageView.textArea), "スキル選択を全てクリア");
		// Clearing from the message view's menu resets every row of the first side to index 0.
		for (DropdownPanel d : rows) {
			assertEquals(0, d.getSelectedIndex());
		}
	}

	@Test
	public void gunnerGetsTheGunnerCategories() throws Exception {
		edt(() -> ((JToggleButton) SkillSearchPanel.skillList.classSelector.getComponent(1)).doClick());	// ガンナー
		DropdownPanel gun = SkillSearchPanel.skillList.slotRows[1][0];
		fire(menuOf(gun), "カテゴリ別", "射撃", "装填上手");
		assertEquals("装填上手", ((JComboBox) gun.getComponent(0)).getSelectedItem());
		// The gunner menu has no 斬れ味 category.
		assertNull(find(menuOf(gun), new String[] { "カテゴリ別", "斬れ味" }, 0));
		edt(() -> ((JToggleButton) SkillSearchPanel.skillList.classSelector.getComponent(0)).doClick());
	}
}
