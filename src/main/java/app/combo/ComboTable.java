/*
 * Builds, for each of four slots, the multisets of item rows whose leading values add up to the
 * slot number. It then combines each multiset's rows with GameHelper.addArrays into one candidate
 * row and keeps only the candidates that no other candidate dominates in the remaining columns.
 * enumerate fills the combination arrays that build then reads through instance fields. build must
 * run before stripLeading, which reads the pruned results.
 */
package app.combo;

import app.util.GameHelper;

public final class ComboTable {
    /**
     * One item table per slot; all four entries reference the same array passed to the
     * constructor.
     */
    private int[][][] sources;
    private int[][][] combinations;
    /**
     * Holds the index of the last stored combination per slot, not a count, so a slot with entries
     * 0..n stores n.
     */
    private int[] combinationCounts;
    private int[][][] candidates;
    /**
     * Like combinationCounts, these hold the last filled index; index 0 of each slot is the zero
     * baseline row.
     */
    private int[] candidateCounts;
    /**
     * Stays null until build runs.
     */
    private int[][][] results;

    public ComboTable(int[][] flatItems) {
        this.sources = new int[4][0][0];

        int slotCount;
        for(slotCount = 0; slotCount < 4; ++slotCount) {
            this.sources[slotCount] = flatItems;
        }

    }

    /**
     * Copies each pruned candidate row without column 0, so [2,1,3] becomes [1,3]; the rows in
     * results are left untouched.
     */
    public final int[][][] stripLeading() {
        int[][][] stripped = new int[this.results.length][0][0];

        for(int slot = 0; slot < this.results.length; ++slot) {
            int[][] rows;
            int[][] strippedRows = new int[(rows = this.results[slot]).length][0];

            for(int row = 0; row < rows.length; ++row) {
                int[] values;
                int[] tail = new int[(values = rows[row]).length - 1];
                System.arraycopy(values, 1, tail, 0, tail.length);
                strippedRows[row] = tail;
            }

            stripped[slot] = strippedRows;
        }

        return stripped;
    }

    public final void build() {
        this.combinations = new int[4][999][9];
        this.combinationCounts = new int[4];

        int slot;
        int index;
        int[] sum;
        for(slot = 0; slot < this.combinationCounts.length; ++slot) {
            // Starting at -1 lets the pre-increment in enumerate store the first combination at
            // index 0.
            this.combinationCounts[slot] = -1;
        }

        ComboTable table = this;

        for(slot = 0; slot < table.combinations.length; ++slot) {
            table.enumerate(slot, new int[0], 0, table.sources[slot]);
        }

        // Falls back to a width of 9 when the item table has no rows.
        int width = this.sources[0].length == 0 ? 9 : this.sources[0][0].length;
        this.candidates = new int[4][1000][width];
        this.candidateCounts = new int[4];

        for(slot = 0; slot < 4; ++slot) {
            this.candidateCounts[slot] = 0;

            for(index = 0; index < width; ++index) {
                // Leaves an all-zero baseline at index 0; the pre-increment below puts the first
                // real sum at index 1.
                this.candidates[slot][this.candidateCounts[slot]][index] = 0;
            }
        }

        table = this;

        for(slot = 0; slot < table.combinations.length; ++slot) {
            for(index = 0; index <= table.combinationCounts[slot]; ++index) {
                sum = new int[table.sources[0][0].length];

                for(int part = 0; part < table.combinations[slot][index].length; ++part) {
                    sum = GameHelper.addArrays(sum, table.sources[slot][table.combinations[slot][index][part]]);
                }

                ++table.candidateCounts[slot];
                table.candidates[slot][table.candidateCounts[slot]] = sum;
            }
        }

        int[][][] pruned = new int[4][0][0];

        for(slot = 0; slot < pruned.length; ++slot) {
            int last = this.candidateCounts[slot];
            // For slots 0 to 3 this is simply the slot number, the same target enumerate used.
            int target = slot <= 3 ? slot : slot - 2;

            // stop before the first candidate whose leading value exceeds the target
            for(index = 0; index <= this.candidateCounts[slot]; ++index) {
                if (this.candidates[slot][index][0] > target) {
                    last = index - 1;
                    break;
                }
            }

            // drop candidates that are dominated by another candidate
            boolean[] removed = new boolean[last + 1];
            int removedCount = 0;

            for(int first = 0; first <= last; ++first) {
                if (!removed[first]) {
                    int[] left = this.candidates[slot][first];

                    for(int second = first + 1; second <= last; ++second) {
                        if (!removed[second]) {
                            int[] right = this.candidates[slot][second];
                            boolean anyLess = false;
                            boolean anyGreater = false;

                            for(int column = 1; column < left.length; ++column) {
                                if (left[column] < right[column]) {
                                    anyLess = true;
                                } else if (left[column] > right[column]) {
                                    anyGreater = true;
                                }
                            }

                            // Only columns from 1 on decide dominance: left = [2,1,3] against
                            // right = [2,1,4] has only a lesser column, so order is -1 and left is
                            // dropped. Rows equal from column 1 on keep the one with the smaller
                            // leading value, and for a full tie the earlier row. A mix of lesser
                            // and greater columns gives 0, and both rows stay.
                            int order = anyLess ? (anyGreater ? 0 : -1) : (!anyGreater && left[0] > right[0] ? -1 : 1);
                            if (order < 0) {
                                removed[first] = true;
                                ++removedCount;
                                // Once first is removed it cannot remove anything further, so the
                                // scan moves on to the next first.
                                break;
                            }

                            if (order > 0) {
                                removed[second] = true;
                                ++removedCount;
                            }
                        }
                    }
                }
            }

            // The row width given here is only for allocation; each row is then replaced by a
            // reference to the surviving candidate.
            int[][] kept = new int[last + 1 - removedCount][this.candidates[slot][0].length];
            int keptCount = 0;

            for(index = 0; index <= last; ++index) {
                if (!removed[index]) {
                    kept[keptCount++] = this.candidates[slot][index];
                }
            }

            pruned[slot] = kept;
        }

        this.results = pruned;
    }

    // collects index combinations (with repetition) whose leading values add up to the slot's target
    private void enumerate(int slot, int[] prefix, int start, int[][] items) {
        for(int item = start; item < items.length; ++item) {
            int[] combination = new int[prefix.length + 1];
            System.arraycopy(prefix, 0, combination, 0, prefix.length);
            combination[prefix.length] = item;
            int total = 0;

            for(int part = 0; part < combination.length; ++part) {
                total += items[combination[part]][0];
            }

            int target = slot <= 3 ? slot : slot - 2;
            // Recursing with start = item lets an item repeat while indices never decrease, so
            // each multiset is found once: with leading values [1,2] and slot 2 this stores {0,0}
            // and {1}, and [0,1] (total 3) is discarded.
            if (total < target) {
                this.enumerate(slot, combination, item, items);
            } else if (total == target) {
                // Each slot has room for 999 combinations.
                ++this.combinationCounts[slot];
                this.combinations[slot][this.combinationCounts[slot]] = combination;
            }
        }

    }
}
