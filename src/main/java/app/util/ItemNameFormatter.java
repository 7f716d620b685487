/*
 * Formats item names for display by turning the suffixes (1) to (3) into full-width bracketed
 * numbers, and fills two static lookup maps when the class loads.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public final class ItemNameFormatter
{
	private static Map gearNames;
	private static Map numberMarkers;



	/**
	 * 表示補正
	 */
	public static String normalizeNumbering(String _name)
	{
		//表示補正
		if (_name.endsWith(")"))
		{
			// Runs only when the name ends with ")", but then replaces every match, so "Ａ(2)"
			// becomes "Ａ【２】".
			_name = _name.replace("(1)", "【１】");
			_name = _name.replace("(2)", "【２】");
			_name = _name.replace("(3)", "【３】");
		}
		
		return _name;
	}

	/**
	 * Fills the maps once when the class loads.
	 */
	static
	{
		gearNames = new HashMap();
		gearNames.put("ギルドガードＧコイル", "ギルドバードＧコイル");
		gearNames.put("ギルドガードＧコート", "ギルドバードＧコート");
		numberMarkers = new HashMap();
		numberMarkers.put("(1)", "【１】");
		numberMarkers.put("(2)", "【２】");
		numberMarkers.put("(3)", "【３】");
	}
}
