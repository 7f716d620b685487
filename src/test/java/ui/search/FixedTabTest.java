/*
 * Tests the fixed-equipment tab (tab 2) through helpers imported from ExclusionTabTest. Clicking a
 * piece fixes it for its part and replaces any piece fixed earlier for that part. The text areas
 * show totals, skills and materials. ＯＫ writes KEN_KOTEI.txt, and later searches return only sets
 * containing the fixed pieces. The second test covers キャンセル, 初期化 and a part combo set back to
 * index 0, and ends by clearing so the file is deleted.
 */
package ui.search;

import static org.junit.Assert.*;
import static ui.filter.ExclusionTabTest.*;

import java.awt.*;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.*;
import java.util.ArrayList;
import java.util.List;

import javax.swing.*;

import org.junit.BeforeClass;
import org.junit.Test;

import app.core.AppState;
import app.ui.SimulatorFrame;

/** 固定装備設定タブ: クリックで部位ごとに一つ固定、合計欄、ＯＫ/キャンセル/初期化、保存、検索への反映 */
public class FixedTabTest {

	@BeforeClass
	public static void load() throws Exception {
		app.ui.TestSupport.openWindow();
	}

	/**
	 * Index 0 is the torso, 1 the head and 4 the legs, as the tests use them.
	 */
	static JComboBox[] parts() { return AppState.fixedPanel.boxGroup.getActiveBoxes(); }

	/** 合計・スキル・素材の三つの欄 */
	static List<String> texts(Container c, List<String> found) {
		// The areas are collected depth-first in component order, and the tests expect totals,
		// skills and materials in that order.
		for (Component child : c.getComponents()) {
			if (child instanceof JTextArea) found.add(((JTextArea) child).getText());
			else if (child instanceof Container) texts((Container) child, found);
		}
		return found;
	}

	@Test
	public void fixedPiecesAreShownSavedAndInEveryResult() throws Exception {
		edt(() -> {
			SimulatorFrame.tabPane.setSelectedIndex(2);
			click(AppState.fixedTable, "鋼牙ヘルム");
			click(AppState.fixedTable, "翠嵐の胴衣");
			click(AppState.fixedTable, "翠嵐の頭巾");	// 頭は一つだけ: 鋼牙ヘルムと入れ替わる
			assertEquals("翠嵐の頭巾", parts()[1].getSelectedItem());
			assertEquals("翠嵐の胴衣", parts()[0].getSelectedItem());
			List<String> shown = shown(AppState.fixedTable);
			// A head piece that was replaced shows unticked, "×鋼牙ヘルム", while both fixed pieces
			// stay ticked.
			assertTrue(shown.contains("翠嵐の頭巾") && shown.contains("翠嵐の胴衣") && shown.contains("×鋼牙ヘルム"));
			List<String> t = texts(AppState.fixedPanel, new ArrayList<String>());
			assertTrue(t.get(0), t.get(0).contains("翠嵐の頭巾[2]\n翠嵐の胴衣[1]") && t.get(0).contains("火 -2 水  4"));
			// Spaces and ideographic spaces are removed first, so only the skill text and the
			// numbers are compared.
			assertEquals("【スキル】鋭眼+5体力-4身軽+3", t.get(1).replaceAll("[\\s\u3000]", ""));
			assertTrue(t.get(2), t.get(2).contains("上質な絹"));

			click(AppState.fixedTable, "鋼牙ヘルム");	// 入れ替えて、もう一度で外す
			// The first click swaps the head to 鋼牙ヘルム, and the second click unfixes it, leaving no
			// fixed head.
			click(AppState.fixedTable, "鋼牙ヘルム");
			assertEquals(0, parts()[1].getSelectedIndex());
			// After unfixing, the head combo holds two items.
			assertEquals(2, parts()[1].getItemCount());
			click(AppState.fixedTable, "翠嵐の頭巾");
			press(AppState.fixedPanel, "ＯＫ");
			assertEquals(0, SimulatorFrame.tabPane.getSelectedIndex());
		});
		// The file lists the torso before the head.
		assertEquals("[翠嵐の胴衣, 翠嵐の頭巾]", Files.readAllLines(Paths.get("save/KEN_KOTEI.txt"), Charset.forName("MS932")).toString());
		// Each result row starts with the head and then the torso, because search returns columns
		// from head onward.
		for (String row : search("見切り一閃")) assertTrue(row, row.startsWith("翠嵐の頭巾,翠嵐の胴衣,"));
	}

	@Test
	public void cancelInitAndPartCombos() throws Exception {
		edt(() -> {
			SimulatorFrame.tabPane.setSelectedIndex(2);
			String before = AppState.store.rules.slotNames[0][0];
			click(AppState.fixedTable, "紅蓮の鎧");
			press(AppState.fixedPanel, "キャンセル");	// 何も変わらない
			// Cancel leaves the store's fixed torso name unchanged.
			assertEquals(before, AppState.store.rules.slotNames[0][0]);

			SimulatorFrame.tabPane.setSelectedIndex(2);
			press(AppState.fixedPanel, "初期化");
			assertEquals(0, parts()[0].getSelectedIndex());
			click(AppState.fixedTable, "紅蓮の鎧");
			click(AppState.fixedTable, "紅蓮の具足");
			parts()[4].setSelectedIndex(0);	// 脚は「全て」に戻す（名前は残る）
			assertEquals(0, AppState.fixedPanel.model.levels[0][4]);
			press(AppState.fixedPanel, "ＯＫ");
		});
		boolean otherLegs = false;
		for (String row : search("剛撃【小】", "研ぎ上手", "火耐性【小】")) {
			assertEquals(row, "紅蓮の鎧", row.split(",")[1]);
			// Column 1 is the torso and column 4 the legs. Rows with other legs show the legs
			// combo at index 0 ignores the fixed leg name.
			otherLegs |= !row.split(",")[4].equals("紅蓮の具足");
		}
		assertTrue(otherLegs);

		edt(() -> {
			SimulatorFrame.tabPane.setSelectedIndex(2);
			press(AppState.fixedPanel, "初期化");
			press(AppState.fixedPanel, "ＯＫ");
		});
		// With nothing fixed, ＯＫ deletes the file.
		assertFalse(new File("save/KEN_KOTEI.txt").exists());
	}
}
