/*
 * Queued by AutoRefresh via invokeLater to redraw the tab's log table after new entries.
 */
package com.tortaria.logmx.mgr;

final class UiRefreshTask implements Runnable {

    private AutoRefresh owner;

    UiRefreshTask(AutoRefresh owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.context.logTable.updateUI();
        owner.context.logTable.repaint();
    }
}
