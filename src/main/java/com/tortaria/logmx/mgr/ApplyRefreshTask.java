package com.tortaria.logmx.mgr;

/**
 * Posted after UiRefreshTask. It updates the indicator and, after a refresh from scratch or when
 * a parser was detected during the refresh, aligns the filter parser and reloads the view.
 */
final class ApplyRefreshTask implements Runnable {

    private AutoRefresh owner;
    private boolean fromScratch;

    ApplyRefreshTask(AutoRefresh owner, boolean fromScratch) {
        this.owner = owner;
        this.fromScratch = fromScratch;
    }

    @Override
    public final void run() {
        owner.progress.updateIndicator();

        // Keeps filtering in step with a parser detected during the refresh.
        if (fromScratch || owner.context.parser != owner.context.filterParser) {
            owner.context.filterParser = owner.context.parser;
            owner.app.refreshView(owner.context, true);
        }
    }
}
