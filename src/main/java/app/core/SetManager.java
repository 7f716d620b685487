/*
 * Persists user sets in save/MYSET.txt and keeps the selected set's name and memo in step between
 * the set table and the header fields. Each line holds comma-separated side, sex, six part search
 * keys, the set name, a charm key, main and sub card names joined by semicolons, and the memo.
 * loadSets turns lines into Deck objects, and saveSets writes the table rows back. The static
 * updating flag makes commitName and loadFieldsFromRecord return at once when called while the
 * other is copying values.
 */
package app.core;

import app.combo.Deck;
import app.combo.Loadout;
import app.combo.SearchOptions;
import app.data2.CardGroup;
import app.data2.Charm;
import app.data2.CsvCharm;
import app.data2.GameData;
import app.util.GameHelper;
import app.util.ItemNameFormatter;
import ui.skill.ItemTable;
import ui.skill.MainPanel;
import ui.skill.SetRecord;
import ui.skill.SkillTableModel;
import ui.table.SkillSearchPanel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SetManager {
	public static boolean updating = false;

	public static List loadSets() {
		List list = new ArrayList();
		try {
			File file = new File("save/MYSET.txt");
			if (!file.exists())
				return list;
			List lines = GameHelper.readConfigLines("save/MYSET.txt");
			CsvCharm deco;
			for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
				String s = (String) iterator.next();
				try {
					String fields[] = s.split(",");
					// Ten fields are the minimum: a line with 10 has no card lists and an empty
					// memo, with 11 only main cards, and with 12 no memo.
					if (fields.length < 10)
						continue;
					// Memo newlines were saved as a literal backslash-n, and this turns them back
					// into real line breaks.
					SetRecord set = new SetRecord(Integer.parseInt(fields[0]), Integer.parseInt(fields[1]), fields[3], fields.length <= 12 ? "" : fields[12].replace("\\n", "\n"));
					Charm amulet = Charm.parse(fields[9]);

					Loadout context = 
							new Loadout(new SearchOptions(), set,
							amulet,
					findItem(fields[4], 1), findItem(fields[5], 0), findItem(fields[6], 2), findItem(fields[7], 3), findItem(fields[8], 4), findItem(fields[2], 5));
					// An empty field splits to one empty string; the blank check below drops it
					// without a message, while non-blank unknown names are logged and left out.
					String mainNames[] = fields.length <= 10 ? new String[0] : fields[10].split(";");
					List mainCards = new ArrayList();
					for (String entry : mainNames) {
					    String name = ItemNameFormatter.normalizeNumbering(entry);

					    if ((deco = GameData.decos.findByName(name)) != null) {
					        mainCards.add(deco);
					    } else if (name != null && !name.trim().isEmpty()) {
					        System.out.println("マイセットの[" + name + "]が未登録");
					    }
					}

					String subNames[] = fields.length <= 11 ? new String[0] : fields[11].split(";");
					List subCards = new ArrayList();
					for (String entry : subNames) {
					    String name = ItemNameFormatter.normalizeNumbering(entry);

					    if ((deco = GameData.decos.findByName(name)) != null) {
					        subCards.add(deco);
					    } else if (name != null && !name.trim().isEmpty()) {
					        System.out.println("マイセットの[" + name + "]が未登録");
					    }
					}

					Deck deck = new Deck((CsvCharm[]) mainCards.toArray(new CsvCharm[0]), (CsvCharm[]) subCards.toArray(new CsvCharm[0]), context);
					list.add(deck);
				} catch (Exception e) {	// 読めない行だけを飛ばす
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

    /**
     * Looks a key up first through Gear.findByName, then by search key in the armor group for the
     * slot, taking the first match. When neither matches, it logs the key and returns an
     * EmptyEquip for that slot, so a set with stale keys still loads instead of failing.
     */
    private static app.data2.UnitCard findItem(String key, int slot) {
        app.data2.UnitCard gear = Gear.findByName(key, slot);
        if (gear != null)
            return gear;
        CardGroup group = (CardGroup) GameData.armors.get(slot);
        app.data2.UnitCard armor = null;
        for (Iterator iter = group.iterator(); iter.hasNext();) {
            app.data2.UnitCard card = (app.data2.UnitCard) iter.next();
            if (card.getSearchKey().equals(key)) {
                armor = card;
                break;
            }
        }

        if (armor == null)
		{
			System.out.println("マイセットの[" 
					+Resources.partNames[slot] + ":"
					+key+"]が未登録");
			
			return new app.core.EmptyEquip(slot);
		}
        return armor;
    }

	
	public static void saveSets() {
		File file = new File("save");
		if (!file.exists())
			file.mkdir();
		List list = MainPanel.centerPanel.tableModel.getRows();
		// An empty table deletes the file rather than writing an empty one.
		if (list == null || list.isEmpty()) {
			file = new File("save/MYSET.txt");
			file.delete();
			return;
		}
		Iterator iterator = list.iterator();
		List lines = new ArrayList();
		// Builds one line per Deck in the same field order loadSets reads, with part 5 written
		// third.
		do {
			if (!iterator.hasNext())
				break;
			Deck deck = (Deck) iterator.next();
			Loadout context = deck.getContext();
			SetRecord set = context.record;
			CsvCharm main[] = deck.getMainCards();
			CsvCharm sub[] = deck.getSubCards();
			StringBuilder sb = new StringBuilder();
			sb.append(set.side);
			sb.append(",");
			sb.append(set.sex);
			sb.append(",");
			sb.append(context.partAt(5).getSearchKey());
			sb.append(",");
			// Commas inside the name and memo become full-width commas so the line still splits
			// into the right fields on load; card names are written as they are.
			sb.append(set.name.replace(",", "\uFF0C"));
			sb.append(",");
			sb.append(context.partAt(0).getSearchKey());
			sb.append(",");
			sb.append(context.partAt(1).getSearchKey());
			sb.append(",");
			sb.append(context.partAt(2).getSearchKey());
			sb.append(",");
			sb.append(context.partAt(3).getSearchKey());
			sb.append(",");
			sb.append(context.partAt(4).getSearchKey());
			sb.append(",");
			sb.append(context.base.getSearchKey());
			sb.append(",");
			for (int k = 0; k < main.length; k++) {
				if (k != 0)
					sb.append(";");
				sb.append(main[k].name);
			}

			sb.append(",");
			for (int k = 0; k < sub.length; k++) {
				if (k != 0)
					sb.append(";");
				sb.append(sub[k].name);
			}

			sb.append(",");
			sb.append(set.memo.replace("\n", "\\n").replace(",", "\uFF0C"));
			lines.add(sb.toString());
		} while (true);
		try {
			file = new File("save/MYSET.txt");
			if (!file.exists())
				file.createNewFile();
			FileOutputStream fileoutputstream = new FileOutputStream(file);
			// Written as MS932, the Windows Japanese code page.
			OutputStreamWriter outputstreamwriter = new OutputStreamWriter(fileoutputstream, "MS932");
			BufferedWriter bufferedwriter = new BufferedWriter(outputstreamwriter);
			try {
				for (iterator = lines.iterator(); iterator.hasNext();) {
					String line = (String) iterator.next();
					bufferedwriter.write(line);
					bufferedwriter.newLine();
				}
			} finally {
				bufferedwriter.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void newSet() {
		// The selected search result is copied and given a new record with the loadout's side and
		// sex and a default name. It is then appended to the set table and saved at once,
		// rewriting the whole file.
		Deck deck = SkillSearchPanel.topLeftPanel.table.getSelectedDeck().copy();
		Loadout loadout = deck.getContext();
		loadout.record = new SetRecord(loadout.setup.side, loadout.setup.sex, "新しいセット", "");
		ItemTable itemTable = MainPanel.centerPanel.skillView;
		SkillTableModel skilltablemodel = (SkillTableModel) itemTable.getModel();
		skilltablemodel.addRow(deck);
		skilltablemodel.fireTableDataChanged();
		saveSets();
	}

	public static void commitName() {
        if (updating) {
            return;
        }
		Deck deck;
		if ((deck = MainPanel.centerPanel.skillView.selectedEntry()) == null)
			return;
		// The flag stays set across the table update, so a loadFieldsFromRecord call in between
		// returns without overwriting the header fields.
		updating = true;
		String s = MainPanel.headerPanel.nameField.getText();
		deck.getContext().record.name = s;
		ItemTable itemtable = MainPanel.centerPanel.skillView;
		int i = itemtable.getSelectedRow();
		SkillTableModel skilltablemodel = (SkillTableModel) itemtable.getModel();
		// Column 4 holds the name; a full data-changed event clears the JTable selection, so the
		// same row is selected again afterwards.
		skilltablemodel.setValueAt(s, i, 4);
		skilltablemodel.fireTableDataChanged();
		itemtable.changeSelection(i, 4, false, false);
		updating = false;
	}

    public static void loadFieldsFromRecord() {
        if (updating)
            return;
        // Returns quietly while MainPanel.centerPanel is not yet set.
        if (MainPanel.centerPanel == null)
            return;
        ItemTable itemtable = MainPanel.centerPanel.skillView;
        Deck deck;
        if ((deck = itemtable.selectedEntry()) == null)
            return;
        updating = true;
        String s = deck.getContext().record.name;
        String memo = deck.getContext().record.memo;
        MainPanel.headerPanel.nameField.setText(s);
        MainPanel.headerPanel.memoArea.setText(memo);
        updating = false;
    }


	public static void refreshSelection() {
		ItemTable itemtable = MainPanel.centerPanel.skillView;
		if (itemtable.getRowCount() == 0)
			return;
		Deck deck;
		// With no selection, row 0 is selected first; the refresh then clears the selection, which
		// is restored to the same row.
		if ((deck = itemtable.selectedEntry()) == null) {
			itemtable.changeSelection(0, 4, false, false);
			if ((deck = itemtable.selectedEntry()) == null)
				return;
		}
		int i = itemtable.getSelectedRow();
		SkillTableModel skilltablemodel = (SkillTableModel) itemtable.getModel();
		skilltablemodel.fireTableDataChanged();
		itemtable.changeSelection(i, 4, false, false);
	}

	public static void setMemo(String s) {
		ItemTable itemtable = MainPanel.centerPanel.skillView;
		Deck deck;
		if ((deck = itemtable.selectedEntry()) == null)
			return;
		Loadout loadout = deck.getContext();
		// Only changes the record in memory; it reaches the file on the next saveSets.
		loadout.record.memo = s;
	}

}
