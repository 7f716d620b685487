/*
 * Sorts loadouts best first: more excluded pieces first, then higher final defense, then higher
 * resistance total, then ascending mask and finally ascending weight.
 */
package app.combo;

import java.util.Comparator;

final class LoadoutOrder implements Comparator {

    LoadoutOrder(LoadoutList loadoutlist) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Loadout a = (Loadout) o1;
        Loadout b = (Loadout) o2;
        if (b.fullCount > a.fullCount) {
            return 1;
        }
        if (b.fullCount < a.fullCount) {
            return -1;
        }
        int pa = a.totalFinalDefense();
        int pb = b.totalFinalDefense();
        if (pa < pb) {
            return 1;
        }
        if (pa > pb) {
            return -1;
        }
        int sa = a.getTotal();
        int sb = b.getTotal();
        if (sa < sb) {
            return 1;
        }
        if (sa > sb) {
            return -1;
        }
        if (a.mask > b.mask) {
            return 1;
        }
        if (a.mask < b.mask) {
            return -1;
        }
        // When masks tie, the loadout with lower weight sorts first.
        if (a.weight > b.weight) {
            return 1;
        }
        return -1;
    }
}
