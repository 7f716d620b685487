/*
 * Runs the add-skill search from a skill row's right-click menu and checks the log it writes to
 * the message view. Each test picks a weapon-slot setting and fills the first side's rows, fires a
 * menu item on row 5, waits for the search to end and returns the whole log. The window is opened
 * once for the class, and every call rewrites all ten rows, so skills from an earlier test do not
 * carry over.
 */
package ui.table;

import static org.junit.Assert.*;
import static ui.table.MenuDriver.*;
import static ui.table.SearchDriver.*;

import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.DropdownPanel;

/** 追加スキル検索と【全お守り】: ログに出て、追加スキル検索結果のメニューから空き欄に入る */
public class AddSkillSearchTest {
	private static DropdownPanel[] rows;

	@BeforeClass
	public static void load() throws Exception {
		open();
		// Index 0 holds the first side's rows, the side that SearchDriver.search uses while the
		// first class button is chosen.
		rows = SkillSearchPanel.skillList.slotRows[0];
	}

	/** スキルと武器スロを選び、右クリックメニューの追加スキル検索を走らせて、ログを返す */
	private static String addSkillSearch(String item, int weaponSlots, String... skills) throws Exception {
		edt(() -> {
			SkillSearchPanel.skillList.slotCombos[0].setSelectedIndex(weaponSlots);
			for (int i = 0; i < 10; i++) {
				// Rows after the given skills are reset to the placeholder item, so only the
				// listed skills take part in the search.
				rows[i].setSelectedItem(i < skills.length ? skills[i] : "スキル選択");
			}
		});
		// The search is started from row 5, which leaves rows such as row 2 empty for the result
		// submenu to fill later.
		fire(rightClick(rows[5].getComponent(0)), item);
		waitIdle();
		return messages();
	}

	@Test
	public void listsTheAddableSkillsAndTheSubmenuSetsOne() throws Exception {
		String log = addSkillSearch("追加スキル検索（武器スロ指定推奨）", 0, "剛撃【小】", "研ぎ上手");
		assertTrue(log.startsWith("■追加スキル検索開始\n剛撃【中】\n剛撃【大】\n研ぎ名人\n"));
		assertTrue(log.contains("\n火耐性【小】\n"));
		assertTrue(log.contains("\n■完了："));
		// The result submenu is opened on row 2, which is still empty, and choosing an entry sets
		// that row's combo.
		fire(rightClick(rows[2].getComponent(0)), "追加スキル検索結果", "火耐性【小】");
		assertEquals("火耐性【小】", ((JComboBox) rows[2].getComponent(0)).getSelectedItem());
	}

	@Test
	public void aSkillIsListedOnlyWhenTheWeaponSlotsAllowIt() throws Exception {
		// 剛撃【中】+研ぎ名人 は武器スロ0-1では組めず、2なら組める
		assertFalse(addSkillSearch("追加スキル検索（武器スロ指定推奨）", 4, "剛撃【中】").contains("研ぎ名人"));
		assertTrue(addSkillSearch("追加スキル検索（武器スロ指定推奨）", 2, "剛撃【中】").contains("\n研ぎ名人\n"));
	}

	@Test
	public void allTalismansFindsSkillsWhereNoSetIsFoundWithout() throws Exception {
		// 武器スロなしの 剛撃【中】+研ぎ名人 は登録お守りなしでは組めないが、発掘しうるお守りなら組める
		String none = addSkillSearch("追加スキル検索（武器スロ指定推奨）", 4, "剛撃【中】", "研ぎ名人");
		// With no hits, the log goes straight from the start line to the completion line; cutting
		// at the first full-width colon drops the rest of the completion line.
		assertEquals("■追加スキル検索開始\n■完了", none.substring(0, none.indexOf('：')));
		String all = addSkillSearch("追加スキル検索【全お守り】", 4, "剛撃【中】", "研ぎ名人");
		assertTrue(all.contains("\n火耐性【小】\n"));
	}
}
