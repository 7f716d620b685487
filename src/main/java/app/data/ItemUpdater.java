package app.data;

import app.data2.Charm;
import app.data2.GameData;

import java.util.Iterator;

/**
 * Refreshes every charm's description on its own thread.
 */
final class ItemUpdater implements Runnable {
    @Override
    public final void run() {
        Iterator iterator = GameData.charmSet.iterator();

        while (iterator.hasNext()) {
            Charm charm = (Charm) iterator.next();
            charm.updateDescription();
        }
    }
}
