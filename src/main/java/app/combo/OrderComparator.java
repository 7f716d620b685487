/*
 * Comparator that ignores both arguments and always reports the first as greater.
 */
package app.combo;

import java.util.Comparator;

final class OrderComparator implements Comparator {
    OrderComparator(LoadoutList loadoutList) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return 1;
    }
}
