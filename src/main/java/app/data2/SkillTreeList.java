/*
 * Holds skill tree lanes in a TreeMap keyed by tree index, so iteration, names() and reset() run
 * in ascending index order. filter builds a fresh list of new Lane objects for one search. It
 * keeps the lanes that match the search side and copies only the decos the options accept, leaving
 * this list unchanged.
 */
package app.data2;

import app.combo.SearchOptions;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

public final class SkillTreeList implements Iterable {
    private TreeMap trees = new TreeMap();

    @Override
    public final Iterator iterator() {
        return this.trees.values().iterator();
    }

    public final SkillTreeList filter(SearchOptions searchOptions) {
        SkillTreeList skillTreeList = new SkillTreeList();
        for (Lane lane : (Collection<Lane>) this.trees.values()) {
            boolean accepted;
            // A lane with no skills or no decos is never kept. Its type comes from the first skill
            // in its pool.
            if (lane.pool.isEmpty() || lane.cards.isEmpty()) {
                accepted = false;
            } else {
                int type = ((Skill) lane.pool.first()).type;
                // Side 1 keeps trees of type 0 or 1, side 2 keeps types 0 or 2, and side 0 or any
                // other value keeps every tree.
                switch (searchOptions.side) {
                    case 0:
                        accepted = true;
                        break;
                    case 1:
                        accepted = type == 0 || type == 1;
                        break;
                    case 2:
                        accepted = type == 0 || type == 2;
                        break;
                    default:
                        accepted = true;
                        break;
                }
            }
            if (accepted) {
                Lane lane2 = new Lane(lane.index, lane.label);
                Iterator it = lane.pool.iterator();
                while (it.hasNext()) {
                    lane2.addEntry((Skill) it.next());
                }
                Iterator it2 = lane.cards.iterator();
                while (it2.hasNext()) {
                    CsvCharm csvCharm = (CsvCharm) it2.next();
                    // A deco must pass both the range check and the acceptance check. A lane is
                    // still kept even if none of its decos pass.
                    if (searchOptions.passesDecoRange(csvCharm) && searchOptions.acceptsDeco(csvCharm)) {
                        lane2.addCard(csvCharm);
                    }
                }
                skillTreeList.add(lane2);
            }
        }
        return skillTreeList;
    }

    public final void add(Lane lane) {
        // A lane with an index already present replaces the earlier one.
        this.trees.put(lane.index, lane);
    }

    public final Lane get(int i) {
        return (Lane) this.trees.get(i);
    }

    public final Lane findByName(String str) {
        // Lane indices match positions in GameData.skillNames, so an unknown name, or a name whose
        // lane is absent here, gives null.
        int indexOf = GameData.skillNames.indexOf(str);
        if (indexOf < 0) {
            return null;
        }
        return (Lane) this.trees.get(indexOf);
    }

    public final void reset() {
        Iterator it = this.trees.values().iterator();
        while (it.hasNext()) {
            ((Lane) it.next()).computeBest();
        }
    }

    public final String[] names() {
        ArrayList labels = new ArrayList();
        Iterator it = this.trees.values().iterator();
        while (it.hasNext()) {
            labels.add(((Lane) it.next()).label);
        }
        return (String[]) labels.toArray(new String[0]);
    }
}
