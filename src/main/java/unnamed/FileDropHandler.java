/*
 * Accepts a drop as a copy and reads the dropped file list. It builds one default LoadOptions per
 * file, carrying the file's absolute path, and passes them all to the owner's loadFiles in one
 * call.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the files dropped on the window, each in its own tab.
 */
public final class FileDropHandler extends DropTargetAdapter {

    private final MainWindow owner;

    private FileDropHandler(MainWindow owner) {
        this.owner = owner;
    }

    public static FileDropHandler create(MainWindow owner) {
        return new FileDropHandler(owner);
    }

    @Override
    public void drop(DropTargetDropEvent event) {
        try {
            // The drop is accepted before its transfer data is read.
            event.acceptDrop(DnDConstants.ACTION_COPY);
            @SuppressWarnings("unchecked")
            List<File> files = (List<File>)event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            List<LoadOptions> options = new ArrayList<LoadOptions>();
            for (File f : files) {
                LoadOptions o = LoadOptions.getDefault();
                o.fileName = f.getAbsolutePath();
                options.add(o);
            }
            owner.loadFiles(options, null);
            event.dropComplete(true);
        } catch (Exception e) {
            // Any failure, including a drop that carries no file list, reports the drop as
            // unsuccessful to its source.
            event.dropComplete(false);
        }
    }
}
