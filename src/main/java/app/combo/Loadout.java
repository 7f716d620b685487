/*
 * Represents one candidate equipment set for a search: the parts array, a charm, and the
 * SearchOptions that chose them. Construction with parts packs the parts' column indices into a
 * mask, counts excluded and partial pieces, and caches five elemental resistance sums adjusted by
 * the selected skills. Equality and LoadoutOrder depend on those cached values. The remaining
 * methods merge skill effects from parts, charm and Deck cards, weighting the torso and main cards
 * by the doubled-part count. They also produce table rows, detail text and material summaries, and
 * the row and detail renderings place part 5 apart from parts 0 to 4.
 */
package app.combo;

import app.core.EmptyEquip;
import app.core.Gear;
import app.core.GuardCharm;
import app.core.NoneAmulet;
import app.core.Resources;
import app.data2.BoostCard;
import app.data2.Charm;
import app.data2.CsvCharm;
import app.data2.GameData;
import app.data2.Lane;
import app.data2.ManaState;
import app.data2.Skill;
import app.data2.UnitCard;
import app.util.GameHelper;
import app.util.TextWidthNormalizer;
import ui.skill.SetRecord;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public final class Loadout {
    public Charm base;
   /**
    * Has six entries in the default constructor, and the other constructors keep whatever array is
    * passed. The renderings read indices 0 to 5.
    */
   private UnitCard[] parts;
    /**
     * Holds 10 bits per part, built in computeTotals, and is the only value equals compares.
     */
    public long mask;
    /**
     * Holds the charm's score and is LoadoutOrder's last tie-breaker after mask.
     */
    public int weight;
    /**
     * Counts excluded pieces among the charm and the parts. The default constructor sets it to 5
     * directly instead of counting.
     */
    public int fullCount = 0;
   /**
    * Counts a non-excluded GuardCharm charm or Gear part.
    */
   private int partialCount = 0;
    /**
     * The five resistances are cached at construction and total is their sum. They stay zero for
     * the default constructor, which never calls computeTotals.
     */
    private int fire;
    private int water;
    private int thunder;
    private int ice;
    private int dragon;
    private int total;
    public SearchOptions setup;
    /**
     * Only the record-taking constructor sets this; toRowWith dereferences it.
     */
    public SetRecord record = null;
   /**
    * toRow fills this once and returns it afterward, so later field changes do not show in the
    * row.
    */
   private Object[] cache = null;

    /**
     * Builds a placeholder with a NoneAmulet and EmptyEquip parts and skips computeTotals, so
     * mask, weight and the resistances stay zero.
     */
    public Loadout(SearchOptions setup) {
        this.base = new NoneAmulet();
        this.parts = new UnitCard[]{
                new EmptyEquip(1),
                new EmptyEquip(0),
                new EmptyEquip(2),
                new EmptyEquip(3),
                new EmptyEquip(4),
                new EmptyEquip(5)
        };
        this.fullCount = 5;
        this.setup = setup;
    }

    public Loadout(SearchOptions setup, Charm base, UnitCard... parts) {
        // setup must be assigned before computeTotals runs, because computeTotals reads
        // setup.selectedIds.
        this.setup = setup;
        this.base = base;
        // The varargs array is stored as passed, not cloned.
        this.parts = parts;
        this.weight = base.getScore();
        this.computeTotals();
    }

    public Loadout(SearchOptions setup, SetRecord record, Charm base, UnitCard... parts) {
        this(setup, base, parts);
        // record is set after the delegated constructor has already computed the totals.
        this.record = record;
    }

    private void computeTotals() {
        // each part's column index takes 10 bits of the mask
        for (int i = 0; i < this.parts.length; ++i) {
            // The cast to long happens before the shift, so six parts fill 60 bits of the long.
            // Column indices must stay below 1024 or they overlap the next field. For example,
            // indices 3 and 7 at parts 0 and 1 give 3 | 7<<10 = 7171.
            this.mask |= (long) this.parts[i].columnIndex << i * 10;
        }

        // An excluded piece counts as full even if it is a GuardCharm or Gear, because the else
        // branch is then skipped.
        if (this.base.isExcluded()) {
            ++this.fullCount;
        } else if (this.base instanceof GuardCharm) {
            ++this.partialCount;
        }

        for (UnitCard e : this.parts) {
            if (e.isExcluded()) {
                ++this.fullCount;
            } else if (e instanceof Gear) {
                ++this.partialCount;
            }
        }

        Set<Skill> skills = new HashSet<Skill>();
        // Each selected id is looked up in GameData.skills, and repeated ids collapse in the set.
        for (int sid : setup.selectedIds) {
            skills.add((Skill) GameData.skills.get(sid));
        }

        // The resistances need the finished skill set, because each adds adjustments for named
        // skills.
        this.fire = this.fireBonus(skills);
        this.water = this.waterBonus(skills);
        this.thunder = this.thunderBonus(skills);
        this.ice = this.iceBonus(skills);
        this.dragon = this.dragonBonus(skills);
        this.total = this.fire + this.water + this.thunder + this.ice + this.dragon;
    }

    public final UnitCard partAt(int part) {
        return this.parts[part];
    }

    public final Loadout copy() {
        // The new loadout shares this one's base, record and parts array, and its constructor
        // recomputes the totals. The cache is not carried over.
        Loadout c = new Loadout(this.setup, this.record, this.base, this.parts);
        c.mask = this.mask;
        return c;
    }

    @Override
    public final boolean equals(Object o) {
        // Two loadouts are equal exactly when their packed masks match, whatever their charm,
        // record or weight.
        Loadout other = (Loadout) o;
        if (this.mask == other.mask) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The column order is final defense, part 5, parts 0 to 4, charm, the five resistances, total,
     * slots, then initial defense.
     */
    public final Object[] toRow() {
        if (this.cache == null) {
            this.cache = new Object[]{
                    this.totalFinalDefense(),
                    this.parts[5].getName(),
                    this.parts[0].getName(),
                    this.parts[1].getName(),
                    this.parts[2].getName(),
                    this.parts[3].getName(),
                    this.parts[4].getName(),
                    this.base.getName(),
                    this.fire,
                    this.water,
                    this.thunder,
                    this.ice,
                    this.dragon,
                    this.total,
                    this.totalSlots(),
                    this.totalInitialDefense()
            };
        }
        return this.cache;
    }

    /**
     * Builds a new 21-column row on each call. The resistances come from the Deck rather than this
     * loadout, and only the first character of the side and sex labels is kept.
     */
    public final Object[] toRowWith(Deck deal) {
        Object[] row = new Object[21];
        SetRecord s = this.record;
        row[0] = Resources.sexLabels[s.side].substring(0, 1);
        row[1] = Resources.sexes[s.sex].substring(0, 1);
        row[2] = this.totalFinalDefense();
        row[3] = this.parts[5].getName();
        row[4] = this.record.name;
        row[5] = deal.summaryInline;
        row[6] = deal.fire;
        row[7] = deal.water;
        row[8] = deal.thunder;
        row[9] = deal.ice;
        row[10] = deal.dragon;
        row[11] = deal.total;
        row[12] = this.totalSlots();
        row[13] = this.totalInitialDefense();
        row[14] = this.parts[0].getName();
        row[15] = this.parts[1].getName();
        row[16] = this.parts[2].getName();
        row[17] = this.parts[3].getName();
        row[18] = this.parts[4].getName();
        row[19] = this.base.getName();
        row[20] = deal.toString();
        return row;
    }

    /**
     * Only the parts are summed here; the charm has no defense term.
     */
    public final int totalFinalDefense() {
        int sum = 0;
        for (UnitCard e : this.parts) {
            sum += e.finalDefense;
        }
        return sum;
    }

    public final int getFire() {
        return this.fire;
    }

    /**
     * Sums the parts' fire resistance, then adds 15 or 20 for the two boost skills and subtracts
     * 20 for the weakening skill, each only if present. For example, parts totalling 6 with the
     * first and third skills selected give 6 + 15 - 20 = 1.
     */
    public final int fireBonus(Set<Skill> skills) {
        int sum = 0;
        for (UnitCard e : this.parts) {
            sum += e.fireResistance;
        }
        sum += bonusFor(skills, "火耐性【小】", 15);
        sum += bonusFor(skills, "火耐性【大】", 20);
        sum += bonusFor(skills, "火耐性弱化", -20);
        return sum;
    }

    public final int getWater() {
        return this.water;
    }

    /**
     * Same scheme as fireBonus, using the water-named skills.
     */
    public final int waterBonus(Set<Skill> skills) {
        int sum = 0;
        for (UnitCard e : this.parts) {
            sum += e.waterResistance;
        }
        sum += bonusFor(skills, "水耐性【小】", 15);
        sum += bonusFor(skills, "水耐性【大】", 20);
        sum += bonusFor(skills, "水耐性弱化", -20);
        return sum;
    }

    public final int getThunder() {
        return this.thunder;
    }

    /**
     * Same scheme as fireBonus, using the thunder-named skills.
     */
    public final int thunderBonus(Set<Skill> skills) {
        int sum = 0;
        for (UnitCard e : this.parts) {
            sum += e.thunderResistance;
        }
        sum += bonusFor(skills, "雷耐性【小】", 15);
        sum += bonusFor(skills, "雷耐性【大】", 20);
        sum += bonusFor(skills, "雷耐性弱化", -20);
        return sum;
    }

    public final int getIce() {
        return this.ice;
    }

    /**
     * Same scheme as fireBonus, using the ice-named skills.
     */
    public final int iceBonus(Set<Skill> skills) {
        int sum = 0;
        for (UnitCard e : this.parts) {
            sum += e.iceResistance;
        }
        sum += bonusFor(skills, "氷耐性【小】", 15);
        sum += bonusFor(skills, "氷耐性【大】", 20);
        sum += bonusFor(skills, "氷耐性弱化", -20);
        return sum;
    }

    public final int getDragon() {
        return this.dragon;
    }

    /**
     * Same scheme as fireBonus, using the dragon-named skills.
     */
    public final int dragonBonus(Set<Skill> skills) {
        int sum = 0;
        for (UnitCard e : this.parts) {
            sum += e.dragonResistance;
        }
        sum += bonusFor(skills, "龍耐性【小】", 15);
        sum += bonusFor(skills, "龍耐性【大】", 20);
        sum += bonusFor(skills, "龍耐性弱化", -20);
        return sum;
    }

    public final int getTotal() {
        return this.total;
    }

    /**
     * Returns the bonus at most once, at the first skill whose name matches. If no name matches,
     * it returns 0.
     */
    private static int bonusFor(Set<Skill> skills, String name, int bonus) {
        for (Skill e : skills) {
            if (name.equals(e.name)) {
                return bonus;
            }
        }
        return 0;
    }

   /**
    * Returns the first part whose isTorso is true, or null when no part qualifies.
    */
   private UnitCard findTorso() {
        for (UnitCard e : this.parts) {
            if (e.isTorso()) {
                return e;
            }
        }
        return null;
    }

    public final int countDoubled() {
        int count = 0;
        for (UnitCard e : this.parts) {
            if (e.isDoubled()) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Uses the alternative template when part 5 is a BoostCard, showing its display string.
     * Otherwise it shows part 5's slot count. Free slots are totalSlots minus the Deck's card
     * count, so 7 slots and 3 cards show 4.
     */
    public final String toRowWithLabel(SearchOptions b, Deck deal) {
        if (this.parts[5] instanceof BoostCard) {
            return String.format(Resources.detailFormatAlt,
                    Resources.sexes[b.sex],
                    Resources.sexLabels[b.side],
                    this.totalInitialDefense(),
                    this.totalFinalDefense(),
                    this.totalSlots() - deal.countCards(),
                    this.parts[5].toDisplayString(),
                    this.parts[0].toDisplayString(),
                    this.parts[1].toDisplayString(),
                    this.parts[2].toDisplayString(),
                    this.parts[3].toDisplayString(),
                    this.parts[4].toDisplayString(),
                    this.base.toDisplayString(),
                    deal.toString(),
                    deal.fire,
                    deal.water,
                    deal.thunder,
                    deal.ice,
                    deal.dragon,
                    deal.total,
                    deal.summaryLines);
        }
        return String.format(Resources.detailFormat,
                Resources.sexes[b.sex],
                Resources.sexLabels[b.side],
                this.totalInitialDefense(),
                this.totalFinalDefense(),
                this.totalSlots() - deal.countCards(),
                this.parts[5].slot,
                this.parts[0].toDisplayString(),
                this.parts[1].toDisplayString(),
                this.parts[2].toDisplayString(),
                this.parts[3].toDisplayString(),
                this.parts[4].toDisplayString(),
                this.base.toDisplayString(),
                deal.toString(),
                deal.fire,
                deal.water,
                deal.thunder,
                deal.ice,
                deal.dragon,
                deal.total,
                deal.summaryLines);
    }

    public final String formatDetails(SearchOptions build, Deck deal) {
        StringBuilder names = new StringBuilder();
        // Skill names are converted to half width and joined with commas, in SkillOrder order.
        for (Object o : this.collectBonuses(deal)) {
            names.append(TextWidthNormalizer.toHalfWidth(((Skill) o).name));
            names.append(",");
        }
        // Drops the trailing comma, but only when at least one name was added.
        if (names.length() != 0) {
            names.delete(names.length() - 1, names.length());
        }
        return Resources.layoutFormat.format(new Object[]{
                Resources.sexes[build.sex].substring(0, 1),
                Resources.sexLabels[build.side].substring(0, 1),
                this.parts[5].getPowerText(),
                names.toString(),
                this.parts[0].getNameKey(),
                this.parts[1].getNameKey(),
                this.parts[2].getNameKey(),
                this.parts[3].getNameKey(),
                this.parts[4].getNameKey(),
                deal.toShortText(),
                this.base.getNameKey()
        });
    }

    /**
     * Resolves each merged id and level pair through GameHelper.pickSkill and drops null results.
     * Skills that SkillOrder finds equal keep only one entry.
     */
    public final TreeSet collectBonuses(Deck deal) {
        TreeSet<Skill> result = new TreeSet<Skill>(new SkillOrder(this));
        for (int[] entry : this.mergeBonuses(deal)) {
            Skill s = GameHelper.pickSkill(entry[0], entry[1]);
            if (s != null) {
                result.add(s);
            }
        }
        return result;
    }

    /**
     * Sums levels per skill id from parts, charm, Deck sub cards, the torso again, and Deck main
     * cards. The flattened pairs follow HashMap iteration order, so the result carries no
     * ordering.
     */
    public final int[][] mergeBonuses(Deck deal) {
        Map<Integer, Integer> merged = new HashMap<Integer, Integer>();

        // The torso is included here at face value. The later torso loop adds it doubledCount more
        // times, so it is weighted by doubledCount + 1.
        for (UnitCard part : this.parts) {
            for (int[] bonus : part.effects) {
                Integer sid = bonus[0];
                Integer lv = bonus[1];
                if (merged.containsKey(sid)) {
                    int prev = merged.get(sid);
                    merged.put(sid, prev + lv);
                } else {
                    merged.put(sid, lv);
                }
            }
        }

        for (int[] bonus : this.base.effects) {
            Integer sid = bonus[0];
            Integer lv = bonus[1];
            if (merged.containsKey(sid)) {
                int prev = merged.get(sid);
                merged.put(sid, prev + lv);
            } else {
                merged.put(sid, lv);
            }
        }

        for (CsvCharm sub : deal.getSubCards()) {
            for (int[] bonus : sub.effects) {
                Integer sid = bonus[0];
                Integer lv = bonus[1];
                if (merged.containsKey(sid)) {
                    int prev = merged.get(sid);
                    merged.put(sid, prev + lv);
                } else {
                    merged.put(sid, lv);
                }
            }
        }

        int doubledCount = this.countDoubled();
        // One part must be a torso, because findTorso's result is used directly. For example, with
        // two doubled parts a torso level of 2 adds 2 * 2 here on top of the earlier 2, making 6.
        for (int[] bonus : findTorso().effects) {
            Integer sid = bonus[0];
            Integer lv = bonus[1] * doubledCount;
            if (merged.containsKey(sid)) {
                int prev = merged.get(sid);
                merged.put(sid, prev + lv);
            } else {
                merged.put(sid, lv);
            }
        }

        for (CsvCharm main : deal.getMainCards()) {
            for (int[] bonus : main.effects) {
                Integer sid = bonus[0];
                // Main cards are weighted by doubledCount + 1, so a level-1 main effect with two
                // doubled parts adds 3.
                Integer lv = bonus[1] * (doubledCount + 1);
                if (merged.containsKey(sid)) {
                    int prev = merged.get(sid);
                    merged.put(sid, prev + lv);
                } else {
                    merged.put(sid, lv);
                }
            }
        }

        int[][] result = new int[merged.keySet().size()][2];
        int idx = 0;
        for (Integer sid : merged.keySet()) {
            Integer lv = merged.get(sid);
            result[idx++] = new int[]{sid, lv};
        }

        return result;
    }

    /**
     * Returns how many levels the skill still lacks: its effective level minus current points.
     * Torso points and the Deck's main count are weighted by doubledCount + 1. For example,
     * effective 10, torso 2, main 1, other parts and charm 3, sub 1, and one doubled part gives 10
     * - ((2 + 1) * 2 + 3 + 1) = 0.
     */
    public final int scoreEntry(Skill skill, Deck loot) {
        int doubledCount = this.countDoubled();
        int sid = skill.treeIndex;
        int[] bonuses = new int[]{0, 0};
        for (UnitCard part : this.parts) {
            if (part.isTorso()) {
                bonuses[0] += part.getEffectValue(sid);
            } else {
                bonuses[1] += part.getEffectValue(sid);
            }
        }
        bonuses[1] += this.base.getEffectValue(sid);

        int mainBase = loot.countMainMatching(skill);
        int subBase = loot.countSubMatching(skill);
        // front-row and main-card points count once more per doubled part
        return skill.getEffectiveLevel() - ((bonuses[0] + mainBase) * (doubledCount + 1) + bonuses[1] + subBase);
    }

    /**
     * extraSlots holds the doubled count. When it is positive, the torso's slot becomes the budget
     * instead of being counted.
     */
    public final ManaState buildSummary() {
        ManaState s = new ManaState();
        s.extraSlots = this.countDoubled();
        for (UnitCard e : this.parts) {
            // The bitwise & evaluates both operands, which has the same effect as && here because
            // isTorso has no shown side effects.
            if (e.isTorso() & s.extraSlots > 0) {
                s.budget = e.slot;
            } else if (e.slot > 0) {
                s.addCount(e.slot);
            }
        }
        // The charm's slot is always passed to addCount, even when it is zero.
        s.addCount(this.base.slot);
        return s;
    }

    /**
     * Uses the same weighting as mergeBonuses for one id, without any Deck cards.
     */
    public final int totalAt(int sid) {
        int sum = 0;

        int doubledCount = this.countDoubled();
        for (UnitCard part : this.parts) {
            if (part.isTorso()) {
                sum += part.getEffectValue(sid) * (doubledCount + 1);
            } else {
                sum += part.getEffectValue(sid);
            }
        }

        sum += this.base.getEffectValue(sid);
        return sum;
    }

    /**
     * Extends totalAt with Deck main cards weighted by doubledCount + 1 and sub cards counted
     * once.
     */
    public final int totalWith(int sid, Deck loot) {
        int sum = 0;

        int doubledCount = this.countDoubled();
        for (UnitCard part : this.parts) {
            if (part.isTorso()) {
                sum += part.getEffectValue(sid) * (doubledCount + 1);
            } else {
                sum += part.getEffectValue(sid);
            }
        }

        sum += this.base.getEffectValue(sid);
        for (CsvCharm c : loot.getMainCards()) {
            sum += c.getEffectValue(sid) * (doubledCount + 1);
        }
        for (CsvCharm c : loot.getSubCards()) {
            sum += c.getEffectValue(sid);
        }
        return sum;
    }

    public final String formatEntries() {
        StringBuilder result = new StringBuilder();

        // Merges effects using a Deck built from this loadout, rather than one supplied by a
        // caller.
        int[][] merged = this.mergeBonuses(new Deck(this));
        TreeSet<Object[]> rows = new TreeSet<Object[]>(new RowOrder(this));
        for (int m = 0; m < merged.length; ++m) {
            int sid = merged[m][0];

            // These two ids are skipped, so they appear neither in the rows nor in the marker
            // check.
            if (sid == -98 || sid == -99) {
                continue;
            }

            String name = (String) GameData.skillNames.get(sid);
            int level = merged[m][1];

            Lane effect = GameData.skillTrees.get(sid);
            // The skill tree's threshold check picks the marker: positive, negative and zero each
            // map to a different symbol.
            int activation = effect.checkThreshold(level);
            String marker;
            if (activation > 0) {
                marker = "◎";
            } else if (activation < 0) {
                marker = "×";
            } else {
                marker = "\u3000";
            }

            // RowOrder compares only marker, level and name, so two ids with the same name, level
            // and marker keep only one row.
            rows.add(new Object[]{marker, name, level});
        }

        if (rows.isEmpty()) {
            // Returns fixed fallback text when no rows remain.
            return "なし";
        }

        for (Object[] row : rows) {
            String marker = (String) row[0];
            String name = (String) row[1];
            Integer level = (Integer) row[2];
            result.append(marker);
            // Pads the name to width 5 with ideographic spaces so the levels line up.
            result.append(TextWidthNormalizer.padRight(name, '\u3000', 5));
            result.append(" ");
            // Zero and positive levels get a plus sign; negatives already carry a minus.
            if (level >= 0) {
                result.append("+");
            }
            result.append(level);
            result.append("\n");
        }

        if (result.length() > 0) {
            result.delete(result.length() - 1, result.length());
        }

        return result.toString();
    }

    /**
     * Totals the primary ingredient amounts by material name, across parts only. Amounts for names
     * repeated across parts accumulate.
     */
    public final TreeMap<String, Integer> sumByName() {
        TreeMap<String, Integer> result = new TreeMap<String, Integer>(new NameOrder(this));
        for (UnitCard part : this.parts) {
            for (int[] bonus : part.getPrimaryIngredients()) {
                String cat = (String) GameData.materialNames.get(bonus[0]);
                int lv = bonus[1];
                if (result.containsKey(cat)) {
                    result.put(cat, result.get(cat) + lv);
                } else {
                    result.put(cat, lv);
                }
            }
        }
        return result;
    }

    public final String describe() {
        TreeMap<String, Integer> result = this.sumByName();
        StringBuilder s = new StringBuilder();
        for (String key : result.keySet()) {
            s.append(key);
            s.append(" ");
            s.append(result.get(key));
            s.append("\n");
        }
        // Removes the trailing newline when there is text, otherwise appends the fixed fallback
        // text.
        if (s.length() > 0) {
            s.delete(s.length() - 1, s.length());
        } else {
            s.append("なし");
        }
        return s.toString();
    }

    /**
     * The charm is not checked. An empty parts array returns true.
     */
    public final boolean allFull() {
        for (UnitCard part : this.parts) {
            if (!part.isExcluded()) {
                return false;
            }
        }
        return true;
    }

    private int totalInitialDefense() {
        int sum = 0;
        for (UnitCard e : this.parts) {
            sum += e.initialDefense;
        }
        return sum;
    }

    /**
     * Unlike the defense totals, this includes the charm's slot.
     */
    public final int totalSlots() {
        int sum = 0;
        for (UnitCard e : this.parts) {
            sum += e.slot;
        }
        sum += this.base.slot;
        return sum;
    }
}
