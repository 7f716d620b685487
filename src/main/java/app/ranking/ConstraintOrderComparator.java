/*
 * Orders CandidateSet objects for sorting. Complete sets come first, then doubled sets, then
 * larger upper[index]. On a tie at index, the set with the smaller last upper entry goes after.
 */
package app.ranking;

import java.util.Comparator;

final class ConstraintOrderComparator implements Comparator {
    private int index;

    public ConstraintOrderComparator(int index) {
        this.index = index;
    }

    @Override
    public final int compare(Object first, Object second) {
        CandidateSet candidate = (CandidateSet) first;
        CandidateSet other = (CandidateSet) second;

        if (candidate.isComplete() != other.isComplete()) {
            return candidate.isComplete() ? -1 : 1;
        }
        if (candidate.isDoubled() != other.isDoubled()) {
            return candidate.isDoubled() ? -1 : 1;
        }

        int idx = this.index;
        int[] upper = candidate.upper;
        int[] otherUpper = other.upper;
        if (upper[idx] > otherUpper[idx]) {
            return -1;
        }
        if (upper[idx] < otherUpper[idx]) {
            return 1;
        }

        // When both keys are equal this returns -1 in either argument order.
        int last = upper.length - 1;
        if (upper[last] < otherUpper[last]) {
            return 1;
        }

        return -1;
    }
}
