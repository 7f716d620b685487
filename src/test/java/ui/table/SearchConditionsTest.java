/*
 * Sets class, sex, weapon slots, both ranks, bundle, charm, threshold and the rule box on the
 * panels, then checks that the query built from them carries each value and that switching tabs
 * writes them to INIT.txt. A new store and new panels are then built, and these read INIT.txt
 * again; the test checks that each choice came back. The store object is replaced here and stays
 * replaced afterwards.
 */
package ui.table;

import static org.junit.Assert.*;
import static ui.table.SearchDriver.*;

import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.Test;

import app.combo.SearchOptions;
import app.core.AppState;
import app.ui.SimulatorFrame;

/** 検索条件: 画面で選んだ条件が検索に効き、save/INIT.txt に残って次の起動で戻る */
public class SearchConditionsTest {

	@BeforeClass
	public static void load() throws Exception {
		open();
	}

	@Test
	public void conditionsReachTheQueryAndComeBackFromInitTxt() throws Exception {
		GearSearchPanel p = SkillSearchPanel.skillList;
		FilterPanel f = SkillSearchPanel.buttonPanel;
		edt(() -> {
			((AbstractButton) p.classSelector.getComponent(1)).doClick(0);	// ガンナー
			((AbstractButton) p.genderSelector.getComponent(1)).doClick(0);	// 女性
			p.slotCombos[1].setSelectedIndex(2);	// 武器スロ２
			combo(p, "全て").setSelectedItem("集☆5");
			combo(p, "村☆10").setSelectedItem("村☆6");
			f.bundleCheck.doClick(0);
			f.charmCheck.doClick(0);
			f.thresholdField.setText("500");
			((AbstractButton) f.getComponent(1)).doClick(0);	// 除外も固定も無いので付かない
		});
		// The rule box stays unticked because no rule level is set yet for the gunner side.
		assertFalse(f.isExcludeChecked());
		// Choosing the gunner class shows the second side's skill rows and hides the first side's.
		assertTrue(p.slotRows[1][0].isVisible() && !p.slotRows[0][0].isVisible());
		p.slotRows[1][0].setSelectedItem("研ぎ上手");	// 剣士のスキルは無い
		// setSelectedItem with an item that is not in the list leaves the selection at index 0.
		assertEquals(0, p.slotRows[1][0].getSelectedIndex());
		p.slotRows[1][0].setSelectedItem("装填上手");

		// With a rule level set on the gunner side, the next click can tick the box.
		AppState.store.rules.levels[1][0] = 1;	// ガンナーの胴に除外設定あり
		edt(() -> ((AbstractButton) f.getComponent(1)).doClick(0));
		SearchOptions q = p.buildSearchQuery();
		// Gunner, female and weapon-slot index 2 are each read back as 2.
		assertEquals(2, q.side);
		assertEquals(2, q.sex);
		assertEquals(2, q.weaponSlotSetting);
		// The ranks follow the chosen items: 集☆5 gives level 5 and 村☆6 gives level 6.
		assertEquals(5, q.firstRange.getLevel());
		assertEquals(6, q.secondRange.getLevel());
		// All three flags are on after ticking the bundle box, the charm box and the rule box.
		assertTrue(q.includeAll && q.allowZero && q.useRules);
		assertEquals(500, q.maxCount);
		// Only the one chosen gunner skill goes into the query.
		assertEquals(1, q.selectedIds.length);

		edt(() -> {	// タブを移ると保存する
			SimulatorFrame.tabPane.setSelectedIndex(5);
			SimulatorFrame.tabPane.setSelectedIndex(0);
		});
		Properties init = new Properties();
		init.load(new FileInputStream("save/INIT.txt"));
		assertEquals("2", init.getProperty("type"));
		assertEquals("2", init.getProperty("sex"));
		assertEquals("5", init.getProperty("hunterRank"));
		assertEquals("6", init.getProperty("villageRank"));
		assertEquals("1", init.getProperty("matome"));
		assertEquals("1", init.getProperty("omasearch"));
		assertEquals("0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0", init.getProperty("out"));
		// The gunner history holds the id of the one skill chosen above.
		assertEquals(String.valueOf(q.selectedIds[0]), init.getProperty("gun_rireki"));

		// 次の起動: 既定の条件から INIT.txt を読んで作り直す
		AppState.store = new SearchOptions();
		GearSearchPanel p2 = new GearSearchPanel();
		FilterPanel f2 = new FilterPanel();
		assertEquals(2, p2.classSelector.getSelectedNumber());
		assertEquals(2, p2.genderSelector.getSelectedNumber());
		// The rebuilt panel shows the gunner skill rows and weapon-slot combo straight away.
		assertTrue(p2.slotRows[1][0].isVisible() && p2.slotCombos[1].isVisible());
		assertEquals("集☆5", combo(p2, "全て").getSelectedItem());
		assertEquals("村☆6", combo(p2, "村☆10").getSelectedItem());
		assertTrue(f2.isBundleChecked() && f2.isCharmChecked());
		assertEquals(1, AppState.store.rules.levels[1][0]);
		assertTrue(f2.getComponent(1).isVisible() && !f2.getComponent(0).isVisible());	// 見えるのはガンナーの 除外・固定を使う
		((AbstractButton) f2.getComponent(1)).doClick(0);
		assertTrue(f2.isExcludeChecked());
	}
}
