/*
 * Builds a right-click popup for the skill results table from the selected row and column, then
 * applies the chosen entry to the search settings. handleMouse stores the cell text, row, column
 * and slot index in fields, and handleAction reads them later. The item actions therefore use the
 * cell from the most recent menu shown on an item column. Model columns 14 to 18 show item actions
 * and card details. Column 20 lists the selected entry's cards, each with its own exclude item.
 * Other columns show only the three entry-wide actions.
 */
package ui.skill;

import app.combo.Deck;
import app.core.AppState;
import app.core.ExcludeMenuItem;
import app.core.Gear;
import app.crash.ActionHandler;
import app.data2.CardGroup;
import app.data2.CsvCharm;
import app.data2.GameData;
import app.data2.UnitCard;
import ui.table.SkillSearchPanel;
import app.util.GameHelper;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

final class ContextMenuHandler extends ActionHandler {

	private JPopupMenu popupMenu;
	private JMenuItem addExcludedItem;
	private JMenuItem setFixedItem;
	private JMenuItem setSetFixed;
	private JMenuItem setSkillFilter;
	private JMenuItem setItemFilter;
	private String cellText = "";
	private int row;
	private int column;
	private int modelColumn;
	/**
	 * Set only when the menu opens on model columns 14 to 18, and used by handleAction as an index
	 * into the rule arrays.
	 */
	private int itemIndex = -1;
	private ItemTable table;

	/**
	 * Constructor
	 * 
	 * @param itemTable ItemTable
	 */
	public ContextMenuHandler(ItemTable itemTable) {
		super();
		this.table = itemTable;
		// The menu items are created once and reused in every popup; handleAction tells them apart
		// by comparing them with the event source.
		this.addExcludedItem = new JMenuItem("除外装備に追加する");
		this.addExcludedItem.addActionListener(this);
		this.setFixedItem = new JMenuItem("固定装備に設定する");
		this.setFixedItem.addActionListener(this);
		this.setSetFixed = new JMenuItem("セットを固定装備に設定");
		this.setSetFixed.addActionListener(this);
		this.setSkillFilter = new JMenuItem("スキルを検索条件に設定");
		this.setSkillFilter.addActionListener(this);
		this.setItemFilter = new JMenuItem("装備・スキルを検索条件に設定");
		this.setItemFilter.addActionListener(this);
	}

	/**
	 * Modify the context menu depending on the clicked cell we find
	 */
	@Override
	public final void handleMouse(MouseEvent mouseEvent) {

		if (SwingUtilities.isRightMouseButton(mouseEvent)) {

			// A new popup is built on each right click, so entries from the previous menu do not
			// carry over.
			this.popupMenu = new JPopupMenu();
			// The menu follows the table's selected column and row, not the point under the mouse.
			this.modelColumn = this.table.convertColumnIndexToModel(
					this.table.getSelectedColumn());

			if (this.table.getSelectedRow() >= 0
					&& this.modelColumn >= 14 && this.modelColumn <= 18) {

				this.row = this.table.getSelectedRow();
				this.column = this.table.getSelectedColumn();
				if (this.row < 0 || this.column < 0) {
					return;
				}
				this.cellText = this.table.getValueAt(this.row, this.column).toString();

				// Model columns 14 to 18 pass 2 to 6 to mapSlotToRow; for example, column 14
				// passes 2.
				this.itemIndex = GameHelper.mapSlotToRow(this.modelColumn - 12);

				this.popupMenu.add(new JLabel("\u3000■" + this.cellText + "■"));
				this.popupMenu.add(new JSeparator());
				this.popupMenu.add(new JSeparator());

				// The exclude and fix actions are offered only when Gear.findByName finds nothing
				// for this text in this slot.
				if (Gear.findByName(this.cellText, this.itemIndex) == null) {
					this.popupMenu.add(this.addExcludedItem);
					this.popupMenu.add(this.setFixedItem);
					this.popupMenu.add(new JSeparator());
				}

				this.popupMenu.add(this.setSetFixed);
				this.popupMenu.add(this.setSkillFilter);
				this.popupMenu.add(this.setItemFilter);

				UnitCard equipped = ((CardGroup) GameData.armors.get(this.itemIndex)).findByName(this.cellText);
				GameHelper.addArmorDetails(this.popupMenu, equipped);

			} else if (this.modelColumn == 20) {

				this.popupMenu.add(this.setSetFixed);
				this.popupMenu.add(this.setSkillFilter);
				this.popupMenu.add(this.setItemFilter);

				Deck entry = this.table.selectedEntry();

				Set decos = entry.sortedCards();
				// A separator is added only when there are cards, to divide them from the actions
				// above.
				if (!decos.isEmpty()) {
					this.popupMenu.add(new JSeparator());
				}

				Iterator decoIter = decos.iterator();
				while (decoIter.hasNext()) {

					CsvCharm deco = (CsvCharm) decoIter.next();
					JMenu decoMenu = new JMenu(deco.name);
					decoMenu.add(new JLabel("\u3000■" + deco.name + "■"));
					decoMenu.add(new JSeparator());
					decoMenu.add(new JSeparator());
					// Each card gets its own exclude item, which handleAction recognises by its
					// type instead of comparing it with a stored item.
					ExcludeMenuItem item = new ExcludeMenuItem(deco);
					item.addActionListener(this);
					decoMenu.add(item);
					GameHelper.addDecoDetails(decoMenu, deco);

					this.popupMenu.add(decoMenu);
				}

			} else if (this.modelColumn >= 0) {

				this.popupMenu.add(this.setSetFixed);
				this.popupMenu.add(this.setSkillFilter);
				this.popupMenu.add(this.setItemFilter);
			}

			this.popupMenu.show(mouseEvent.getComponent(),
					mouseEvent.getX(), mouseEvent.getY());
		}
	}

	/**
	 * Context menu selection handler
	 */
	@Override
	public final void handleAction(ActionEvent e) {

		// applySearchMode runs first in every branch, so the class and gender selectors match the
		// entry before any rule is written.
		if (e.getSource().equals(this.addExcludedItem)) {

			ItemTable.applySearchMode(this.table);
			// Excluding adds the name to the slot set at itemIndex with level 1, while fixing
			// stores the name as the slot name with level 2.
			AppState.store.rules.slotSetsForMode()[this.itemIndex].add(this.cellText);
			AppState.store.rules.levelsForMode()[this.itemIndex] = 1;
			SkillSearchPanel.buttonPanel.syncFromSettings();

		} else if (e.getSource().equals(this.setFixedItem)) {

			ItemTable.applySearchMode(this.table);
			AppState.store.rules.slotNamesForMode()[this.itemIndex] = this.cellText;
			AppState.store.rules.levelsForMode()[this.itemIndex] = 2;
			SkillSearchPanel.buttonPanel.syncFromSettings();

		} else if (e.getSource().equals(this.setSetFixed)) {

			ItemTable.applySearchMode(this.table);
			ItemTable.fixSetEquipment(this.table);
			SkillSearchPanel.buttonPanel.syncFromSettings();

		} else if (e.getSource().equals(this.setSkillFilter)) {

			// This branch does not call syncFromSettings, because it only changes the skill list,
			// not the stored equipment rules.
			ItemTable.applySearchMode(this.table);
			ItemTable.applySkillSlot(this.table);
			ItemTable.applySkillConditions(this.table);

		} else if (e.getSource().equals(this.setItemFilter)) {

			ItemTable.applySearchMode(this.table);
			ItemTable.applySkillSlot(this.table);
			ItemTable.fixSetEquipment(this.table);
			ItemTable.applySkillConditions(this.table);
			SkillSearchPanel.buttonPanel.syncFromSettings();

		} else if (e.getSource() instanceof ExcludeMenuItem) {

			ItemTable.applySearchMode(this.table);
			ExcludeMenuItem ex = (ExcludeMenuItem) e.getSource();
			// Excluded cards always go into slot set 7, whichever row they came from.
			AppState.store.rules.slotSetsForMode()[7].add(ex.getItem().name);
			AppState.store.rules.levelsForMode()[7] = 1;
			SkillSearchPanel.buttonPanel.syncFromSettings();
		}
	}
}
