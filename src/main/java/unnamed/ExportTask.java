package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges the files named by the input requests into request.mergeOutput.
 */
final class ExportTask implements Runnable {

    private List inputs;
    private LoadRequest request;

    ExportTask(MainWindow owner, List inputs, LoadRequest request) {
        this.inputs = inputs;
        this.request = request;
    }

    @Override
    public final void run() {
        LogMerger merger = new LogMerger();

        List fileNames = new ArrayList(inputs.size());
        for (int i=0; i < inputs.size(); ++i) {
            // Every element of inputs must be a LoadRequest, or the cast throws.
            LoadRequest req = (LoadRequest)inputs.get(i);
            fileNames.add(req.fileName);
        }

        // The third argument is true only for the WITH_CURRENT merge scope.
        merger.mergeFiles(
                fileNames, request.mergeOutput,
                request.mergeScope == MergeScope.WITH_CURRENT,
                null, request);
    }
}
