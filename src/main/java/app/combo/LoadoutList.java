/*
 * Holds a comparator-sorted set of loadouts with a lock flag and a selection index. The set starts
 * ordered by LoadoutOrder, and resetOrder replaces it with an empty set ordered by
 * OrderComparator. Index lookup and row export both walk the set in its current order.
 */
package app.combo;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class LoadoutList implements Iterable {
   private Set loadouts;
    private boolean locked = false;
    private int selection = -1;

    public LoadoutList() {
        this.loadouts = new TreeSet(new LoadoutOrder(this));
    }

    public final void addLoadout(Loadout l) {
        this.loadouts.add(l);
    }

    public final void replaceAll(Collection c) {
        this.loadouts.clear();
        this.loadouts.addAll(c);
    }

    public final void addAll(LoadoutList p) {
        this.loadouts.addAll(p.loadouts);
    }

    /**
     * Discards every current loadout, so entries must be added again after the order is changed.
     */
    public final void resetOrder() {
        this.loadouts = new TreeSet(new OrderComparator(this));
    }

    public final int size() {
        return this.loadouts.size();
    }

    /**
     * Walks the set linearly to the index and returns null when the index is out of range.
     */
    public final Loadout loadoutAt(int index) {
        int i = 0;
        for (Loadout e : (Set<Loadout>) this.loadouts) {
            if (i == index) {
                return e;
            }
            ++i;
        }
        return null;
    }

    @Override
    public final Iterator iterator() {
        return this.loadouts.iterator();
    }

    /**
     * Returns the live set, so changes made through it affect this list.
     */
    public final Set getLoadouts() {
        return this.loadouts;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Yields the text of -1 when nothing is selected.
     */
    public final String getSelection() {
        return new StringBuilder().append(this.selection).toString();
    }

    public final void setSelection(int selection) {
        this.selection = selection;
    }

    public final boolean hasSelection() {
        if (this.selection >= 0) {
            return true;
        }
        return false;
    }

    public final void clearAll() {
        this.loadouts.clear();
    }

    public final Object[][] toRows() {
        // Each row is the loadout's cached toRow array.
        Object[][] result = new Object[this.loadouts.size()][0];
        int i = 0;
        for (Loadout l : (Set<Loadout>) this.loadouts) {
            result[i] = l.toRow();
            ++i;
        }
        return result;
    }
}
