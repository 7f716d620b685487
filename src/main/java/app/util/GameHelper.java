/*
 * Mixes static helpers around a global application store with one instance-based search. The
 * static side looks up skills by tree and level and reduces skill index lists. It saves and loads
 * the store's filter, fixed-slot and init settings as MS932 text files under "save". It also
 * builds Swing detail labels and aligned table rows, and offers small int-array utilities. The
 * instance side is built from a loadout, a charm list, a skill and a base deck, and buildResults
 * runs two searches. First initSearch/searchUnits fill the parallel combos and scores lists. Then,
 * for each prefix, prepareCombos/searchShots refill subCombos, and every prefix plus sub-combo
 * pair is merged into the base deck.
 */
package app.util;

import app.core.AppState;
import app.core.InitConfig;
import app.core.LayoutSettings;
import app.core.Resources;

import app.combo.Deck;
import app.combo.DeckList;
import app.combo.Loadout;
import app.combo.LoadoutList;
import app.combo.SearchOptions;
import app.ranking.EnumerationSearch;

import app.data2.CardGroupList;
import app.data2.CardList;
import app.data2.CsvCharm;
import app.data2.GameData;
import app.data2.ManaState;
import app.data2.Skill;
import app.data2.UnitCard;

import app.history.SearchHistory;
import ui.filter.RowData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;

public class GameHelper {
    /**
     * The constructor sets the first five fields; buildResults and the search methods only read
     * them.
     */
    private Loadout loadout;
    private CardList decos;
    private Skill skill;
    private Deck combination;
    /**
     * Points still to cover, from loadout.scoreEntry; buildResults returns an empty list when this
     * is zero or less.
     */
    private int depth;
    private ManaState slotState;
    /**
     * Parallel with scores: entry n of combos is a charm prefix and entry n of scores is the
     * points left after it.
     */
    private List combos;
    private List scores;
    /**
     * Rebuilt by every prepareCombos call, so it must be read before the next prefix is prepared.
     */
    private List subCombos;

    /**
     * Splits the skills of tree `type` by sign, treating level 0 as negative. For level > 0 it
     * returns the highest-level positive skill not above `level`; with levels 10, 15 and 20, level
     * 17 gives the 15 skill. For level < 0 it returns the lowest negative-side skill whose level
     * is still ≥ `level`; with -10 and -15, level -12 gives -10. It returns null for level 0 or
     * when nothing qualifies, and on equal levels the first in GameData.skills wins.
     */
    public static Skill pickSkill(int type, int level) {
        List positives = new ArrayList();
        List negatives = new ArrayList();
        for (Skill skill : (List<Skill>) GameData.skills) {
            if (skill.treeIndex == type) {
                if (skill.level > 0) {
                    positives.add(skill);
                } else {
                    negatives.add(skill);
                }
            }
        }
        if (level > 0) {
            Skill best = null;
            for (Iterator iterator = positives.iterator(); iterator.hasNext();) {
                Skill c = (Skill) iterator.next();
                if (level >= c.level) {
                    if (best == null) {
                    	best = c;
                    }
                    else  if (c.level > best.level) {
                        best = c;
                    }
                }
            }
            return best;
        } else if (level < 0) {
            Skill best = null;
            for (Iterator iterator = negatives.iterator(); iterator.hasNext();) {
                Skill c = (Skill) iterator.next();
                if (level <= c.level) {
                    if (best == null) {
                    	best = c;
                    }
                    else  if (c.level < best.level) {
                        best = c;
                    }
                }
            }
            return best;
        }
        return null;
    }
    
    /* Drops skills covered by a combined skill, keeps the highest level per skill tree and returns their sorted indices. */
    public static int[] resolveSkillIndices(int[] input) {
        // TreeSet drops duplicate indices and keeps them ascending.
        Set indices = new TreeSet();
        int k = input.length;
        for (int j = 0; j < k; j++) {
        	int idx = input[j];
            indices.add(idx);
        }
        // A fukugoMain key present in the input removes every index in its mapped set; with input
        // {3,5,7} and 7 mapped to {3}, index 3 is dropped.
        for (Iterator i = GameData.fukugoMain.keySet().iterator(); i.hasNext();) {
            Integer k1 = (Integer) i.next();
            if (indices.contains(k1)) {
                // The removal runs in the loop's update clause; the body is empty.
                for (Iterator j1 = ((Set) GameData.fukugoMain.get(k1)).iterator(); j1.hasNext(); indices.remove(j1.next())) {
                    ;
                }
            }
        }
        // Keyed by tree index, so one skill survives per tree. A later skill replaces it only with
        // a strictly higher level, so on a tie the lower index wins.
        Map treeEquipment = new TreeMap();
        for (Iterator i = indices.iterator(); i.hasNext();) {
            int index = ((Integer) i.next()).intValue();
            Skill skill = (Skill) GameData.skills.get(index);
            if (treeEquipment.containsKey(skill.treeIndex)) {
                Skill skill1 = (Skill) treeEquipment.get(skill.treeIndex);
                if (skill1.level < skill.level) {
                    treeEquipment.put(skill.treeIndex, skill);
                }
            } else {
                treeEquipment.put(skill.treeIndex, skill);
            }
        }
        // Reorders the survivors with RecordComparator before they are turned back into indices.
        Set skills = new TreeSet(new RecordComparator());
        @SuppressWarnings("unchecked")
		Iterator i = treeEquipment.values().iterator();
        while (i.hasNext()) {
        	Skill skill = (Skill) i.next();
            skills.add(skill);
        }
        int[] result = new int[skills.size()];
        int t = 0;
        // Each sorted skill is mapped back to its position in GameData.skills; the body is empty.
        for (i = skills.iterator(); i.hasNext(); result[t++] = GameData.skills.indexOf(i.next())) {
            ;
        }
        return result;
    }

    /**
     * Returns the lines that do not start with "#" and are not blank after trimming. A line such
     * as "  #x" is kept because only the untrimmed start is checked. On any exception the stack
     * trace is printed and the lines read so far are returned.
     */
    public static List readConfigLines(String s) {
        List list = new ArrayList();
        try {
	        FileInputStream fileinputstream = new FileInputStream(s);
	        InputStreamReader inputstreamreader = new InputStreamReader(fileinputstream, "MS932");
	        for (BufferedReader bufferedreader = new BufferedReader(inputstreamreader); true;) {
	        	String line;
	            if ((line = bufferedreader.readLine()) == null) {
	                break;
	            }
	            if (!line.startsWith("#") && line.trim().length() != 0) {
	                list.add(line);
	            }
	        }
	        fileinputstream.close();
	        inputstreamreader.close();
	        fileinputstream.close();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return list;
    }

    /**
     * Synchronized so two threads cannot interleave the same file writes. An exception in any step
     * skips the remaining saves, but the layout is still saved because that call sits outside the
     * try.
     */
    public static synchronized void saveAll() {
        try {
        	// The directory must exist before writeLines can create files inside it.
        	File file = new File("save");
            if (!file.exists()) {
                file.mkdir();
            }
            // An empty set deletes the file, so the loader later finds no file and returns an
            // empty set.
            if (AppState.store.allowedKeys.isEmpty()) {
            	File f= new File("save/HAKKUTU.txt");
                f.delete();
            } else {
                writeLines("save/HAKKUTU.txt", AppState.store.allowedKeys);
            }
            saveKenExclusions();
            saveGunExclusions();
            saveKenFixed();
            saveGunFixed();
            saveInit();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        LayoutSettings.getInstance().saveLayout();
    }

    /**
     * Merges the per-part sets of slotSets[0] into one sorted set. The marker "装備なし" is not
     * written bare: it is replaced by partNames[i] plus the marker, so each part's marker stays
     * distinct in the flat file.
     */
    public static void saveKenExclusions() throws IOException {
        Set treeSet = new TreeSet();
        for (int i = 0; i < AppState.store.rules.slotSets[0].length; i++) {
            Set set = AppState.store.rules.slotSets[0][i];
            treeSet.addAll(set);
            if (set.contains("装備なし")) {
                // Removes the bare marker that addAll just copied in before adding the
                // part-prefixed form.
                treeSet.remove("装備なし");
                treeSet.add(new StringBuilder(String.valueOf(Resources.partNames[i])).append("装備なし").toString());
            }
        }

        if (treeSet.isEmpty()) {
        	File file = new File("save/KEN_JYOGAI.txt");
            file.delete();
        } else {
            writeLines("save/KEN_JYOGAI.txt", treeSet);
        }
    }

    /**
     * Same as saveKenExclusions, but for slotSets[1] and GUN_JYOGAI.txt.
     */
    public static void saveGunExclusions() throws IOException {
        TreeSet treeset = new TreeSet();
        for (int i = 0; i < AppState.store.rules.slotSets[1].length; i++) {
            Set set = AppState.store.rules.slotSets[1][i];
            treeset.addAll(set);
            if (set.contains("装備なし")) {
                treeset.remove("装備なし");
                treeset.add(new StringBuilder(String.valueOf(Resources.partNames[i])).append("装備なし").toString());
            }
        }

        if (treeset.isEmpty()) {
        	File file = new File("save/GUN_JYOGAI.txt");
            file.delete();
        } else {
            writeLines("save/GUN_JYOGAI.txt", treeset);
        }
    }

    /**
     * Writes one element per line in the set's iteration order, so TreeSet callers get sorted
     * lines. FileOutputStream without append truncates, so any old content is replaced.
     */
    private static void writeLines(String s, Set set) throws IOException {
    	File file = new File(s);
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream fileoutputstream = new FileOutputStream(file);
        OutputStreamWriter outputstreamwriter = new OutputStreamWriter(fileoutputstream, "MS932");
        BufferedWriter bufferedwriter = new BufferedWriter(outputstreamwriter);
        for (Iterator iterator = set.iterator(); iterator.hasNext();) {
            String s1 = (String) iterator.next();
            bufferedwriter.write(s1);
            bufferedwriter.newLine();
        }

        // Closing the outermost writer flushes the buffer and closes the underlying streams.
        bufferedwriter.close();
    }

    /**
     * Returns an empty set when the file is missing. Otherwise every line, blank ones included, is
     * added as read; part-prefixed markers come back prefixed and line order is lost in the
     * HashSet.
     */
    public static Set loadGunExclusions() {
        Set set = new HashSet();
        File file = new File("save/GUN_JYOGAI.txt");
        if (!file.exists()) {
            return set;
        }
        try {
	        FileInputStream fileinputstream = new FileInputStream(file);
	        InputStreamReader inputstreamreader = new InputStreamReader(fileinputstream, "MS932");
	        BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
	
	        while (true) {
	        	String s;
	            if ((s = bufferedreader.readLine()) == null) {
	                break;
	            }
	            set.add(s);
	        }
	
	        fileinputstream.close();
	        inputstreamreader.close();
	        fileinputstream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return set;
    }

    /**
     * Same as loadGunExclusions, but for KEN_JYOGAI.txt.
     */
    public static Set loadKenExclusions() {
        Set set = new HashSet();
        File file = new File("save/KEN_JYOGAI.txt");
        if (!file.exists()) {
            return set;
        }
        try {
	        FileInputStream fileinputstream = new FileInputStream(file);
	        InputStreamReader inputstreamreader = new InputStreamReader(fileinputstream, "MS932");
	        BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
	        String s;
	        while ((s = bufferedreader.readLine()) != null) {
	            set.add(s);
	        }
	        fileinputstream.close();
	        inputstreamreader.close();
	        fileinputstream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return set;
    }

    /**
     * Reads exactly seven entries of slotNames[0], so that row and Resources.partNames need at
     * least seven elements. Null entries are skipped and the marker gets the part-name prefix, as
     * in the exclusion save.
     */
    public static void saveKenFixed() throws IOException {
        TreeSet treeset = new TreeSet();
        for (int i = 0; i < 7; i++) {
            String s = AppState.store.rules.slotNames[0][i];
            if ("装備なし".equals(s)) {
                treeset.add(new StringBuilder(String.valueOf(Resources.partNames[i])).append("装備なし").toString());
            } else if (s != null) {
                treeset.add(s);
            }
        }

        if (treeset.isEmpty()) {
        	File file = new File("save/KEN_KOTEI.txt");
            file.delete();
        } else {
            writeLines("save/KEN_KOTEI.txt", treeset);
        }
    }

    /**
     * Same as saveKenFixed, but for slotNames[1] and GUN_KOTEI.txt.
     */
    public static void saveGunFixed() throws IOException {
        TreeSet treeset = new TreeSet();
        for (int i = 0; i < 7; i++) {
            String s = AppState.store.rules.slotNames[1][i];
            if ("装備なし".equals(s)) {
                treeset.add(new StringBuilder(String.valueOf(Resources.partNames[i])).append("装備なし").toString());
            } else if (s != null) {
                treeset.add(s);
            }
        }

        if (treeset.isEmpty()) {
        	File file = new File("save/GUN_KOTEI.txt");
            file.delete();
        } else {
            writeLines("save/GUN_KOTEI.txt", treeset);
        }
    }

    /**
     * Returns the saved lines sorted in a TreeSet, or an empty set when KEN_KOTEI.txt is missing.
     */
    public static Set loadKenFixed() {
        TreeSet treeset = new TreeSet();
        File file = new File("save/KEN_KOTEI.txt");
        if (!file.exists()) {
            return treeset;
        }
        try {
	        FileInputStream fileinputstream = new FileInputStream(file);
	        InputStreamReader inputstreamreader = new InputStreamReader(fileinputstream, "MS932");
	        BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
	        String s;
	        while ((s = bufferedreader.readLine()) != null) {
	            treeset.add(s);
	        }
	        fileinputstream.close();
	        inputstreamreader.close();
	        fileinputstream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return treeset;
    }

    /**
     * Same as loadKenFixed, but for GUN_KOTEI.txt.
     */
    public static Set loadGunFixed() {
        TreeSet treeset = new TreeSet();
        File file = new File("save/GUN_KOTEI.txt");
        if (!file.exists()) {
            return treeset;
        }
        try {
	        FileInputStream fileinputstream = new FileInputStream(file);
	        InputStreamReader inputstreamreader = new InputStreamReader(fileinputstream, "MS932");
	        BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
	        String s;
	        while ((s = bufferedreader.readLine()) != null) {
	            treeset.add(s);
	        }
	        fileinputstream.close();
	        inputstreamreader.close();
	        fileinputstream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return treeset;
    }

    /**
     * Can run outside saveAll, so it creates the save directory itself. Each setting is stored as
     * a string property.
     */
    public static void saveInit() {
        InitConfig properties = new InitConfig();
        File file = new File("save");
        if (!file.exists()) {
            file.mkdir();
        }
        properties.setProperty("type", Integer.toString(AppState.store.side));
        properties.setProperty("sex", Integer.toString(AppState.store.sex));
        properties.setProperty("hunterRank", Integer.toString(AppState.store.firstRange.getLevel()));
        properties.setProperty("villageRank", Integer.toString(AppState.store.secondRange.getLevel()));
        int[][] setting = AppState.store.rules.levels;
        // Writes 16 values from levels, with index 1 before index 0 in each row (1,0,2..7), so
        // each of the two rows needs at least eight entries.
        properties.setProperty("out", setting[0][1] + "," + setting[0][0] + "," + setting[0][2] + "," + setting[0][3] + "," + setting[0][4] + "," + setting[0][5] + "," + setting[0][6] + "," + setting[0][7] + "," + setting[1][1] + "," + setting[1][0] + "," + setting[1][2] + "," + setting[1][3] + "," + setting[1][4] + "," + setting[1][5] + "," + setting[1][6] + "," + setting[1][7]);
        // The history lists are joined as comma-separated skill ids; an empty list yields an empty
        // string.
        List list = SearchHistory.getInstance().getList(0);
        StringBuilder stringbuffer1 = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                stringbuffer1.append(",");
            }
            stringbuffer1.append(((Skill) list.get(i)).id);
        }

        properties.setProperty("ken_rireki", stringbuffer1.toString());
        List list1 = SearchHistory.getInstance().getList(1);
        StringBuilder stringbuffer2 = new StringBuilder();
        for (int j = 0; j < list1.size(); j++) {
            if (j > 0) {
                stringbuffer2.append(",");
            }
            stringbuffer2.append(((Skill) list1.get(j)).id);
        }

        properties.setProperty("gun_rireki", stringbuffer2.toString());
        // Booleans are stored as "1" or "0".
        properties.setProperty("matome", AppState.store.includeAll ? "1" : "0");
        properties.setProperty("hakkutuall", AppState.store.strictFilter ? "1" : "0");
        properties.setProperty("omasearch", AppState.store.allowZero ? "1" : "0");
        properties.setProperty("table", new StringBuilder().append(AppState.store.generation).toString());
        // try-with-resources closes the stream even if store fails. A failure is printed and not
        // rethrown, so callers cannot tell the write failed.
        try (FileOutputStream out = new FileOutputStream("save/INIT.txt")) {
            properties.store(out, null);
        } catch (Exception exception) {
            System.out.println("保存失敗！");
            exception.printStackTrace();
        }
    }

    /**
     * Computes depth and slotState before any search reads them; canPlay runs on the summary
     * before the searches copy it.
     */
    public GameHelper(Loadout loadout, CardList decos, Skill skill, Deck deck) {
        this.loadout = loadout;
        this.decos = decos;
        this.skill = skill;
        combination = deck;
        depth = loadout.scoreEntry(skill, deck);
        slotState = loadout.buildSummary();
        slotState.canPlay(combination);
    }

    /**
     * For each prefix n from initSearch, prepareCombos(scores[n]) fills subCombos. Each sub-combo
     * forms a Deck with prefix n, which is merged into the base combination and added. With scores
     * [5, 2], the empty prefix is completed for 5 points and the one-charm prefix for 2.
     */
    public DeckList buildResults() {
        DeckList combolist = new DeckList(loadout);
        if (depth <= 0) {
            return combolist;
        }
        // Fills the parallel combos and scores lists that the loop below walks by index.
        initSearch();
        int size = scores.size();
        for (int i = 0; i < size; i++) {
            int points = ((Integer) scores.get(i)).intValue();
            CsvCharm[] units = (CsvCharm[]) combos.get(i);
            // Overwrites subCombos, so it is consumed fully before the next prefix.
            prepareCombos(points);
            for (Iterator iterator = subCombos.iterator(); iterator.hasNext();) 
            {
                CsvCharm[] subCombo = (CsvCharm[]) iterator.next();
                Deck deck2 = new Deck(units, subCombo, loadout);
                Deck deck3 = combination.merge(deck2);
                combolist.add(deck3);
            }
        }
        return combolist;
    }
    
    /**
     * Seeds the lists with an empty prefix carrying the full depth, so the no-prefix case is
     * always tried. When extraSlots is 0, no prefixes are searched.
     */
    public void initSearch() {
        combos = new ArrayList();
        scores = new ArrayList();
        scores.add(Integer.valueOf(depth));
        combos.add(new CsvCharm[0]);
        if (slotState.extraSlots == 0) {
            return;
        } else {
            searchUnits(new CsvCharm[0], 0, slotState.budget, depth);
            return;
        }
    }

    /**
     * Enumerates every multiset of charms from decos whose summed slot values fit within `slots`.
     * Passing i as the next minCost keeps indices non-decreasing, so each multiset appears once
     * and a charm may repeat. Every fitting prefix is recorded, even when it already covers the
     * points.
     */
    public void searchUnits(CsvCharm[] units, int minCost, int slots, int points) {
        CsvCharm[] newPrefix = new CsvCharm[units.length + 1];
        System.arraycopy(units, 0, newPrefix, 0, units.length);
        int size = decos.size();
        for (int i = minCost; i < size; i++) {
            CsvCharm charm = (CsvCharm) decos.get(i);
            // newPrefix is a reused buffer whose last cell is overwritten on each pass, so it is
            // copied before being stored.
            newPrefix[newPrefix.length - 1] = charm;
            int newSlots = slots - charm.slot;
            if (newSlots >= 0) {
                CsvCharm[] copiedPrefix = copyUnits(newPrefix, newPrefix.length);
                // Each charm counts extraSlots + 1 times. With extraSlots 1 and effect 2, points
                // 10 become 10 - 2*2 = 6.
                int newPoints = points - charm.getEffectValue(skill.treeIndex) * (slotState.extraSlots + 1);
                combos.add(copiedPrefix);
                scores.add(Integer.valueOf(newPoints));
                // Recursion stops once the slots are used up or the points are covered.
                if (newSlots != 0 && newPoints > 0) {
                    searchUnits(copiedPrefix, i, newSlots, newPoints);
                }
            }
        }
    }

    /**
     * With nothing left to cover, one empty sub-combo is added so the prefix alone still produces
     * a deck.
     */
    public void prepareCombos(int points) {
        subCombos = new ArrayList();
        if (points <= 0) {
            subCombos.add(new CsvCharm[0]);
            return;
        } else {
            searchShots(new CsvCharm[0], 0, slotState, points);
            return;
        }
    }

    /**
     * Enumerates charm multisets in non-decreasing decos order, each on its own copy of the slot
     * state. A path is recorded once its summed effect covers `points`. Unlike searchUnits, the
     * effect is not multiplied here. Charm slot values other than 1 to 3 leave the copied state
     * unchanged.
     */
    public void searchShots(CsvCharm[] units, int minCost, ManaState state, int points) {
        CsvCharm[] newPrefix = new CsvCharm[units.length + 1];
        System.arraycopy(units, 0, newPrefix, 0, units.length);
        int size = decos.size();
        for (int i = minCost; i < size; i++) {
            CsvCharm charm = (CsvCharm) decos.get(i);
            newPrefix[newPrefix.length - 1] = charm;
            ManaState copiedState = state.copy();
            // Take the charm's slot size out of the remaining slot counts
            switch (charm.slot) {
                case 1:
                    // A size-1 charm adds to the singles demand instead of taking a slot now; the
                    // capacity check below settles it.
                    copiedState.singles++;
                    break;
                case 2:
                    // A size-2 charm prefers a counts[1] slot. Otherwise it takes a counts[2] slot
                    // and adds the leftover to counts[0].
                    if (copiedState.counts[1] > 0) {
                        copiedState.counts[1]--;
                    } else if (copiedState.counts[2] > 0) {
                        copiedState.counts[2]--;
                        copiedState.counts[0]++;
                    } else {
                        // No slot left: the count goes negative so the check below rejects the
                        // path.
                        copiedState.counts[1]--;
                    }
                    break;

                case 3:
                    // Both branches decrement; a negative counts[2] marks the size-3 charm as not
                    // fitting.
                    if (copiedState.counts[2] > 0) {
                        copiedState.counts[2]--;
                    } else {
                        copiedState.counts[2]--;
                    }
                    break;
            }
            int check = 0;
            // -1: does not fit, 0: fits exactly, 1: room left
            if (copiedState.counts[1] >= 0 && copiedState.counts[2] >= 0) {
                // Capacity left for singles. With counts {1,1,0} the capacity is 1 + 2 = 3; three
                // singles give check 0, two give check 1.
                int availableMana = copiedState.counts[0] + (copiedState.counts[1])*2 + (copiedState.counts[2])*3;
                if (availableMana < copiedState.singles) {
                    check = -1;
                } else if (availableMana > copiedState.singles) {
                    check = 1;
                } else {
                    check = 0;
                }
            } else {
                check = -1;
            }
            // A path with check 0 and points still uncovered is dropped, because nothing more
            // fits.
            if (check >= 0) {
                int newPoints = points - charm.getEffectValue(skill.treeIndex);
                if (newPoints <= 0) {
                    // Copied so the reused buffer is not shared by later results.
                    CsvCharm[] finalCombo = copyUnits(newPrefix, newPrefix.length);
                    subCombos.add(finalCombo);
                } else if (check > 0) {
                    // Deeper calls allocate their own larger buffer, so newPrefix can be passed
                    // without copying.
                    searchShots(newPrefix, i, copiedState, newPoints);
                }
            }
        }
    }

    /**
     * True when any value from levelsForMode equals 1; an empty array gives false.
     */
    public static boolean hasStatusOne() {
        int[] statuses = AppState.store.rules.levelsForMode();
        int statusValuesLength = statuses.length;
        for (int j = 0; j < statusValuesLength; j++) {
            int status = statuses[j];
            if (status == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as hasStatusOne, but looking for the value 2.
     */
    public static boolean hasStatusTwo() {
        int[] statuses = AppState.store.rules.levelsForMode();
        int statusValuesLength = statuses.length;
        for (int j = 0; j < statusValuesLength; j++) {
            int status = statuses[j];
            if (status == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds nothing for a null or excluded card. Otherwise it appends labels in a fixed order:
     * header, stats, resistances, effect descriptions, then up to two material blocks. Each block
     * appears only when its array is non-empty.
     */
    public static void addArmorDetails(JComponent parent, UnitCard card) {
        if (card == null || card.isExcluded()) {
            return;
        }
        parent.add(new JSeparator());
        parent.add(new JSeparator());
        parent.add(makeLabel(new StringBuilder("【詳細情報】　").append(card.getName()).toString()));
        // Generic cards show 0 as the final defense.
        parent.add(makeLabel(String.format("　レア:%d スロ:%d 防:%d→%d ", card.rarity, card.slot, card.initialDefense, card.isGeneric() ? 0 : card.finalDefense)));
        parent.add(makeLabel(String.format("　火%d 水%d 雷%d 氷%d 龍%d 計%d ", card.fireResistance, card.waterResistance, card.thunderResistance, card.iceResistance, card.dragonResistance, card.totalResistance())));
        parent.add(new JSeparator());
        parent.add(makeLabel("【スキル系統】"));
        String s;
        // Each description becomes its own label; the add runs in the update clause after s is
        // assigned.
        for (Iterator iterator = card.getEffectDescriptions().iterator(); iterator.hasNext(); parent.add(makeLabel(s))) {
            s = (String) iterator.next();
        }

        int[][] materials = card.getPrimaryIngredients();
        int materialCount = materials.length;
        if (materialCount > 0) {
            parent.add(new JSeparator());
            parent.add(makeLabel("【素材】"));
            for (int j = 0; j < materialCount; j++) {
                StringBuilder buffer = new StringBuilder();
                if (j < materialCount) {
                    int[] material = materials[j];
                    // material[0] indexes GameData.materialNames and material[1] is the quantity.
                    // The name is padded with full-width spaces to width 8 and the quantity is
                    // right-aligned in two columns.
                    String itemName = (String) GameData.materialNames.get(material[0]);
                    buffer.append("　");
                    buffer.append(TextWidthNormalizer.padRight(itemName, '　', 8));
                    buffer.append(" ×");
                    buffer.append(String.format("%2d", material[1]));
                }
                parent.add(makeLabel(buffer.toString()));
            }

        }
        // The secondary ingredients get their own separator and header, so two material blocks can
        // appear.
        int[][] secondaryMaterials = card.getSecondaryIngredients();
        int secondaryCount = secondaryMaterials.length;
        if (secondaryCount > 0) {
            parent.add(new JSeparator());
            parent.add(makeLabel("【素材】"));
            for (int k = 0; k < secondaryCount; k++) {
                StringBuilder buffer2 = new StringBuilder();
                if (k < secondaryCount) {
                    int[] material2 = secondaryMaterials[k];
                    String itemName2 = (String) GameData.materialNames.get(material2[0]);
                    buffer2.append("　");
                    buffer2.append(TextWidthNormalizer.padRight(itemName2, '　', 8));
                    buffer2.append(" ×");
                    buffer2.append(String.format("%2d", material2[1]));
                }
                parent.add(makeLabel(buffer2.toString()));
            }

        }
    }

    /**
     * Same layout as addArmorDetails, but without defense and resistance lines and with no
     * exclusion check.
     */
    public static void addDecoDetails(JComponent parent, CsvCharm charm) {
        if (charm == null) {
            return;
        }
        parent.add(new JSeparator());
        parent.add(new JSeparator());
        parent.add(makeLabel(new StringBuilder("【詳細情報】　").append(charm.getName()).toString()));
        parent.add(makeLabel(String.format("　スロ:%d レア:%d", charm.slot, charm.rarity)));
        parent.add(new JSeparator());
        parent.add(makeLabel("【スキル系統】"));
        String effect;
        for (Iterator iterator = charm.getEffectDescriptions().iterator(); iterator.hasNext(); parent.add(makeLabel(effect))) {
            effect = (String) iterator.next();
        }

        int[][] materials = charm.getPrimaryIngredients();
        int materialCount = materials.length;
        if (materialCount > 0) {
            parent.add(new JSeparator());
            parent.add(makeLabel("【素材】"));
            for (int j = 0; j < materialCount; j++) {
                StringBuilder buffer = new StringBuilder();
                if (j < materialCount) {
                    int[] material = materials[j];
                    String itemName = (String) GameData.materialNames.get(material[0]);
                    buffer.append("　");
                    buffer.append(TextWidthNormalizer.padRight(itemName, '　', 8));
                    buffer.append(" ×");
                    // Unlike the secondary block, the primary quantity is followed by a full-width
                    // space.
                    buffer.append(String.format("%2d　", material[1]));
                }
                parent.add(makeLabel(buffer.toString()));
            }

        }
        int[][] materials2 = charm.getSecondaryIngredients();
        int materialCount2 = materials2.length;
        if (materialCount2 > 0) {
            parent.add(new JSeparator());
            parent.add(makeLabel("【素材】"));
            for (int k = 0; k < materialCount2; k++) {
                StringBuilder buffer2 = new StringBuilder();
                if (k < materialCount2) {
                    int[] material2 = materials2[k];
                    String itemName2 = (String) GameData.materialNames.get(material2[0]);
                    buffer2.append("　");
                    buffer2.append(TextWidthNormalizer.padRight(itemName2, '　', 8));
                    buffer2.append(" ×");
                    buffer2.append(String.format("%2d", material2[1]));
                }
                parent.add(makeLabel(buffer2.toString()));
            }

        }
    }

    /**
     * Formats each entry as key×value on its own line in the map's iteration order; {A=2, B=1}
     * gives "A×2\nB×1". Keys must be Strings. An empty map yields "なし".
     */
    public static String formatMap(Map map) {
        StringBuilder buffer = new StringBuilder();
        for (Iterator iterator = map.keySet().iterator(); iterator.hasNext(); buffer.append("\n")) {
            String key = (String) iterator.next();
            buffer.append(key);
            buffer.append("×");
            buffer.append(map.get(key));
        }

        if (buffer.length() > 0) {
            // Removes the newline that the loop's update clause appended after the last entry.
            buffer.delete(buffer.length() - 1, buffer.length());
        } else {
            buffer.append("なし");
        }
        return buffer.toString();
    }

    /**
     * Every detail line goes through here, so all of them share Resources.boldFont.
     */
    public static JLabel makeLabel(String labelText) {
        JLabel label = new JLabel(labelText);
        label.setFont(Resources.boldFont);
        return label;
    }

    /**
     * Builds table rows in two passes, first from the non-boost groups and then from the boost
     * groups. Each pass repeats until every list is empty. In each round it takes the head sort
     * keys and scores each key by the largest position where it first appears in any list. It then
     * pops the heads whose key has the lowest score into one row, so equal keys share a row. Each
     * chosen key is some list's head, so every round pops at least one card and the loop ends.
     */
    public static List buildSelectionRows(SearchOptions searchoptions, ButtonGroup abuttongroup[]) {
        List list = new ArrayList();
        CardGroupList filteredCards = GameData.armors.filterCards(searchoptions);
        CardGroupList cardlist = filteredCards.filterByBoost(false);
        List arraylists[] = new List[5];
        // Group 1 goes first because its list fills row cells 0 and 1, and groups 0 and 2 to 4
        // fill cells 2 to 5.
        arraylists[0] = new ArrayList((Collection) cardlist.get(1));
        arraylists[1] = new ArrayList((Collection) cardlist.get(0));
        arraylists[2] = new ArrayList((Collection) cardlist.get(2));
        arraylists[3] = new ArrayList((Collection) cardlist.get(3));
        arraylists[4] = new ArrayList((Collection) cardlist.get(4));
        while (!allNonEmpty(Arrays.asList(arraylists))) {
        	Map map = new HashMap();
            for (int i = 0; i < 5; i++) {
                if (arraylists[i].isEmpty()) {
                    continue;
                }
                UnitCard unitcard = (UnitCard) arraylists[i].get(0);
                map.put(unitcard.sortKey, Integer.valueOf(0));
            }

            for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
                String s2 = (String) iterator.next();
                int i1 = 0;
                // A list that lacks the key adds nothing, so with heads A:[x,y] and B:[y], x
                // scores 0 and y scores 1, and x is popped alone.
                for (int j = 0; j < 5; j++) {
                    for (int k = 0; k < arraylists[j].size(); k++) {
                        UnitCard unitcard1 = (UnitCard) arraylists[j].get(k);
                        if (!s2.equals(unitcard1.sortKey)) {
                            continue;
                        }
                        if (i1 < k) {
                            i1 = k;
                        }
                        break;
                    }

                }

                map.put(s2, Integer.valueOf(i1));
            }

            int j1 = Integer.MAX_VALUE;
            for (Iterator iterator1 = map.values().iterator(); iterator1.hasNext();) {
                int l1 = ((Integer) iterator1.next()).intValue();
                if (l1 < j1) {
                    j1 = l1;
                }
            }

            List arraylist = new ArrayList();
            for (Iterator iterator2 = map.keySet().iterator(); iterator2.hasNext();) {
                String s3 = (String) iterator2.next();
                if (j1 == ((Integer) map.get(s3)).intValue()) {
                    arraylist.add(s3);
                }
            }

            UnitCard unitcard2[] = new UnitCard[6];
            List arraylist1 = arraylists[0];
            // Runs twice on the same list, so two consecutive cards from it with a chosen key fill
            // cells 0 and 1.
            for (int i2 = 0; i2 < 2; i2++) {
                if (arraylist1.isEmpty()) {
                    continue;
                }
                UnitCard unitcard4 = (UnitCard) arraylist1.get(0);
                if (arraylist.contains(unitcard4.sortKey)) {
                    unitcard2[i2] = unitcard4;
                    arraylist1.remove(unitcard4);
                }
            }

            for (int i3 = 1; i3 < arraylists.length; i3++) {
                List arraylist2 = arraylists[i3];
                if (arraylist2.isEmpty()) {
                    continue;
                }
                UnitCard unitcard5 = (UnitCard) arraylist2.get(0);
                if (arraylist.contains(unitcard5.sortKey)) {
                    unitcard2[i3 + 1] = unitcard5;
                    arraylist2.remove(unitcard5);
                }
            }

            list.add(new RowData(searchoptions.rules, abuttongroup, unitcard2));
        }
        // The boost pass uses six lists, group 5 first, and list n fills row cell n directly.
        CardGroupList filteredBoost = filteredCards.filterByBoost(true);
        List<List<UnitCard>> arraylists2 = new ArrayList<>();
        arraylists2.add(new ArrayList((Collection) filteredBoost.get(5)));
        arraylists2.add(new ArrayList((Collection) filteredBoost.get(1)));
        arraylists2.add(new ArrayList((Collection) filteredBoost.get(0)));
        arraylists2.add(new ArrayList((Collection) filteredBoost.get(2)));
        arraylists2.add(new ArrayList((Collection) filteredBoost.get(3)));
        arraylists2.add(new ArrayList((Collection) filteredBoost.get(4)));
        while (!allNonEmpty(arraylists2)) {
            Map<String, Integer> positions = new HashMap<>();
            Iterator<List<UnitCard>> listIter1 = arraylists2.iterator();
            while (listIter1.hasNext()) {
                List<UnitCard> list1 = listIter1.next();
                if (!list1.isEmpty()) {
                    UnitCard first = list1.get(0);
                    positions.put(first.sortKey, 0);
                }
            }

            Iterator<String> keyIter1 = positions.keySet().iterator();
            while (keyIter1.hasNext()) {
                String sortKey = keyIter1.next();
                int maxIndex = 0;
                Iterator<List<UnitCard>> listIter2 = arraylists2.iterator();
                while (listIter2.hasNext()) {
                    List<UnitCard> list2 = listIter2.next();
                    for (int i10 = 0; i10 < list2.size(); i10++) {
                        UnitCard unit = list2.get(i10);
                        if (sortKey.equals(unit.sortKey)) {
                            if (maxIndex < i10) {
                                maxIndex = i10;
                            }
                            break;
                        }
                    }
                }

                positions.put(sortKey, maxIndex);
            }

            int minIndex = Integer.MAX_VALUE;
            Iterator<Integer> valueIter = positions.values().iterator();
            while (valueIter.hasNext()) {
                int value = valueIter.next();
                if (value < minIndex) {
                    minIndex = value;
                }
            }

            List<String> selectedKeys = new ArrayList<>();
            Iterator<String> keyIter2 = positions.keySet().iterator();
            while (keyIter2.hasNext()) {
                String sortKey = keyIter2.next();
                if (minIndex == positions.get(sortKey).intValue()) {
                    selectedKeys.add(sortKey);
                }
            }

            UnitCard[] resultRow = new UnitCard[6];
            for (int index = 0; index < arraylists2.size(); index++) {
                List<UnitCard> list3 = arraylists2.get(index);
                if (!list3.isEmpty()) {
                    UnitCard unit2 = list3.get(0);
                    if (selectedKeys.contains(unit2.sortKey)) {
                        resultRow[index] = unit2;
                        list3.remove(unit2);
                    }
                }
            }

            list.add(new RowData(searchoptions.rules, abuttongroup, resultRow));
        }
        return list;
    }

    // Returns true when every contained list is empty
    private static boolean allNonEmpty(List list) {
        Iterator iterator = list.iterator();
        List l;
        do {
            if (!iterator.hasNext()) {
                return true;
            }
            l = (List) iterator.next();
        } while (l.isEmpty());
        return false;
    }

    /**
     * Returns the elementwise maximum, sized by i; j needs at least i.length entries. The -999
     * fill is overwritten by the second loop.
     */
    public static int[] maxElementwise(int i[], int j[]) {
        int k[] = new int[i.length];
        for (int l = 0; l < k.length; l++) {
            k[l] = -999;
        }

        for (int i1 = 0; i1 < k.length; i1++) {
            k[i1] = i[i1] <= j[i1] ? j[i1] : i[i1];
        }

        return k;
    }

    /**
     * Sized by i, but addInto stops at the shorter array. With i of length 3 and j of length 2,
     * the third result entry stays 0.
     */
    public static int[] addArrays(int i[], int j[]) {
        int k[] = new int[i.length];
        addInto(k, i, j);
        return k;
    }

    /**
     * Writes only the indices below both input lengths, so ai needs that many entries and the rest
     * are left untouched.
     */
    public static void addInto(int ai[], int i[], int j[]) {
        for (int k = 0; k < i.length && k < j.length; k++) {
            ai[k] = i[k] + j[k];
        }

    }

    /**
     * Sized by i; j must be at least as long as i.
     */
    public static int[] subtractArrays(int i[], int j[]) {
        int k[] = new int[i.length];
        for (int l = 0; l < k.length; l++) {
            k[l] = i[l] - j[l];
        }

        return k;
    }

    /**
     * Whitespace-only strings do not count as blank.
     */
    public static boolean isBlank(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Runs an EnumerationSearch on the copyLimited options and returns true when it yields at
     * least one loadout.
     */
    public static boolean isFeasible(SearchOptions searchoptions, List cardGroups) {
        SearchOptions searchoptions1 = searchoptions.copyLimited();
        LoadoutList sets = new EnumerationSearch(searchoptions1, cardGroups).search();
        if (sets.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Entry m of the result is the sum of ai[k] over the set bits k of m. Each step fills entries
     * l to 2l-1 as ai[k] plus the sums already built for lower bits. For {2,5} the result is
     * [0,2,5,7]. The int shift limits the input to at most 30 elements.
     */
    public static int[] subsetSums(int ai[]) {
        int j = ai.length;
        int i = 1;
        i <<= j;
        int ai1[] = new int[i];
        for (int k = 0; k < j; k++) {
            int l = 1 << k;
            ai1[l] = ai[k];
            int i1 = ai1[l];
            for (int j1 = 1; j1 < l; j1++) {
                ai1[l + j1] = i1 + ai1[j1];
            }

        }

        return ai1;
    }

    /**
     * Builds a new array of the same jagged shape, with every element multiplied by j.
     */
    public static int[][][] scaleMatrix(int[][][] i, int j) {
        int[][][] j1 = new int[i.length][0][0];
        for (int k = 0; k < j1.length; k++) {
            int[][] k1 = new int[i[k].length][0];
            for (int l = 0; l < k1.length; l++) {
                int[] l1 = new int[i[k][l].length];
                for (int i2 = 0; i2 < l1.length; i2++) {
                    l1[i2] = i[k][l][i2] * j;
                }

                k1[l] = l1;
            }

            j1[k] = k1;
        }

        return j1;
    }

    /**
     * Builds its list from the fixed values 3 and 6. Each entry is a length-4 count array, with
     * index 0 left at 0, counting picks from 1 to 3 for every multiset of 1 to 6 picks. That gives
     * 3+6+10+15+21+28 = 83 arrays, starting with [0,1,0,0] and [0,2,0,0].
     */
    public static int[][] enumerateDistributions(int i, int j) {
        List list=new ArrayList();
        int i1 = 3;
        int j1 = 6;
        enumerateRec(i1, j1, 1, 1, new int[i1 + 1], list);
        return (int[][]) list.toArray(new int[0][0]);
    }

    private static void enumerateRec(int k, int l, int i1, int j1, int[] initialcolor, List list) {
        if (j1 > l) {
            return;
        }
        for (int k1 = i1; k1 <= k; k1++) {
            int[] color2 = new int[initialcolor.length];
            System.arraycopy(initialcolor, 0, color2, 0, initialcolor.length);
            // Each array is a fresh copy with one more pick, so arrays already in the list are
            // never changed.
            color2[k1]++;
            list.add(color2);
            // Passing k1 as the new start keeps picks non-decreasing, so each multiset is listed
            // once.
            enumerateRec(k, l, k1, j1 + 1, color2, list);
        }

    }

    /**
     * Packs i[1], i[2], ... into 3-bit fields from the low end and ignores i[0]. [0,1,2] gives 1 +
     * (2<<3) = 17. Values above 7 spill into the next field.
     */
    public static int encodeState(int[] i) {
        int j = 0;
        for (int l = 1; l < i.length; l++) {
            j += i[l] << ((l) - 1) * 3;
        }

        return j;
    }

    /**
     * Checks only indices 1, 2, 4, 8, ... below j.length and sets bit n when i[n] < j[n]. With
     * length 4, indices 1 and 2 are compared.
     */
    public static int compareMask(int[] i, int[] j) {
        int k = j.length;
        int l = 0;
        for (int i1 = 1; i1 < k; i1 <<= 1) {
            if (i[i1] < j[i1]) {
                l |= i1;
            }
        }

        return l;
    }

    public static boolean isLessAt(int[] i, int[] j, int k) {
        if (i[k] < j[k]) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Skips index 0 and stops at the first index where i is smaller.
     */
    public static boolean anyLess(int[] i, int[] j) {
        boolean flag = false;
        int k = j.length;
        for (int l = 1; l < k; l++) {
            if (i[l] < j[l]) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * Copies the first j elements into a new array; j must not exceed i.length.
     */
    public static CsvCharm[] copyUnits(CsvCharm[] i, int j) {
        CsvCharm[] j1 = new CsvCharm[j];
        System.arraycopy(i, 0, j1, 0, j);
        return j1;
    }
    
    /**
     * Swaps 0 and 1 and returns every other value unchanged.
     */
    public static int invertFlag(int i) {
        switch (i) {
            case 0:
                return 1;

            case 1:
                return 0;
        }
        return i;
    }

    /**
     * Same mapping as invertFlag.
     */
    public static int invertFlagSide(int i) {
        switch (i) {
            case 0:
                return 1;

            case 1:
                return 0;
        }
        return i;
    }

    /**
     * Maps 1→5, 2→1, 3→0, 4→2, 5→3 and 6→4; any other value gives 0.
     */
    public static int mapSlotToRow(int i) {
        switch (i) {
            case 1:
                return 5;

            case 3:
                return 0;

            case 2:
                return 1;

            case 4:
                return 2;

            case 5:
                return 3;

            case 6:
                return 4;
        }
        return 0;
    }

    /**
     * 1 and 2 both map to 1, 3→0, 4→2, 5→3 and 6→4; any other value gives 0.
     */
    public static int mapSlotToGroup(int i) {
        switch (i) {
            case 1:
            case 2:
                return 1;

            case 3:
                return 0;

            case 4:
                return 2;

            case 5:
                return 3;

            case 6:
                return 4;
        }
        return 0;
    }
}
