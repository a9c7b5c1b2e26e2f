package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges the files named by the input requests, as request.mergeType says.
 */
final class MergeFilesTask implements Runnable {

    private List inputs;
    private LoadOptions request;

    MergeFilesTask(MainWindow owner, List inputs, LoadOptions request) {
        this.inputs = inputs;
        this.request = request;
    }

    @Override
    public final void run() {
        LogMerger merger = new LogMerger();

        List fileNames = new ArrayList(inputs.size());
        for (int i=0; i < inputs.size(); ++i) {
            // Every element of inputs must be a LoadOptions, or the cast throws.
            LoadOptions req = (LoadOptions)inputs.get(i);
            fileNames.add(req.fileName);
        }

        // The third argument is true only for the WITH_CURRENT merge scope.
        merger.mergeFiles(
                fileNames, request.mergeType,
                request.scope == MergeScope.WITH_CURRENT,
                null, request);
    }
}
