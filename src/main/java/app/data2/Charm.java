/*
 * Represents a charm as a slot count plus up to two (skill index, level) entries in effects, built
 * from a packed BitPacker record, a bare slot count, a CSV line, a parsed string or explicit
 * entries. Every constructor ends in recalculate, which derives totalLevel and the packed score.
 * Skill indexes are translated by name between GameData.skillNames and ArmorSkillTables.skillNames
 * in both directions. setEntries puts two entries in ascending skill-index order. The coverage
 * tests compare one charm with another for CharmList, and the display, key and CSV strings are all
 * generated from the same entries, with the CSV line and the reward description cached after first
 * use.
 */
package app.data2;

import app.core.FighterCharm;
import app.core.GuardCharm;
import app.core.KnightCharm;
import app.core.NoneAmulet;
import app.core.Rank;
import app.core.Resources;
import app.data.ArmorSkillTables;
import app.data.BitPacker;
import app.data.Rewards;
import app.util.TextWidthNormalizer;
import java.util.ArrayList;
import java.util.List;

public class Charm
  extends UnitCard
{
  /**
   * Set by CharmList.add when another charm in the list covers this one; CharmList.removeCovered
   * drops every charm with this flag.
   */
  private boolean covered = false;
  private int score;
  /**
   * Reward-probability text, built once by updateDescription and then reused.
   */
  private String description = null;
  /**
   * Slot count plus the sum of all entry levels, set by recalculate; isCoveredBy checks it before
   * any entry.
   */
  public int totalLevel;
  /**
   * Position in the owning CharmList, rewritten by its updateIndices and used as the last
   * tie-break in CharmStatComparator.
   */
  public int index;
  /**
   * Created by recalculate only while still null, so it keeps the slot and entries seen at that
   * first call.
   */
  private BitPacker calculator;
  private String csvCache = null;
  
  public final boolean isCovered()
  {
    return this.covered;
  }
  
  public final void setCovered(boolean covered)
  {
    this.covered = covered;
  }
  
  /**
   * Reference charms: updateDescription labels any charm whose slot and entries match either one
   * as an event reward.
   */
  public static Charm fighterCharm = new FighterCharm();
  public static Charm knightCharm = new KnightCharm();
  
  public Charm(BitPacker source)
  {
    this.name = "【お守り】";
    this.mainStars = new Rank(0);
    this.subStars = new Rank(0);
    
    this.slot = source.readField(BitPacker.layoutG);
    // Fields A and D are skill ids in ArmorSkillTables numbering, where 0 means no skill; the
    // signed fields give their levels. Each present id is mapped by name to its
    // GameData.skillNames index.
    int i = source.readField(BitPacker.layoutA);
    int j = source.readSigned(BitPacker.layoutB, BitPacker.layoutC);
    int k = source.readField(BitPacker.layoutD);
    int m = source.readSigned(BitPacker.layoutE, BitPacker.layoutF);
    if ((i == 0) && (k == 0)) {
      setEntries(new int[0][0]);
    } else if (i == 0) {
      i = GameData.skillNames.indexOf(ArmorSkillTables.skillNames.get(k));
      setEntries(new int[][] { { i, m } });
    } else if (k == 0) {
      i = GameData.skillNames.indexOf(ArmorSkillTables.skillNames.get(i));
      setEntries(new int[][] { { i, j } });
    } else {
      i = GameData.skillNames.indexOf(ArmorSkillTables.skillNames.get(i));
      k = GameData.skillNames.indexOf(ArmorSkillTables.skillNames.get(k));
      setEntries(new int[][] { { i, j }, { k, m } });
    }
    recalculate();
  }
  
  public Charm(int slotNum)
  {
    this.name = ("スロ" + slotNum);
    this.slot = slotNum;
    setEntries(new int[0][0]);
    this.mainStars = new Rank(0);
    this.subStars = new Rank(0);
    recalculate();
  }
  
  public Charm(String csvLine)
  {
    // Splitting on both ',' and '=' accepts skill=level as well as skill,level; part 0 is the name
    // and part 1 the slot.
    String[] parts = csvLine.split("[,=]");
    this.name = parts[0].trim();
    this.slot = Integer.parseInt(parts[1]);
    parseEffectPairs(parts, 2, 6);
    this.mainStars = new Rank(0);
    this.subStars = new Rank(0);
    // Rarity is copied from the charm of the same name in GameData.charmList.
    this.rarity = GameData.charmList.findByName(this.name).rarity;
    recalculate();
  }
  
  public Charm(String name, int slot, int[][] entries)
  {
    this.name = name;
    this.slot = slot;
    setEntries(entries);
    this.mainStars = new Rank(0);
    this.subStars = new Rank(0);
    recalculate();
  }
  
  private void recalculate()
  {
    // Example: slot 2 with entries +4 and -2 gives 2 + 4 - 2 = 4.
    this.totalLevel = this.slot;
    for (int[] entry : this.effects) {
      this.totalLevel += entry[1];
    }
    // Skill indexes go back to ArmorSkillTables numbering for the packer; a missing entry is
    // passed as id 0 with level 0.
    if (this.calculator == null)
    {
      int iSkill1 = 0;
      int tmpLv1 = 0;
      int iSkill2 = 0;
      int tmpLv2 = 0;
      if (this.effects.length > 0)
      {
        iSkill1 = ArmorSkillTables.skillNames.indexOf(GameData.skillNames.get(this.effects[0][0]));
        tmpLv1 = this.effects[0][1];
      }
      if (this.effects.length >= 2)
      {
        iSkill2 = ArmorSkillTables.skillNames.indexOf(GameData.skillNames.get(this.effects[1][0]));
        tmpLv2 = this.effects[1][1];
      }
      this.calculator = new BitPacker(this.slot, iSkill1, tmpLv1, iSkill2, tmpLv2);
    }
    this.score = this.calculator.getBits();
  }
  
  public final void setEntries(int[][] entries)
  {
    this.effects = entries;
    // Only the first two entries are compared. When the first skill index is not lower, a new
    // swapped array is stored, e.g. {{7,3},{2,5}} becomes {{2,5},{7,3}}, and the caller's array is
    // left unchanged; otherwise the caller's array is stored as is.
    if ((entries.length >= 2) && (entries[0][0] >= entries[1][0]))
    {
      int[] tmpEntry = { entries[1][0], entries[1][1] };
      this.effects = new int[][] { tmpEntry, { entries[0][0], entries[0][1] } };
    }
  }
  
  /**
   * Returns the level of the entry whose skill is not skillIndex. With fewer than two entries it
   * returns 0, and when skillIndex matches neither entry it returns the first entry's level.
   */
  public final int getPartnerLevel(int skillIndex)
  {
    if (this.effects.length < 2) {
      return 0;
    }
    if (this.effects[0][0] == skillIndex) {
      return this.effects[1][1];
    }
    return this.effects[0][1];
  }
  
  @Override
  public String toDisplayString()
  {
    StringBuilder sb = new StringBuilder();
    for (int[] entry : this.effects)
    {
      if (sb.length() > 0) {
        sb.append(",");
      }
      sb.append((String)GameData.skillNames.get(entry[0]));
      if (entry[1] > 0) {
        sb.append("+");
      }
      sb.append(entry[1]);
    }
    if (sb.length() > 0) {
      return this.name + "(" + sb + ") [" + this.slot + "]";
    }
    return this.name + " [" + this.slot + "]";
  }
  
  @Override
  public String getName()
  {
    StringBuilder sb = new StringBuilder();
    for (int[] entry : this.effects)
    {
      // Every entry gets a ", " prefix, so the list follows the slot number directly, e.g. name
      // (ｽﾛｯﾄ 2, A+3).
      sb.append(", ");
      sb.append((String)GameData.skillNames.get(entry[0]));
      if (entry[1] > 0) {
        sb.append("+");
      }
      sb.append(entry[1]);
    }
    if (sb.length() > 0) {
      return this.name + " (ｽﾛｯﾄ " + this.slot + sb + ")";
    }
    return this.name + " (ｽﾛｯﾄ " + this.slot + ")";
  }
  
  @Override
  public String getNameKey()
  {
    StringBuilder sb = new StringBuilder();
    for (int[] entry : this.effects)
    {
      sb.append(",");
      sb.append((String)GameData.skillNames.get(entry[0]));
      if (entry[1] > 0) {
        sb.append("+");
      }
      sb.append(entry[1]);
    }
    String retval;
    if (sb.length() > 0) {
      retval = "護石(ｽﾛｯﾄ" + this.slot + TextWidthNormalizer.toHalfWidth(sb.toString()) + ")";
    } else {
      retval = "護石(ｽﾛｯﾄ" + this.slot + ")";
    }
    return TextWidthNormalizer.toHalfWidth(retval);
  }
  
  @Override
  public final String describeWithValue()
  {
    StringBuilder sb = new StringBuilder();
    sb.append(this.name);
    if (!this.name.equals("装備なし"))
    {
      sb.append("[");
      sb.append(this.slot);
      sb.append("]");
    }
    return sb.toString();
  }
  
  @Override
  public final String getSearchKey()
  {
    if (isExcluded()) {
      return this.name;
    }
    if (isGeneric()) {
      return this.name;
    }
    return joinParts(";");
  }
  
  public final String toCsvLine()
  {
    // Built on the first call and returned unchanged on every later call.
    if (this.csvCache == null) {
      this.csvCache = joinParts(",");
    }
    return this.csvCache;
  }
  
  private String joinParts(String separator)
  {
    StringBuilder sb = new StringBuilder();
    sb.append(this.name);
    sb.append(separator);
    sb.append(this.slot);
    try
    {
      for (int[] entry : this.effects)
      {
        sb.append(separator);
        sb.append(this.hasSystemBoost ? "胴系統倍化" : (String)GameData.skillNames.get(entry[0]));
        sb.append(separator);
        sb.append(entry[1]);
      }
    }
    catch (IndexOutOfBoundsException ex)
    {
      System.out.println(sb.toString() + "　　　エラー");
      throw ex;
    }
    return sb.toString();
  }
  
  public static Charm parse(String str)
  {
    if ("なし".equals(str)) {
      return new NoneAmulet();
    }
    for (int i = 0; i < 4; i++) {
      if (Resources.charmNames[i].equals(str)) {
        return new GuardCharm(i);
      }
    }
    String[] parts = str.split("[,;=]");
    if (parts.length < 2) {
      return new NoneAmulet();
    }
    int slot;
    try
    {
      slot = Integer.parseInt(parts[1]);
    }
    catch (Exception ex)
    {
      slot = 0;
    }
    List<int[]> entryList = new ArrayList();
    // Pairs stop at "なし" or a blank part; skill names unknown to GameData.skillNames are skipped
    // along with their level.
    for (int i = 2; (i < parts.length) && (!parts[i].equals("なし")) && (parts[i].trim().length() != 0); i += 2) {
      int id = GameData.skillNames.indexOf(parts[i]);
      if (id >= 0) {
        entryList.add(new int[] { id, Integer.parseInt(parts[(i + 1)].trim()) });
      }
    }
    return new Charm(parts[0], slot, entryList.toArray(new int[0][0]));
  }
  
  public final String getDescription()
  {
    updateDescription();
    return this.description;
  }
  
  public final void updateDescription()
  {
    if (this.description == null)
    {
      String tmpStr = null;
      Charm tmpCharm = this;
      if ((tmpCharm.slot == 0) && (tmpCharm.effects.length == 0)) {
        tmpStr = "-";
      } else if ((fighterCharm.hasSameEntries(tmpCharm)) || (knightCharm.hasSameEntries(tmpCharm))) {
        tmpStr = "【イベント入手】";
      } else {
        for (;;)
        {
          // Tables are tried from F to A, and each one that can yield this charm appends its
          // formatted probability. If none can, a fallback text is stored.
          StringBuilder sb = new StringBuilder();
          if (Rewards.rateF.isSatisfiable(tmpCharm)) {
            sb.append(Rewards.rateF.formatProbability(tmpCharm));
          }
          if (Rewards.rateE.isSatisfiable(tmpCharm)) {
            sb.append(Rewards.rateE.formatProbability(tmpCharm));
          }
          if (Rewards.rateD.isSatisfiable(tmpCharm)) {
            sb.append(Rewards.rateD.formatProbability(tmpCharm));
          }
          if (Rewards.rateC.isSatisfiable(tmpCharm)) {
            sb.append(Rewards.rateC.formatProbability(tmpCharm));
          }
          if (Rewards.rateB.isSatisfiable(tmpCharm)) {
            sb.append(Rewards.rateB.formatProbability(tmpCharm));
          }
          if (Rewards.rateA.isSatisfiable(tmpCharm)) {
            sb.append(Rewards.rateA.formatProbability(tmpCharm));
          }
          if (sb.length() == 0) {
            sb.append("存在しないかも？");
          }
          tmpStr = sb.toString();
          break;
        }
      }
      this.description = tmpStr;
    }
  }
  
  public final boolean isCoveredBy(Charm dominantCharm)
  {
    if (this.totalLevel > dominantCharm.totalLevel) {
      return false;
    }
    if (this.slot > dominantCharm.slot) {
      return false;
    }
    for (int[] entry : this.effects)
    {
      int iSkill = entry[0];
      int level = entry[1];
      int dominantLv = 0;
      for (int[] dominantEntry : dominantCharm.effects) {
        if (iSkill == dominantEntry[0])
        {
          dominantLv = dominantEntry[1];
          break;
        }
      }
      if (level > dominantLv) {
        return false;
      }
    }
    // This second pass matters for negative levels: a dominantCharm with A-2 does not cover a
    // charm lacking A, since 0 > -2.
    for (int[] dominantEntry : dominantCharm.effects)
    {
      int iSkill = dominantEntry[0];
      int dominantLv = dominantEntry[1];
      int level = 0;
      for (int[] entry : this.effects) {
        if (entry[0] == iSkill)
        {
          level = entry[1];
          break;
        }
      }
      if (level > dominantLv) {
        return false;
      }
    }
    return true;
  }
  
  public final boolean isSubsumedBy(Charm dominantCharm)
  {
    if (this.slot > dominantCharm.slot) {
      return false;
    }
    if (this.effects.length == 0) {
      return true;
    }
    if (this.effects.length > dominantCharm.effects.length) {
      return false;
    }
    if (this.effects.length == 1)
    {
      for (int i = 0; i < dominantCharm.effects.length; i++) {
        if (this.effects[0][0] == dominantCharm.effects[i][0])
        {
          if (this.effects[0][1] <= dominantCharm.effects[i][1]) {
            return true;
          }
          return false;
        }
      }
      return false;
    }
    int level1;
    int level2;
    int levelX;
    int levelY;
    // With two entries on each side, the skills must match either in the same order or crosswise,
    // and the levels are paired to follow that match.
    if ((this.effects[0][0] == dominantCharm.effects[0][0]) && (this.effects[1][0] == dominantCharm.effects[1][0]))
    {
      level1 = this.effects[0][1];
      level2 = this.effects[1][1];
      levelX = dominantCharm.effects[0][1];
      levelY = dominantCharm.effects[1][1];
    }
    else
    {
      if ((this.effects[0][0] != dominantCharm.effects[1][0]) || (this.effects[1][0] != dominantCharm.effects[0][0])) {
        return false;
      }
      level1 = this.effects[0][1];
      level2 = this.effects[1][1];
      levelX = dominantCharm.effects[1][1];
      levelY = dominantCharm.effects[0][1];
    }
    if ((level1 <= levelX) && (level2 <= levelY)) {
      return true;
    }
    return false;
  }
  
  public final boolean hasSameEntries(Charm other)
  {
    if (this.slot != other.slot) {
      return false;
    }
    if (this.effects.length != other.effects.length) {
      return false;
    }
    if (this.effects.length == 0) {
      return true;
    }
    if (this.effects.length == 1)
    {
      if ((this.effects[0][0] == other.effects[0][0]) && (this.effects[0][1] == other.effects[0][1])) {
        return true;
      }
      return false;
    }
    if (this.effects[0][0] == other.effects[0][0])
    {
      if ((this.effects[0][1] == other.effects[0][1]) && (this.effects[1][0] == other.effects[1][0]) && (this.effects[1][1] == other.effects[1][1])) {
        return true;
      }
    }
    else if ((this.effects[0][0] == other.effects[1][0]) && (this.effects[0][1] == other.effects[1][1]) && (this.effects[1][0] == other.effects[0][0]) && (this.effects[1][1] == other.effects[0][1])) {
      return true;
    }
    return false;
  }
  
  public final Charm withPositiveEntries()
  {
    List<int[]> positiveSkills = new ArrayList();
    for (int[] skill : this.effects) {
      if ((skill.length >= 2) && (skill[1] > 0)) {
        positiveSkills.add(skill);
      }
    }
    int[][] tmpEntries = new int[positiveSkills.size()][2];
    for (int i = 0; i < positiveSkills.size(); i++) {
      tmpEntries[i] = positiveSkills.get(i);
    }
    return new Charm("【お守り】", this.slot, tmpEntries);
  }
  
  @Override
  public String toString()
  {
    return toCsvLine();
  }
  
  public final int getScore()
  {
    return this.score;
  }
}
