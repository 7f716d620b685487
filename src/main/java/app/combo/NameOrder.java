/*
 * Compares strings by natural String order, for sorting material names in Loadout.sumByName.
 */
package app.combo;

import java.util.Comparator;

final class NameOrder implements Comparator {

    NameOrder(Loadout loadout) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        String a = (String) o1;
        String b = (String) o2;
        return a.compareTo(b);
    }
}
