package app.data;

import app.combo.SearchOptions;

import app.data2.Charm;
import app.data2.CharmList;
import app.data2.GameData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Six rate tables filled by applyRates. Each build method unions the results of all six.
 */
public final class Rewards {
    public static ProbabilityTable rateA = new ProbabilityTable("謎", ArmorSkillTables.percentA, ArmorSkillTables.slotTableA, ArmorSkillTables.modulusSetA);
    public static ProbabilityTable rateB = new ProbabilityTable("光", ArmorSkillTables.percentB, ArmorSkillTables.slotTableB, ArmorSkillTables.modulusSetB);
    public static ProbabilityTable rateC = new ProbabilityTable("古", ArmorSkillTables.percentC, ArmorSkillTables.slotTableC, ArmorSkillTables.modulusSetC);
    public static ProbabilityTable rateD = new ProbabilityTable("歪", ArmorSkillTables.percentD, ArmorSkillTables.slotTableD, ArmorSkillTables.modulusSetD);
    public static ProbabilityTable rateE = new ProbabilityTable("風", ArmorSkillTables.percentE, ArmorSkillTables.slotTableE, ArmorSkillTables.modulusSetE);
    public static ProbabilityTable rateF = new ProbabilityTable("刻", ArmorSkillTables.percentF, ArmorSkillTables.slotTableF, ArmorSkillTables.modulusSetF);

    /**
     * Each row holds the skill index at slot 0, then (min, value) pairs. Slots 1-2 are rateA's
     * primary. For rateB to rateF, each has a primary pair and then a secondary pair, from 3-4 and
     * 5-6 up to 19-20 and 21-22. A pair is added only when its value is above zero.
     */
    public static void applyRates() {
        for (int[] data : ArmorSkillTables.skillEffectTable) {
            SlotIndex index = new SlotIndex(data);

            if (index.getSlot2() > 0) {
                rateA.addPrimary(new Item(index.getSlot0(), index.getSlot1(), index.getSlot2()));
            }
            if (index.getSlot4() > 0) {
                rateB.addPrimary(new Item(index.getSlot0(), index.getSlot3(), index.getSlot4()));
            }
            if (index.getSlot6() > 0) {
                rateB.addSecondary(new Item(index.getSlot0(), index.getSlot5(), index.getSlot6()));
            }
            if (index.getSlot8() > 0) {
                rateC.addPrimary(new Item(index.getSlot0(), index.getSlot7(), index.getSlot8()));
            }
            if (index.getSlot10() > 0) {
                rateC.addSecondary(new Item(index.getSlot0(), index.getSlot9(), index.getSlot10()));
            }
            if (index.getSlot12() > 0) {
                rateD.addPrimary(new Item(index.getSlot0(), index.getSlot11(), index.getSlot12()));
            }
            if (index.getSlot14() > 0) {
                rateD.addSecondary(new Item(index.getSlot0(), index.getSlot13(), index.getSlot14()));
            }
            if (index.getSlot16() > 0) {
                rateE.addPrimary(new Item(index.getSlot0(), index.getSlot15(), index.getSlot16()));
            }
            if (index.getSlot18() > 0) {
                rateE.addSecondary(new Item(index.getSlot0(), index.getSlot17(), index.getSlot18()));
            }
            if (index.getSlot20() > 0) {
                rateF.addPrimary(new Item(index.getSlot0(), index.getSlot19(), index.getSlot20()));
            }
            if (index.getSlot22() > 0) {
                rateF.addSecondary(new Item(index.getSlot0(), index.getSlot21(), index.getSlot22()));
            }
        }
        // rateA has no secondary column, so it gets one fixed entry: skill index 0, min 0, value
        // 1.
        rateA.addSecondary(new Item(0, 0, 1));
        // Started only after every table is filled, so descriptions see the complete data.
        new Thread(new ItemUpdater()).start();
    }

    public static List buildFirstList(SearchOptions options) {
        List charms = new ArrayList();
        // The set drops packed ints that several tables produce, leaving one charm per value. Its
        // iteration order, and so the list order, is unspecified.
        Set rawSet = new HashSet();
        rawSet.addAll(rateA.collectAllPairs(options));
        rawSet.addAll(rateB.collectAllPairs(options));
        rawSet.addAll(rateC.collectAllPairs(options));
        rawSet.addAll(rateD.collectAllPairs(options));
        rawSet.addAll(rateE.collectAllPairs(options));
        rawSet.addAll(rateF.collectAllPairs(options));

        // One packer is reused for every charm, so each Charm must take what it needs from it
        // while being built.
        BitPacker container = new BitPacker();
        Iterator<?> iterator = rawSet.iterator();

        while (iterator.hasNext()) {
            Integer packed = (Integer) iterator.next();
            container.setBits(packed);
            charms.add(new Charm(container));
        }

        // Values 1, 2 and 3 set only the slot field. They give charms with 1 to 3 slots and no
        // skills, added whatever the options.
        container.setBits(1);
        charms.add(new Charm(container));
        container.setBits(2);
        charms.add(new Charm(container));
        container.setBits(3);
        charms.add(new Charm(container));

        // Fixed charms are added only when the selected groups include a skill tied to them.
        if (containsFighterSkill(options.selectedGroups)) {
            charms.add(Charm.fighterCharm);
        }
        if (containsKnightSkill(options.selectedGroups)) {
            charms.add(Charm.knightCharm);
        }
        return charms;
    }

    public static List buildSecondList(SearchOptions options) {
        List charms = new ArrayList();
        Set rawSet = new HashSet();

        rawSet.addAll(rateA.collectSingles(options));
        rawSet.addAll(rateB.collectSingles(options));
        rawSet.addAll(rateC.collectSingles(options));
        rawSet.addAll(rateD.collectSingles(options));
        rawSet.addAll(rateE.collectSingles(options));
        rawSet.addAll(rateF.collectSingles(options));
        BitPacker container = new BitPacker();
        Iterator<?> iterator = rawSet.iterator();

        while (iterator.hasNext()) {
            Integer packed = (Integer) iterator.next();
            container.setBits(packed);
            charms.add(new Charm(container));
        }

        container.setBits(1);
        charms.add(new Charm(container));
        container.setBits(2);
        charms.add(new Charm(container));
        container.setBits(3);
        charms.add(new Charm(container));

        if (containsFighterSkill(options.selectedGroups)) {
            charms.add(Charm.fighterCharm);
        }
        if (containsKnightSkill(options.selectedGroups)) {
            charms.add(Charm.knightCharm);
        }
        return charms;
    }

    /**
     * Pairs only, with no slot-only or fixed charms.
     */
    public static List buildThirdList(SearchOptions options) {
        List charms = new ArrayList();
        Set rawSet = new HashSet();

        rawSet.addAll(rateA.collectPairs(options));
        rawSet.addAll(rateB.collectPairs(options));
        rawSet.addAll(rateC.collectPairs(options));
        rawSet.addAll(rateD.collectPairs(options));
        rawSet.addAll(rateE.collectPairs(options));
        rawSet.addAll(rateF.collectPairs(options));
        BitPacker container = new BitPacker();
        Iterator<?> iterator = rawSet.iterator();

        while (iterator.hasNext()) {
            Integer packed = (Integer) iterator.next();
            container.setBits(packed);
            charms.add(new Charm(container));
        }

        return charms;
    }

    /**
     * Like the first list but without slot-only charms. Charms covered by another are then
     * removed.
     */
    public static List buildFourthList(SearchOptions options) {
        List charms = new ArrayList();
        Set rawSet = new HashSet();
        rawSet.addAll(rateA.collectWeightedPairs(options));
        rawSet.addAll(rateB.collectWeightedPairs(options));
        rawSet.addAll(rateC.collectWeightedPairs(options));
        rawSet.addAll(rateD.collectWeightedPairs(options));
        rawSet.addAll(rateE.collectWeightedPairs(options));
        rawSet.addAll(rateF.collectWeightedPairs(options));
        BitPacker container = new BitPacker();
        Iterator<?> iterator = rawSet.iterator();

        while (iterator.hasNext()) {
            Integer packed = (Integer) iterator.next();
            container.setBits(packed);
            charms.add(new Charm(container));
        }

        if (containsFighterSkill(options.selectedGroups)) {
            charms.add(Charm.fighterCharm);
        }
        if (containsKnightSkill(options.selectedGroups)) {
            charms.add(Charm.knightCharm);
        }

        CharmList list = new CharmList(charms);
        list.removeCovered();

        return list.getCharms();
    }

    /**
     * Returns false when the name is absent from the game's list, so a missing name never matches
     * a selected index.
     */
    private static boolean containsFighterSkill(int[] arr) {
        if (!GameData.skillNames.contains("自動防御")) {
            return false;
        }
        int value = GameData.skillNames.indexOf("自動防御");
        int length = arr.length;
        for (int i = 0; i < length; i++) {
            int value2 = arr[i];
            if (value == value2) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsKnightSkill(int[] arr) {
        if (!GameData.skillNames.contains("乗り")) {
            return false;
        }
        // Both names must be present. If either is missing, the result is false even when the
        // other was selected.
        if (!GameData.skillNames.contains("狂撃耐性")) {
            return false;
        }
        int a = GameData.skillNames.indexOf("乗り");
        int b = GameData.skillNames.indexOf("狂撃耐性");
        int length = arr.length;
        for (int i = 0; i < length; i++) {
            int value = arr[i];
            if (a == value || b == value) {
                return true;
            }
        }
        return false;
    }
}
