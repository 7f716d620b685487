/*
 * A table model for the charm list. loadRows turns each charm into a fixed row of seven cells: an
 * include checkbox, slot count, two skill name and value pairs, and the acquisition rate. The
 * checkbox starts ticked unless the charm's CSV key is in the search rules' exclusion set. The
 * rows are built once per load, and getValueAt only reads the stored array.
 */
package ui.editor;

import app.combo.SearchOptions;
import app.data2.Charm;
import app.data2.CharmList;
import app.data2.GameData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.table.AbstractTableModel;

public final class SkillTableModel extends AbstractTableModel
{
	//MEMBER
	private CharmList charms;
	/**
	 * Null until loadRows runs, while getRowCount counts charms, so charms and rows must be
	 * replaced together.
	 */
	private Object[][] rows;

	//CONSTRUCTOR
	public SkillTableModel()
	{
		charms = new CharmList();
		rows = null;
	}

	
	//COLUMN SETTINGS
	private static ColumnInfo[] columns =
	{
		new ColumnInfo("お守り", JCheckBox.class)
		,new ColumnInfo("ｽﾛ", Integer.class)
		,new ColumnInfo("スキル系統", String.class)
		,new ColumnInfo("値", Integer.class)
		,new ColumnInfo("スキル系統", String.class)
		,new ColumnInfo("値", Integer.class)
		,new ColumnInfo("入手確率（理論値）", String.class)
	};

	@Override
	public final Class getColumnClass(int columnIndex)
	{
		return columns[columnIndex].type;
	}

	@Override
	public final String getColumnName(int column)
	{
		return columns[column].title;
	}

	@Override
	public final int getColumnCount()
	{
		// Must match the length of columns.
		return 7;
	}

	@Override
	public final int getRowCount()
	{
		return charms.size();
	}

	@Override
	public final Object getValueAt(int rowIndex, int columnIndex) //LAYER: AbstractTableModel
	{
		return rows[rowIndex][columnIndex];
	}

	public final Charm getCharm(int index) //LAYER: SkillTableModel
	{
		return charms.get(index);
	}

	public final void loadRows(CharmList list, SearchOptions options) //LAYER: SkillTableModel
	{
		charms = list;

		//除外キー群の取得
		Set excludes = options.rules.slotSetsForMode()[6];

		//■一覧の作成
		List rowList = new ArrayList();
		for (Charm charm: (Iterable<Charm>) charms)
		{
			Object[] row = new Object[7];

			//お守り名
			JCheckBox checkBox = new JCheckBox(charm.name);
			// The checkbox is unticked when the charm's CSV line appears in the excluded set.
			checkBox.setSelected(!excludes.contains(charm.toCsvLine()));
			int index = 0;
			row[index++] = checkBox;
			
			//スロット数
			row[index++] = charm.slot;

			//スキル名１
			//スキル値１
			int[][] entries = charm.effects;
			// Each effect fills a skill name and value pair starting at column 2; one effect
			// leaves columns 4 and 5 null, and a third would index past the seven-cell row.
			for (int ixe = 0; ixe < entries.length; ixe++)
			{
				int[] entry = entries[ixe];
				// Each skill name gets a leading space.
				row[index++] = " " + GameData.skillNames.get(entry[0]);
				row[index++] = entry[1];
			}

			//入手確率
			row[6] = charm.getDescription();

			//一覧追加
			rowList.add(row);
		}
		// Converted to an array so getValueAt can index it directly.
		rows = (Object[][]) rowList.toArray(new Object[0][0]);
	}

	/**
	 * Returns the CSV keys of every loaded charm as a sorted set, comparable with the exclusion
	 * keys checked in loadRows.
	 */
	public final Set getCharmKeys()
	{
		Set result = new TreeSet();
		for (Charm charm: (Iterable<Charm>) charms) result.add(charm.toCsvLine());
		return result;
	}
}
