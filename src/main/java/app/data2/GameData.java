/*
 * Loads the game tables once into shared static lists and maps, and the rest of the program reads
 * them from there. The static initializer reads the category filter list. load() then reads
 * skills, decos, armors and charms, and links them: skill trees, compound groups, categories and
 * kei groups. The order inside load() matters. The skill key and index lists must exist before
 * decos are sorted into trees and before FUKUGO, CATEGORY and KEI lines are matched. skillTrees
 * must exist before buildFukugoGroups and loadKei use it. Failed reads of skills, decos or armors
 * print a message and a stack trace, and loading continues with whatever was read.
 */
package app.data2;

import app.core.AppState;
import app.core.Resources;
import app.data.Rewards;
import app.util.GameHelper;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class GameData {
    /**
     * categoryNames and categoryValues are parallel lists; position 0 is the catch-all entry, and
     * its value is null.
     */
    public static final List categoryNames;
    public static final List categoryValues;
    /**
     * A skill's position in this list equals its id, because load() creates each Skill with its
     * row number and appends it in that order.
     */
    public static List skills = new ArrayList();
    /**
     * Distinct tree names in first-seen order; a tree's position here is the treeIndex used by
     * Skill, Lane and skillTrees.
     */
    public static List skillNames = new ArrayList();
    public static CardList decos;
    public static CardGroupList armors;
    public static SkillTreeList skillTrees;
    public static CharmList charmSet;
    /**
     * Tree names split by the type of the tree's first row: type 0 goes to both lists, 1 only to
     * attack, 2 only to defense.
     */
    public static List attackSkillNames = new ArrayList();
    public static List defenseSkillNames = new ArrayList();
    /**
     * The key lists hold display names, with "-" before negative skills; the matching index lists
     * hold each skill's id at the same position. FUKUGO and CATEGORY entries are looked up through
     * them.
     */
    public static List attackSkillKeys = new ArrayList();
    public static List attackSkillIndices = new ArrayList();
    public static List defenseSkillKeys = new ArrayList();
    public static List defenseSkillIndices = new ArrayList();
    /**
     * Category name mapped to the list of Skill objects in it, kept in the order categories first
     * appear in CATEGORY.txt.
     */
    public static LinkedHashMap attackCategories = new LinkedHashMap();
    public static LinkedHashMap defenseCategories = new LinkedHashMap();
    public static List materialNames = new ArrayList();
    public static CharmArrayList charmList = new CharmArrayList();
    public static TreeSet armorRarities = new TreeSet();
    public static TreeSet decoRarities = new TreeSet();
    /**
     * Group name mapped to a map from an entry name to its list of Lane objects, both kept in file
     * order.
     */
    public static Map kei = new LinkedHashMap();
    /**
     * Main skill id mapped to the ids of its listed sub skills, plus every cheaper entry in each
     * sub skill's tree.
     */
    public static final Map fukugoMain = new LinkedHashMap();
    /**
     * Main skill's tree index mapped to the tree indices of its sub skills; the value is derived
     * from fukugoMain.
     */
    public static final Map fukugoGroups = new LinkedHashMap();
    /**
     * Main skill id mapped to only the sub skill ids listed on its line; Skill.describe reads this
     * map.
     */
    public static final Map fukugoSubs = new LinkedHashMap();

    static {
        int[] order = {2, 5, 9, 26, 6, 4, 13, 18, 15, 1, 12, 3};
        int[] sides = new int[3];
        sides[1] = 1;
        sides[2] = 2;
        new CardMap();
        categoryNames = new ArrayList();
        categoryValues = new ArrayList();
        categoryNames.add("全て");
        categoryValues.add(null);
        // each line is "name,value"; the value keeps any further commas
        for (Iterator it = GameHelper.readConfigLines("conf/SIBORI.txt").iterator(); it.hasNext();) {
            // A line with no comma leaves parts[1] missing, and the exception then fails class
            // initialization.
            String[] parts = ((String) it.next()).split(",", 2);
            categoryNames.add(parts[0]);
            categoryValues.add(parts[1]);
        }
    }

    /**
     * Loading is not guarded against repeated calls: the static lists are appended to, not
     * cleared, so a second call would duplicate skills and keys.
     */
    public static void load() {
        int type;
        String str;
        String levelText;
        try {
            List treeLevels = new ArrayList();
            List lines = GameHelper.readConfigLines("MHX_SKILL.csv");
            List positiveLines = new ArrayList();
            List otherLines = new ArrayList();
            Iterator it = lines.iterator();
            // First pass: rows are sorted into two groups, level above zero and the rest, each
            // group keeping file order. With levels 10, -10, 15 the rows become 10, 15, -10, so
            // every positive skill gets a lower id than any other.
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                str = (String) it.next();
                String[] split = str.split(",");
                // The level is column 2, with an optional leading "+": "+10" parses as 10 and "-5"
                // as -5.
                String firstLevelText = split[2].trim();
                if (firstLevelText.startsWith("+")) {
                    firstLevelText = firstLevelText.substring(1);
                }
                int level = Integer.parseInt(firstLevelText);
                if (level > 0) {
                    positiveLines.add(str);
                } else if (level <= 0) {
                    otherLines.add(str);
                }
            }
            // The line list is rebuilt in the new order, so the loop index below becomes the skill
            // id.
            lines.clear();
            lines.addAll(positiveLines);
            lines.addAll(otherLines);
            for (int i2 = 0; i2 < lines.size(); i2++) {
                String[] split = ((String) lines.get(i2)).split(",");
                String skillName = split[0].trim();
                String treeName = split[1].trim();
                levelText = split[2].trim();
                if (levelText.startsWith("+")) {
                    levelText = levelText.substring(1);
                }
                int level = Integer.parseInt(levelText);
                // The type in column 3 is parsed untrimmed, so the field must be bare digits.
                type = Integer.parseInt(split[3]);
                // Only the first row of a tree decides whether the tree name joins the attack or
                // defense list; after the reordering, that is its first positive row if it has
                // one.
                if (!skillNames.contains(treeName)) {
                    skillNames.add(treeName);
                    if (type == 0 || type == 1) {
                        attackSkillNames.add(treeName);
                    }
                    if (type == 0 || type == 2) {
                        defenseSkillNames.add(treeName);
                    }
                    // For each tree, treeLevels holds an array of {level, skill id} pairs, one per
                    // row.
                    treeLevels.add(new int[][]{new int[]{level, i2}});
                } else {
                    int indexOf = skillNames.indexOf(treeName);
                    int[][] previous = (int[][]) treeLevels.get(indexOf);
                    // The pair array grows by one slot for each further row of the tree; earlier
                    // pairs are copied over unchanged.
                    int[][] grown = new int[(previous.length + 1)][2];
                    System.arraycopy(previous, 0, grown, 0, previous.length);
                    grown[previous.length] = new int[]{level, i2};
                    treeLevels.set(indexOf, grown);
                }
                // The tree index is the tree's position in skillNames, which was just ensured to
                // contain it.
                Skill skill = new Skill(i2, skillName, skillNames.indexOf(treeName), level, type);
                skills.add(skill);
                if (skill.type == 0 || skill.type == 1) {
                    attackSkillKeys.add(skill.displayName());
                    attackSkillIndices.add(Integer.valueOf(i2));
                }
                if (skill.type == 0 || skill.type == 2) {
                    defenseSkillKeys.add(skill.displayName());
                    defenseSkillIndices.add(Integer.valueOf(i2));
                }
            }
            treeLevels.toArray(new int[0][0][0]);
        } catch (Exception e) {
            System.out.println("スキルが上手く読めなかったよ");
            e.printStackTrace();
        }
        // Decos load before the trees are built because buildSkillTrees sorts each deco into the
        // trees its effects name.
        loadDecos();
        try {
            armors = new CardGroupList(Resources.partCsvFiles);
        } catch (Exception e2) {
            System.out.println("防具が上手く読めなかったよ");
            e2.printStackTrace();
        }
        buildSkillTrees();
        applyArmorSettings();
        buildFukugoGroups();
        buildFukugoSubs();
        loadCategories();
        loadCharms();
        loadSaveCharms();
        loadKei();
        Rewards.applyRates();
    }

    /**
     * Turns each deco line into a CsvCharm, collects deco rarities, and marks decos named in the
     * ken or gun exclusion sets.
     */
    private static void loadDecos() {
        decos = new CardList();
        try {
            List<String> lines = GameHelper.readConfigLines("MHX_DECO.csv");
            for (String line : lines) {
                decos.add(new CsvCharm(line));
            }
            // An excluded deco name goes into slot set 7: side 0 for the ken set and side 1 for
            // the gun set.
            Set kenExclusions = GameHelper.loadKenExclusions();
            Set gunExclusions = GameHelper.loadGunExclusions();
            for (CsvCharm csvCharm : (Iterable<CsvCharm>) decos) {
                if (kenExclusions.contains(csvCharm.name)) {
                    AppState.store.rules.slotSets[0][7].add(csvCharm.name);
                }
                if (gunExclusions.contains(csvCharm.name)) {
                    AppState.store.rules.slotSets[1][7].add(csvCharm.name);
                }
                decoRarities.add(csvCharm.rarity);
            }
        } catch (Exception e) {
            System.out.println("装飾品が上手く読めなかったよ");
            e.printStackTrace();
        }
    }

    /**
     * Builds one Lane per tree name, keyed by its tree index. Each skill goes to its tree's lane,
     * and each deco is placed in the lane of every tree it affects.
     */
    private static void buildSkillTrees() {
        skillTrees = new SkillTreeList();
        for (int i = 0; i < skillNames.size(); i++) {
            skillTrees.add(new Lane(i, (String) skillNames.get(i)));
        }
        for (Skill skill : (List<Skill>) skills) {
            skillTrees.get(skill.treeIndex).addEntry(skill);
        }
        Iterator it = decos.iterator();
        while (it.hasNext()) {
            CsvCharm csvCharm = (CsvCharm) it.next();
            // Each effect is read as {tree index, value}: a positive value adds the deco as a card
            // of that tree, while zero or a negative value puts it on the tree's bench.
            for (int[] skillRef : csvCharm.effects) {
                try {
                    if (skillRef[1] > 0) {
                        skillTrees.get(skillRef[0]).addCard(csvCharm);
                    } else {
                        skillTrees.get(skillRef[0]).bench.add(csvCharm);
                    }
                } catch (RuntimeException e) {
                    System.out.println(csvCharm);
                }
            }
        }
    }

    /**
     * Runs only when conf/FUKUGO.txt exists. Each line lists a main skill key and then sub skill
     * keys. Keys are matched against attack keys first, then defense keys.
     */
    private static void buildFukugoGroups() {
        if (new File("conf/FUKUGO.txt").exists()) {
            for (String str : (List<String>) GameHelper.readConfigLines("conf/FUKUGO.txt")) {
                String[] split = str.split(",");
                // Lines with fewer than two fields are ignored.
                if (split.length >= 2) {
                    int mainId = -1;
                    HashSet subIds = new HashSet();
                    for (int i2 = 0; i2 < split.length; i2++) {
                        String key = split[i2];
                        Skill skill;
                        // An unmatched key is skipped. If it is the first key, mainId stays -1 and
                        // the whole line is dropped, because no later key is treated as the main
                        // one.
                        if (attackSkillKeys.contains(key)) {
                            skill = (Skill) skills.get(((Integer) attackSkillIndices.get(attackSkillKeys.indexOf(key))).intValue());
                        } else if (defenseSkillKeys.contains(key)) {
                            skill = (Skill) skills.get(((Integer) defenseSkillIndices.get(defenseSkillKeys.indexOf(key))).intValue());
                        } else {
                            continue;
                        }
                        if (i2 == 0) {
                            mainId = skill.id;
                        } else {
                            subIds.add(Integer.valueOf(skill.id));
                            // Each sub skill also brings in the cheaper entries of its own tree.
                            // For line "A,B", the set holds B's id and the id of every cheaper
                            // entry in B's tree.
                            for (Skill cheaper : (List<Skill>) skillTrees.get(skill.treeIndex).findCheaperEntries(skill)) {
                                subIds.add(Integer.valueOf(cheaper.id));
                            }
                        }
                    }
                    // A later line with the same main skill replaces the earlier set.
                    if (mainId >= 0 && !subIds.isEmpty()) {
                        fukugoMain.put(Integer.valueOf(mainId), subIds);
                    }
                }
            }
            // Maps each main skill's tree to its sub skills' trees. Two main skills from the same
            // tree share one key, so the one iterated last wins.
            for (Integer mainKey : (Set<Integer>) fukugoMain.keySet()) {
                Set set = (Set) fukugoMain.get(mainKey);
                Integer treeIndex = Integer.valueOf(((Skill) skills.get(mainKey.intValue())).treeIndex);
                HashSet treeIndices = new HashSet();
                for (Integer subId : (Set<Integer>) set) {
                    treeIndices.add(Integer.valueOf(((Skill) skills.get(subId.intValue())).treeIndex));
                }
                fukugoGroups.put(treeIndex, treeIndices);
            }
        }
    }

    /**
     * Parses FUKUGO.txt the same way as buildFukugoGroups but keeps only the sub skills named on
     * each line, with no cheaper entries. Skill.describe lists these.
     */
    private static void buildFukugoSubs() {
        if (new File("conf/FUKUGO.txt").exists()) {
            for (String str : (List<String>) GameHelper.readConfigLines("conf/FUKUGO.txt")) {
                String[] split = str.split(",");
                if (split.length >= 2) {
                    int mainId = -1;
                    HashSet subIds = new HashSet();
                    for (int i2 = 0; i2 < split.length; i2++) {
                        String key = split[i2];
                        Skill skill;
                        if (attackSkillKeys.contains(key)) {
                            skill = (Skill) skills.get(((Integer) attackSkillIndices.get(attackSkillKeys.indexOf(key))).intValue());
                        } else if (defenseSkillKeys.contains(key)) {
                            skill = (Skill) skills.get(((Integer) defenseSkillIndices.get(defenseSkillKeys.indexOf(key))).intValue());
                        } else {
                            continue;
                        }
                        if (i2 == 0) {
                            mainId = skill.id;
                        } else {
                            subIds.add(Integer.valueOf(skill.id));
                        }
                    }
                    if (mainId >= 0 && !subIds.isEmpty()) {
                        fukugoSubs.put(Integer.valueOf(mainId), subIds);
                    }
                }
            }
        }
    }

    /**
     * Each CATEGORY.txt line is a category name followed by skill keys. A matched skill is
     * appended to the attack map, the defense map, or both, depending on which key lists contain
     * it.
     */
    private static void loadCategories() {
        for (String str : (List<String>) GameHelper.readConfigLines("conf/CATEGORY.txt")) {
            String[] split = str.split(",");
            if (split.length >= 2) {
                String category = split[0];
                for (int i = 1; i < split.length; i++) {
                    String key = split[i];
                    // A key can be written without its "-" sign; when the plain key is not found,
                    // the negative display form is tried.
                    String negativeKey = Skill.markNegative(key);
                    int indexOf = attackSkillKeys.indexOf(key);
                    // The plain key wins when both forms exist. A key listed twice is appended
                    // twice.
                    if (indexOf >= 0 || (indexOf = attackSkillKeys.indexOf(negativeKey)) >= 0) {
                        Skill skill = (Skill) skills.get(((Integer) attackSkillIndices.get(indexOf)).intValue());
                        List members = attackCategories.keySet().contains(category) ? (List) attackCategories.get(category) : new ArrayList();
                        members.add(skill);
                        attackCategories.put(category, members);
                    }
                    // The defense lookup is separate from the attack lookup, so a type 0 skill is
                    // added to both maps.
                    int defenseIndex = defenseSkillKeys.indexOf(key);
                    if (defenseIndex >= 0 || (defenseIndex = defenseSkillKeys.indexOf(negativeKey)) >= 0) {
                        Skill skill2 = (Skill) skills.get(((Integer) defenseSkillIndices.get(defenseIndex)).intValue());
                        List members2 = defenseCategories.keySet().contains(category) ? (List) defenseCategories.get(category) : new ArrayList();
                        members2.add(skill2);
                        defenseCategories.put(category, members2);
                    }
                }
            }
        }
    }

    /**
     * Each MHX_CHARM.csv line with at least two fields gives a charm name and an integer rarity.
     */
    private static void loadCharms() {
        for (String str : (List<String>) GameHelper.readConfigLines("MHX_CHARM.csv")) {
            String[] split = str.split(",");
            if (split.length >= 2) {
                Charm charm = new Charm(0);
                charm.name = split[0];
                // A rarity that does not parse throws out of load(), because this step has no
                // catch, and the later loading steps do not run.
                charm.rarity = Integer.parseInt(split[1]);
                charmList.add(charm);
            }
        }
    }

    /**
     * Saved charms are optional; a missing save/CHARM.csv gives an empty charm set.
     */
    private static void loadSaveCharms() {
        List lines;
        if (new File("save/CHARM.csv").exists()) {
            lines = GameHelper.readConfigLines("save/CHARM.csv");
        } else {
            lines = new ArrayList();
        }
        ArrayList charms = new ArrayList();
        Iterator it = lines.iterator();
        while (it.hasNext()) {
            charms.add(new Charm((String) it.next()));
        }
        charmSet = new CharmList(charms);
        for (int i = 0; i < charmSet.size(); i++) {
            Charm charm = charmSet.get(i);
            // Each charm's index is set to its position in charmSet.
            charm.index = i;
            Set kenExclusions = GameHelper.loadKenExclusions();
            Set gunExclusions = GameHelper.loadGunExclusions();
            // Saved charms are matched against the exclusion sets by their full CSV line and
            // recorded in slot set 6 for the matching side.
            if (kenExclusions.contains(charm.toCsvLine())) {
                AppState.store.rules.slotSets[0][6].add(charm.toCsvLine());
            }
            if (gunExclusions.contains(charm.toCsvLine())) {
                AppState.store.rules.slotSets[1][6].add(charm.toCsvLine());
            }
        }
    }

    /**
     * Each KEI.txt line is a group, an entry name and one or more tree names; lines with fewer
     * than three fields are skipped.
     */
    private static void loadKei() {
        for (String str : (List<String>) GameHelper.readConfigLines("conf/KEI.txt")) {
            String[] split = str.split(",");
            if (split.length >= 3) {
                String group = split[0];
                Map map = (Map) kei.get(group);
                if (map == null) {
                    map = new LinkedHashMap();
                    kei.put(group, map);
                }
                ArrayList lanes = new ArrayList();
                // Tree names that findByName cannot resolve are dropped, so an entry can end up
                // with an empty lane list.
                for (int i = 2; i < split.length; i++) {
                    Lane lane = skillTrees.findByName(split[i]);
                    if (lane != null) {
                        lanes.add(lane);
                    }
                }
                // A later line with the same group and entry name replaces the earlier lane list.
                map.put(split[1], lanes);
                kei.put(group, map);
            }
        }
    }

    /**
     * Applies the saved ken and gun exclusion and fixed sets to every armor card, and collects
     * armor rarities. Ken settings go to side 0 and gun settings to side 1, in the row given by
     * the card's rowIndex.
     */
    private static void applyArmorSettings() {
        Set kenExclusions = GameHelper.loadKenExclusions();
        Set gunExclusions = GameHelper.loadGunExclusions();
        Set kenFixed = GameHelper.loadKenFixed();
        Set gunFixed = GameHelper.loadGunFixed();
        for (int i = 0; i < armors.size(); i++) {
            CardGroup cardGroup = (CardGroup) armors.get(i);
            for (int i2 = 0; i2 < cardGroup.size(); i2++) {
                UnitCard unitCard = (UnitCard) cardGroup.get(i2);
                String str = unitCard.name;
                // Cards for which isExcluded() is true are looked up under the part name plus the
                // card name, while the stored value is still the bare card name.
                if (unitCard.isExcluded()) {
                    str = String.valueOf(Resources.partNames[i]) + unitCard.name;
                }
                // An exclusion adds the card to the row's set, so many cards can be excluded per
                // row.
                if (kenExclusions.contains(str)) {
                    AppState.store.rules.slotSets[0][unitCard.rowIndex].add(unitCard.name);
                }
                if (gunExclusions.contains(str)) {
                    AppState.store.rules.slotSets[1][unitCard.rowIndex].add(unitCard.name);
                }
                // A fixed card replaces the row's single fixed name, so if several cards match,
                // the last one in the loop wins.
                if (kenFixed.contains(str)) {
                    AppState.store.rules.slotNames[0][unitCard.rowIndex] = unitCard.name;
                }
                if (gunFixed.contains(str)) {
                    AppState.store.rules.slotNames[1][unitCard.rowIndex] = unitCard.name;
                }
                // Rarities come only from cards for which isExcluded() is false.
                if (!unitCard.isExcluded()) {
                    armorRarities.add(unitCard.rarity);
                }
            }
        }
    }
}
