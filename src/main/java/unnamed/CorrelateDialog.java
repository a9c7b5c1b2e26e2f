/*
 * Modal dialog that edits the correlation settings: the maximum time between entries, the maximum
 * group size and, for merged tabs only, a time shift per merge input. The fields start from
 * AppSettings.correlationSettings, and each field has a focus listener. OK is handled by
 * CorrelateConfirmListener, while Cancel and Escape go through CorrelateCancelAction. closeDialog
 * records whether the dialog was confirmed and disposes it. showDialog, which blocks while the
 * dialog is open, then builds a new settings object from the fields and stores it as the global
 * settings.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.CorrelationSettings;
import com.tortaria.logmx.mgr.managers.MergeManager;
import com.tortaria.logmx.util.StringUtils;

/**
 * Correlation settings's dialog.
 */
public final class CorrelateDialog extends JDialog {
    private JButton okButton = null;
    /**
     * Written by closeDialog before dispose, then read by showDialog once its modal setVisible
     * call returns.
     */
    private boolean confirmed = false;
    /**
     * Package-visible so that the focus listeners can reach these fields.
     */
    NumberField maxTimeField = null;
    NumberField maxGroupSizeField = null;
    /**
     * One field per merge input, in the order returned by getInputs(); null for non-merged tabs.
     */
    private NumberField[] shiftFields = null;

    /**
     * Ctor.
     *
     * @param mergeLogFile log file to correlate
     */
    public CorrelateDialog(LogTab mergeLogFile)
    {
    	super(MainWindow.getInstance(), "Correlate", true);

        // Only a merged tab gets time-shift fields; every other tab shows an explanatory label
        // instead.
        boolean isMerge = mergeLogFile.getSourceType() == SourceType.TYPE_FILE_MERGE;

        CorrelationSettings cs = AppSettings.correlationSettings;

        // max time
        maxTimeField = new NumberField((int)cs.maxTime, 6, false, true, false, true, false, null);
        maxTimeField.addFocusListener(new MaxTimeFocusListener(this));

        // max group size
        maxGroupSizeField = new NumberField(cs.maxGroupSize, 6, false, true, false, true, false, null);
        maxGroupSizeField.addFocusListener(new MaxGroupSizeFocusListener(this));

        JPanel paramPanel = new JPanel(new GridBagLayout());
        paramPanel.setBorder(new TitledBorder("Correlation settings"));
        // A single constraints object is reused, so each change to gridx, anchor or weightx
        // carries over to every later add until it is set again.
        GridBagConstraints c1 = new GridBagConstraints();
        c1.gridwidth = 1;
        c1.gridheight = 1;
        c1.gridy = 0;
        c1.gridx = 0;
        c1.insets = new Insets(2, 2, 2, 2);
        c1.fill = GridBagConstraints.NONE;
        c1.anchor = GridBagConstraints.EAST;
        c1.weightx = 0;
        // Column 0 holds the right-aligned labels with no horizontal weight, so extra width goes
        // to the field column.
        paramPanel.add(new JLabel("Maximum time allowed between entries (in ms): ", SwingConstants.RIGHT), c1);
        c1.gridy = 1;
        paramPanel.add(new JLabel("Maximum group size (0 for no limit): ", SwingConstants.RIGHT), c1);
        // Switching to column 1 once is enough, because the column stays set for both field rows
        // below.
        c1.gridx = 1;
        c1.weightx = 0.5;
        c1.anchor = GridBagConstraints.WEST;
        c1.gridy = 0;
        paramPanel.add(maxTimeField, c1);
        c1.gridy = 1;
        paramPanel.add(maxGroupSizeField, c1);

        // time shift panel
        JPanel topPanel = new JPanel(new BorderLayout(0, 0));
        Border border = new TitledBorder("Time shift");
        Border border2 = new EmptyBorder(0, 0, 6, 0);
        // The inner empty border adds a 6-pixel gap between the content and the bottom edge of the
        // titled border.
        topPanel.setBorder(new CompoundBorder(border, border2));

        if (isMerge) {
            JLabel helpLabel = new JLabel("Use positive or negative time shift (in ms) to add to file entries", Cursors.HELP_ICON, JLabel.LEFT);
            helpLabel.setFont(helpLabel.getFont().deriveFont(helpLabel.getFont().getSize()-1f));
            helpLabel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));

            JPanel shiftsPanel = new JPanel(new GridBagLayout());

            topPanel.add(shiftsPanel, BorderLayout.CENTER);
            topPanel.add(helpLabel, BorderLayout.SOUTH);

            GridBagConstraints c2 = new GridBagConstraints();
            // Relies on a merged tab's manager being a MergeManager. Row i is built from input i,
            // so shiftFields[i] and the later cs.shifts[i] line up with getInputs().get(i).
            List<MergeInput> mergeInputs = ((MergeManager)mergeLogFile.manager).getInputs();
            shiftFields = new NumberField[mergeInputs.size()];
            int i = 0;
            c2.gridwidth = 1;
            c2.gridheight = 1;
            c2.weightx = 0.5;
            c2.weighty = 0.5;
            c2.insets = new Insets(2, 4, 2, 2);
            c2.fill = GridBagConstraints.NONE;
            Iterator<MergeInput> iter = mergeInputs.iterator();
            while (iter.hasNext()) {
                MergeInput input = iter.next();

                // Each input gets its own grid row: its file name label in column 0 and its shift
                // field in column 1.
                c2.gridy = i;
                c2.gridx = 0;
                c2.anchor = GridBagConstraints.EAST;
                c2.weightx = 0;
                // File names go through StringUtils.shorten with a limit of 100 to bound label
                // width.
                String file = StringUtils.shorten(input.getFileName(), 100);
                shiftsPanel.add(new JLabel(file, SwingConstants.RIGHT), c2);
                c2.gridx = 1;
                c2.anchor = GridBagConstraints.WEST;
                c2.weightx = 0.5;
                // Every shift field starts at 0, unlike the two parameter fields, which start from
                // the stored settings.
                NumberField shiftField = new NumberField(0, 6, true, true, false, true, false, null);
                shiftFields[i] = shiftField;
                // This listener receives the specific field, because many shift fields share the
                // same listener type.
                shiftField.addFocusListener(new ShiftFocusListener(this, shiftField));
                shiftsPanel.add(shiftField, c2);
                i++;
            }
        }
        else {
            // add a label to explain why there's no time shift option
            JLabel noshift = new JLabel("(no time shift for non-merged files)", SwingConstants.CENTER);
            noshift.setFont(noshift.getFont().deriveFont(Font.ITALIC));
            // A darker shade of the panel background gives the note a greyed-out look.
            noshift.setForeground(topPanel.getBackground().darker());
            topPanel.add(noshift, BorderLayout.CENTER);
        }

        // layout panels
        JPanel contentPanel = new JPanel(new BorderLayout(6, 6));
        contentPanel.add(paramPanel, BorderLayout.NORTH);
        contentPanel.add(topPanel, BorderLayout.CENTER);
        contentPanel.setBorder(new EmptyBorder(6, 6, 6, 6));

        // create buttons
        okButton = new JButton("OK");
        okButton.addActionListener(new CorrelateConfirmListener(this));
        AbstractAction cancelAction = new CorrelateCancelAction(this, "Cancel");
        JButton cancelButton = new JButton(cancelAction);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 6));
        buttonPanel.add(okButton); buttonPanel.add(cancelButton);

        // add components
        getContentPane().setLayout(new BorderLayout(2, 2));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        okButton.setDefaultCapable(true);
        // As the default button, OK is triggered by Enter, while Escape is bound to the cancel
        // action below.
        getRootPane().setDefaultButton(okButton);
        Commands.bindEscapeAction(getRootPane(), cancelAction);

        maxTimeField.requestFocus();

        // pack sizes the dialog to its contents, which vary with the number of merge inputs.
        pack();
        Commands.centerOnOwner(this, MainWindow.getInstance());
    }

    /**
     * Display dialog modally.
     *
     * @return correlation settings or <CODE>null</CODE> if cancelled
     */
    public final CorrelationSettings showDialog()
    {
    	// Blocks until closeDialog disposes the dialog.
    	setVisible(true);

        // A cancelled or closed dialog returns null and leaves the global settings untouched.
        if (!confirmed) {
            return null;
        }

        // A fresh object is built rather than changing the current global one in place.
        CorrelationSettings cs = new CorrelationSettings();
        cs.maxTime = maxTimeField.getValue();
        cs.maxGroupSize = maxGroupSizeField.getValue();
        // For non-merged tabs shiftFields is null, so shifts keeps whatever default
        // CorrelationSettings gives it.
        if (shiftFields != null) {
            cs.shifts = new long[shiftFields.length];
            for (int i=0; i<cs.shifts.length; i++) {
                cs.shifts[i] = shiftFields[i].getValue();
            }
        }

        // Stored globally so that the next dialog opens with these values.
        AppSettings.correlationSettings = cs;

        return cs;
    }

    /**
     * Close dialog.
     *
     * @param confirmed true if dialog has been confirmed
     */
    protected final void closeDialog(boolean confirmed)
    {
        // Set before dispose so that showDialog reads the right value once setVisible returns.
        this.confirmed = confirmed;
        this.dispose();
    }

}
