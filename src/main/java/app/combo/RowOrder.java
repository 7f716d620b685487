/*
 * Sorts formatted skill rows by marker, then by level magnitude, level sign and name. A marker
 * that starts with ◎ sorts ahead of one that starts with ×, which sorts ahead of any other marker.
 * Rows with equal markers put the larger absolute level first.
 */
package app.combo;

import java.util.Comparator;

final class RowOrder implements Comparator {

    RowOrder(Loadout loadout) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Object[] a = (Object[]) o1;
        Object[] b = (Object[]) o2;
        String markerA = (String) a[0];
        String markerB = (String) b[0];
        String nameA = (String) a[1];
        String nameB = (String) b[1];
        Integer levelA = (Integer) a[2];
        Integer levelB = (Integer) b[2];
        int absA = Math.abs(levelA);
        int absB = Math.abs(levelB);

        if (!markerA.equals(markerB)) {
            if (markerA.startsWith("◎")) {
                return -1;
            } else if (markerB.startsWith("◎")) {
                return 1;
            } else if (markerA.startsWith("×")) {
                return -1;
            } else if (markerB.startsWith("×")) {
                return 1;
            }
            return markerA.compareTo(markerB);
        } else if (absA > absB) {
            return -1;
        } else if (absA < absB) {
            return 1;
        } else if (levelA > levelB) {
            return -1;
        } else if (levelA < levelB) {
            return 1;
        }

        return nameA.compareTo(nameB);
    }
}
