/*
 * Builds a modal dialog whose table lists the virtual machine's memory first, then each Java
 * system property sorted by name. The constructor lays it out, centres it on its owner and shows
 * it, so it returns only after Close disposes the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the Java and system properties and the memory of the virtual machine.
 */
final class SystemInfoDialog extends JDialog {

    SystemInfoDialog(AboutDialog owner) {
        super(owner, "System and Software information", true);
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Property", "Value"}, 0);
        Runtime rt = Runtime.getRuntime();
        // Used memory is total minus free, and each figure is divided by 1048576 (2^20) with
        // integer division, so 3,670,016 bytes shows as 3 MB.
        model.addRow(new Object[] {"Memory used / total / max (MB)", (rt.totalMemory() - rt.freeMemory()) / 1048576
            + " / " + rt.totalMemory() / 1048576 + " / " + rt.maxMemory() / 1048576});
        // The TreeMap sorts the properties by name, so the rows come out in alphabetical order.
        Map<String, String> props = new TreeMap<String, String>();
        for (String name : System.getProperties().stringPropertyNames()) {
            props.put(name, System.getProperty(name));
        }
        for (Map.Entry<String, String> e : props.entrySet()) {
            model.addRow(new Object[] {e.getKey(), e.getValue()});
        }
        JTable table = new JTable(model);
        // Disabling the table keeps its cells from being edited.
        table.setEnabled(false);
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(600, 400));
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(close);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        Commands.centerOnOwner(this, owner);
        setVisible(true);
    }
}
