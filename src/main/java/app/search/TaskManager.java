/*
 * Tracks up to four search workers in fixed slots, reports whether any is still busy, cancels them
 * and waits for them to stop, and resets the slots together with the shared result buffer. Setters
 * fill slots in any order, and any empty slot is skipped.
 */
package app.search;

import app.core.AppState;

public final class TaskManager {

    /**
     * Slot 0 quick, 1 add-skill, 2 progress monitor, 3 full search; awaitMonitor casts slot 2, so
     * it must hold only a ProgressMonitorThread.
     */
    private SearchThread[] workers = new SearchThread[4];

    public TaskManager() { }

    public final void setPrimary(final QuickSearchThread primary) {
        this.workers[0] = primary;
    }

    public final void setSecondary(final AddSkillSearchThread secondary) {
        this.workers[1] = secondary;
    }

    public final void setMonitor(final ProgressMonitorThread monitor) {
        this.workers[2] = monitor;
    }

    public final void setTertiary(final FullSearchThread tertiary) {
        this.workers[3] = tertiary;
    }

    /**
     * With no workers set, this returns false.
     */
    public final boolean isRunning() {
        for (final SearchThread worker : this.workers) {
            if (worker != null && worker.isBusy()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls every 100 ms until the monitor is no longer busy; an interrupt ends the wait early.
     */
    public final void awaitMonitor() {
        final ProgressMonitorThread monitor = (ProgressMonitorThread) this.workers[2];
        if (monitor != null) {
            monitor.cancel();
            try {
                while (monitor.isBusy()) {
                    Thread.sleep(100L);
                }
            } catch (InterruptedException err) {
                err.printStackTrace();
            }
        }
    }

    public final void joinAll() {
        for (final SearchThread worker : this.workers) {
            if (worker != null) {
                worker.cancel();
            }
        }
        // Busy-wait until every registered worker has terminated.
        boolean waiting = true;
        // Spins without sleeping; with every slot null, allDead stays true and the loop ends at
        // once.
        while (waiting) {
            boolean allDead = true;
            for (final SearchThread worker : this.workers) {
                if(worker != null) {
                    allDead = allDead && !worker.isAlive();
                }
            }
            waiting = !allDead;
        }
    }

    public final void clear() {
        try {
            // Cancels the shared controller's workers, not this array's, before emptying the local
            // slots.
            for (final SearchThread worker : AppState.controller.workers)
                if(worker != null)
                    worker.cancel();
        } catch (final RuntimeException ignore) {
            // Failures while cancelling are ignored.
        }
        for (int c = 0; c < this.workers.length; ++c) {
            this.workers[c] = null;
        }

        AppState.resultBuffer.clear();
        System.gc();
    }

}
