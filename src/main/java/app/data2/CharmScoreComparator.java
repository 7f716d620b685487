/*
 * Orders charms by ascending packed score from getScore, with equal scores comparing as 0; the
 * list passed to the constructor is not used.
 */
package app.data2;

import java.util.Comparator;

final class CharmScoreComparator
  implements Comparator
{
  CharmScoreComparator(CharmList charmArrayList) {}
  
  @Override
  public final int compare(Object obj1, Object obj2)
  {
    Charm o1 = (Charm)obj1;
    Charm o2 = (Charm)obj2;
    if (o1.getScore() == o2.getScore()) {
      return 0;
    }
    return o1.getScore() - o2.getScore();
  }
}
