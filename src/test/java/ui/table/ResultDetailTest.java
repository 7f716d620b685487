/*
 * Runs one search, selects the first result row and then a combination, and checks the skill-point
 * summary table and the detail text built for that choice. The combination list is set to row 1
 * and then to row 0, so the selection changes to row 0 even if row 0 was already selected.
 */
package ui.table;

import static org.junit.Assert.*;
import static ui.table.SearchDriver.*;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/** 結果の詳細: 行を選ぶと装飾品の組み合わせ一覧、組み合わせを選ぶと集計表と説明文 */
public class ResultDetailTest {

	@BeforeClass
	public static void load() throws Exception {
		open();
	}

	@Test
	public void selectingARowAndACombinationShowsSummaryAndText() throws Exception {
		search(4, "剛撃【小】", "研ぎ上手");
		GearTable table = SkillSearchPanel.filterPane.table;
		SkillTable decks = SkillSearchPanel.topLeftPanel.table;
		edt(() -> table.changeSelection(0, 0, false, false));
		assertEquals("カゲロウの面", table.getValueAt(0, 2));
		// The first result row has exactly two decoration combinations.
		assertEquals(2, decks.getRowCount());
		edt(() -> decks.changeSelection(1, 0, false, false));
		edt(() -> decks.changeSelection(0, 0, false, false));

		// 頭 カゲロウの面(胴系統倍化)・胴 紅蓮の鎧・腕 鋼牙アーム・腰なし・脚 紅蓮の具足: 胴と胴の珠は二倍
		JTable summary = (JTable) SkillSearchPanel.sideTopPanel.getViewport().getView();
		Map<Object, String> points = new HashMap<Object, String>();
		for (int r = 0; r < summary.getRowCount(); r++) {
			// Each summary row holds two name and point pairs, in columns 0 and 1 and in columns 2
			// and 3; each name maps to its points as text, so numbers compare against strings such
			// as "10".
			for (int c = 0; c < 4; c += 2) {
				points.put(summary.getValueAt(r, c), String.valueOf(summary.getValueAt(r, c + 1)));
			}
		}
		assertEquals("10", points.get("剛撃"));
		assertEquals("10", points.get("研磨"));
		assertEquals("8", points.get("火耐性"));
		assertEquals("-3", points.get("刃鋼"));
		assertEquals("-6", points.get("気力"));

		String text = ((JTextArea) SkillSearchPanel.detailPane.getViewport().getView()).getText();
		assertTrue(text, text.contains("頭装備：カゲロウの面 [胴系統倍化]"));
		assertTrue(text, text.contains("砥石珠【２】（胴）"));
		assertTrue(text, text.contains("防御力 [222→450]"));
		// (?s) lets .* span line breaks; the two chosen skills must appear side by side, separated
		// by whitespace.
		assertTrue(text, text.matches("(?s).*\\s剛撃【小】\\s+研ぎ上手\\s.*"));
	}
}
