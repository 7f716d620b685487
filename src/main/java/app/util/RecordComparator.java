/*
 * Compares two Skill records for sorting, with higher levels first; any argument that is not a
 * Skill raises ClassCastException.
 */
package app.util;

import app.data2.Skill;

import java.util.Comparator;

// Orders by level descending, then tree index ascending, then name.
final class RecordComparator implements Comparator {
   @Override
   public final int compare(Object left, Object right) {
      Skill first = (Skill)left;
      Skill second = (Skill)right;
      // Example: level 5 against level 3 returns -1, so the level-5 record sorts first.
      if(first.level < second.level) {
         return 1;
      } else if(first.level > second.level) {
         return -1;
      } else if(first.treeIndex > second.treeIndex) {
         return 1;
      } else if(first.treeIndex < second.treeIndex) {
         return -1;
      } else {
         return first.name.compareTo(second.name);
      }
   }
}
