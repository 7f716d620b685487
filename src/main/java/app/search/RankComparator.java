/*
 * Ranks loadouts by their base charm: fewer effects first, then lower effects[0][0] and
 * effects[1][0], lower score, then lower effects[0][1] and effects[1][1]. Both charms need at
 * least one effect. Second-effect keys are read only once both lengths are known to be equal and
 * at least 2.
 */
package app.search;

import app.combo.Loadout;
import app.data2.Charm;

import java.util.Comparator;

final class RankComparator implements Comparator {
	RankComparator(FullSearchThread ref) {}

	@Override
	public int compare(Object a, Object b) {
		Charm a2 = ((Loadout) a).base;
		Charm b2 = ((Loadout) b).base;
		if (a2.effects.length < b2.effects.length) {
			return -1;
		}
		if (a2.effects.length > b2.effects.length) {
			return 1;
		}
		if (a2.effects[0][0] < b2.effects[0][0]) {
			return -1;
		}
		if (a2.effects[0][0] > b2.effects[0][0]) {
			return 1;
		}
		if (a2.effects.length >= 2) {
			if (a2.effects[1][0] < b2.effects[1][0]) {
				return -1;
			}
			if (a2.effects[1][0] > b2.effects[1][0]) {
				return 1;
			}
		}
		if (a2.getScore() < b2.getScore()) {
			return -1;
		}
		if (a2.getScore() > b2.getScore()) {
			return 1;
		}
		if (a2.effects[0][1] < b2.effects[0][1]) {
			return -1;
		}
		if (a2.effects[0][1] > b2.effects[0][1]) {
			return 1;
		}
		if (a2.effects.length >= 2) {
			if (a2.effects[1][1] < b2.effects[1][1]) {
				return -1;
			}
			if (a2.effects[1][1] > b2.effects[1][1]) {
				return 1;
			}
		}
		return 0;
	}
}
