/*
 * Writes the exclusion, fixed-piece and INIT.txt files in MS932 before GameData loads and the
 * frame is built. It then checks that the exclusion tab and the fixed tab show those settings and
 * that a search honours them.
 */
package ui.search;

import static org.junit.Assert.*;
import static ui.filter.ExclusionTabTest.*;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import app.core.AppState;
import app.data2.GameData;
import app.ui.Main;
import app.ui.SimulatorFrame;

/** 前回保存した除外・固定（save/KEN_JYOGAI.txt, KEN_KOTEI.txt, INIT.txt の out）を次の起動で読み戻す */
public class SavedSettingsTest {

	@BeforeClass
	public static void load() throws Exception {
		app.ui.TestSupport.freshSave();
		Files.createDirectories(Paths.get("save"));
		Charset ms932 = Charset.forName("MS932");	// 保存処理が書く形
		// "頭装備なし" is expected to show as an unticked "×装備なし", while another "装備なし" entry stays
		// ticked.
		Files.write(Paths.get("save/KEN_JYOGAI.txt"), Arrays.asList("鋼牙ヘルム", "頭装備なし"), ms932);
		Files.write(Paths.get("save/KEN_KOTEI.txt"), Arrays.asList("翠嵐の胴衣"), ms932);
		Files.write(Paths.get("save/INIT.txt"), Arrays.asList("out=1,2,0,0,0,0,0,0,0,0,0,0,0,0,0,0"), ms932);
		GameData.load();
		// The frame is built and shown on the event thread.
		edt(() -> (Main.mainFrame = new SimulatorFrame()).setVisible(true));
	}

	@Test
	public void bothTabsShowTheSavedSettingsAndTheSearchHonoursThem() throws Exception {
		edt(() -> {
			SimulatorFrame.tabPane.setSelectedIndex(1);
			assertTrue(shown(AppState.exclusionTable).containsAll(Arrays.asList("×鋼牙ヘルム", "×装備なし", "装備なし", "翠嵐の頭巾")));
			assertEquals("除外設定を使う", AppState.exclusionPanel.comboBoxes.getActiveBoxes()[1].getSelectedItem());
			SimulatorFrame.tabPane.setSelectedIndex(2);
			assertEquals("翠嵐の胴衣", AppState.fixedPanel.boxGroup.getActiveBoxes()[0].getSelectedItem());
			assertTrue(shown(AppState.fixedTable).contains("翠嵐の胴衣"));
			press(AppState.fixedPanel, "ＯＫ");	// 除外・固定を使う が入る
		});
		for (String row : search("見切り一閃")) {
			String[] parts = row.split(",");
			// Column 1 is the torso and column 0 the head. Every row must use the fixed torso and
			// neither excluded head.
			assertEquals(row, "翠嵐の胴衣", parts[1]);
			assertFalse(row, parts[0].equals("鋼牙ヘルム") || parts[0].equals("装備なし"));
		}
	}
}
