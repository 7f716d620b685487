/*
 * Runs searches with different skills, rules, sex and class, and checks the rows of the result
 * table. row joins view columns 2 to 6 with spaces, so a check can look for a whole set of parts
 * as one string. The tests switch the rule box, sex and class back at their end, so later searches
 * use the defaults.
 */
package ui.table;

import static org.junit.Assert.*;
import static ui.table.SearchDriver.*;

import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.Test;

import app.core.AppState;

/** 検索の決まり: 悪いスキルの指定、除外・固定、性別、剣士/ガンナー */
public class SearchRulesTest {
	static GearTable table;

	@BeforeClass
	public static void load() throws Exception {
		open();
		table = SkillSearchPanel.filterPane.table;
	}

	static String row(int r) {
		StringBuilder sb = new StringBuilder();
		// These are view columns, so the layout's column order decides which parts are read.
		for (int c = 2; c <= 6; c++) {
			sb.append(table.getValueAt(r, c)).append(' ');
		}
		return sb.toString();
	}

	static boolean anyRow(String part) {
		for (int r = 0; r < table.getRowCount(); r++) {
			if (row(r).contains(part)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aNegativeSkillKeepsItsTreeAboveTheBadLevel() throws Exception {
		String reds = "カゲロウの面 紅蓮の鎧 紅蓮の腕甲 紅蓮の腰当 紅蓮の具足";	// 気力 -10、珠で戻せる空きが無い
		search(4, "剛撃【小】", "研ぎ上手");
		assertTrue(anyRow(reds));
		// Adding the negative skill drops one row, and the set above is no longer listed.
		search(4, "剛撃【小】", "研ぎ上手", "-スタミナ消耗増");
		assertEquals(441, table.getRowCount());
		assertFalse(anyRow(reds));
	}

	@Test
	public void exclusionsAndFixedPartsApplyOnlyWhenTicked() throws Exception {
		AppState.store.rules.levels[0][0] = 1;	// 胴: 除外設定を使う
		AppState.store.rules.slotSets[0][0].add("紅蓮の鎧");
		AppState.store.rules.levels[0][1] = 2;	// 頭: 固定
		AppState.store.rules.slotNames[0][1] = "鋼牙ヘルム";
		// Component 0 of the button panel is the rule box that the first side uses.
		AbstractButton use = (AbstractButton) SkillSearchPanel.buttonPanel.getComponent(0);
		edt(() -> use.doClick(0));
		search(4, "剛撃【小】", "研ぎ上手");
		assertTrue(table.getRowCount() > 0);
		for (int r = 0; r < table.getRowCount(); r++) {
			// Every row must start with the fixed head and must not contain the excluded body.
			assertTrue(row(r), row(r).startsWith("鋼牙ヘルム ") && !row(r).contains("紅蓮の鎧"));
		}
		// Unticking the box brings back all 442 rows, even though the rules stay in the store.
		edt(() -> use.doClick(0));
		search(4, "剛撃【小】", "研ぎ上手");
		assertEquals(442, table.getRowCount());
	}

	@Test
	public void sexAndClassChooseTheArmour() throws Exception {
		GearSearchPanel p = SkillSearchPanel.skillList;
		search(4, "刃こぼれ軽減", "盾捌き【小】");
		assertEquals(134, table.getRowCount());
		edt(() -> ((AbstractButton) p.genderSelector.getComponent(1)).doClick(0));	// 女性
		search(4, "刃こぼれ軽減", "盾捌き【小】");
		// With the female choice these skills give no result, which the log reports as 結果0件.
		assertTrue(messages(), messages().contains("結果0件"));

		edt(() -> ((AbstractButton) p.classSelector.getComponent(1)).doClick(0));	// ガンナー
		edt(() -> ((AbstractButton) p.genderSelector.getComponent(0)).doClick(0));
		search(4, "装填上手", "弾丸強化");
		// The gunner search returns 7 rows, and none of them uses parts named 鋼牙 or 武者.
		assertEquals(7, table.getRowCount());
		assertFalse(anyRow("鋼牙") || anyRow("武者"));	// 剣士専用の防具は出ない
		// The class goes back to the first button; the sex was already set back two lines above.
		edt(() -> ((AbstractButton) p.classSelector.getComponent(0)).doClick(0));
	}
}
