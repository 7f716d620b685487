/*
 * Orders skills with positive level before negative level, then by ascending id, then by name. A
 * zero level never triggers the sign rule, so it falls through to the id comparison.
 */
package app.combo;

import app.data2.Skill;

import java.util.Comparator;

final class SkillOrder implements Comparator {

    SkillOrder(Loadout loadout) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Skill a = (Skill) o1;
        Skill b = (Skill) o2;
        if (a.level > 0 && b.level < 0) {
            return -1;
        } else if (a.level < 0 && b.level > 0) {
            return 1;
        } else if (a.id < b.id) {
            return -1;
        } else if (a.id > b.id) {
            return 1;
        }
        return a.name.compareTo(b.name);
    }
}
