/*
 * Holds static constants shared across the program: part labels and CSV file names, sex and charm
 * labels, fonts and a color taken from the default label look, text templates for result output,
 * two texts loaded from the classpath, and a table of generic gear cards. Everything is built
 * once, in textual order, when the class is initialized. A field that a later initializer uses
 * must therefore stay declared above that initializer.
 */
package app.core;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.text.MessageFormat;

import javax.swing.JLabel;

public class Resources {
    /**
     * Indices 0-4 line up with partCsvFiles, so index 0 is the body and index 1 the head, followed
     * by arm, waist and leg. Indices 5-7 hold further single-character labels.
     */
    public final static String[] partNames = new String[8];

    static {

	Resources.partNames[1] = "頭";
	Resources.partNames[0] = "胴";
	Resources.partNames[2] = "腕";
	Resources.partNames[3] = "腰";
	Resources.partNames[4] = "脚";
	Resources.partNames[5] = "武";
	Resources.partNames[6] = "守";
	Resources.partNames[7] = "珠";
    }

    /**
     * Indexed differently from partNames: here index 0 is the weapon label and index 1 the head.
     */
    public static String[] partLabels = new String[] { "武器", "頭", "胴", "腕", "腰", "脚" };

    public final static String[] partCsvFiles = new String[5];
    static {

	Resources.partCsvFiles[1] = "MHX_EQUIP_HEAD.csv";
	Resources.partCsvFiles[0] = "MHX_EQUIP_BODY.csv";
	Resources.partCsvFiles[2] = "MHX_EQUIP_ARM.csv";
	Resources.partCsvFiles[3] = "MHX_EQUIP_WST.csv";
	Resources.partCsvFiles[4] = "MHX_EQUIP_LEG.csv";
    }

    public static final String[] sexes = new String[] { "両", "男", "女" };

    public static final String[] sexLabels = new String[] { "両方", "剣士", "ガンナー" };

    /**
     * Gear uses these labels by type 0-3, and charmNames uses the same indices for GuardCharm.
     */
    public static final String[] charmLabels = new String[] { "【胴系統倍化】", "【１スロ装備】",
	    "【２スロ装備】", "【３スロ装備】", };

    public static final String[] charmNames = new String[] { "【胴系統倍化】", "【１スロ護石】",
	    "【２スロ護石】", "【３スロ護石】", };

    /**
     * This label only supplies the current look-and-feel font size and foreground color, so the
     * regular and bold fonts match the default label size.
     */
    private static JLabel probeLabel = new JLabel("");
    public static final Font regularFont = new Font("Monospaced", Font.PLAIN, probeLabel.getFont().getSize());
    public static final Font boldFont = new Font("Monospaced", Font.BOLD, probeLabel.getFont().getSize());
    public static final Font smallFont = new Font("SansSerif", Font.PLAIN, 11);
    public static final Font monoFont = new Font("Monospaced", Font.PLAIN, 10);
    public static final Font sansFont = new Font("SansSerif", Font.PLAIN, 10);

    public static final Color foreground = probeLabel.getForeground();
    static {
	// builds a format that is not kept
	new MessageFormat(
		"■{0}／{1}■ --- 頑シミュMHX ver.0.9 ---\n防御力 [{15}→{16}]／空きスロ [{3}]／武器[{2}]\n"
			+ "頭装備：{4} [{5}]\n胴装備：{6} [{7}]\n腕装備：{8} [{9}]\n腰装備：{10} [{11}]\n"
			+ "脚装備：{12} [{13}]\nお守り：{24} [{25}]\n装飾品：{14}\n"
			+ "耐性値：火[{17}] 水[{18}] 雷[{19}] 氷[{20}] 龍[{21}] 計[{22}]\n\n{23}-------------------------------");
    }
    /**
     * Argument {3} sits on the last line, after {4} through {10}, so the value at index 3 prints
     * at the end.
     */
    public static final MessageFormat layoutFormat = new MessageFormat(
	    "{0}/{1}/ｽﾛ[{2}]\n{4}\n{5}\n{6}\n{7}\n{8}\n{9}\n{10}\n{3}");
    /**
     * Takes 20 String.format arguments in this order: two strings, three ints, eight strings, six
     * ints and one string.
     */
    public static final String detailFormat = new String(
	    "■%s／%s■ --- 頑シミュMHX ver.0.9 ---\n防御力 [%d→%d]／空きスロ [%d]／武器[%s]\n"
		    + "頭装備：%s\n胴装備：%s\n腕装備：%s\n腰装備：%s\n脚装備：%s\nお守り：%s\n装飾品：%s\n"
		    + "耐性値：火[%d] 水[%d] 雷[%d] 氷[%d] 龍[%d] 計[%d]\n\n%s-------------------------------");
    /**
     * Uses the same argument order as detailFormat; only the weapon moves onto its own line.
     */
    public static final String detailFormatAlt = new String(
	    "■%s／%s■ --- 頑シミュMHX ver.0.9 ---\n防御力 [%d→%d]／空きスロ"
		    + " [%d]\n武＿器：%s\n頭装備：%s\n胴装備：%s\n腕装備：%s\n腰装備：%s\n脚装備：%s\n"
		    + "お守り：%s\n装飾品：%s\n耐性値：火[%d] 水[%d] 雷[%d] 氷[%d] 龍[%d] 計[%d]\n\n%s"
		    + "-------------------------------");

    /**
     * use1-2を読み込んで格納
     */
    public static String textData1 = "";
    static {
	// Reads the classpath resource one char at a time, decoding it as MS932. If the resource is
	// missing or unreadable, the trace is printed and the field keeps its initial value.
	try {
	    InputStream inputStream = Resources.class.getClassLoader()
		    .getResourceAsStream("use1.txt");
	    InputStreamReader reader = new InputStreamReader(inputStream,
		    "MS932");
	    BufferedReader reader2 = new BufferedReader(reader);
	    StringWriter sw = new StringWriter();
	    int c;
	    while ((c = reader2.read()) != -1)
		sw.write(c);
	    textData1 = sw.toString();
	    reader2.close();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public static String textData2 = "";
    static {
	// Loads the second resource the same way as textData1.
	try {
	    InputStream inputStream = Resources.class.getClassLoader()
		    .getResourceAsStream("use2.txt");
	    InputStreamReader reader = new InputStreamReader(inputStream,
		    "MS932");
	    BufferedReader reader2 = new BufferedReader(reader);
	    StringWriter sw = new StringWriter();
	    int c;
	    while ((c = reader2.read()) != -1)
		sw.write(c);
	    textData2 = sw.toString();
	    reader2.close();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public final static Color grayColor = Color.GRAY;
    public final static Color blueColor = new Color(0x87CEEB);
    public final static Color accentColor = new Color(0xDEB887);

    /**
     * Six rows of four generic gear cards; Gear.findByName takes the row index.
     */
    public final static Gear gearTable[][];
    static {
	// Every row gets its own card objects, so each rowIndex stays specific to its row. Column 0
	// uses the no-argument Gear, and columns 1-3 use Gear(type).
	gearTable = new Gear[6][4];
	for (int i = 0; i < gearTable.length; i++) {
	    // This block must come after charmLabels, because the Gear constructors read that array
	    // during this class's initialization.
	    gearTable[i][0] = new Gear();
	    gearTable[i][0].rowIndex = i;
	    gearTable[i][1] = new Gear(1);
	    gearTable[i][1].rowIndex = i;
	    gearTable[i][2] = new Gear(2);
	    gearTable[i][2].rowIndex = i;
	    gearTable[i][3] = new Gear(3);
	    gearTable[i][3].rowIndex = i;
	}

    }
}
