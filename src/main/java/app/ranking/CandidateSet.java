/*
 * Keeps one candidate entry: a list of UnitCard entries that share a stat vector, plus stat arrays
 * derived from that vector. The base vector is expanded with GameHelper.subsetSums into lower, and
 * lower is raised by per-group maxima into upper. rescale must run before scaledLower or
 * scaledUpper are read; it multiplies base by the search's scales and adds the group's maxSecond.
 * An excluded entry locks the set to that single entry.
 */
package app.ranking;

import app.combo.SearchOptions;

import app.data2.UnitCard;

import app.util.GameHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Comparators and EnumerationSearch read the arrays by index, so lower, upper and their scaled
 * forms all have the length of the subsetSums result.
 */
public final class CandidateSet extends ArrayList {
    public int[] base;
    public int[] lower;
    public int[] upper;
    private int[] scaled;
    public int[] scaledLower;
    public int[] scaledUpper;
    public int groupIndex;
    private boolean complete;
    private boolean doubled;
    private int[] offsetLow;
    private int[] offsetHigh;

    /**
     * Table row form: the offsets are zero arrays, so upper is the same array as lower and
     * scaledUpper equals scaledLower after rescale.
     */
    public CandidateSet(int[] base) {
        super();
        this.groupIndex = 0;
        this.base = base;
        this.lower = GameHelper.subsetSums(base);
        this.upper = this.lower;
        this.offsetLow = new int[this.lower.length];
        this.offsetHigh = new int[this.lower.length];
    }

    /**
     * card.slot picks the group in list whose maxFirst and maxSecond become the offsets and is
     * kept as groupIndex. The card becomes the first entry.
     */
    public CandidateSet(UnitCard card, SearchOptions options, List list) {
        super();
        this.base = card.evaluateFor(options);
        this.lower = GameHelper.subsetSums(this.base);
        this.groupIndex = card.slot;

        GroupList group = (GroupList) list.get(card.slot);
        this.offsetLow = group.maxFirst;
        this.offsetHigh = group.maxSecond;

        this.upper = new int[this.offsetLow.length];
        for (int i = 0; i < this.upper.length; i++) {
            this.upper[i] = this.lower[i] + this.offsetLow[i];
        }

        addEntry(card);
    }

    /**
     * The doubled flag follows the most recent entry passed in, whether or not it is stored.
     */
    public final boolean addEntry(UnitCard entry) {
        this.doubled = entry.isDoubled();

        // An excluded entry replaces all others and locks the set
        if (entry.isExcluded()) {
            clear();
            this.complete = true;
            super.add(entry);
        }

        // Once locked, later entries are ignored but still reported as added.
        if (this.complete) {
            return true;
        }

        return super.add(entry);
    }

    public final boolean isComplete() {
        return this.complete;
    }

    public final boolean isDoubled() {
        return this.doubled;
    }

    /**
     * Example: base [2, 3] with scales [5, 1] gives scaled [10, 3]. scaledUpper then adds the
     * group's maxSecond to each subset sum.
     */
    public final void rescale(int[] scales) {
        this.scaled = new int[this.base.length];
        for (int i = 0; i < scales.length; i++) {
            this.scaled[i] = this.base[i] * scales[i];
        }

        this.scaledLower = GameHelper.subsetSums(this.scaled);
        this.scaledUpper = new int[this.offsetHigh.length];
        for (int i = 0; i < this.scaledUpper.length; i++) {
            this.scaledUpper[i] = this.scaledLower[i] + this.offsetHigh[i];
        }
    }

    /**
     * Routes every list insertion through addEntry, so the exclusion lock also applies to plain
     * add calls.
     */
    @Override
    public final boolean add(Object o) {
        return addEntry((UnitCard) o);
    }
}
