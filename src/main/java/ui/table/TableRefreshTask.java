/*
 * Fires fireTableDataChanged on a GearTable's model, on whatever thread calls run.
 */
package ui.table;

final class TableRefreshTask implements Runnable {
    private GearTable table;

    TableRefreshTask(final GearTable outer) {
        table = outer;
    }

    @Override
    public final void run() {
        table.model.fireTableDataChanged();
    }
}
