/*
 * Holds per-side slot settings: for each of two sides, eight slots each carry a level, a set of
 * names and one fixed name. Side index 0 is used when AppState.store.side is 1, and index 1 for
 * any other value. clear and setSlotName touch only that current side, while copyFrom copies both
 * sides.
 */
package app.data2;

import app.core.AppState;
import java.util.Set;
import java.util.TreeSet;

public final class Loadout {
    /**
     * Indexed [side][slot], with 2 sides and 8 slots; all three arrays use this layout.
     */
    public int[][] levels = new int[2][8];
    public Set[][] slotSets;
    public String[][] slotNames;

    public Loadout() {
        this.slotSets = new TreeSet[2][8];
        this.slotNames = new String[2][8];
        initSlots();
    }

    private void initSlots() {
        for (int i = 0; i < 2; i++) {
            for (int i2 = 0; i2 < 8; i2++) {
                this.slotSets[i][i2] = new TreeSet();
                this.slotNames[i][i2] = null;
                this.levels[i][i2] = 0;
            }
        }
    }

    /**
     * Only the current side is reset; each slot gets a new empty set rather than having its old
     * one cleared.
     */
    public final void clear() {
        int[] levelsForMode = levelsForMode();
        Set[] slotSetsForMode = slotSetsForMode();
        String[] slotNamesForMode = slotNamesForMode();
        for (int i = 0; i < 8; i++) {
            slotSetsForMode[i] = new TreeSet();
            slotNamesForMode[i] = null;
            levelsForMode[i] = 0;
        }
    }

    public final void copyFrom(Loadout loadout) {
        for (int i = 0; i < 2; i++) {
            for (int i2 = 0; i2 < 8; i2++) {
                this.levels[i][i2] = loadout.levels[i][i2];
                // Each set is copied into a new TreeSet, so later edits to either loadout's sets
                // do not affect the other.
                this.slotSets[i][i2] = new TreeSet(loadout.slotSets[i][i2]);
                this.slotNames[i][i2] = loadout.slotNames[i][i2];
            }
        }
    }

    public final int[] levelsForMode() {
        return AppState.store.side == 1 ? this.levels[0] : this.levels[1];
    }

    public final Set[] slotSetsForMode() {
        return AppState.store.side == 1 ? this.slotSets[0] : this.slotSets[1];
    }

    public final String[] slotNamesForMode() {
        return AppState.store.side == 1 ? this.slotNames[0] : this.slotNames[1];
    }

    /**
     * The index i must be a slot from 0 to 7; the name is written for the current side only.
     */
    public final void setSlotName(int i, String str) {
        this.slotNames[AppState.store.side == 1 ? 0 : 1][i] = str;
    }
}
