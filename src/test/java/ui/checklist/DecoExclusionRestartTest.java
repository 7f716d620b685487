/*
 * Writes the two save files a previous session leaves for one excluded decoration, loads the data,
 * builds the frame and opens the decoration tab. It then checks that the decoration is unticked,
 * its sibling is still ticked, and part 7's combo box is at index 1.
 */
package ui.checklist;

import static org.junit.Assert.*;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

import app.core.AppState;
import app.data2.GameData;
import app.ui.Main;
import app.ui.SimulatorFrame;
import app.ui.TestSupport;

/** 再起動: 前回保存した除外（KEN_JYOGAI.txt と INIT.txt の out）でタブが開く */
public class DecoExclusionRestartTest {

	@Test
	public void savedExclusionIsUntickedAfterRestart() throws Exception {
		TestSupport.freshSave();
		Files.createDirectories(Paths.get("save"));
		// 前回の終了時にプログラムが書いたもの（DecoExclusionTest が確かめる保存形式）
		Files.write(Paths.get("save/KEN_JYOGAI.txt"), Arrays.asList("剛力珠【１】"), Charset.forName("MS932"));
		// The out list has sixteen entries; the 1 at index 7 marks the decoration part.
		Files.write(Paths.get("save/INIT.txt"), Arrays.asList("type=1", "out=0,0,0,0,0,0,0,1,0,0,0,0,0,0,0,0"));
		GameData.load();
		Main.mainFrame = new SimulatorFrame();
		DecoExclusionTest.edt(() -> SimulatorFrame.tabPane.setSelectedIndex(3));

		assertFalse(DecoExclusionTest.cell("剛力珠【１】").isSelected());
		assertTrue(DecoExclusionTest.cell("剛力珠【２】").isSelected());
		assertEquals(1, AppState.decoExclusionPanel.comboBoxes.getActiveBoxes()[7].getSelectedIndex());	// 珠: 除外設定を使う
	}
}
