/*
 * Writes a LAYOUT.txt with a window size, three divider positions and column orders and widths,
 * builds the main frame, and checks that each value is restored. It then puts a column back,
 * resizes it, moves a divider and switches tabs away and back, which makes the frame write the
 * file again, and reads the saved values. The file is written before the game data load and before
 * the frame is built, so the values are already there when the frame reads them.
 */
package ui.table;

import static org.junit.Assert.*;
import static ui.table.SearchDriver.*;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import app.data2.GameData;
import app.ui.Main;
import app.ui.SimulatorFrame;
import ui.skill.MainPanel;

/** 画面の配置: 窓の大きさ・仕切り・結果/装飾品/マイセット表の列の順と幅を save/LAYOUT.txt から戻し、書き戻す */
public class LayoutTest {

	@BeforeClass
	public static void load() throws Exception {
		app.ui.TestSupport.freshSave();
		// The save folder is created in case it does not exist, because FileOutputStream does not
		// create folders.
		new java.io.File("save").mkdir();
		Properties saved = new Properties();
		saved.setProperty("width", "1000");
		saved.setProperty("height", "720");
		saved.setProperty("border1", "300");
		saved.setProperty("border2", "150");
		saved.setProperty("border3", "60");
		// The order lists the model column at each view position, so 0,1,3,2 puts model column 3
		// (the body, 胴) at view 2; widths go by view position, so that column gets 111.
		saved.setProperty("result_order", "0,1,3,2,4,5,6,7,8,9,10,11,12,13,14,15");
		saved.setProperty("result_width", "25,40,111,96,96,96,96,200,25,25,25,25,25,40,25,40");
		// The decoration table swaps columns 3 and 4 in the same way, so view 3 shows 装飾品 with
		// width 222.
		saved.setProperty("tama_order", "0,1,2,4,3");
		saved.setProperty("tama_width", "15,15,195,222,18");
		// The my-set order swaps 4 and 5, so view 4 of the my-set view shows the スキル column.
		saved.setProperty("myset_order", "0,1,2,3,5,4,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20");
		saved.store(new FileOutputStream("save/LAYOUT.txt"), null);
		GameData.load();
		edt(() -> {
			Main.mainFrame = new SimulatorFrame();
			Main.mainFrame.setVisible(true);
		});
	}

	@Test
	public void layoutIsRestoredAndSavedBack() throws Exception {
		assertEquals(new java.awt.Dimension(1000, 720), Main.mainFrame.getSize());
		assertEquals(300, SkillSearchPanel.resultSplit.getDividerLocation());
		assertEquals(150, SkillSearchPanel.detailSplit.getDividerLocation());
		assertEquals(60, SkillSearchPanel.lowerSplit.getDividerLocation());
		JTable result = SkillSearchPanel.filterPane.table;
		JTable decks = SkillSearchPanel.topLeftPanel.table;
		assertEquals("胴 111", result.getColumnName(2) + " " + result.getColumnModel().getColumn(2).getWidth());
		assertEquals("装飾品 222", decks.getColumnName(3) + " " + decks.getColumnModel().getColumn(3).getWidth());
		assertEquals("スキル", MainPanel.centerPanel.skillView.getColumnName(4));

		edt(() -> {	// 列を戻し、仕切りを動かして、タブを移る(保存)
			// Moving view 3 (model 2) to view 2 gives the identity order again; setting 130 on the
			// new view 2 shifts the body column with its width of 111 to view 3, so the saved
			// widths begin 25,40,130,111.
			result.getColumnModel().moveColumn(3, 2);
			result.getColumnModel().getColumn(2).setWidth(130);
			SkillSearchPanel.resultSplit.setDividerLocation(420);
			// Selecting tab 5 and then tab 0 writes LAYOUT.txt.
			SimulatorFrame.tabPane.setSelectedIndex(5);
			SimulatorFrame.tabPane.setSelectedIndex(0);
		});
		Properties layout = new Properties();
		layout.load(new FileInputStream("save/LAYOUT.txt"));
		assertEquals("420", layout.getProperty("border1"));
		// The second divider was not moved, so 150 is written back unchanged.
		assertEquals("150", layout.getProperty("border2"));
		assertEquals("0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15", layout.getProperty("result_order"));
		assertTrue(layout.getProperty("result_width"), layout.getProperty("result_width").startsWith("25,40,130,111,"));
		assertEquals("0,1,2,4,3", layout.getProperty("tama_order"));
		assertTrue(layout.getProperty("myset_order").startsWith("0,1,2,3,5,4,"));
		// The window width is written back as it was read.
		assertEquals("1000", layout.getProperty("width"));
	}
}
