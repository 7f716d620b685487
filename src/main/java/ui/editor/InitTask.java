package ui.editor;

import app.core.AppState;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Task that runs the first search once on the timer thread.
 */
final class InitTask extends TimerTask {

    private Timer timer;

    /**
     * Constructs a new initialization task.
     *
     * @param panel the main panel (unused)
     * @param timer the timer to cancel after execution
     */
    public InitTask(MainPanel panel, Timer timer) {
        this.timer = timer;
    }

    /**
     * Cancels the timer and executes the initial search.
     */
    @Override
    public final void run() {
        // The timer is cancelled first, so the 500 ms repeat never fires again.
        timer.cancel();
        // When run from the timer thread, the task re-posts itself to the event thread and ends.
        // That second run calls cancel again, which has no further effect.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this); // 一覧の更新はイベントスレッドで
            return;
        }
        AppState.charmPanel.search();
    }
}
