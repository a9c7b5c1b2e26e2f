package unnamed;

import com.tortaria.logmx.business.EmailAlert;
import com.tortaria.logmx.business.LogAlert;
import com.tortaria.logmx.business.ProgramAlert;
import com.tortaria.logmx.business.SoundAlert;
import com.tortaria.logmx.util.ErrorDialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentListener;

/**
 * Dialog for editing individual alerts.
 */
public final class AlertEditorDialog extends JDialog
{
   /**
    * The alert currently edited.
    */
   private LogAlert alert = null;

   /**
    * The sound settings being edited.
    */
   private SoundAlert soundSettings = null;

   /**
    * The program settings being edited.
    */
   private ProgramAlert programSettings = null;

   /**
    * The e-mail settings being edited.
    */
   private EmailAlert emailSettings = null;

   /**
    * The owner dialog.
    */
   private JDialog ownerDialog = null;

   /**
    * The log file.
    */
   private LogTab logFile = null;

   /**
    * The ok button.
    */
   private JButton okButton = new JButton("OK");

   /**
    * The "test" button.
    */
   private JButton testButton = new JButton("Test action(s) now");

   /**
    * The alert name field.
    */
   private JTextField nameField = new JTextField();

   /**
    * The alert trigger panel.
    */
   TriggerPanel triggerPanel = null;

   /**
    * The 'Trigger alert on any entry' check box.
    */
   JCheckBox anyEntryCheck = new JCheckBox("Trigger alert on any entry");

   /**
    * The sound trigger check box.
    */
   private JCheckBox soundCheck = new JCheckBox("Sound");

   /**
    * The bring to front trigger check box.
    */
   private JCheckBox focusCheck = new JCheckBox("Window focus");

   /**
    * The run external program check box.
    */
   private JCheckBox programCheck = new JCheckBox("External program");

   /**
    * The e-mail program trigger check box.
    */
   private JCheckBox emailCheck = new JCheckBox("E-mail");

   /**
    * The button triggering the sound editor.
    */
   private JButton soundConfigButton = new JButton("...");

   /**
    * The button triggering the program alert editor.
    */
   private JButton programConfigButton = new JButton("...");

   /**
    * The button triggering the email alert editor.
    */
   private JButton emailConfigButton = new JButton("...");

   /**
    * True if editing confirmed ('OK' pressed).
    */
   private boolean confirmed = false;

   /** Indicates if the dialog instance is active. */
   boolean active = false;


   /**
    * Class constructor.
    *
    * @param owner The owner dialog.
    * @param a The alert being edited.
    * @param logFile The log file for which this editor is displayed.
    */
   public AlertEditorDialog(final JDialog owner, final LogAlert a,
                            final LogTab logFile)
   {
      // Modal, so setVisible(true) in showDialog blocks until finish or cancel disposes the
      // dialog.
      super(owner, "Alert editor", true);

      // Initialize members
      this.alert       = a;
      this.ownerDialog = owner;
      this.logFile     = logFile;

      // Common inset for main panels
      EmptyBorder eb = new EmptyBorder(5, 8, 5, 8);
      GridBagConstraints gbc = new GridBagConstraints();

      // Build name panel
      JPanel np = new JPanel();
      TitledBorder tl = new TitledBorder("Alert name");
      CompoundBorder b = new CompoundBorder(eb, tl);
      np.setBorder(b);
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(2, 6, 9, 6);
      Commands.layoutRow(np, new Component[] {new JLabel("Alert name: "), nameField}, 1, gbc);

      // Build trigger panel
      JPanel tp = new JPanel(new BorderLayout());
      tl = new TitledBorder("Triggering log entry");
      b = new CompoundBorder(eb, tl);
      tp.setBorder(b);
      triggerPanel = new TriggerPanel(true);
      triggerPanel.setOwnerDialog(this);

      JPanel tp2 = new JPanel(new GridBagLayout());
      tp2.setBorder(new EmptyBorder(6, 6, 0, 0));
      GridBagConstraints gbc2 = new GridBagConstraints();
      gbc2.weightx = 10;
      gbc2.anchor = GridBagConstraints.NORTH;
      gbc2.fill = GridBagConstraints.HORIZONTAL;
      tp2.add(anyEntryCheck, gbc2);

      gbc2.gridy = 1;
      gbc2.insets = new Insets(10, 0, 0, 0);
      tp2.add(triggerPanel, gbc2);
      tp.add(tp2, BorderLayout.NORTH);

      // Ticking 'any entry' disables the trigger panel, since every entry then triggers.
      anyEntryCheck.addItemListener(new TriggerCheckListener(this));

      // Build actions panel
      JPanel gp = new JPanel(new GridLayout(2, 4));
      EmptyBorder checkInset = new EmptyBorder(4, 4, 4, 10);

      soundConfigButton.setPreferredSize(new Dimension(25, 20));
      soundConfigButton.addActionListener(new SoundConfigListener(this));

      programConfigButton.setPreferredSize(new Dimension(25, 20));
      programConfigButton.addActionListener(new ProgramConfigListener(this));
      programCheck.setBorder(checkInset);

      emailConfigButton.setPreferredSize(new Dimension(25, 20));
      emailConfigButton.addActionListener(new EmailConfigListener(this));
      emailCheck.setBorder(checkInset);

      JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      p1.add(soundCheck);
      p1.add(soundConfigButton);
      JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      p2.add(programCheck);
      p2.add(programConfigButton);
      JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      p3.add(emailCheck);
      p3.add(emailConfigButton);

      gbc.insets = new Insets(2, 2, 2, 2);
      gbc.fill = GridBagConstraints.BOTH;
      Component[][] comps = {{p1, focusCheck}, {p2, p3}};
      Commands.layoutGrid(gp, comps, -1, gbc);

      tl = new TitledBorder("Action(s)");
      b  = new CompoundBorder(eb, tl);
      gp.setBorder(b);

      // Build the 'OK'/'Cancel' buttons panel
      okButton.setEnabled(false);
      // OK starts disabled; updateOkState enables it once a name and at least one action exist.
      okButton.addActionListener(new AlertEditorOkListener(this));

      // Link this listener to name to enable OK button based on name
      DocumentListener dl =
         Cursors.createDocumentListener(new UpdateStateRunnable(this));
      // Every edit of the name text re-runs updateOkState.
      nameField.getDocument().addDocumentListener(dl);

      // Same listeners for check to update enable state and show config dlgs
      ActionCheckListener acl = new ActionCheckListener(this);
      // One listener serves all four boxes; focus has no config button, so it only refreshes OK.
      soundCheck.addItemListener(acl);
      focusCheck.addItemListener(acl);
      programCheck.addItemListener(acl);
      emailCheck.addItemListener(acl);

      // Disable the config buttons initially
      soundConfigButton.setEnabled(false);
      // onItemChanged re-enables each button when its box is ticked, including when the box is
      // restored below.
      programConfigButton.setEnabled(false);
      emailConfigButton.setEnabled(false);

      // Test the alert as soon as the test button has been clicked
      testButton.addActionListener(new TestActionListener(this));

      // Dialog no longer active
      this.active = false;

      // Fill GUI from input alert
      // Restoring the boxes fires item events, but active is false and the dialog is hidden, so no
      // editor pops up.
      nameField.setText(this.alert.name);
      this.anyEntryCheck.setSelected(this.alert.anyEntry);
      this.triggerPanel.setCondition(this.alert.trigger.getCondition());
      // Action flags are bits: sound 1, focus 2, program 4, e-mail 8; saveTo writes the same
      // values.
      this.soundCheck.setSelected(this.alert.hasAction((byte) 1));
      this.focusCheck.setSelected(this.alert.hasAction((byte) 2));
      this.programCheck.setSelected(this.alert.hasAction((byte) 4));
      this.emailCheck.setSelected(this.alert.hasAction((byte) 8));
      // These settings are the alert's own objects until an editor confirms a clone.
      this.soundSettings = this.alert.sound;
      this.programSettings = this.alert.program;
      this.emailSettings = this.alert.email;
      // Called directly because item listeners only update OK later, through invokeLater.
      this.updateOkState();

      // Build the 'OK'/'Cancel' buttons panel
      AlertEditorCancelAction cancelAction = new AlertEditorCancelAction(this, "Cancel");
      JButton cancelButton = new JButton(cancelAction);

      JPanel bp = new JPanel(new BorderLayout(0, 0));
      JPanel bp1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JPanel bp2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

      bp1.add(testButton);
      bp2.add(okButton);
      bp2.add(cancelButton);

      bp.add(bp1, BorderLayout.CENTER);
      bp.add(bp2, BorderLayout.EAST);

      // Now build main dialog panel
      JPanel cp = new JPanel(new GridBagLayout());
      GridBagConstraints gbc4 = new GridBagConstraints();
      gbc4.fill = GridBagConstraints.HORIZONTAL;
      gbc4.weightx = 10;
      gbc4.weighty = 0;
      gbc4.gridx = 0;
      gbc4.gridy = 0;
      cp.add(np, gbc4);
      gbc4.gridy = 2;
      cp.add(gp, gbc4);
      gbc4.fill = GridBagConstraints.BOTH;
      gbc4.weighty = 10;
      gbc4.gridy = 1;
      cp.add(tp, gbc4);

      this.getContentPane().setLayout(new BorderLayout());
      this.getContentPane().add(cp, BorderLayout.CENTER);
      this.getContentPane().add(bp, BorderLayout.SOUTH);

      // OK button is the default one
      okButton.setDefaultCapable(true);
      // Enter presses OK, but only while OK is enabled.
      this.getRootPane().setDefaultButton(okButton);

      // Esc key closes
      Commands.bindEscapeAction(this.getRootPane(), cancelAction);

      // Show the dialog centered on the owner
      this.setSize(700, 400);
      // Size is set first so centering uses the final 700 x 400 dimensions.
      Commands.centerOnOwner(this, owner);

      // Sets active on activation, which allows checkbox changes to open the config editors.
      this.addWindowListener(new WindowActivationListener(this));
   }



   /**
    * Shows the dialog.
    *
    * @return True if 'OK' pressed, false otherwise.
    */
   public final boolean showDialog()
   {
      // Check if alert is active, popup warning if so
      List<LogTab> active = AlertUtils.findContextsWithAlert(this.alert);

      // Warns unless no file uses the alert or exactly this log file alone uses it; the file match
      // is by identity.
      if (!active.isEmpty() &&
          (active.size() != 1 ||
           active.get(0) != this.logFile))
      {
         String s = "";

         // One file name per line in the warning.
         for(LogTab lf : active)
         {
            s += lf.fileName + "\n";
         }

         ErrorDialogs.showMessage("This alert is currently active for the following "
                                   + "opened file(s):\n\n" + s +
                                   "\nThis alert will be modified for all "+
                                   "these files.", this.ownerDialog);
      }

      // Init
      this.confirmed = false;
      // Reset so that restored checkboxes cannot open editors before the window is activated
      // again.
      this.active = false;

      // Blocks here until the dialog is disposed.
      this.setVisible(true);

      // The trigger is remembered only on OK.
      if (this.confirmed)
      {
         // Remember the trigger
         TriggerHistory.remember(this.alert.trigger);
      }

      // Clean up the trigger panel
      triggerPanel.cleanUp();

      // Cleanup above runs on both OK and cancel.
      return this.confirmed;
   }



   /**
    * Called when 'OK' or 'Cancel' is pressed.
    *
    * @param confirmed True if 'OK' was pressed, else false.
    */
   protected final void finish(final boolean confirmed)
   {
      this.confirmed = confirmed;

      if (this.confirmed)
      {
         // Saves into the edited alert in place, so files sharing the alert see the change.
         boolean saved = this.saveTo(alert);

         // An invalid trigger keeps the dialog open and leaves confirmed false.
         if (!saved)
         {
            // Trigger invalid, don't close
            this.confirmed = false;
            return;
         }
      }

      this.dispose();
   }



   /**
    * @param alert The target alert.
    *
    * @return true if saved, false if the trigger is invalid.
    */
   boolean saveTo(final LogAlert alert)
   {
      // Get trigger from panel and stop if incomplete
      AlertTrigger t;

      // Any exception while building the condition counts as an incomplete trigger; the alert is
      // not modified in that case.
      try
      {
         t = new AlertTrigger(this.triggerPanel.buildCondition());
      }
      catch(Exception e)
      {
         return false;
      }

      // Write trigger & Co. back to alert
      alert.name = this.nameField.getText();
      // Fields are written only after the trigger has been built successfully.
      alert.anyEntry = this.anyEntryCheck.isSelected();
      alert.trigger = t;
      this.saveActionsTo(alert);
      return true;
   }



   /**
    * Writes the actions and their settings to an alert, whatever the trigger.
    *
    * @param alert The target alert.
    */
   void saveActionsTo(final LogAlert alert)
   {
      // Update action flag
      final boolean soundChecked = this.soundCheck.isSelected();
      final boolean focusChecked = this.focusCheck.isSelected();
      final boolean programChecked = this.programCheck.isSelected();
      final boolean emailChecked = this.emailCheck.isSelected();

      // Reset, then summed; the flags are distinct bits, so sound plus e-mail gives 1 + 8 = 9, and
      // all four give 15.
      alert.actions = 0;

      if (soundChecked)
      {
         alert.actions += 1;
      }

      if (focusChecked)
      {
         alert.actions += 2;
      }

      if (programChecked)
      {
         alert.actions += 4;
      }

      if (emailChecked)
      {
         alert.actions += 8;
      }

      // Copy alert panels
      alert.program = this.programSettings;
      // Settings objects are assigned, not copied, so the alert shares them with this dialog.
      alert.email = this.emailSettings;
      alert.sound = this.soundSettings;
   }



   /**
    * Updates the enabled state of the OK button.
    */
   final void updateOkState()
   {
      // Need a name to enable OK button
      this.okButton.setEnabled(!this.nameField.getText().trim().isEmpty());

      // OK should also be disabled if no action selected
      if (!this.soundCheck.isSelected() &&
          !this.focusCheck.isSelected() &&
          !this.programCheck.isSelected() &&
          !this.emailCheck.isSelected())
         this.okButton.setEnabled(false);
   }



   /**
    * Displays the sound alert editor dialog box.
    *
    * @return True if 'OK' was pressed in the editor, else false.
    */
   final boolean editSoundSettings()
   {
      // The editor works on a clone, so cancelling leaves the current settings untouched;
      // soundSettings must not be null.
      SoundAlert newSettings = (SoundAlert)this.soundSettings.clone();
      SoundAlertEditor sed = new SoundAlertEditor(this, newSettings);
      final boolean confirmed = sed.showEditor();

      if (confirmed)
      {
         // Keep new settings
         this.soundSettings = newSettings;
      }

      // The clone replaces the settings only when the editor is confirmed.
      return confirmed;
   }



   /**
    * Displays the program alert editor dialog box.
    *
    * @return True if 'OK' was pressed in the editor, else false.
    */
   final boolean editProgramSettings()
   {
      // Same clone-then-keep rule as for sound; programSettings must not be null.
      ProgramAlert newSettings = (ProgramAlert)this.programSettings.clone();
      ProgramAlertEditor ped = new ProgramAlertEditor(this, newSettings);
      final boolean confirmed = ped.showEditor();

      if (confirmed)
      {
         // Keep new settings
         this.programSettings = newSettings;
      }

      return confirmed;
   }



   /**
    * Displays the email alert editor dialog box.
    *
    * @return True if 'OK' was pressed in the editor, else false.
    */
   final boolean editEmailSettings()
   {
      // Same clone-then-keep rule; emailSettings must not be null.
      EmailAlert newSettings = (EmailAlert)this.emailSettings.clone();
      EmailAlertEditor eed = new EmailAlertEditor(this, newSettings);
      final boolean confirmed = eed.showEditor();

      if (confirmed)
      {
         // Keep new settings
         this.emailSettings = newSettings;
      }

      return confirmed;
   }




   /**
    * Called when the state of an action checkbox changes.
    *
    * @param source The checkbox source.
    */
   protected final void onItemChanged(final Object source)
   {
      // The focus box matches no branch, so it needs no handling here.
      boolean stop = false;


      if (source == this.soundCheck)
      {
         this.soundConfigButton.setEnabled(this.soundCheck.isSelected());

         // Opens the editor only for a user tick: the dialog must be visible and already
         // activated.
         if (this.soundCheck.isSelected() && this.isVisible() && this.active)
         {
            // Show alert editor immediately so the user can fill in now
            stop = !this.editSoundSettings();

            // Cancelling the editor unticks the box; that fires another item event, which disables
            // the config button again.
            if (stop)
               this.soundCheck.setSelected(false);
         }
      }
      else if (source == this.programCheck)
      {
         this.programConfigButton.setEnabled(this.programCheck.isSelected());

         if (this.programCheck.isSelected() && this.isVisible() && this.active)
         {
            stop = !this.editProgramSettings();

            if (stop)
               this.programCheck.setSelected(false);
         }
      }
      else if (source == this.emailCheck)
      {
         this.emailConfigButton.setEnabled(this.emailCheck.isSelected());

         if (this.emailCheck.isSelected() && this.isVisible() && this.active)
         {
            stop = !this.editEmailSettings();

            if (stop)
               this.emailCheck.setSelected(false);
         }
      }
   }
}
