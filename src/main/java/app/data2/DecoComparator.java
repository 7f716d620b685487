/*
 * Orders deco cards for one skill tree: first by slot count, then by the card's effect value in
 * that tree, then by name. The lane passed in fixes which tree's effect values are compared.
 */
package app.data2;

import java.util.Comparator;

final class DecoComparator implements Comparator {
    private Lane tree;

    private DecoComparator(Lane tree) {
        this.tree = tree;
    }

    DecoComparator(Lane tree, byte unused) {
        this(tree);
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        CsvCharm csvCharm = (CsvCharm) obj;
        CsvCharm csvCharm2 = (CsvCharm) obj2;
        if (csvCharm.slot > csvCharm2.slot) {
            return 1;
        }
        if (csvCharm.slot < csvCharm2.slot) {
            return -1;
        }
        // Effect values are read for this lane's tree index, so the same two cards can order
        // differently under another lane.
        if (csvCharm.getEffectValue(this.tree.index) > csvCharm2.getEffectValue(this.tree.index)) {
            return 1;
        }
        if (csvCharm.getEffectValue(this.tree.index) < csvCharm2.getEffectValue(this.tree.index)) {
            return -1;
        }
        // Name is the last tie-break, so two distinct cards compare as 0 only when their names
        // also match.
        return csvCharm.name.compareTo(csvCharm2.name);
    }
}
