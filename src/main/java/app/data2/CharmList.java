/*
 * Keeps an ordered list of charms: each added charm goes to the front, and coverage flags are
 * updated against the charms already held. The copy constructor adds in reverse, so the copy keeps
 * the source order, and remove rebuilds coverage from scratch through that constructor. filter
 * builds a new CharmList for a search, sortByScore and sortByPriority reorder in place through
 * sorted sets and maps, and saveToCsv writes user charms to save/CHARM.csv. After each add, every
 * charm's index field is reset to its position, which CharmStatComparator uses to break ties.
 */
package app.data2;

import app.combo.SearchOptions;
import app.data.ArmorSkillTables;
import app.core.GuardCharm;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public final class CharmList
  implements Iterable
{
  private List charms;
  /**
   * One flag per slot count from 0 to 3, marking which placeholders filter has already added in
   * includeAll mode.
   */
  private boolean[] seenLevels = new boolean[4];
  
  public CharmList()
  {
    this.charms = new ArrayList();
  }
  
  /**
   * Adding from last to first while add inserts at the front leaves the copy in source order, and
   * each add reapplies the coverage checks.
   */
  public CharmList(List<Charm> charms)
  {
    this.charms = new ArrayList(charms.size());
    for (int i = charms.size() - 1; i >= 0; i--) {
      add((Charm)charms.get(i));
    }
  }
  
  public final void setCharms(List charms)
  {
    // Replaces the list reference without recomputing coverage or indices.
    this.charms = charms;
  }
  
  public final CharmList filter(SearchOptions options)
  {
    CharmList filtered = new CharmList();
    if (options.matcher != null)
    {
      if (options.matcher.effectId >= 0)
      {
        // CharmStatComparator never returns 0, so no matching charm is lost in the set; the result
        // runs from the highest level of that skill to the lowest.
        Set<Charm> tmpSet = new TreeSet(new CharmStatComparator(this, options.matcher.effectId));
        for (Charm charm : (List<Charm>) this.charms) {
          if (options.passesMatcher(charm)) {
            tmpSet.add(charm);
          }
        }
        filtered.charms.addAll(tmpSet);
      }
      else
      {
        for (Charm charm : (List<Charm>) this.charms) {
          if (options.passesMatcher(charm)) {
            filtered.charms.add(charm);
          }
        }
      }
    }
    else if (options.includeAll)
    {
      for (Charm charm : (List<Charm>) this.charms) {
        if (options.acceptsCharm(charm))
        {
          if ((charm.isExcluded()) || (options.overlapsSelected(charm))) {
            filtered.charms.add(charm);
          } else {
            // Other charms are folded into one placeholder per slot count
            int lv = charm.slot;
            GuardCharm guard = new GuardCharm(lv);
            // Slot-0 charms get no placeholder; each nonzero slot count gets one, placed where its
            // first folded charm appeared.
            if ((lv != 0) && (!filtered.seenLevels[lv]))
            {
              filtered.charms.add(guard);
              filtered.seenLevels[lv] = true;
            }
          }
        }
      }
    }
    else
    {
      for (Charm charm : (List<Charm>) this.charms) {
        if (options.acceptsCharm(charm)) {
          filtered.charms.add(charm);
        }
      }
    }
    return filtered;
  }
  
  public final void sortByScore()
  {
    // Equal scores compare as 0, so the TreeSet keeps only the first charm of each score and the
    // rest leave the list; the result is in ascending score order.
    Set<Charm> sorted = new TreeSet(new CharmScoreComparator(this));
    sorted.addAll(this.charms);
    this.charms.clear();
    this.charms.addAll(sorted);
  }
  
  public final void removeCovered()
  {
    // Charms are collected first and removed afterwards, because removing inside the for-each
    // would throw ConcurrentModificationException.
    List<Charm> covered = new ArrayList();
    for (Charm charm : (List<Charm>) this.charms) {
      if (charm.isCovered()) {
        covered.add(charm);
      }
    }
    this.charms.removeAll(covered);
  }
  
  public final Charm get(int i)
  {
    return (Charm)this.charms.get(i);
  }
  
  public final List getCharms()
  {
    return this.charms;
  }
  
  public final int size()
  {
    return this.charms.size();
  }
  
  @Override
  public final Iterator iterator()
  {
    return this.charms.iterator();
  }
  
  public final int add(Charm newCharm)
  {
    // Identical charms are skipped. Once an existing charm covers newCharm the scan stops, so the
    // charms after it are not checked against newCharm. The return value 0 is newCharm's new
    // position.
    for (Charm existing : (Iterable<Charm>) this)
    {
      if (newCharm.hasSameEntries(existing)) {
        continue;
      }
      if (newCharm.isCoveredBy(existing))
      {
        newCharm.setCovered(true);
        
        break;
      }
      if (existing.isCoveredBy(newCharm)) {
        existing.setCovered(true);
      }
    }
    this.charms.add(0, newCharm);
    
    updateIndices();
    return 0;
  }
  
  public final int remove(Charm charm)
  {
    int indexOf;
    // Returns -1 when the charm is absent. Otherwise it returns the position to select next,
    // clamped to the last one: removing position 4 of 5 returns 3, and emptying the list returns
    // -1.
    if ((indexOf = this.charms.indexOf(charm)) < 0) {
      return -1;
    }
    this.charms.remove(charm);
    
    updateIndices();
    // Coverage is cleared and rebuilt by copying through the constructor, because the removed
    // charm may have been the one covering others.
    for (Charm c : (List<Charm>) this.charms) {
      c.setCovered(false);
    }
    this.charms = new CharmList(this.charms).charms;
    return indexOf >= this.charms.size() ? this.charms.size() - 1 : indexOf;
  }
  
  public final int moveUp(Charm charm)
  {
    int indexOf;
    // Returns -1 when the charm is absent or already first; otherwise it swaps with the previous
    // charm and returns the new position.
    if ((indexOf = this.charms.indexOf(charm)) <= 0) {
      return -1;
    }
    Charm prev = (Charm)this.charms.get(indexOf - 1);
    this.charms.set(indexOf - 1, charm);
    this.charms.set(indexOf, prev);
    return indexOf - 1;
  }
  
  public final int moveDown(Charm charm)
  {
    int indexOf;
    if ((indexOf = this.charms.indexOf(charm)) < 0) {
      return -1;
    }
    // The last charm cannot move down, so -1 is returned, just as for an absent charm.
    if (indexOf >= this.charms.size() - 1) {
      return -1;
    }
    Charm next = (Charm)this.charms.get(indexOf + 1);
    this.charms.set(indexOf + 1, charm);
    this.charms.set(indexOf, next);
    return indexOf + 1;
  }
  
  public final void saveToCsv()
  {
    File saveDir = new File("save");
    if (!saveDir.exists()) {
      saveDir.mkdir();
    }
    List<Charm> base;
    // The early exit checks GameData.charmSet rather than this list; when that set is null or
    // empty, the file is deleted and nothing is written.
    if (((base = GameData.charmSet.charms) == null) || (base.isEmpty()))
    {
      new File("save/CHARM.csv").delete();
      return;
    }
    List<String> lines = new ArrayList();
    for (Charm charm : (List<Charm>) this.charms) {
      // Excluded and generic charms are not written.
      if ((!charm.isExcluded()) && (!charm.isGeneric())) {
        lines.add(charm.toCsvLine());
      }
    }
    try
    {
      File csv;
      if (!(csv = new File("save/CHARM.csv")).exists()) {
        csv.createNewFile();
      }
      // FileOutputStream replaces any existing content, MS932 is the Windows Japanese charset, and
      // the finally block closes the writer even if a write fails; I/O errors are only printed.
      BufferedWriter w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(csv), "MS932"));
      try
      {
        for (String line : lines)
        {
          w.write(line);
          w.newLine();
        }
      }
      finally
      {
        w.close();
      }
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  private void updateIndices()
  {
    // Keeps each charm's index equal to its position, for the tie-break in CharmStatComparator.
    for (int i = 0; i < this.charms.size(); i++)
    {
      ((Charm)this.charms.get(i)).index = i;
    }
  }
  
  public final void sortByPriority()
  {
    if ((this.charms == null) || (this.charms.isEmpty())) {
      return;
    }
    // Ascending key order. No entries gives sec+1 and sorts last; a first skill outside the
    // secondary list gives 0 and sorts first; otherwise a skill earlier in the secondary list
    // gives a larger value.
    Map<Long, Charm> charmMap = new TreeMap();
    int sec = ArmorSkillTables.skillNamesSecondary.size();
    int stn = ArmorSkillTables.protectStoneNames.size();
    long type_order = 0L;
    for (int i = 0; i < this.charms.size(); i++)
    {
      Charm charm;
      type_order = (charm = (Charm)this.charms.get(i)).effects.length == 0 ? sec + 1 : !ArmorSkillTables.skillNamesSecondary.contains(GameData.skillNames.get(charm.effects[0][0])) ? 0L : sec - ArmorSkillTables.skillNamesSecondary.indexOf((String)GameData.skillNames.get(charm.effects[0][0]));
      // A higher first-skill level gives a smaller value, so within one skill type stronger charms
      // come first.
      int equipLv = charm.effects.length == 0 ? 0 : 30 - charm.effects[0][1];
      int stone = ArmorSkillTables.protectStoneNames.contains(charm.name) ? stn - ArmorSkillTables.protectStoneNames.indexOf(charm.name) : 0;
      // Key combines first skill order, its level and stone name; the list position keeps keys unique
      long key = ((type_order <<= 5) + equipLv) * (stn + 1) + stone;
      // Example: sec 10 and first skill at secondary index 2 give 8, shifted to 256; level 5 adds
      // 25 for 281; with stn 4 and a name outside the stone list this gives 281×5 = 1405; at
      // position 3 the map key is 1405×65535+3.
      charmMap.put(Long.valueOf(key * 65535L + i), charm);
    }
    this.charms.clear();
    this.charms.addAll(charmMap.values());
  }
}
