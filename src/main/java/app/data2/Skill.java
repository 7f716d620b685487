/*
 * Represents one skill row: its tree, level and type (0 both sides, 1 attack, 2 defense). A
 * negative level marks the skill as negative, which changes its display key and effective level.
 * describe() reads GameData.fukugoSubs and skills, so it relies on GameData.load() having run.
 */
package app.data2;

import java.util.Set;

public final class Skill {
    public int id;
    public String name;
    public int treeIndex;
    public int level;
    public int type;
    private int effectiveLevel;

    public Skill(int id, String name, int treeIndex, int level, int type) {
        this.id = id;
        this.name = name;
        this.treeIndex = treeIndex;
        this.level = level;
        this.type = type;
        // A negative level is moved one step toward zero: level -10 gives effective level -9,
        // while level 10 stays 10.
        if (isNegative()) {
            this.effectiveLevel = level + 1;
        } else {
            this.effectiveLevel = level;
        }
    }

    public final String displayName() {
        return isNegative() ? markNegative(this.name) : this.name;
    }

    public static String markNegative(String str) {
        return "-" + str;
    }

    public final int getEffectiveLevel() {
        return this.effectiveLevel;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        sb.append(",");
        sb.append(this.treeIndex);
        sb.append(",");
        // The tree name is looked up in GameData.skillNames by treeIndex.
        sb.append((String) GameData.skillNames.get(this.treeIndex));
        sb.append(",");
        sb.append(this.level);
        return sb.toString();
    }

    public final boolean isNegative() {
        return this.level < 0;
    }

    public final String describe() {
        // This one name gets fixed text in place of the sub skill list.
        if (this.name.equals("属性攻撃強化")) {
            return String.format("%s（%s）", new Object[]{this.name, "各属性攻撃強化+2"});
        }
        StringBuilder sb = new StringBuilder(String.valueOf(this.name) + "（");
        // The skill's id must be a key in fukugoSubs; each sub skill's name is followed by a
        // separator.
        for (Integer subId : (Set<Integer>) GameData.fukugoSubs.get(Integer.valueOf(this.id))) {
            sb.append(((Skill) GameData.skills.get(subId.intValue())).name);
            sb.append("、");
        }
        // Drops the trailing separator; this is safe because each stored sub set is non-empty.
        sb.delete(sb.length() - 1, sb.length());
        sb.append("）");
        return sb.toString();
    }
}
