/*
 * A raw list of Charm objects that returns all names in list order and finds a charm by name,
 * giving the first match or a new NoneAmulet, never null.
 */
package app.data2;

import app.core.NoneAmulet;
import java.util.ArrayList;
import java.util.Iterator;

public final class CharmArrayList extends ArrayList
{
  public final Object[] getNames()
  {
    Object[] s = new Object[size()];
    for (int i = 0; i < s.length; i++) {
      s[i] = ((Charm)get(i)).name;
    }
    return s;
  }
  
  public final Charm findByName(String name)
  {
    Iterator it = iterator();
    Charm data;
    do
    {
      if (!it.hasNext()) {
        return new NoneAmulet();
      }
      data = (Charm)it.next();
    } while (!data.name.equals(name));
    return data;
  }
}
