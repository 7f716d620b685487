/*
 * Remembers earlier selections so the search does not emit the same covered choice twice. A stored
 * snapshot covers a new selection when every non-null, non-complete entry of the snapshot is the
 * same object at the same position. A selection is stored only when it has a null or complete
 * entry that is not part of its trailing run of such entries.
 */
package app.ranking;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SolutionChecker {
    private List seen;
    /**
     * Lets the first call skip the scan of the empty list.
     */
    private boolean empty;

    public SolutionChecker() {
        this.seen = new ArrayList(100);
        this.empty = true;
    }

    /**
     * Returns true when the selection is not covered. Covered selections are never stored again.
     */
    public final boolean addIfNovel(CandidateSet[] candidates) {
        boolean anyOverflow = false;

        // A stored selection covers the new one if all its non-complete entries are identical
        if (!empty) {
            Iterator iter = seen.iterator();
            while (iter.hasNext()) {
                CandidateSet[] stored = (CandidateSet[]) iter.next();
                boolean allMatch = true;
                int residue = 0;
                while (residue < stored.length) {
                    CandidateSet candidate = stored[residue];
                    if (candidate != null && !candidate.isComplete() && candidate != candidates[residue]) {
                        allMatch = false;
                        break;
                    }
                    residue += 1;
                }
                if (allMatch) {
                    anyOverflow = true;
                    break;
                }
            }
        }

        if (!anyOverflow) {
            CandidateSet[] source = candidates;
            int length = candidates.length;
            int activeLength = length;
            int i = source.length - 1;
            boolean addMarker = false;
            // Scans from the end, shrinking activeLength over trailing null or complete entries.
            // Example, length 7: complete at 6 and 2 gives a snapshot, because 2 is not next to
            // the run. Complete at only 5 and 6 stores nothing.
            while (i >= 0) {
                CandidateSet candidate = source[i];
                if (candidate == null || candidate.isComplete()) {
                    if (i != activeLength - 1) {
                        addMarker = true;
                        break;
                    }
                    activeLength = i;
                }
                i -= 1;
            }

            if (addMarker) {
                // A copy is stored because the caller keeps overwriting the same array.
                CandidateSet[] snapshot = new CandidateSet[candidates.length];
                System.arraycopy(candidates, 0, snapshot, 0, candidates.length);
                seen.add(snapshot);
                empty = false;
            }
        }

        return !anyOverflow;
    }
}
