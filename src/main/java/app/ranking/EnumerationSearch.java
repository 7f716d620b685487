/*
 * Searches for combinations of one candidate set from each of seven groups whose summed scaled
 * stat vectors meet the selected limits, and turns them into Loadout objects. search builds table
 * groups from the filtered GameData.decos cards, or a single zero candidate when there are none.
 * It then builds the seven groups, derives per-depth pruning thresholds and a rotation table, and
 * runs searchLevel depth-first. At the deepest level, tryRootBranch sums the chosen lower values
 * and searchBranch tries to close the remaining gap with table entries. emitSolutions then expands
 * the chosen sets into loadouts. The arrays chosen, rows, partials, pathGroups and pathTargets
 * hold the current path and are overwritten in place as the recursion moves.
 */
package app.ranking;

import app.combo.ComboTable;
import app.combo.Loadout;
import app.combo.LoadoutList;
import app.combo.SearchOptions;

import app.core.AppState;
import app.core.NoneAmulet;
import app.core.Slot;

import app.data2.BoostCard;
import app.data2.CardGroup;
import app.data2.CardGroupList;
import app.data2.CardList;
import app.data2.Charm;
import app.data2.CharmList;
import app.data2.GameData;
import app.data2.UnitCard;

import app.util.GameHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class EnumerationSearch {
    private SearchOptions config;
    private SearchOptions problem;
    private LoadoutList result;
    private List inputList;
    private int[] bounds;
    private int[] scales;
    private int[] weights;
    private int[] scaledBounds;
    private int[] limits;
    /**
     * Position of group0 in groups, set to 1 by buildInitialGroups. Candidates flagged doubled
     * borrow the values of the set chosen here.
     */
    private int pivotIndex;
    private List groups;
    /**
     * search adds the product of all group sizes here, so this counts the full unpruned
     * combination space. visitCount counts the candidates actually tried.
     */
    public long nodeCount;
    public long visitCount;
    /**
     * Index 0 holds the unscaled table groups. Indexes 1 to 4 hold the same rows passed through
     * GameHelper.scaleMatrix with factors 2 to 5. tryRootBranch selects a list by the count of
     * doubled candidates.
     */
    private List tables;
    private List lists;
    private List suffixes;
    /**
     * The limits minus the maxSecond of every group. search gives up early if any entry stays
     * positive.
     */
    private int[] totals;
    /**
     * Indexed by GameHelper.encodeState of a four-slot count array. Each entry is the sum, over
     * table groups 1 to 3, of that group's maxSecond times its count.
     */
    private int[][] rotations;
    /**
     * rows[d] is the running sum of scaledUpper values for the candidates chosen at levels 0 to d.
     */
    private int[][] rows;
    private CandidateSet[] chosen;
    /**
     * partials[k] is the running lower-value sum after k steps of searchBranch. Eight extra slots
     * cover the branch path beyond the seven groups.
     */
    private int[][] partials;
    private GroupList[] pathGroups;
    private int[][] pathTargets;
    private int depth;
    private SolutionChecker checker;
    /**
     * Counters for pruning and branch outcomes, indexed by fixed positions in searchLevel,
     * tryRootBranch and emitSolutions.
     */
    private long[] stats;
    private int solutionCount;
    private CandidateSet pivot;
    private int pivotCount;
    private int[] counts;

    public EnumerationSearch(SearchOptions config) {
        this(config, null);
    }

    public EnumerationSearch(SearchOptions config, List list) {
        this.result = new LoadoutList();
        this.nodeCount = 0L;
        this.visitCount = 0L;
        this.stats = new long[20];
        this.solutionCount = 0;
        this.config = config;
        this.inputList = list;
    }

    /**
     * Each call resets result and rebuilds groups and tables, but solutionCount and the two
     * counters carry over from earlier calls.
     */
    public final LoadoutList search() {
        this.result = new LoadoutList();
        this.problem = config;

        this.groups = new ArrayList();
        this.tables = new ArrayList();

        // The table path is taken only when weaponSlots is not -1 and at least one group is
        // selected.
        if (problem.weaponSlots != -1 && problem.selectedGroups.length != 0) {
            buildCandidatesFromTable();
        } else {
            buildTrivialCandidates();
        }

        buildInitialGroups();

        boolean feasible = true;
        Iterator iter = groups.iterator();

        while (iter.hasNext()) {
            GroupList group = (GroupList) iter.next();
            if (group == null || group.isEmpty()) {
                feasible = false;
                break;
            }
        }

        // Weights and rotations are built only when every group has a candidate. Otherwise
        // hasRemainingCapacity returns true on the empty group before totals is read.
        if (feasible) {
            computeWeights();
            buildRotationTable();
        }

        if (hasRemainingCapacity()) {
            return result;
        }

        checker = new SolutionChecker();
        this.chosen = new CandidateSet[groups.size()];
        this.rows = new int[groups.size()][weights.length];
        // Extra rows beyond the group count leave room for the pivot step and one step per counted
        // slot on the branch path.
        this.partials = new int[groups.size() + 8][bounds.length];
        this.pathGroups = new GroupList[groups.size()];
        this.pathTargets = new int[groups.size()][0];

        // rows[0] is still all zeros here, so this is the mask of an empty selection against the
        // weights.
        int initialState = GameHelper.compareMask(rows[0], weights);
        searchLevel(0, initialState);

        // Product of all group sizes, added after the search regardless of how much was pruned.
        long trivialPath = 1;
        Iterator iterator = groups.iterator();
        while (iterator.hasNext()) {
            trivialPath *= ((GroupList) iterator.next()).size();
        }

        nodeCount += trivialPath;
        return result;
    }

    // Returns the level to backtrack to; 7 means no backtracking is needed
    private int searchLevel(int depth, int state) {
        if (solutionCount >= config.maxCount) {
            return 0;
        }

        // suffix[d] equals the limits minus the maxima of groups d+1 to 6, so a row below it at
        // any entry cannot be completed.
        CandidateSet[] options = ((GroupList) groups.get(depth)).sortedBySecond[state];
        int[] suffix = (int[]) suffixes.get(depth);
        int level = depth;
        int advance = state;
        int i = 0;
        while (i < options.length) {
            CandidateSet cand = options[i];
            chosen[level] = cand;
            visitCount += 1L;

            if (solutionCount >= config.maxCount) {
                return 0;
            }

            stats[0] += 1L;

            // Complete and doubled candidates only skip themselves when short. An ordinary
            // candidate that falls short at the state entry ends the whole level instead.
            if (cand.isComplete()) {
                if (level == 0) {
                    rows[level] = cand.scaledUpper;
                } else {
                    GameHelper.addInto(rows[level], rows[level - 1], cand.scaledUpper);
                }
                if (GameHelper.anyLess(rows[level], suffix)) {
                    stats[1] += 1L;
                    i += 1;
                    continue;
                }
            } else if (cand.isDoubled()) {
                // A doubled candidate adds the scaledUpper of whatever set is chosen at
                // pivotIndex. That reflects the current pivot choice only at levels past
                // pivotIndex.
                GameHelper.addInto(rows[level], rows[level - 1], chosen[pivotIndex].scaledUpper);
                if (GameHelper.anyLess(rows[level], suffix)) {
                    stats[2] += 1L;
                    i += 1;
                    continue;
                }
            } else {
                if (level == 0) {
                    rows[level] = cand.scaledUpper;
                } else {
                    GameHelper.addInto(rows[level], rows[level - 1], cand.scaledUpper);
                }
                if (GameHelper.isLessAt(rows[level], suffix, advance)) {
                    stats[3] += 1L;
                    // Returning 7 never triggers unwinding in the caller, which simply tries its
                    // own next candidate.
                    return 7;
                }
                if (GameHelper.anyLess(rows[level], suffix)) {
                    stats[4] += 1L;
                    i += 1;
                    continue;
                }
            }

            int next = level;
            // Level 6 is the last of the seven groups, so there the branch search runs instead of
            // a deeper call.
            if (level != 6) {
                int nextState = GameHelper.compareMask(rows[level], weights);
                next = searchLevel(level + 1, nextState);
            } else if (tryRootBranch()) {
                // Backtracks to the highest level whose chosen set is not complete. Example: if
                // levels 6 and 5 are complete and level 4 is not, next is 4. Levels 6 and 5 then
                // return 4, and level 4 tries its next candidate.
                int trimmed = level;
                while (trimmed >= 0) {
                    CandidateSet candidate = chosen[trimmed];
                    if (!candidate.isComplete()) {
                        break;
                    }
                    trimmed -= 1;
                }
                next = trimmed;
                if (config.excludeFlag) {
                    next = 0;
                }
            }

            // next equals level when nothing was found, so the loop continues.
            if (level > next) {
                return next;
            }
            i += 1;
        }
        return 7;
    }

    /**
     * Builds the lower-value sum of the current selection, then a path of table groups and
     * targets, and searches it. Returns true once solutions have been emitted.
     */
    private boolean tryRootBranch() {
        stats[19] += 1L;
        pivot = chosen[pivotIndex];
        pivotCount = 0;
        counts = new int[4];
        partials[0] = new int[limits.length];

        int i = 0;
        while (i < chosen.length) {
            if (i != pivotIndex) {
                CandidateSet cand = chosen[i];
                visitCount += 1L;
                // Non-doubled sets are counted by their groupIndex, which must lie in 0 to 3 for
                // counts. Doubled sets only raise pivotCount.
                if (!cand.isDoubled()) {
                    counts[cand.groupIndex] += 1;
                    int j = 0;
                    while (j < partials[0].length) {
                        partials[0][j] += cand.scaledLower[j];
                        j += 1;
                    }
                } else {
                    pivotCount += 1;
                }
            }
            i += 1;
        }

        int j = 0;
        while (j < partials[0].length) {
            // The pivot's values are added once for itself and once more for each doubled set.
            // Example: two doubled sets add the pivot's scaledLower three times.
            partials[0][j] += pivot.scaledLower[j] * (pivotCount + 1);
            j += 1;
        }

        depth = -1;
        // The first step uses the table list scaled for pivotCount, so pivotCount must not exceed
        // 4.
        if (pivot.groupIndex > 0) {
            try {
                pathGroups[++depth] = (GroupList) ((List) tables.get(pivotCount)).get(pivot.groupIndex);
            } catch (IndexOutOfBoundsException e) {
                System.out.println(tables.size());
                throw e;
            }
            // Each target is the limits minus the rotation entry for the slot counts still left
            // after this step.
            pathTargets[depth] = GameHelper.subtractArrays(limits, rotations[GameHelper.encodeState(counts)]);
        }

        // One path step is added per counted slot, taking slot 3 before 2 before 1 and
        // decrementing counts as it goes.
        while (counts[1] > 0 || counts[2] > 0 || counts[3] > 0) {
            if (counts[3] > 0) {
                counts[3] -= 1;
                pathGroups[++depth] = (GroupList) ((List) tables.get(0)).get(3);
                pathTargets[depth] = GameHelper.subtractArrays(limits, rotations[GameHelper.encodeState(counts)]);
            } else if (counts[2] > 0) {
                counts[2] -= 1;
                pathGroups[++depth] = (GroupList) ((List) tables.get(0)).get(2);
                pathTargets[depth] = GameHelper.subtractArrays(limits, rotations[GameHelper.encodeState(counts)]);
            } else if (counts[1] > 0) {
                counts[1] -= 1;
                pathGroups[++depth] = (GroupList) ((List) tables.get(0)).get(1);
                pathTargets[depth] = GameHelper.subtractArrays(limits, rotations[GameHelper.encodeState(counts)]);
            }
        }

        // A zero mask means the selection already meets every limit with no table entries added.
        int initialRem = GameHelper.compareMask(partials[0], limits);
        if (initialRem == 0) {
            stats[14] += 1L;
            emitSolutions();
            return true;
        }
        return searchBranch(0, initialRem);
    }

    /**
     * Walks pathGroups depth-first, adding one candidate's scaledLower per step. Returns true when
     * emitSolutions has run somewhere below.
     */
    private boolean searchBranch(int currentDepth, int rem) {
        if (solutionCount >= config.maxCount) {
            return false;
        }
        int level = currentDepth + 1;
        CandidateSet[] candidates = pathGroups[currentDepth].sortedBySecond[rem];
        int i = 0;
        int length = candidates.length;
        while (i < length) {
            CandidateSet cand = candidates[i];
            if (solutionCount >= config.maxCount) {
                return false;
            }
            partials[level] = GameHelper.addArrays(partials[currentDepth], cand.scaledLower);
            // A shortfall at the rem entry abandons the rest of this candidate list, not just this
            // candidate.
            if (GameHelper.isLessAt(partials[level], pathTargets[currentDepth], rem)) {
                return false;
            }
            if (!GameHelper.anyLess(partials[level], pathTargets[currentDepth])) {
                int nextRem = GameHelper.compareMask(partials[level], limits);
                if (nextRem == 0) {
                    emitSolutions();
                    return true;
                }
                // Recursion stops at the last path step, where only an exact zero mask counts.
                if (currentDepth < depth && searchBranch(level, nextRem)) {
                    return true;
                }
            }
            i += 1;
        }
        return false;
    }

    /**
     * Expands the chosen sets into one Loadout per combination of their stored cards, with level 0
     * as the charm. The constructor takes the levels in the order 0, 3, 1, 4, 5, 6, 2.
     */
    private void emitSolutions() {
        stats[18] += 1L;
        // Selections already covered by a stored snapshot emit nothing.
        if (!checker.addIfNovel(chosen)) {
            return;
        }
        for (Iterator it1 = chosen[1].iterator(); it1.hasNext();) {
            UnitCard s1b = (UnitCard) it1.next();
            for (Iterator it2 = chosen[2].iterator(); it2.hasNext();) {
                UnitCard s2b = (UnitCard) it2.next();
                for (Iterator it3 = chosen[3].iterator(); it3.hasNext();) {
                    UnitCard s3b = (UnitCard) it3.next();
                    for (Iterator it4 = chosen[4].iterator(); it4.hasNext();) {
                        UnitCard s4b = (UnitCard) it4.next();
                        for (Iterator it5 = chosen[5].iterator(); it5.hasNext();) {
                            UnitCard s5b = (UnitCard) it5.next();
                            Iterator it6 = chosen[6].iterator();
                            while (it6.hasNext()) {
                                UnitCard s6b = (UnitCard) it6.next();
                                Iterator it = chosen[0].iterator();
                                while (it.hasNext()) {
                                    UnitCard s0b = (UnitCard) it.next();
                                    Loadout loadout = new Loadout(problem, (Charm) s0b, s3b, s1b, s4b, s5b, s6b, s2b);
                                    result.addLoadout(loadout);
                                    // With excludeFlag set, loadouts go only to result, not to
                                    // AppState.resultBuffer.
                                    if (!config.excludeFlag) {
                                        AppState.resultBuffer.add(loadout);
                                    }
                                    solutionCount = result.size();
                                    if (solutionCount >= config.maxCount) {
                                        return;
                                    }
                                }
                                if (!config.excludeFlag) {
                                    continue;
                                }
                                // With excludeFlag set, only the first card of each of levels 1 to
                                // 6 is combined, paired with every card at level 0.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds five lists of table groups from the filtered cards, sorts them and derives
     * per-dimension scales. Falls back to the trivial candidate when no card passes the filter.
     */
    private void buildCandidatesFromTable() {
        CardList cards;
        if ((cards = GameData.decos.filterCards(this.problem)).isEmpty()) {
            buildTrivialCandidates();
            return;
        }
        ComboTable table;
        (table = new ComboTable(cards.buildStatTable(this.problem))).build();

        int[][][] tableData = table.stripLeading();
        List list = new ArrayList();
        int[][][] tableRows = tableData;
        int length = tableData.length;
        for (int i = 0; i < length; i++) {
            int[][] sourceRows = tableRows[i];
            GroupList group = new GroupList();
            int[][] rowsCopy = sourceRows;
            int length1 = sourceRows.length;
            for (int i1 = 0; i1 < length1; i1++) {
                int[] row = rowsCopy[i1];
                group.add(new CandidateSet(row));
            }
            list.add(group);
        }
        this.tables.add(list);

        // Lists 1 to 4 are built from tableData with factors 2 to 5, so tables.get(n) matches n
        // doubled sets in tryRootBranch.
        for (int i = 1; i <= 4; i++) {
            int[][][] scaledData = GameHelper.scaleMatrix(tableData, i + 1);
            List list1 = new ArrayList();
            int[][][] scaledRows = scaledData;
            int length1 = scaledData.length;
            for (int i1 = 0; i1 < length1; i1++) {
                int[][] sourceRows = scaledRows[i1];
                GroupList group = new GroupList();
                int[][] rowsCopy = sourceRows;
                int length2 = sourceRows.length;
                for (int i2 = 0; i2 < length2; i2++) {
                    int[] row = rowsCopy[i2];
                    group.add(new CandidateSet(row));
                }
                list1.add(group);
            }
            this.tables.add(list1);
        }

        Iterator iterator = tables.iterator();
        List list1 = null;
        while (iterator.hasNext()) {
            list1 = (List) iterator.next();
            Iterator iterator2 = list1.iterator();
            while (iterator2.hasNext()) {
                GroupList group = (GroupList) iterator2.next();
                group.sortAll();
            }
        }

        bounds = problem.selectedLimits;
        // sortedByFirst of table group 3 is read here by bucket 1 << i and cleared later, so this
        // must precede the loop that nulls it.
        CandidateSet[][] sorted = ((GroupList) ((List) this.tables.get(0)).get(3)).sortedByFirst;
        scales = new int[bounds.length];
        Arrays.fill(scales, 1);

        int i = 0;
        while (i < scales.length) {
            CandidateSet cand;
            int value;
            // A zero first-entry value is replaced by 10 so the product stays nonzero.
            if ((value = (cand = sorted[1 << i][0]).base[i]) == 0) {
                value = 10;
            }
            int j = 0;
            // Each scale is the product of the other dimensions' values. Example: values 2 and 4
            // give scales [4, 2], which the common-prime division reduces to [2, 1].
            while (j < scales.length) {
                if (i != j) {
                    scales[j] *= value;
                }
                j += 1;
            }
            i += 1;
        }

        scales = CommonPrimeDivisor.divideByCommonPrimes(scales);

        Iterator iterator1 = tables.iterator();
        while (iterator1.hasNext()) {
            list1 = (List) iterator1.next();
            Iterator iterator3 = list1.iterator();
            while (iterator3.hasNext()) {
                GroupList group = (GroupList) iterator3.next();
                // Sorting again with the scales fills the scaled arrays the search reads.
                group.sortAllWithMaxima(scales);
                group.sortedByFirst = null;
            }
        }
    }

    /**
     * One zero candidate in a single group, shared by four positions in each of five identical
     * lists. Every tables.get(n).get(g) lookup with n up to 4 and g up to 3 finds it. Scales are
     * all 1.
     */
    private void buildTrivialCandidates() {
        CandidateSet cand = new CandidateSet(new int[problem.selectedLimits.length]);
        GroupList group;
        (group = new GroupList()).add(cand);

        List list;
        (list = new ArrayList()).add(group);
        list.add(group);
        list.add(group);
        list.add(group);

        this.tables.add(list);
        this.tables.add(list);
        this.tables.add(list);
        this.tables.add(list);
        this.tables.add(list);

        Iterator iterator = tables.iterator();
        List list1 = null;
        while (iterator.hasNext()) {
            list1 = (List) iterator.next();
            Iterator iterator2 = list1.iterator();
            while (iterator2.hasNext()) {
                GroupList group1 = (GroupList) iterator2.next();
                group1.sortAll();
            }
        }

        this.bounds = problem.selectedLimits;
        this.scales = new int[bounds.length];
        for (int i = 0; i < scales.length; i++) {
            scales[i] = 1;
        }

        Iterator iterator1 = tables.iterator();
        while (iterator1.hasNext()) {
            list1 = (List) iterator1.next();
            for (Iterator iterator3 = list1.iterator(); iterator3.hasNext();) {
                GroupList group1 = (GroupList) iterator3.next();
                group1.sortAllWithMaxima(scales);
            }
        }
    }

    /**
     * Groups are stored in the order charm, card group 0, the chosen slot group, then card groups
     * 1 to 4. searchLevel and emitSolutions depend on that order.
     */
    private void buildInitialGroups() {
        CharmList charms;
        // A supplied list replaces the charm filter, and no NoneAmulet is added to it.
        if (inputList != null) {
            (charms = new CharmList()).getCharms().addAll(inputList);
        } else {
            (charms = GameData.charmSet.filter(problem)).add(new NoneAmulet());
        }

        GroupList charmGroup = new GroupList(charms, problem, (List) tables.get(0));
        CardGroupList cardGroups = GameData.armors.filterCards(problem);
        GroupList group1 = new GroupList((CardGroup) cardGroups.get(1), problem, (List) tables.get(0));
        GroupList group0 = new GroupList((CardGroup) cardGroups.get(0), problem, (List) tables.get(0));
        GroupList group2 = new GroupList((CardGroup) cardGroups.get(2), problem, (List) tables.get(0));
        GroupList group3 = new GroupList((CardGroup) cardGroups.get(3), problem, (List) tables.get(0));
        GroupList group4 = new GroupList((CardGroup) cardGroups.get(4), problem, (List) tables.get(0));

        CardGroup slotGroup = (CardGroup) cardGroups.get(5);
        SearchOptions opts = problem;

        CardGroup resultGroup = null;
        // When the rule level at position 5 is 2, only the first slot card whose name equals the
        // rule's slot name is kept.
        if (opts.useRules && opts.rules.levelsForMode()[5] == 2) {
            String ruleSkillId = opts.rules.slotNamesForMode()[5];
            Iterator iter = slotGroup.iterator();
            while (iter.hasNext()) {
                UnitCard card = (UnitCard) iter.next();
                if (card.name.equals(ruleSkillId)) {
                    CardGroup single = new CardGroup();
                    single.add(card);
                    resultGroup = single;
                    break;
                }
            }
        }
        // No rule match: fall back to the weapon slot check
        if (resultGroup == null) {
            // The full slot group is kept if any BoostCard passes the overlap, side and sex
            // filters. Otherwise a single Slot with the weapon slot count stands in.
            if (opts.weaponSlots > 0) {
                boolean hasBoost = false;
                Iterator iter = slotGroup.iterator();
                while (iter.hasNext()) {
                    UnitCard card = (UnitCard) iter.next();
                    if (card instanceof BoostCard) {
                        BoostCard boost = (BoostCard) card;
                        boolean matches = opts.overlapsSelected(boost);
                        if (matches && opts.passesSideFilter(boost) && opts.passesSexFilter(boost)) {
                            hasBoost = true;
                            break;
                        }
                    }
                }
                if (hasBoost) {
                    resultGroup = slotGroup;
                } else {
                    CardGroup slotted = new CardGroup();
                    slotted.add(new Slot(opts.weaponSlots));
                    resultGroup = slotted;
                }
            } else {
                resultGroup = slotGroup;
            }
        }

        GroupList mixedGroup = new GroupList(resultGroup, problem, (List) tables.get(0));
        groups.add(charmGroup);
        groups.add(group0);
        groups.add(mixedGroup);
        groups.add(group1);
        groups.add(group2);
        groups.add(group3);
        groups.add(group4);
        // group0 sits at index 1, so pivotIndex is 1.
        pivotIndex = groups.indexOf(group0);

        Iterator iter = groups.iterator();
        while (iter.hasNext()) {
            ((GroupList) iter.next()).sortAllWithMaxima(scales);
        }
    }

    /**
     * Builds weights and limits from the bounds, then the per-depth suffix thresholds by
     * subtracting each group's maxima in turn, starting from the last group.
     */
    private void computeWeights() {
        this.scaledBounds = new int[bounds.length];
        int i = 0;
        while (i < bounds.length) {
            scaledBounds[i] = bounds[i] * scales[i];
            i += 1;
        }

        weights = GameHelper.subsetSums(bounds);
        limits = GameHelper.subsetSums(scaledBounds);
        GroupList pivotGroup = (GroupList) groups.get(pivotIndex);
        lists = new ArrayList();

        Iterator iter = groups.iterator();
        while (iter.hasNext()) {
            GroupList group = (GroupList) iter.next();
            // Groups holding doubled candidates use the element-wise maximum of their own maxima
            // and the pivot group's.
            if (group.hasDoubled) {
                lists.add(GameHelper.maxElementwise(pivotGroup.maxSecond, group.maxSecond));
            } else {
                lists.add(group.maxSecond);
            }
        }

        List list;
        (list = new ArrayList()).add(limits);
        for (int k = lists.size() - 1; k >= 0; k--) {
            list.add(GameHelper.subtractArrays((int[]) list.get(list.size() - 1), (int[]) lists.get(k)));
        }

        // The final entry has had every group's maxima subtracted. It becomes totals.
        totals = (int[]) list.get(list.size() - 1);
        suffixes = new ArrayList();
        // Reversed so suffixes[d] has had the maxima of groups d+1 to 6 subtracted. suffixes[6] is
        // the limits themselves.
        for (int k = list.size() - 2; k >= 0; k--) {
            suffixes.add(list.get(k));
        }
    }

    private void buildRotationTable() {
        // Slot 0 holds a zero array for the all-zero count state. The other codes are filled from
        // the enumerated distributions.
        this.rotations = new int[385][0];
        rotations[0] = new int[weights.length];

        int[][] distributions = GameHelper.enumerateDistributions(3, 6);
        int[][] allDistributions = distributions;
        int i = 0;
        while (i < allDistributions.length) {
            int[] counts = allDistributions[i];
            int code = GameHelper.encodeState(counts);
            int[] sum = new int[weights.length];
            int i2 = 1;
            // Count slot 0 is skipped, so only table groups 1 to 3 contribute.
            while (i2 < counts.length) {
                GroupList group = (GroupList) ((List) tables.get(0)).get(i2);
                int idx = 0;
                while (idx < sum.length) {
                    sum[idx] += group.maxSecond[idx] * counts[i2];
                    idx += 1;
                }
                i2 += 1;
            }
            rotations[code] = sum;
            i += 1;
        }
    }

    /**
     * Returns true when any group is empty or some limit exceeds what all group maxima can supply.
     * search then returns the empty result without searching.
     */
    private boolean hasRemainingCapacity() {
        Iterator iterator = groups.iterator();
        while (iterator.hasNext()) {
            GroupList group = (GroupList) iterator.next();
            if (group == null || group.isEmpty()) {
                return true;
            }
        }

        int[] capacity = totals;
        int i = 0;
        int length = capacity.length;
        while (i < length) {
            if (capacity[i] > 0) {
                return true;
            }
            i += 1;
        }
        return false;
    }
}
