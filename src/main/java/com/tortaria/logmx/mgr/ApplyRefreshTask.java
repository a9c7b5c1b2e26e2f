/*
 * Queued by AutoRefresh via invokeLater once new entries are applied, to finish the refresh on the
 * Swing event thread.
 */
package com.tortaria.logmx.mgr;

final class ApplyRefreshTask implements Runnable {

    private AutoRefresh owner;

    ApplyRefreshTask(AutoRefresh owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.progress.updateIndicator();

        // Makes filtering follow the tab's current parser before the view reloads.
        if (owner.context.parser != owner.context.filterParser) {
            owner.context.filterParser = owner.context.parser;
        }

        owner.app.reloadView(owner.context);
    }
}
