/*
 * Synchronized holding area for loadouts found during a search. swap hands the collected list to
 * the reader and starts a new one, and clear empties the current list.
 */
package app.search;

import app.combo.Loadout;
import app.combo.LoadoutList;

public final class ResultBuffer {
	private LoadoutList results = new LoadoutList();

	public synchronized void add(Loadout loadout) {
		results.addLoadout(loadout);
	}

	public synchronized LoadoutList swap() {
		LoadoutList temp = results;
		results = new LoadoutList();
		return temp;
	}
	
	public synchronized void clear() {
		results.clearAll();
	}
}
