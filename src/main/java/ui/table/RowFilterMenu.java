/*
 * Builds the gear table's right-click popup and carries out the chosen entry. handleMouse picks
 * the entries from the clicked model column and stores the row, columns, cell text or integer
 * threshold in fields that handleAction reads later, so each action depends on the popup having
 * been built first. Filter actions append to the table's rowFilters and reinstall their AND on the
 * row sorter. Expand actions swap in a new gear list after saving the old list and filters, and
 * filterFlags records each step's kind so undo and show-all can unwind them. Exclude and fixed
 * actions write per-slot rules into AppState.store.rules and resync the search button panel.
 */
package ui.table;

import app.combo.Loadout;
import app.combo.LoadoutList;
import app.core.AppState;
import app.core.ExcludeState;
import app.core.GearMenuItem;
import app.core.Gear;
import app.core.SetManager;
import app.crash.ActionHandler;
import app.data2.BoostCard;
import app.data2.CardGroup;
import app.data2.GameData;
import app.data2.UnitCard;
import app.util.GameHelper;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;

/**
 * Overrides ActionHandler's handleMouse and handleAction, and the same instance is registered as
 * listener on every menu item it creates, so handleAction tells items apart by event source.
 */
final class RowFilterMenu extends ActionHandler {
   /**
    * Rebuilt on every right-click, while the menu items below are created once and reused across
    * popups.
    */
   private JPopupMenu popupMenu;
   private JMenuItem showFixedItem;
   private JMenuItem excludeItem;
   private JMenuItem undoItem;
   private JMenuItem showAllItem;
   private JMenuItem addExcludeEquipItem;
   private JMenuItem setFixedEquipItem;
   private JMenuItem addMySetItem;
   private JMenuItem filterItem;
   /**
    * Maps a numeric model column to the label shown in the threshold entry; its keys 0, 8 to 13
    * and 15 are exactly the columns the threshold branch of handleMouse accepts, so the lookup
    * there always finds a name.
    */
   private Map resistanceNames;
   /**
    * Integer value of the clicked cell, captured in handleMouse and used as the lower bound when
    * the threshold filter fires.
    */
   private int thresholdValue = 0;
   private JMenuItem expandItem;
   /**
    * Displayed text of the clicked part cell; the fixed-display and exclude-display filters match
    * it as a whole value.
    */
   private String selectedText = "";
   /**
    * View row and column of the clicked cell, used only to read its value; the model column below
    * is what filters and slot lookups use, since RowFilter column indices refer to the model.
    */
   private int selectedRow;
   private int selectedColumn;
   private int selectedModelColumn;
   private GearTable table;

   /**
    * Creates each menu item once and registers this handler on it, so handleAction can identify
    * the items by identity through getSource().equals.
    */
   public RowFilterMenu(GearTable table) {
      this.table = table;
      this.showFixedItem = new JMenuItem("固定表示する");
      this.showFixedItem.addActionListener(this);
      this.excludeItem = new JMenuItem("除外表示する");
      this.excludeItem.addActionListener(this);
      this.undoItem = new JMenuItem("１つ戻る");
      this.undoItem.addActionListener(this);
      this.showAllItem = new JMenuItem("全て表示する");
      this.showAllItem.addActionListener(this);
      this.addExcludeEquipItem = new JMenuItem("除外装備に追加する");
      this.addExcludeEquipItem.addActionListener(this);
      this.setFixedEquipItem = new JMenuItem("固定装備に設定する");
      this.setFixedEquipItem.addActionListener(this);
      this.addMySetItem = new JMenuItem("マイセットに追加する");
      this.addMySetItem.addActionListener(this);
      this.expandItem = new JMenuItem("展開する");
      this.expandItem.addActionListener(this);
      this.filterItem = new JMenuItem("絞り込む");
      this.filterItem.addActionListener(this);
      this.resistanceNames = new TreeMap();
      this.resistanceNames.put(0, "最終防御力");
      this.resistanceNames.put(8, "火耐性");
      this.resistanceNames.put(9, "水耐性");
      this.resistanceNames.put(10, "雷耐性");
      this.resistanceNames.put(11, "氷耐性");
      this.resistanceNames.put(12, "龍耐性");
      this.resistanceNames.put(13, "耐性計");
      this.resistanceNames.put(15, "強化前防御力");
   }

   @Override
   public final void handleMouse(MouseEvent event) {
      if (SwingUtilities.isRightMouseButton(event)) {
         this.popupMenu = new JPopupMenu();
         // JTable returns a negative view index unchanged here, so with no column selected the
         // model column is -1 and the last branch is taken.
         this.selectedModelColumn = this.table.convertColumnIndexToModel(this.table.getSelectedColumn());
         // Model columns 1 to 6 are treated as part columns: the slot comes from the column and
         // the part from the selected loadout.
         if (this.table.getSelectedRow() >= 0 && this.selectedModelColumn > 0 && this.selectedModelColumn <= 6) {
            this.selectedRow = this.table.getSelectedRow();
            this.selectedColumn = this.table.getSelectedColumn();
            if (this.selectedRow < 0 || this.selectedColumn < 0) {
               return;
            }

            // slot indexes GameData.armors and the per-slot rule arrays, while invertFlag(slot)
            // gives the index into the loadout's parts; handleAction repeats these lookups from
            // selectedModelColumn, so it must still hold the value from when the popup opened.
            int slot = GameHelper.mapSlotToRow(this.selectedModelColumn);
            Loadout loadout = this.table.getSelectedGear();
            UnitCard part = loadout.partAt(GameHelper.invertFlag(slot));
            this.selectedText = this.table.getValueAt(this.selectedRow, this.selectedColumn).toString();
            this.popupMenu.add(new JLabel("　■" + part.name + "■"));
            this.popupMenu.add(new JSeparator());
            this.popupMenu.add(new JSeparator());
            this.popupMenu.add(this.excludeItem);
            this.popupMenu.add(this.showFixedItem);
            // Undo is offered only when at least one step is recorded, since undo removes the last
            // entry of filterFlags.
            if (!this.table.filterFlags.isEmpty()) {
               this.popupMenu.add(this.undoItem);
            }

            this.popupMenu.add(this.showAllItem);
            // Boost cards and non-generic parts get the exclude, fixed and my-set entries, column
            // 1 gets only my set, and generic parts get my set, expand and a submenu per matching
            // candidate.
            if (part instanceof BoostCard) {
               this.popupMenu.add(new JSeparator());
               this.popupMenu.add(this.addExcludeEquipItem);
               this.popupMenu.add(this.setFixedEquipItem);
               this.popupMenu.add(new JSeparator());
               this.popupMenu.add(this.addMySetItem);
            } else if (this.selectedModelColumn == 1) {
               this.popupMenu.add(new JSeparator());
               this.popupMenu.add(this.addMySetItem);
            } else if (part.isGeneric()) {
               this.popupMenu.add(new JSeparator());
               this.popupMenu.add(this.addMySetItem);
               this.popupMenu.add(new JSeparator());
               this.popupMenu.add(this.expandItem);
               this.popupMenu.add(new JSeparator());
               // Candidates are the entries of this slot's armor group that match the loadout's
               // setup and the clicked part.
               CardGroup candidates = ((CardGroup)GameData.armors.get(slot)).findMatching(loadout.setup, (Gear)part);
               JComponent parent = this.popupMenu;
               JComponent target = null;
               int count = candidates.size();

               // 16 entries per level; further entries are nested under a "more" submenu
               for(int index = 0; index < count; ++index) {
                  UnitCard candidate = (UnitCard)candidates.get(index);
                  // Every 16th index starts a new level: with 40 candidates, entries 0 to 15 go
                  // into the popup along with a "more" menu, 16 to 31 go into that menu with a
                  // nested "more", and 32 to 39 into the nested one; with exactly 16 no "more" is
                  // made because index + 16 < count fails.
                  if (index % 16 == 0) {
                     target = parent;
                     if (index + 16 < count) {
                        parent = new JMenu("more");
                        target.add(parent);
                     }
                  }

                  JMenu menu = new JMenu(candidate.name);
                  menu.add(new JLabel("　■" + candidate.name + "■"));
                  menu.add(new JSeparator());
                  menu.add(new JSeparator());
                  // Each candidate submenu carries GearMenuItems tagged exclude, fixed and expand;
                  // handleAction recognises them by type and reads the candidate back from the
                  // item rather than from the selected cell.
                  GearMenuItem excludeMenuItem = new GearMenuItem(candidate, ExcludeState.JYOGAI);
                  excludeMenuItem.addActionListener(this);
                  menu.add(excludeMenuItem);
                  GearMenuItem fixedMenuItem = new GearMenuItem(candidate, ExcludeState.KOTEI);
                  fixedMenuItem.addActionListener(this);
                  menu.add(fixedMenuItem);
                  menu.add(new JSeparator());
                  GearMenuItem expandMenuItem = new GearMenuItem(candidate, ExcludeState.TENKAI);
                  expandMenuItem.addActionListener(this);
                  menu.add(expandMenuItem);
                  GameHelper.addArmorDetails(menu, candidate);
                  target.add(menu);
               }
            } else {
               this.popupMenu.add(new JSeparator());
               this.popupMenu.add(this.addExcludeEquipItem);
               this.popupMenu.add(this.setFixedEquipItem);
               this.popupMenu.add(new JSeparator());
               this.popupMenu.add(this.addMySetItem);
               // Other parts list their details directly in the popup rather than in a candidate
               // submenu.
               GameHelper.addArmorDetails(this.popupMenu, part);
            }
         } else if (this.table.getSelectedRow() >= 0 && (this.selectedModelColumn == 0 || this.selectedModelColumn >= 8 && this.selectedModelColumn <= 13 || this.selectedModelColumn == 15)) {
            this.selectedRow = this.table.getSelectedRow();
            this.selectedColumn = this.table.getSelectedColumn();
            if (this.selectedRow < 0 || this.selectedColumn < 0) {
               return;
            }

            // The cell value is unboxed into an int, so these columns are expected to hold Integer
            // values.
            this.thresholdValue = (Integer)this.table.getValueAt(this.selectedRow, this.selectedColumn);
            // The same filterItem instance is relabelled on each click with the column's name and
            // the threshold.
            this.filterItem.setText("絞り込む（" + this.resistanceNames.get(this.selectedModelColumn) + " " + this.thresholdValue + " 以上）");
            this.popupMenu.add(this.filterItem);
            if (!this.table.filterFlags.isEmpty()) {
               this.popupMenu.add(this.undoItem);
            }

            this.popupMenu.add(this.showAllItem);
            // My set is offered only with a selected row in a non-empty table.
            if (this.table.getRowCount() > 0 && this.table.getSelectedRow() >= 0) {
               this.popupMenu.add(new JSeparator());
               this.popupMenu.add(this.addMySetItem);
            }
         } else {
            // Fallback layout for any other column or no selection: only undo, show all and, with
            // a selected row, my set.
            if (!this.table.filterFlags.isEmpty()) {
               this.popupMenu.add(this.undoItem);
            }

            this.popupMenu.add(this.showAllItem);
            if (this.table.getRowCount() > 0 && this.table.getSelectedRow() >= 0) {
               this.popupMenu.add(new JSeparator());
               this.popupMenu.add(this.addMySetItem);
            }
         }

         // pack sizes the popup to its entries before it is shown at the click point, relative to
         // the clicked component.
         this.popupMenu.pack();
         this.popupMenu.show(event.getComponent(), event.getX(), event.getY());
      }
   }

   @Override
   public final void handleAction(ActionEvent event) {
      if (event.getSource().equals(this.showFixedItem)) {
         // Pattern.quote makes regex characters in the cell text match literally, and ^ and $
         // anchor it because regexFilter looks for the pattern anywhere in the value; a cell "A"
         // then matches "A" but not "AB".
         String pattern = "^" + Pattern.quote(this.selectedText) + "$";
         this.table.rowFilters.add(RowFilter.regexFilter(pattern, new int[]{this.selectedModelColumn}));
         this.table.rowSorter.setRowFilter(RowFilter.andFilter(this.table.rowFilters));
         this.table.filterFlags.add(Boolean.valueOf(true));
         // Filtering can drop the selected row; if rows remain, the first cell is selected again
         // so later popups and actions have a selected loadout.
         if (this.table.getRowCount() > 0 && this.table.getSelectedRow() < 0) {
            this.table.changeSelection(0, 0, false, false);
            return;
         }
      } else if (event.getSource().equals(this.excludeItem)) {
         String pattern = "^" + Pattern.quote(this.selectedText) + "$";
         // Wrapped in notFilter, the same exact match hides rows with this value instead of
         // keeping only them.
         this.table.rowFilters.add(RowFilter.notFilter(RowFilter.regexFilter(pattern, new int[]{this.selectedModelColumn})));
         this.table.rowSorter.setRowFilter(RowFilter.andFilter(this.table.rowFilters));
         this.table.filterFlags.add(Boolean.valueOf(true));
         if (this.table.getRowCount() > 0 && this.table.getSelectedRow() < 0) {
            this.table.changeSelection(0, 0, false, false);
            return;
         }
      } else if (event.getSource().equals(this.filterItem)) {
         List filters = new ArrayList(2);
         // RowFilter.numberFilter has no greater-or-equal, so EQUAL and AFTER are OR-ed: with
         // threshold 25, a cell of 25 passes EQUAL, 30 passes AFTER and 24 fails both.
         filters.add(RowFilter.numberFilter(RowFilter.ComparisonType.EQUAL, this.thresholdValue, new int[]{this.selectedModelColumn}));
         filters.add(RowFilter.numberFilter(RowFilter.ComparisonType.AFTER, this.thresholdValue, new int[]{this.selectedModelColumn}));
         RowFilter atLeastFilter = RowFilter.orFilter(filters);
         this.table.rowFilters.add(atLeastFilter);
         this.table.rowSorter.setRowFilter(RowFilter.andFilter(this.table.rowFilters));
         this.table.filterFlags.add(Boolean.valueOf(true));
         if (this.table.getRowCount() > 0 && this.table.getSelectedRow() < 0) {
            this.table.changeSelection(0, 0, false, false);
            return;
         }
      } else if (event.getSource().equals(this.undoItem)) {
         // true: the last step was a row filter; false: the last step replaced the gear list
         if ((Boolean)this.table.filterFlags.remove(this.table.filterFlags.size() - 1)) {
            // Drops the newest filter; with none left, andFilter over an empty list lets every row
            // through.
            this.table.rowFilters.remove(this.table.rowFilters.size() - 1);
            this.table.rowSorter.setRowFilter(RowFilter.andFilter(this.table.rowFilters));
         } else {
            // Undoing an expansion restores the filter list and gear list saved just before it and
            // reloads the rows from the restored list.
            this.table.rowFilters = (List)this.table.filterHistory.remove(this.table.filterHistory.size() - 1);
            this.table.rowSorter.setRowFilter(RowFilter.andFilter(this.table.rowFilters));
            LoadoutList previousList = (LoadoutList)this.table.gearListHistory.remove(this.table.gearListHistory.size() - 1);
            this.table.gearList = previousList;
            this.table.updateData(previousList);
         }

         if (this.table.getRowCount() > 0 && this.table.getSelectedRow() < 0) {
            this.table.changeSelection(0, 0, false, false);
            return;
         }
      } else if (event.getSource().equals(this.showAllItem)) {
         // Show all discards every filter and, if any expansion happened, returns to element 0 of
         // gearListHistory, the list shown before the first expansion; filterFlags is cleared so
         // undo is no longer offered.
         this.table.rowFilters = new ArrayList();
         this.table.filterHistory.clear();
         this.table.rowSorter.setRowFilter(null);
         if (!this.table.gearListHistory.isEmpty()) {
            LoadoutList originalList = (LoadoutList)this.table.gearListHistory.get(0);
            this.table.gearList = originalList;
            this.table.gearListHistory.clear();
            this.table.updateData(originalList);
         }

         this.table.filterFlags.clear();
         if (this.table.getRowCount() > 0 && this.table.getSelectedRow() < 0) {
            this.table.changeSelection(0, 0, false, false);
            return;
         }
      } else {
         if (event.getSource().equals(this.addExcludeEquipItem)) {
            // If isExcludeChecked returns false the stored rules are cleared first, so the new
            // entry replaces earlier ones instead of adding to them; every rule-writing action
            // below does the same.
            if (!SkillSearchPanel.buttonPanel.isExcludeChecked()) {
               AppState.store.rules.clear();
            }

            int slot = GameHelper.mapSlotToRow(this.selectedModelColumn);
            UnitCard part = this.table.getSelectedGear().partAt(GameHelper.invertFlag(slot));
            // Exclusion adds the part name to the slot's name set with level 1, whereas fixing
            // stores a single name with level 2; syncFromSettings then refreshes the panel from
            // the stored rules.
            AppState.store.rules.slotSetsForMode()[slot].add(part.name);
            AppState.store.rules.levelsForMode()[slot] = 1;
            SkillSearchPanel.buttonPanel.syncFromSettings();
            return;
         }

         if (event.getSource().equals(this.setFixedEquipItem)) {
            if (!SkillSearchPanel.buttonPanel.isExcludeChecked()) {
               AppState.store.rules.clear();
            }

            int slot = GameHelper.mapSlotToRow(this.selectedModelColumn);
            UnitCard part = this.table.getSelectedGear().partAt(GameHelper.invertFlag(slot));
            AppState.store.rules.setSlotName(slot, part.name);
            AppState.store.rules.levelsForMode()[slot] = 2;
            SkillSearchPanel.buttonPanel.syncFromSettings();
            return;
         }

         if (event.getSource().equals(this.addMySetItem)) {
            SetManager.newSet();
            return;
         }

         if (event.getSource().equals(this.expandItem)) {
            // Expand keeps the other five parts and builds one loadout per matching candidate in
            // the clicked slot.
            int slot = GameHelper.mapSlotToRow(this.selectedModelColumn);
            Loadout loadout = this.table.getSelectedGear();
            int partIndex = GameHelper.invertFlag(slot);
            UnitCard part = loadout.partAt(partIndex);
            LoadoutList expandedList = new LoadoutList();
            UnitCard[] parts = new UnitCard[6];

            for(int index = 0; index < 6; ++index) {
               if (index != partIndex) {
                  parts[index] = loadout.partAt(index);
               }
            }

            Iterator iterator = ((CardGroup)GameData.armors.get(slot)).findMatching(loadout.setup, (Gear)part).iterator();

            while(iterator.hasNext()) {
               UnitCard candidate = (UnitCard)iterator.next();
               parts[partIndex] = candidate;
               // parts is reused across iterations, so each loadout gets its own copy; otherwise
               // all of them would share one array holding the last candidate.
               UnitCard[] partsCopy = new UnitCard[6];
               System.arraycopy(parts, 0, partsCopy, 0, 6);
               expandedList.addLoadout(new Loadout(loadout.setup, loadout.base, partsCopy));
            }

            // The sorter filter is cleared so every expanded row shows, the current filters and
            // gear list are pushed onto their histories, and false on filterFlags marks the step
            // so undo restores both instead of popping a filter.
            this.table.rowSorter.setRowFilter(null);
            this.table.filterHistory.add(this.table.rowFilters);
            this.table.rowFilters = new ArrayList();
            this.table.gearListHistory.add(this.table.gearList);
            this.table.gearList = expandedList;
            this.table.filterFlags.add(Boolean.valueOf(false));
            this.table.updateData(expandedList);
            if (this.table.getRowCount() > 0 && this.table.getSelectedRow() < 0) {
               this.table.changeSelection(0, 0, false, false);
               return;
            }
         } else if (event.getSource() instanceof GearMenuItem) {
            GearMenuItem source = (GearMenuItem)event.getSource();
            UnitCard gear = source.getGear();
            if (source.isExclude()) {
               if (!SkillSearchPanel.buttonPanel.isExcludeChecked()) {
                  AppState.store.rules.clear();
               }

               AppState.store.rules.slotSetsForMode()[gear.rowIndex].add(gear.name);
               AppState.store.rules.levelsForMode()[gear.rowIndex] = 1;
               SkillSearchPanel.buttonPanel.syncFromSettings();
               return;
            }

            if (source.isFixed()) {
               if (!SkillSearchPanel.buttonPanel.isExcludeChecked()) {
                  AppState.store.rules.clear();
               }

               AppState.store.rules.slotNamesForMode()[gear.rowIndex] = gear.name;
               AppState.store.rules.levelsForMode()[gear.rowIndex] = 2;
               SkillSearchPanel.buttonPanel.syncFromSettings();
               return;
            }

            if (source.isExpand()) {
               // Expanding a single candidate yields a one-row list with that candidate in the
               // clicked slot, taken from selectedModelColumn as set when the popup opened, and
               // records history the same way as expandItem.
               int slot = GameHelper.mapSlotToRow(this.selectedModelColumn);
               Loadout loadout = this.table.getSelectedGear();
               int partIndex = GameHelper.invertFlag(slot);
               LoadoutList expandedList = new LoadoutList();
               UnitCard[] parts = new UnitCard[6];

               for(int index = 0; index < 6; ++index) {
                  if (index == partIndex) {
                     parts[index] = gear;
                  } else {
                     parts[index] = loadout.partAt(index);
                  }
               }

               expandedList.addLoadout(new Loadout(loadout.setup, loadout.base, parts));
               this.table.rowSorter.setRowFilter(null);
               this.table.filterHistory.add(this.table.rowFilters);
               this.table.rowFilters = new ArrayList();
               this.table.gearListHistory.add(this.table.gearList);
               this.table.gearList = expandedList;
               this.table.filterFlags.add(Boolean.valueOf(false));
               this.table.updateData(expandedList);
               if (this.table.getRowCount() > 0 && this.table.getSelectedRow() < 0) {
                  this.table.changeSelection(0, 0, false, false);
               }

               return;
            }
         }

      }
   }
}
