/*
 * Holds the search settings and answers whether a card, charm or decoration passes them. Selected
 * skills are kept as three index-aligned arrays (ids, tree groups, level limits) that setSelected
 * keeps in step. The accept methods apply the per-row Loadout rules first and only then the sex,
 * side, star-range and weapon-slot filters. expand turns one settings object into several copies,
 * one per substitution of compound entries from GameData.fukugoMain, and buildMap lists the side's
 * skills not already covered by the selection.
 */
package app.combo;

import app.core.Gear;
import app.core.GuardCharm;
import app.core.Rank;
import app.data2.BoostCard;
import app.data2.CardBase;
import app.data2.Charm;
import app.data2.CsvCharm;
import app.data2.GameData;
import app.data2.Loadout;
import app.data2.Skill;
import app.data2.UnitCard;
import ui.filter.Matcher;
import app.util.GameHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public final class SearchOptions {
    /**
     * 0 accepts any gender, 1 accepts gender 0 or 1, and 2 accepts gender 0 or 2.
     */
    public int sex;
    /**
     * 1 selects rule column 0 and the attack skill list; any other value selects column 1 and the
     * defense list; passesSideFilter also tests it against typeCode.
     */
    public int side;
    /**
     * -1 requires cards with slot 0; otherwise card.slot must equal this value.
     */
    public int weaponSlots;
    /**
     * -2 is turned into 3 by copyLimited.
     */
    public int weaponSlotSetting;
    public Rank firstRange;
    public Rank secondRange;
    public int generation;
    public Loadout rules;
    public int[] selectedIds;
    public int[] selectedGroups;
    public int[] selectedLimits;
    public boolean useRules;
    /**
     * Declared volatile, so writes from one thread are seen by others.
     */
    public volatile int maxCount;
    public Matcher matcher;
    public boolean includeAll;
    public boolean strictFilter;
    public boolean allowZero;
    public boolean expandCombos;
    public Set allowedKeys;
    public boolean excludeFlag;

    public SearchOptions() {
        this.sex = 1;
        this.side = 1;
        this.weaponSlots = 3;
        this.weaponSlotSetting = -2;
        this.firstRange = new Rank(99);
        this.secondRange = new Rank(99);
        this.generation = 0;
        this.rules = new Loadout();
        this.selectedIds = new int[0];
        this.selectedGroups = new int[0];
        this.selectedLimits = new int[0];
        this.useRules = true;
        this.maxCount = 9999;
        this.matcher = null;
        this.includeAll = false;
        this.strictFilter = false;
        this.allowZero = true;
        this.expandCombos = true;
        this.allowedKeys = new HashSet();
        this.excludeFlag = false;
    }

    /**
     * Rebuilds all three selection arrays together so that index i in each refers to the same
     * resolved skill; the groups come from treeIndex and the limits from getEffectiveLevel.
     */
    public final void setSelected(int[] ids) {
        this.selectedIds = GameHelper.resolveSkillIndices(ids);
        int[] groups = new int[this.selectedIds.length];
        int[] limits = new int[this.selectedIds.length];

        for(int index = 0; index < this.selectedIds.length; ++index) {
            Skill skill = (Skill)GameData.skills.get(this.selectedIds[index]);
            limits[index] = skill.getEffectiveLevel();
            groups[index] = skill.treeIndex;
        }

        this.selectedGroups = groups;
        this.selectedLimits = limits;
    }

    public final boolean acceptsRecord(UnitCard card) {
        boolean accepted = true;
        if (card instanceof BoostCard) {
            // Boost cards are rejected unless strictFilter is set or their key is in allowedKeys;
            // the rest then go through the rule check below.
            if (!this.strictFilter && !this.allowedKeys.contains(card.getSearchKey())) {
                return false;
            }
        } else if (card.rowIndex == 5) {
            if (card.isExcluded()) {
                return true;
            }

            if (!this.passesWeaponSlotFilter(card)) {
                return false;
            }

            return true;
        }

        UnitCard current = card;
        SearchOptions options = this;
        if (!options.useRules) {
            accepted = true;
        } else {
            int row = current.rowIndex;
            byte sideIndex = (byte)(options.side == 1 ? 0 : 1);
            // Rule level 0 accepts everything, level 1 rejects names in the row's set, and any
            // other level accepts only the one named item.
            switch (options.rules.levels[sideIndex][row]) {
                case 0:
                    accepted = true;
                    break;
                case 1:
                    accepted = !options.rules.slotSets[sideIndex][row].contains(current.name);
                    break;
                default:
                    accepted = current.name.equals(options.rules.slotNames[sideIndex][row]);
            }
        }

        if (!accepted) {
            return false;
        } else {
            // Excluded cards and Gear skip the sex, side and range checks once the rules accept
            // them.
            if (!card.isExcluded() && !(card instanceof Gear)) {
                if (!this.passesSexFilter(card)) {
                    return false;
                }

                if (!this.passesSideFilter(card)) {
                    return false;
                }

                if (!this.passesRangeFilter(card)) {
                    return false;
                }
            }

            return true;
        }
    }

    public final boolean acceptsCharm(Charm charm) {
        boolean accepted = true;
        if (this.useRules) {
            byte sideIndex = (byte)(this.side == 1 ? 0 : 1);
            // Charms use rule row 6; only level 1 can reject here, and any level other than 0 or 1
            // accepts.
            switch (this.rules.levels[sideIndex][6]) {
                case 0:
                    accepted = true;
                    break;
                case 1:
                    accepted = !this.rules.slotSets[sideIndex][6].contains(charm.toCsvLine());
            }
        }

        if (!accepted) {
            return false;
        } else {
            if (!charm.isExcluded() && !(charm instanceof GuardCharm)) {
                boolean rejected;
                // A charm touching a selected group must have an effect on the selected groups;
                // one touching none is rejected if it has no slot.
                if (this.overlapsSelected(charm)) {
                    rejected = !charm.hasEffectOn(this.selectedGroups);
                } else {
                    rejected = charm.slot == 0;
                }

                if (rejected) {
                    return false;
                }

                // A charm fails only when both star checks fail, so passing either range is
                // enough.
                if (!this.firstRange.isAtLeast(charm.mainStars) && !this.secondRange.isNotLowerThan(charm.subStars)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * matcher is null by default, so it must be assigned before this is called with a charm that
     * is not excluded.
     */
    public final boolean passesMatcher(Charm charm) {
        if (charm.isExcluded()) {
            return false;
        } else {
            return this.matcher.matchesCharm(charm);
        }
    }

    public final boolean passesSexFilter(UnitCard card) {
        boolean accepted = true;
        switch (this.sex) {
            case 0:
                accepted = true;
                break;
            case 1:
                if (card.gender != 0 && card.gender != 1) {
                    accepted = false;
                } else {
                    accepted = true;
                }
                break;
            case 2:
                if (card.gender != 0 && card.gender != 2) {
                    accepted = false;
                } else {
                    accepted = true;
                }
        }

        return accepted;
    }

    public final boolean passesSideFilter(UnitCard card) {
        boolean accepted = true;
        switch (this.side) {
            case 0:
                accepted = true;
                break;
            case 1:
                if (card.typeCode != 0 && card.typeCode != 1) {
                    accepted = false;
                } else {
                    accepted = true;
                }
                break;
            case 2:
                if (card.typeCode != 0 && card.typeCode != 2) {
                    accepted = false;
                } else {
                    accepted = true;
                }
        }

        return accepted;
    }

    public final boolean passesRangeFilter(UnitCard card) {
        // Passes when either range admits the card, as in acceptsCharm.
        return this.firstRange.isAtLeast(card.mainStars) || this.secondRange.isNotLowerThan(card.subStars);
    }

    /**
     * True only for rule level 2 with an exact name match, so it is false whenever rules are off.
     */
    public final boolean hasRuleMatch(UnitCard card) {
        if (!this.useRules) {
            return false;
        } else {
            int row = card.rowIndex;
            byte sideIndex = (byte)(this.side == 1 ? 0 : 1);
            if (this.rules.levels[sideIndex][row] != 2) {
                return false;
            } else {
                return card.name.equals(this.rules.slotNames[sideIndex][row]);
            }
        }
    }

    /**
     * Decorations use rule row 7; only level 1 can reject, so every other level passes.
     */
    public final boolean acceptsDeco(CsvCharm deco) {
        if (!this.useRules) {
            return true;
        } else {
            byte sideIndex = (byte)(this.side == 1 ? 0 : 1);
            switch (this.rules.levels[sideIndex][7]) {
                case 0:
                    return true;
                case 1:
                    return !this.rules.slotSets[sideIndex][7].contains(deco.name);
                default:
                    return true;
            }
        }
    }

    /**
     * Compares every selected group with column 0 of every effect row and stops at the first
     * match.
     */
    public final boolean overlapsSelected(CardBase card) {
        int[] groups = this.selectedGroups;
        CardBase current = card;
        int groupCount = groups.length;

        for(int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
            for(int effectIndex = 0; effectIndex < current.effects.length; ++effectIndex) {
                if (groups[groupIndex] == current.effects[effectIndex][0]) {
                    return true;
                }
            }
        }

        return false;
    }

    public final boolean passesWeaponSlotFilter(UnitCard card) {
        if (this.weaponSlots == -1) {
            return card.slot == 0;
        } else {
            return card.slot == this.weaponSlots;
        }
    }

    public final boolean passesDecoRange(CsvCharm deco) {
        return this.firstRange.isAtLeast(deco.mainStars) || this.secondRange.isNotLowerThan(deco.subStars);
    }

    /**
     * Matches by reference to the Skill object stored in GameData.skills, not by equality.
     */
    public final boolean containsEntry(Skill skill) {
        for(int index = 0; index < this.selectedIds.length; ++index) {
            if (GameData.skills.get(this.selectedIds[index]) == skill) {
                return true;
            }
        }

        return false;
    }

    /**
     * Carries over only sex and side and turns rules off; every other field keeps its constructor
     * default.
     */
    public final SearchOptions copyBasic() {
        SearchOptions options = new SearchOptions();
        options.sex = this.sex;
        options.side = this.side;
        options.useRules = false;
        return options;
    }

    /**
     * Uses a full copy, resolves the -2 slot setting to 3, uses it as the weapon-slot filter too,
     * and caps results at one.
     */
    public final SearchOptions copyLimited() {
        SearchOptions options = this.copy();
        options.weaponSlotSetting = this.weaponSlotSetting == -2 ? 3 : this.weaponSlotSetting;
        options.weaponSlots = options.weaponSlotSetting;
        options.maxCount = 1;
        return options;
    }

    /**
     * The selection arrays and allowedKeys are fresh copies and rules is filled through copyFrom.
     * firstRange and secondRange are the same Rank objects as in this instance, and matcher is
     * left null.
     */
    public final SearchOptions copy() {
        SearchOptions options = new SearchOptions();
        options.sex = this.sex;
        options.side = this.side;
        options.weaponSlots = this.weaponSlots;
        options.weaponSlotSetting = this.weaponSlotSetting;
        options.firstRange = this.firstRange;
        options.secondRange = this.secondRange;
        options.rules.copyFrom(this.rules);
        options.useRules = this.useRules;
        options.selectedIds = new int[this.selectedIds.length];
        System.arraycopy(this.selectedIds, 0, options.selectedIds, 0, this.selectedIds.length);
        options.selectedGroups = new int[this.selectedGroups.length];
        System.arraycopy(this.selectedGroups, 0, options.selectedGroups, 0, this.selectedGroups.length);
        options.selectedLimits = new int[this.selectedLimits.length];
        System.arraycopy(this.selectedLimits, 0, options.selectedLimits, 0, this.selectedLimits.length);
        options.strictFilter = this.strictFilter;
        options.allowedKeys = new HashSet(this.allowedKeys);
        options.allowZero = this.allowZero;
        options.expandCombos = this.expandCombos;
        options.excludeFlag = this.excludeFlag;
        options.includeAll = this.includeAll;
        options.generation = this.generation;
        options.maxCount = this.maxCount;
        return options;
    }

    /**
     * When expansion is on, the first entry comes from the unchanged selectedIds, each entry then
     * runs setSelected, and the others swap in compound entries.
     */
    public final List expand() {
        ArrayList expanded = new ArrayList();
        if (!this.expandCombos) {
            expanded.add(this.copy());
            return expanded;
        } else {
            List subsets = this.enumerateSubsets();
            Iterator iterator = subsets.iterator();

            while(iterator.hasNext()) {
                int[] ids = (int[])iterator.next();
                SearchOptions options = this.copy();
                options.setSelected(ids);
                expanded.add(options);
            }

            return expanded;
        }
    }

    public final TreeMap buildMap() {
        TreeMap map = new TreeMap();
        // The Integer skill index is used for the fukugoMain lookups below, while skill.id keys
        // the returned map.
        Iterator iterator = (this.side == 1 ? GameData.attackSkillIndices : GameData.defenseSkillIndices).iterator();

        while(true) {
            Integer skillIndex;
            Skill skill;
            do {
                if (!iterator.hasNext()) {
                    return map;
                }

                skillIndex = (Integer)iterator.next();
            } while((skill = (Skill)GameData.skills.get(skillIndex)).level < 0);

            boolean available = true;

            for(int groupIndex = 0; groupIndex < this.selectedGroups.length; ++groupIndex) {
                // A skill whose tree is selected at a limit at or above its level is already
                // covered and left out.
                if (skill.treeIndex == this.selectedGroups[groupIndex] && skill.level <= this.selectedLimits[groupIndex]) {
                    available = false;
                    break;
                }
            }

            if (available) {
                int[] ids;
                int idCount = (ids = this.selectedIds).length;

                for(int idIndex = 0; idIndex < idCount; ++idIndex) {
                    int id = ids[idIndex];
                    // Also left out when a selected id is a compound entry that lists this skill
                    // index.
                    if (GameData.fukugoMain.containsKey(id) && ((Set)GameData.fukugoMain.get(id)).contains(skillIndex)) {
                        available = false;
                        break;
                    }
                }

                if (available) {
                    // TreeMap orders results by skill id; a later skill with the same id replaces
                    // the earlier one.
                    map.put(skill.id, skill);
                }
            }
        }
    }

    // every combination of compound entries that cover a selected id, each replacing the ids it covers
    private List enumerateSubsets() {
        ArrayList subsets;
        (subsets = new ArrayList()).add(this.selectedIds);
        ArrayList compoundKeys = new ArrayList();
        Iterator keys = GameData.fukugoMain.keySet().iterator();

        while(true) {
            while(keys.hasNext()) {
                Integer key = (Integer)keys.next();
                Set members = (Set)GameData.fukugoMain.get(key);

                for(int index = 0; index < this.selectedIds.length; ++index) {
                    if (members.contains(this.selectedIds[index])) {
                        compoundKeys.add(key);
                        break;
                    }
                }
            }

            if (compoundKeys.isEmpty()) {
                return subsets;
            }

            // n matching keys give 2^n masks; mask 0 is skipped because the original selection is
            // already first in the list.
            int combinationCount = (int)Math.pow(2.0, compoundKeys.size());

            for(int mask = 1; mask < combinationCount; ++mask) {
                List candidate = toList(this.selectedIds);

                for(int bit = 0; bit < compoundKeys.size(); ++bit) {
                    if ((mask >> bit & 1) == 1) {
                        int compound = (Integer)compoundKeys.get(bit);
                        candidate.add(compound);
                        // removeAll drops every copy of a covered member, not only the first.
                        candidate.removeAll((Collection)GameData.fukugoMain.get(compound));
                    }
                }

                int[] sorted;
                // Sorting puts every substituted selection into ascending order; the original
                // first entry keeps its own order.
                Arrays.sort(sorted = toArray(candidate));
                subsets.add(sorted);
            }

            return subsets;
        }
    }

    /**
     * Boxes each value so that the list's removeAll can match by Integer equality.
     */
    private static List toList(int[] values) {
        List list = new ArrayList();
        int[] source = values;
        int length = source.length;

        for(int index = 0; index < length; ++index) {
            int value = source[index];
            list.add(value);
        }

        return list;
    }

    private static int[] toArray(List values) {
        int[] array = new int[values.size()];

        for(int index = 0; index < values.size(); ++index) {
            array[index] = (Integer)values.get(index);
        }

        return array;
    }
}
