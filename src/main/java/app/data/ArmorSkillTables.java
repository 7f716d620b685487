package app.data;

import java.util.Arrays;
import java.util.List;

/**
 * お守り生成テーブル(護石の発掘・錬金の確率計算に使う静的データ)
 * 同梱の MHX_SKILL.csv / MHX_CHARM.csv に合わせた小さな手作りの値
 */
public final class ArmorSkillTables {

	/** 内部スキル系統ID → スキル系統名 (0 = なし) */
	public static List skillNames = Arrays.asList(new String[] { "なし" });

	/** 並び順用のスキル系統名 */
	public static List skillNamesSecondary = Arrays.asList(new String[0]);

	/** 並び順用のお守り名 */
	public static List protectStoneNames = Arrays.asList(new String[0]);

	/** 各テーブルの百分率 */
	public static int maxPoints = 0;
	public static int cutoffLow = 0;
	public static int cutoffMid = 0;
	public static int cutoffHigh = 0;
	public static int cutoffMin = 0;
	public static int cutoffExtra = 0;

	/** スロット数の累積テーブル */
	public static int[][] upperBoundTable = new int[21][3];
	public static int[][] midBoundTable = new int[21][3];
	public static int[][] lowerBoundTable = new int[21][3];
	public static int[][] highBoundTable = new int[21][3];
	public static int[][] baseBoundTable = new int[21][3];
	public static int[][] rankTable = new int[21][3];

	/** 乱数の周期 */
	public static long[] modulusSetA = new long[0];
	public static long[] modulusSetB = new long[0];
	public static long[] modulusSetC = new long[0];
	public static long[] modulusSetD = new long[0];
	public static long[] modulusSetE = new long[0];
	public static long[] modulusSetF = new long[0];

	/** [系統ID, (最小,最大) × 11] */
	public static int[][] skillEffectTable = new int[0][23];
}
