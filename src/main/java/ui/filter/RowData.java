/*
 * Holds one filter-table row. Cell 0 holds the rarity of the last non-null item, and cells 1 to 6
 * hold a GearCheckBox per item or a shared empty label. When button groups are given, each box
 * joins a group and is ticked when its name equals the base loadout's slot name. Without groups, a
 * box is ticked unless its name is in the base loadout's slot set. Rows sort by the highest
 * columnIndex among their items.
 */
package ui.filter;

import app.core.GearCheckBox;
import app.core.Resources;
import app.data2.BoostCard;
import app.data2.Loadout;
import app.data2.UnitCard;
import app.util.GameHelper;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

public final class RowData implements Comparable {

	private Object[] cells = new Object[7];
	private int maxRank;
	/**
	 * This one label instance fills every empty cell in every row.
	 */
	private static final JLabel emptyLabel = new JLabel();

	/**
	 * Constructor
	 * @param base Loadout whose equipment to set as checkbox default
	 * @param groups ButtonGroup[]
	 * @param items UnitCard[]
	 */
	public RowData(Loadout base, ButtonGroup[] groups, UnitCard... items) {

		int rarity = 0;

		for (int i = 0; i < 6; i++) {

			// items needs at least six entries, and item i fills cell i + 1.
			UnitCard item = items[i];
			if (item == null) {
				this.cells[i + 1] = RowData.emptyLabel;
				continue;
			}

			GearCheckBox check = new GearCheckBox(item);
			this.cells[i + 1] = check;
			check.setFont(Resources.regularFont);
			rarity = item.rarity;

			if (groups != null) {
				if (!(item instanceof BoostCard)) {
					groups[GameHelper.mapSlotToGroup(i + 1)].add(check);
				} else {
					groups[item.rowIndex].add(check);
				}
				String baseValue = base.slotNamesForMode()[item.rowIndex];
				((JCheckBox) this.cells[i + 1]).setSelected(item.name.equals(baseValue));
			} else {
				check.setSelected(!base.slotSetsForMode()[item.rowIndex].contains(item.name));
			}
		}

		this.cells[0] = Integer.valueOf(rarity);

		// Stays -1 when the row has no items, so such rows sort below rows whose items have a
		// columnIndex of 0 or more.
		this.maxRank = -1;
		for (int i = 0; i < 6; i++) {
			UnitCard gear;
			if ((gear = items[i]) != null && gear.columnIndex > this.maxRank) {
				this.maxRank = gear.columnIndex;
			}
		}
	}

	public final Object[] getCells() {
		return this.cells;
	}

	/**
	 * Order by the highest rank of the row's items
	 */
	@Override
	public final int compareTo(Object that) {
		RowData row = (RowData) that;
		return Integer.compare(this.maxRank, row.maxRank);
	}
}
