/*
 * Orders skills by level, ascending, only; skills of equal level compare as 0, so a sorted set
 * using this comparator keeps only one of them.
 */
package app.data2;

import java.util.Comparator;

final class SkillComparator implements Comparator {
    private SkillComparator(Lane lane) {
    }

    SkillComparator(Lane lane, byte unused) {
        this(lane);
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Skill skill = (Skill) obj;
        Skill skill2 = (Skill) obj2;
        if (skill.level > skill2.level) {
            return 1;
        }
        if (skill.level < skill2.level) {
            return -1;
        }
        return 0;
    }
}
