/*
 * Reads save/INIT.txt as Java properties into one shared instance and exposes the parsed values
 * through getters. Every getInstance call reloads the file. A missing file or key leaves the
 * previous value or the field default in place. The two history arrays are the exception: they
 * reset to empty when their key is absent. Loading also writes the out values straight into
 * AppState.store.rules.levels.
 */
package app.core;

import app.util.GameHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class InitConfig extends Properties {

	public static InitConfig getInstance() {
		sInitConfig.loadConfig();
		return sInitConfig;
	}

	private boolean loadConfig() {
		File file = new File("save/INIT.txt");
		if (!file.exists())
			return false;
		try {
			// Properties.load on a byte stream decodes ISO 8859-1 with backslash escapes, so
			// non-Latin text in the file has to be written as escapes.
			try (FileInputStream in = new FileInputStream(file)) {
				load(in);
			}
			try {
				type = Integer.parseInt(this.getProperty("type"));
			} catch (Exception e) {
			}
			try {
				sex = Integer.parseInt(this.getProperty("sex"));
			} catch (Exception e) {
			}

			try {
				hunterRank = Integer.parseInt(getProperty("hunterRank"));
				// Only the upper bound is capped: a value of 15 becomes 12, while zero or negative
				// values pass through unchanged.
				if(hunterRank > 12 ){ hunterRank = 12;}
			} catch (Exception e) {	}

			try {
				villageRank = Integer.parseInt(getProperty("villageRank"));
				if(villageRank > 10 ){ villageRank = 10;}
			} catch (Exception e) {	}

			String outValue;
			// The values fill two rows of values.length/2 entries each, read in order. With
			// "1,2,3,4", row 0 gets 1 and 2 and row 1 gets 3 and 4, each at the column
			// GameHelper.invertFlagSide gives for its position. An odd trailing value is ignored,
			// and a non-number throws to the outer catch, which ends the load.
			if ((outValue = this.getProperty("out")) != null) {
				String values[] = outValue.split(",");
				int k = 0;
				for (int i = 0; i < 2; i++) {
					for (int l = 0; l < values.length / 2; l++) {
						int column = GameHelper.invertFlagSide(l);
						AppState.store.rules.levels[i][column] = Integer.parseInt(values[k++]);
					}
				}
			}

			String kenValue;
			if ((kenValue = this.getProperty("ken_rireki")) != null) {
				String values[] = kenValue.split(",");
				List list = new ArrayList();
				int j = values.length;
				for (int i = 0; i < j; i++) {
					String s = values[i];
					// Entries that are not integers are skipped, and at most the first 15 valid
					// ones are kept.
					try {
						list.add(Integer.parseInt(s));
					} catch (Exception e) {
					}
					if (list.size() >= 15)
						break;
				}

				kenRireki = new int[list.size()];
				for (int i = 0; i < kenRireki.length; i++)
					kenRireki[i] = ((Integer) list.get(i)).intValue();

			} else {
				kenRireki = new int[0];
			}

			String gunValue;
			if ((gunValue = this.getProperty("gun_rireki")) != null) {
				String values[] = gunValue.split(",");
				List list = new ArrayList();
				int j = values.length;
				for (int i = 0; i < j; i++) {
					String s = values[i];
					try {
						list.add(Integer.parseInt(s));
					} catch (Exception e) {
					}
					if (list.size() >= 15)
						break;
				}

				gunRireki = new int[list.size()];
				for (int i = 0; i < gunRireki.length; i++)
					gunRireki[i] = ((Integer) list.get(i)).intValue();

			} else { 
				gunRireki = new int[0];

			}

			String s;
			if ((s = this.getProperty("matome")) != null)
				matome = s.equals("1");
			
			this.getProperty("hakkutuall");
			if ((s = this.getProperty("omasearch")) != null)
				omaSearch = s.equals("1");
			
			// Unlike the numeric keys above, a bad table value is not caught here: the outer catch
			// returns false, though the fields already read keep their new values.
			if ((s = this.getProperty("table")) != null)
				table = Integer.parseInt(s);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public final int getType() {
		return type;
	}

	public final int getSex() {
		return sex;
	}

	public final int[] getKenRireki() {
		return kenRireki;
	}

	public final int[] getGunRireki() {
		return gunRireki;
	}

	public final boolean isMatome() {
		return matome;
	}

	public final boolean isOmaSearch() {
		return omaSearch;
	}

	public final int getTable() {
		return table;
	}
	
	public final int getHunterRank() {
		return hunterRank;
	}
	
	public final int getVillageRank() {
		return villageRank;
	}

	private static InitConfig sInitConfig = new InitConfig();
	private int type = 1;
	private int sex = 1;
	private int hunterRank = 12;
	private int villageRank = 10;
	private int kenRireki[] = new int[0];
	private int gunRireki[] = new int[0];
	private boolean matome = false;
	private int table = 0;
	private boolean omaSearch = false;

}
