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
  public final int compare(Object obj1, Object o2)
  {
    Charm o1 = (Charm)obj1;
    Charm o2x = (Charm)o2;
    CharmStatComparator o1x = this;
    int v1 = o1.getEffectValue(o1x.statIdx);
    int v2 = o2x.getEffectValue(o1x.statIdx);
    if (v1 <= v2)
    {
      if (v1 < v2) {
        return 1;
      }
      Charm o1xx = o1;
      Charm o2xx = o2x;
      int v2x = o1xx.getPartnerLevel(o1x.statIdx);
      int slv = o2xx.getPartnerLevel(o1x.statIdx);
      if (v2x <= slv)
      {
        if (v2x < slv) {
          return 1;
        }
        if ((o1xx.index >= o2xx.index) && 
          (o1xx.index > o2xx.index)) {
          return 1;
        }
      }
    }
    return -1;
  }
}
