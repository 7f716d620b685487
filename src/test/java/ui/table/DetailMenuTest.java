/*
 * Checks the right-click menus of the detail text and of the decoration-combination list, all
 * against one search that the class runs once. Copy items are checked through the system
 * clipboard, exclude and fix items through the rule arrays of the shared store, and my-set items
 * through the row count of the my-set view. The tests share one result and one store, so rules
 * that one test adds stay in place for the others.
 */
package ui.table;

import static org.junit.Assert.*;
import static ui.table.MenuDriver.*;
import static ui.table.SearchDriver.*;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

import app.combo.Deck;
import app.core.AppState;
import app.data2.CsvCharm;
import ui.skill.MainPanel;

/** 詳細テキストと装飾品の組み合わせ一覧の右クリックメニュー */
public class DetailMenuTest {
	private static JTextArea text;

	@BeforeClass
	public static void load() throws Exception {
		open();
		search(0, "剛撃【小】", "見切り一閃");	// 1件目: 剛力珠【２】（素材２あり）と 心眼珠【２】×2（素材１のみ）
		// The detail pane's view is the text area on which every text menu here is opened.
		text = (JTextArea) SkillSearchPanel.detailPane.getViewport().getView();
	}

	private static String clipboard() throws Exception {
		// Reads the clipboard as a string; getData throws if the clipboard holds no text.
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	@Test
	public void copyShortCopyAndMaterials() throws Exception {
		fire(rightClick(text), "コピー");
		assertTrue(text.getText().startsWith("■男／剣士■"));
		// The plain copy item puts the whole detail text on the clipboard unchanged.
		assertEquals(text.getText(), clipboard());
		fire(rightClick(text), "省略版コピー");
		assertTrue(clipboard().startsWith("男/剣/"));
		assertTrue(clipboard().endsWith("\n剛撃[小],見切り一閃"));
		fire(rightClick(text), "合計素材をコピー");
		assertTrue(clipboard().startsWith("【合計素材１】\n"));
		// The clipboard text is also passed as the assertion message, so a failure shows the full
		// material list.
		assertTrue(clipboard(), clipboard().contains("【合計素材２】\n上質な絹×3\n古武者の鉄片×1\n大地の結晶×5\n琥珀色の液×9\n"
				+ "紅蓮獣の爪×5\n紅蓮獣の鱗×6\n翠嵐鳥の羽根×4\n翠嵐鳥の飾り羽×3\n陽炎の薄羽×2\n"));
	}

	@Test
	public void excludeAndFixPartsAndExcludeADecoration() throws Exception {
		Deck deck = SkillSearchPanel.detailPane.deck;
		String body = deck.getContext().partAt(1).name;	// 部位の並び: 0 頭, 1 胴, 2 腕
		String head = deck.getContext().partAt(0).name;
		// The first card in sorted order gives the name that the menus list as their own submenu.
		String deco = ((CsvCharm) deck.sortedCards().iterator().next()).name;
		// Each path has two levels: first the item named after the part or decoration, then the
		// action under it.
		fire(rightClick(text), body, "除外装備に追加する");
		fire(rightClick(text), head, "固定装備に設定する");
		fire(rightClick(text), deco, "除外設定に追加する");
		// By these asserts, set 0 receives the excluded body, name 1 the fixed head, and set 7 the
		// excluded decoration with level 1.
		assertTrue(AppState.store.rules.slotSetsForMode()[0].contains(body));
		assertEquals(head, AppState.store.rules.slotNamesForMode()[1]);
		assertTrue(AppState.store.rules.slotSetsForMode()[7].contains(deco));
		assertEquals(1, AppState.store.rules.levelsForMode()[7]);
		// Adding any rule from the menu also ticks the panel's exclude box.
		assertTrue(SkillSearchPanel.buttonPanel.isExcludeChecked());
	}

	@Test
	public void addToMySetFromTheTextAndFromTheDeckList() throws Exception {
		int before = MainPanel.centerPanel.skillView.getRowCount();
		fire(rightClick(text), "マイセットに追加する");
		fire(rightClick(SkillSearchPanel.topLeftPanel.table), "マイセットに追加する");
		// One entry from the text menu and one from the combination list make two new rows.
		assertEquals(before + 2, MainPanel.centerPanel.skillView.getRowCount());
	}

	@Test
	public void deckListExcludesADecoration() throws Exception {
		String deco = ((CsvCharm) SkillSearchPanel.topLeftPanel.table.getSelectedDeck().sortedCards().iterator().next()).name;
		fire(rightClick(SkillSearchPanel.topLeftPanel.table), deco, "除外設定に追加する");
		// The same set 7 as in the text-menu test is checked, so the name may already be there
		// from that test.
		assertTrue(AppState.store.rules.slotSetsForMode()[7].contains(deco));
	}
}
