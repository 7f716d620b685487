/*
 * Gives the description pane a right-click menu that copies the set's text to the system clipboard
 * or edits the search rules for the gear and cards in the shown set. The menu is rebuilt on every
 * right click from owner.item, while the three copy items are created once and reused. Every new
 * menu item registers this listener, and handleAction tells the items apart by source identity or
 * by class. Rule edits write slot names, exclusion sets and levels into AppState.store.rules and
 * then call syncFromSettings so the search panel reflects them.
 */
package ui.skill;

import app.combo.Loadout;
import app.core.AppState;
import app.core.ExcludeMenuItem;
import app.core.ExcludeState;
import app.core.GearMenuItem;
import app.crash.ActionHandler;
import app.data2.CsvCharm;
import app.data2.UnitCard;
import app.util.GameHelper;
import app.ui.DropdownPanel;
import ui.table.SkillSearchPanel;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

final class MemoMenuListener extends ActionHandler {

	private JTextArea textArea;
	private DescriptionPane owner;

	/** コピーメニュー */
	private JMenuItem copyItem;

	/** 省略版コピーメニュー */
	private JMenuItem abridgedCopyItem;

	/** 合計素材をコピー */
	private JMenuItem totalCopyItem;
	private JPopupMenu popupMenu;

	public MemoMenuListener(DescriptionPane p, JTextArea t) {
		owner = p;
		textArea = t;
		copyItem = new JMenuItem("コピー");
		copyItem.addActionListener(this);
		abridgedCopyItem = new JMenuItem("省略版コピー");
		abridgedCopyItem.addActionListener(this);
		totalCopyItem = new JMenuItem("合計素材をコピー");
		totalCopyItem.addActionListener(this);
	}

	@Override
	public final void handleMouse(MouseEvent e) {
		// Only right clicks open the menu, and only after showText has set an item.
		if (SwingUtilities.isRightMouseButton(e)) {
			if (owner.item == null) {
				return;
			}
			// A fresh menu is built each time because the gear and card submenus depend on the set
			// currently shown.
			popupMenu = new JPopupMenu();
			popupMenu.add(copyItem);
			popupMenu.add(abridgedCopyItem);

			// 素材
			if (owner.item.hasData()) {
				popupMenu.add(new JSeparator());
				popupMenu.add(totalCopyItem);
			}

			// ギアと珠
			popupMenu.add(new JSeparator());
			popupMenu.add(new JSeparator());

			// The five gear parts, indices 0 to 4, each get a submenu with an exclude item, a
			// fixed item and their details.
			Loadout loadout = owner.item.getContext();
			for (int i = 0; i < 5; i++) {
				UnitCard gear = loadout.partAt(i);
				JMenu m = new JMenu(gear.name);
				m.add(new JLabel("　■" + gear.name + "■"));
				m.add(new JSeparator());
				m.add(new JSeparator());
				GearMenuItem exclude = new GearMenuItem(gear, ExcludeState.JYOGAI);
				exclude.addActionListener(this);
				m.add(exclude);
				GearMenuItem fixed = new GearMenuItem(gear, ExcludeState.KOTEI);
				fixed.addActionListener(this);
				m.add(fixed);
				GameHelper.addArmorDetails(m, gear);
				popupMenu.add(m);
			}

			// A separator is added only when there is at least one card to list.
			Set decos = owner.item.sortedCards();
			if (!decos.isEmpty()) {
				popupMenu.add(new JSeparator());
			}
			for (Iterator iter = decos.iterator(); iter.hasNext();) {
				CsvCharm deco = (CsvCharm)iter.next();

				JMenu m = new JMenu(deco.name);
				m.add(new JLabel("　■" + deco.name + "■"));
				m.add(new JSeparator());
				m.add(new JSeparator());

				ExcludeMenuItem exclude = new ExcludeMenuItem(deco);
				exclude.addActionListener(this);
				m.add(exclude);
				GameHelper.addDecoDetails(m, deco);
				popupMenu.add(m);
			}
			popupMenu.show(e.getComponent(), e.getX(), e.getY());

		}
	}

	@Override
	public final void handleAction(ActionEvent e) {
		if (e.getSource().equals(copyItem)) {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Clipboard clipboard = toolkit.getSystemClipboard();
			// With no loadout or a blank text area, the clipboard is overwritten with an empty
			// string rather than keeping its old content.
			if (owner.loadout != null && textArea.getText().trim().length() != 0) {
				String s = owner.loadout.toRowWithLabel(owner.options, owner.item);
				StringSelection selection = new StringSelection(s);
				clipboard.setContents(selection, null);
			} else {
				clipboard.setContents(new StringSelection(""), null);
			}
		} else if (e.getSource().equals(abridgedCopyItem)) {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Clipboard clipboard = toolkit.getSystemClipboard();
			if (owner.loadout != null && textArea.getText().trim().length() != 0) {
				// The abridged copy uses formatDetails instead of the labelled row text.
				String s = owner.loadout.formatDetails(owner.options, owner.item);
				StringSelection selection = new StringSelection(s);
				clipboard.setContents(selection, null);
			} else {
				clipboard.setContents(new StringSelection(""), null);
			}
		} else if (e.getSource() instanceof GearMenuItem) {
			SetRecord record = owner.loadout.record;
			// When the set has a record, its side and sex are first restored into the selectors
			// and the store. Slot row 0 or row 1 is then shown for side 1 or side 2 respectively,
			// and any other side hides both.
			if (record != null) {
				SkillSearchPanel.skillList.classSelector.setSelectedNumber(record.side);
				SkillSearchPanel.skillList.genderSelector.setSelectedNumber(record.sex);
				AppState.store.sex = record.sex;
				AppState.store.side = record.side;
				DropdownPanel[][] slotRows = SkillSearchPanel.skillList.slotRows;
				for (int i = 0; i < slotRows[0].length; i++) {
					slotRows[0][i].setVisible(AppState.store.side == 1);
					slotRows[1][i].setVisible(AppState.store.side == 2);
				}
				JComboBox[] slotCombos = SkillSearchPanel.skillList.slotCombos;
				slotCombos[0].setVisible(AppState.store.side == 1);
				slotCombos[1].setVisible(AppState.store.side == 2);
			}
			GearMenuItem item = (GearMenuItem)e.getSource();
			UnitCard gear = item.getGear();
			// Excluding adds the gear name to its slot's set with level 1, and fixing stores the
			// name with level 2. These are the same level values that SelectionListener uses.
			if (item.isExclude()) {
				AppState.store.rules.slotSetsForMode()[gear.rowIndex].add(gear.name);
				AppState.store.rules.levelsForMode()[gear.rowIndex] = 1;
			} else {
				AppState.store.rules.slotNamesForMode()[gear.rowIndex] = gear.name;
				AppState.store.rules.levelsForMode()[gear.rowIndex] = 2;
			}
			SkillSearchPanel.buttonPanel.syncFromSettings();
		} else if (e.getSource() instanceof ExcludeMenuItem) {
			SetRecord record = owner.loadout.record;
			if (record != null) {
				SkillSearchPanel.skillList.classSelector.setSelectedNumber(record.side);
				SkillSearchPanel.skillList.genderSelector.setSelectedNumber(record.sex);
				AppState.store.sex = record.sex;
				AppState.store.side = record.side;
				DropdownPanel[][] slotRows = SkillSearchPanel.skillList.slotRows;
				for (int i = 0; i < slotRows[0].length; i++) {
					slotRows[0][i].setVisible(AppState.store.side == 1);
					slotRows[1][i].setVisible(AppState.store.side == 2);
				}
				JComboBox[] slotCombos = SkillSearchPanel.skillList.slotCombos;
				slotCombos[0].setVisible(AppState.store.side == 1);
				slotCombos[1].setVisible(AppState.store.side == 2);
			}
			ExcludeMenuItem item = (ExcludeMenuItem)e.getSource();
			// Every card goes into the shared exclusion set at index 7, whichever card it is.
			AppState.store.rules.slotSetsForMode()[7].add(item.getItem().name);
			AppState.store.rules.levelsForMode()[7] = 1;
			SkillSearchPanel.buttonPanel.syncFromSettings();
		} else if (e.getSource().equals(totalCopyItem)) {
			// This item is offered only when item.hasData() was true. It copies the text from
			// describe() without checking the text area.
			String s = owner.item.describe();
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Clipboard clipboard = toolkit.getSystemClipboard();
			StringSelection selection = new StringSelection(s);
			clipboard.setContents(selection, null);
		}
	}
}
