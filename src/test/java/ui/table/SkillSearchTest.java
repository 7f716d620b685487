/*
 * Drives the skill-search window through the SearchDriver helpers and checks the result table, the
 * status messages and the search/stop button swap. All tests share one opened window and its
 * static panels. Holding the lock on AppState.resultBuffer keeps the search thread waiting, so
 * stop can be clicked before any result arrives.
 */
package ui.table;

import static org.junit.Assert.*;
import static ui.table.SearchDriver.*;

import org.junit.BeforeClass;
import org.junit.Test;

import app.core.AppState;

/** スキル検索: 検索ボタンで結果が表に流れ、自動は武器スロを順に試し、無ければ0件、中断で止まる */
public class SkillSearchTest {

	/**
	 * Runs once for the class, so every test reuses the same window state and sets its own skills
	 * before searching.
	 */
	@BeforeClass
	public static void load() throws Exception {
		open();
	}

	@Test
	public void searchFillsTheTableAndAutoTriesWeaponSlots() throws Exception {
		GearTable table = SkillSearchPanel.filterPane.table;
		search(4, "剛撃【小】", "研ぎ上手");	// 武器スロなし
		assertEquals(442, table.getRowCount());
		assertTrue(messages(), messages().contains("結果442件"));
		assertTrue(SkillSearchPanel.skillList.searchButton.isVisible());
		assertFalse(SkillSearchPanel.skillList.stopButton.isVisible());

		search(0, "剛撃【中】", "研ぎ名人");	// 自動: スロ0・1には無く、2で見つかる
		assertEquals(10, table.getRowCount());
		assertTrue(messages(), messages().contains("自動検索【武器スロ2】"));
		for (int r = 0; r < 10; r++) {
			// String.valueOf lets the check pass whether column 1 holds a number or text.
			assertEquals("2", String.valueOf(table.getValueAt(r, 1)));
		}

		search(0, "剛撃【大】", "見切り三閃", "鋼の刃", "研ぎ名人");	// 届かない組み合わせ
		assertEquals(0, table.getRowCount());
		assertTrue(messages(), messages().contains("結果0件"));
	}

	@Test
	public void stopReachesTheRunningSearch() throws Exception {
		GearSearchPanel p = SkillSearchPanel.skillList;
		for (int i = 0; i < 10; i++) {
			p.slotRows[0][i].setSelectedItem(i == 0 ? "体力増強【小】" : "スキル選択");
		}
		p.slotCombos[0].setSelectedIndex(0);
		// 結果の受け皿を押さえて、検索スレッドを探索の手前で待たせる
		synchronized (AppState.resultBuffer) {
			p.searchButton.doClick(0);
			assertTrue(p.stopButton.isVisible());
			p.stopButton.doClick(0);
			assertTrue(p.searchButton.isVisible());
		}
		// Polls up to 100 times at 20 ms, flushing the event queue with an empty task each time,
		// until a result line follows 中断 or 対象; (?s) lets the dot match newlines.
		for (int i = 0; i < 100 && !messages().matches("(?s)(中断|対象).*結果.*"); i++) {
			Thread.sleep(20);
			edt(() -> {});
		}
		assertTrue(messages(), messages().startsWith("中断しました。"));
		assertTrue(messages(), messages().contains("結果0件"));
	}

	@Test
	public void rowsKeptAfterStopStillListTheirDecorations() throws Exception {
		GearSearchPanel p = SkillSearchPanel.skillList;
		GearTable table = SkillSearchPanel.filterPane.table;
		search(4, "剛撃【小】", "見切り一閃");
		synchronized (AppState.resultBuffer) {	// 次の検索を探索の手前で待たせて中断する: 前の結果が残る
			p.searchButton.doClick(0);
			p.stopButton.doClick(0);
		}
		waitIdle();
		assertEquals(3, table.getRowCount());
		// Selecting row 1 on the event thread updates the deck list and the detail pane, which
		// must then show one deck built for the selected gear.
		edt(() -> table.changeSelection(1, 0, false, false));
		app.combo.Deck deck = SkillSearchPanel.topLeftPanel.table.getSelectedDeck();
		assertSame(table.getSelectedGear(), deck.getContext());
		assertTrue(deck.sortedCards().iterator().hasNext());
		assertSame(deck, SkillSearchPanel.detailPane.deck);
	}
}
