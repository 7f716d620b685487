/*
 * Loads the shipped data into an emptied save folder and checks its counts. It then builds the
 * main frame and checks the six tab titles and the window title, that opening the window shows the
 * usage card, and that changing tabs writes INIT.txt and LAYOUT.txt.
 */
package app.ui;

import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

import app.data2.CardGroup;
import app.data2.GameData;
import ui.table.SkillSearchPanel;

/** 起動: データ読込、6タブの画面、使い方カード、タブ切替での保存 */
public class StartTest {

	@BeforeClass
	public static void load() {
		TestSupport.freshSave();
		GameData.load();
	}

	@Test
	public void readsTheShippedData() {
		assertEquals(46, GameData.skills.size());
		assertEquals(17, GameData.skillNames.size());
		assertTrue(GameData.skillNames.contains("剛撃"));
		int[] pieces = { 8, 9, 7, 8, 8 };	// 胴 頭 腕 腰 脚 (各部位の先頭は「装備なし」)
		for (int i = 0; i < 5; i++) {
			assertEquals(pieces[i] + 1, ((CardGroup) GameData.armors.get(i)).size());
		}
		assertEquals(30, GameData.decos.size());
		assertEquals(8, GameData.charmList.size());
		assertEquals(8, GameData.charmList.findByName("刻まれた護石").rarity);
	}

	@Test
	public void opensSixTabsWithTheHelpCardAndSavesOnTabChange() throws Exception {
		SimulatorFrame frame = Main.mainFrame = new SimulatorFrame();
		JTabbedPane tabs = SimulatorFrame.tabPane;
		String[] titles = { "シミュレータ", "除外装備設定", "固定装備設定", "装飾品除外設定", "お守り設定", "マイセット" };
		assertEquals(titles.length, tabs.getTabCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], tabs.getTitleAt(i));
		}
		assertEquals("頑張って作ったモンハンシミュレータ for MHX　ver.0.9", frame.getTitle());

		// windowOpened is called directly, so the frame never has to be shown for the usage card
		// to be checked.
		frame.windowOpened(new WindowEvent(frame, WindowEvent.WINDOW_OPENED));
		assertTrue(SkillSearchPanel.cardPanel.getComponent(1).isVisible());	// "manual" = 使い方

		// Leaving tab 5 for tab 0 is the tab change that must write both save files; save/ was
		// emptied beforehand, so the files can only come from this switch.
		tabs.setSelectedIndex(5);
		tabs.setSelectedIndex(0);
		assertTrue(new File("save/INIT.txt").exists());
		assertTrue(new File("save/LAYOUT.txt").exists());
	}
}
