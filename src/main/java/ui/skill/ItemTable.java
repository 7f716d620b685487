package ui.skill;

import app.combo.Deck;
import app.combo.Loadout;
import app.core.AppState;
import app.core.LayoutSettings;
import app.data2.Skill;
import app.ui.DropdownPanel;
import ui.table.SkillSearchPanel;
import app.util.GameHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public final class ItemTable extends JTable {

	/**
	 * Constructor
	 * 
	 * @param model SkillTableModel
	 * 
	 */
	public ItemTable(SkillTableModel model) {
		
		// Call super constructor first
		super(model);
		// I'll take control of how the columns are sized, thank you
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Init event handlers
		ListSelectionModel rowSM = this.getSelectionModel();
		// The header also gets the context listener, so right-clicks on it open the menu.
		rowSM.addListSelectionListener(new RowSelectionHandler(this));
		ContextMenuHandler contextListener = new ContextMenuHandler(this);
		this.addMouseListener(contextListener);
		this.getTableHeader().addMouseListener(contextListener);

		// Set column order and widths from settings
		DefaultTableColumnModel dtcm = (DefaultTableColumnModel) this.getColumnModel();
		LayoutSettings settings = LayoutSettings.getInstance();
		int colCount = dtcm.getColumnCount();
		int i;
		int[] modelOrder = new int[colCount];
		for (i = 0; i < colCount; i++) {
			modelOrder[i] = i;
		}
		// savedOrder lists model indices by view position. It must be a permutation of
		// 0..colCount-1.
		int[] savedOrder = settings.getMysetOrder();
		// modelOrder tracks the current view order. For position i the entries from i shift right
		// until the wanted index is found, and that column then moves from j to i. For example,
		// [0,1,2] with saved [2,0,1] finds 2 at j=2 and gives [2,0,1].
		for (i = 0; i < colCount; i++) {
			int targetIndex = savedOrder[i];
			int tmpIndex;
			for (int j = i; j < colCount; j++) {
				tmpIndex = modelOrder[j];
				modelOrder[j] = targetIndex;
				targetIndex = tmpIndex;
				if (tmpIndex == savedOrder[i]) {
					dtcm.moveColumn(j, i);
					break;
				}
			}
		}
		int[] savedWidths = settings.getMysetWidths();
		for (i = 0; i < colCount; i++) {
			// savedWidths is indexed by model column.
			int columnIndex = this.convertColumnIndexToModel(i);
			TableColumn column = dtcm.getColumn(columnIndex);
			column.setPreferredWidth(savedWidths[columnIndex]);
		}
	}

	/**
	 * Get selected entry (or null)
	 * 
	 * @return Deck
	 */
	public final Deck selectedEntry() {
		int rNum = this.getSelectedRow();
		// getSelectedRow returns -1 when nothing is selected.
		if (rNum < 0) {
			return null;
		}
		SkillTableModel mod = (SkillTableModel) this.getModel();
		return mod.getRow(rNum);
	}

	/**
	 * Ensure the header panel reflects the edited entry instantly
	 */
	@Override
	public final void editingStopped(ChangeEvent e) {
		// The superclass runs first so the edited value is committed before the name is synced.
		super.editingStopped(e);

		int rNum = this.getSelectedRow();

		if (rNum < 0) {
			return;
		}

		// Reflect the edit in the header panel
		SkillTableModel mod = (SkillTableModel) this.getModel();
		mod.syncName(rNum);
		MainPanel.headerPanel.nameField.setText(
				this.selectedEntry().getContext().record.name);
	}

	/**
	 * Only column 4 is editable
	 */
	@Override
	public final boolean isCellEditable(int rowIndex, int vColIndex) {
		// vColIndex is a view index, so editability follows the fifth visible position, not a
		// model column.
		if (vColIndex == 4) {
			return true;
		}
		return false;
	}

	/**
	 * Apply the search mode of the selected entry to the search panel
	 * 
	 * @param table ItemTable
	 */
	static void applySearchMode(ItemTable table) {
		Loadout set = table.selectedEntry().getContext();
		SetRecord record = set.record;
		// An entry without a record leaves the panel unchanged.
		if (record != null) {
			SkillSearchPanel.skillList.classSelector.setSelectedNumber(record.side);
			SkillSearchPanel.skillList.genderSelector.setSelectedNumber(record.sex);
			AppState.store.sex = record.sex;
			AppState.store.side = record.side;

			for (int i = 0; i < SkillSearchPanel.skillList.slotRows[0].length; i++) {
				// Side 1 shows row set 0 and side 2 shows row set 1. Any other side hides both.
				SkillSearchPanel.skillList.slotRows[0][i].setVisible(AppState.store.side == 1);
				SkillSearchPanel.skillList.slotRows[1][i].setVisible(AppState.store.side == 2);
			}

			SkillSearchPanel.skillList.slotCombos[0].setVisible(AppState.store.side == 1);
			SkillSearchPanel.skillList.slotCombos[1].setVisible(AppState.store.side == 2);
		}
	}

	/**
	 * Set the equipment of the selected entry as fixed equipment
	 * 
	 * @param table ItemTable
	 */
	static void fixSetEquipment(ItemTable table) {
		Loadout mset = table.selectedEntry().getContext();
		int j;
		for (int i = 0; i < 5; i++) {
			j = GameHelper.invertFlag(i);
			// Generic parts are skipped, so they are never fixed. Only search slots 0-4 are set.
			if (!mset.partAt(j).isGeneric()) {
				AppState.store.rules.setSlotName(i, mset.partAt(j).name);
				AppState.store.rules.levelsForMode()[i] = 2;
			}
		}
	}

	/**
	 * Apply the slot of the selected entry to the skill list
	 * 
	 * @param table ItemTable
	 */
	static void applySkillSlot(ItemTable table) {
		Deck entry = table.selectedEntry();
		Loadout set = entry.getContext();
		SkillSearchPanel.skillList.selectSlotLevel(set.partAt(5).slot);
		// An empty entry clears the slot level with -1.
		if (entry.isEmpty()) {
			SkillSearchPanel.skillList.selectSlotLevel(-1);
		} else {
			SkillSearchPanel.skillList.selectSlotLevel(set.partAt(5).slot);
		}
	}

	/**
	 * Fill the skill dropdowns with the non-negative skills of the selected entry
	 * 
	 * @param table ItemTable
	 */
	static void applySkillConditions(ItemTable table) {
		Deck entry = table.selectedEntry();
		Set effects = entry.findMatchingSkills();
		List stringList = new ArrayList();
		for (Skill skill : (Set<Skill>) effects) {
			if (!skill.isNegative()) {
				stringList.add(skill.displayName());
			}
		}

		// Side 1 uses row set 0, and every other side uses row set 1.
		int j = (entry.getContext().record.side == 1 ? 0 : 1);
		DropdownPanel[] combos = SkillSearchPanel.skillList.slotRows[j];
		// Dropdowns are filled in skill order. Surplus dropdowns reset to index 0, and skills
		// beyond the dropdown count are dropped.
		for (int i = 0; i < combos.length; i++) {
			if (i < stringList.size()) {
				combos[i].setSelectedItem((String) stringList.get(i));
			} else {
				combos[i].setSelectedIndex(0);
			}
		}
	}
}
