/*
 * Writes eight charm lines to save/CHARM.csv in MS932 and loads GameData once. It then checks the
 * description each loaded charm gets: exact table odds for an obtainable charm, a doubt marker for
 * too-strong or unknown skills, and an event marker. It also checks slot limits for the mysterious
 * table and a table whose first skill sorts second.
 */
package app.data;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import app.data2.GameData;

/** 入手確率: 登録したお守り (save/CHARM.csv) の説明がお守り生成テーブルから出る */
public class CharmProbabilityTest {

	private static final String[] CHARMS = {
		"光る護石,1,剛撃,4,火耐性,3",	// 0 出る
		"光る護石,2,剛撃,12,研磨,10",	// 1 強すぎる
		"光る護石,0,採取,3",			// 2 どのテーブルにも無い系統
		"闘士の護石,0,自動防御,10",		// 3 イベント
		"謎の護石,0,剛撃,4",			// 4 スロ0 なら謎にも出る
		"謎の護石,3,剛撃,4",			// 5 スロ3 は謎には付かない
		"謎の護石,3",					// 6 スキルなしのスロ3
		"風化した護石,0,体力,8,剛撃,4",	// 7 風では体力が一つ目 (並べると剛撃が先)
	};

	@BeforeClass
	public static void load() throws Exception {
		app.ui.TestSupport.freshSave();
		new File("save").mkdirs();
		Files.write(new File("save/CHARM.csv").toPath(), String.join("\r\n", CHARMS).getBytes("MS932"));
		GameData.load();
	}

	private static String description(int i) {
		// Each lookup first checks that charm i loaded in file order and serializes back to its
		// own line, so the description belongs to the intended charm.
		assertEquals(CHARMS[i], GameData.charmSet.get(i).toCsvLine());
		return GameData.charmSet.get(i).getDescription();
	}

	@Test
	public void possibleTalismansGetTheirTablesAndOthersAreDoubted() {
		assertEquals("（刻：1/524）（風：1/25600）（古：1/2036）（光：1/4200）", description(0));
		assertEquals("存在しないかも？", description(1));
		assertEquals("存在しないかも？", description(2));
		assertEquals("【イベント入手】", description(3));
	}

	@Test
	public void strongSkillsLeaveFewerSlots() {
		assertTrue(description(4), description(4).contains("（謎：4/100）"));
		assertFalse(description(5), description(5).contains("（謎："));
		assertTrue(description(5), description(5).startsWith("（刻："));
		assertEquals("（刻：1/8192）（風：1/728）（歪：1/4096）（古：1/2048）（光：1/1024）（謎：1/512）", description(6));
	}

	@Test
	public void aTableWhoseFirstSkillSortsSecondStillCounts() {
		assertTrue(description(7), description(7).contains("（風："));
	}
}
