/*
 * Orders charms by descending level of skill statIdx, then by descending level of the other skill
 * from getPartnerLevel, then by ascending list index. It never returns 0, even when comparing a
 * charm with itself, so a TreeSet built on it keeps every charm added.
 */
package app.data2;

import java.util.Comparator;

final class CharmStatComparator
  implements Comparator
{
  private int statIdx = -1;
  
  public CharmStatComparator(CharmList l, int i)
  {
    this.statIdx = i;
  }
  
  @Override
  public final int compare(Object obj1, Object obj2)
  {
    Charm o1 = (Charm)obj1;
    Charm o2 = (Charm)obj2;
    int v1 = o1.getEffectValue(this.statIdx);
    int v2 = o2.getEffectValue(this.statIdx);
    if (v1 <= v2)
    {
      if (v1 < v2) {
        return 1;
      }
      int partner1 = o1.getPartnerLevel(this.statIdx);
      int partner2 = o2.getPartnerLevel(this.statIdx);
      if (partner1 <= partner2)
      {
        if (partner1 < partner2) {
          return 1;
        }
        if ((o1.index >= o2.index) && 
          (o1.index > o2.index)) {
          return 1;
        }
      }
    }
    return -1;
  }
}
