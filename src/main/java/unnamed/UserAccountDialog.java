package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentListener;

import com.tortaria.logmx.mgr.LogFileManagerRegistry;
import com.tortaria.logmx.mgr.ManagerEntry;

/**
 * Dialog used to edit a remote user account
 */
public final class UserAccountDialog extends JDialog
{
	JButton okButton = null;
	JComboBox protocolBox = new JComboBox();

	JButton browseButton = null;

	JTextField userField = new JTextField(), hostField = new JTextField(), keyFileField = new JTextField();
	JPasswordField passwordField = new JPasswordField(), passphraseField = new JPasswordField();
	JCheckBox publicKeyCheck = new JCheckBox( "Use public key authentication" );
	/**
	 * Reset to false when the dialog opens and by cancel; showDialog returns it once the modal
	 * dialog closes.
	 */
	boolean accepted = false;
	/**
	 * Field initializers run before the constructor body, so this holds the normal masking
	 * character from before echoing is switched off for placeholders.
	 */
	final char defaultEchoChar = this.passwordField.getEchoChar();

	/**
	 * Constructor
	 * @param dialog The parent dialog
	 * @param spec The account to edit
	 */
	public UserAccountDialog( OptionsDialog dialog, RemoteLogSpec spec)
	{
		// Calling the superclass constructor
		super( dialog, "Edit user account", true );
		// Adding the account protocol combo
		this.protocolBox.removeAllItems();
		// The model is filled directly, one protocol name per registered manager, in registry
		// order.
		DefaultComboBoxModel _protocolModel = ( DefaultComboBoxModel ) ( this.protocolBox.getModel() );
		for ( ManagerEntry _entry : LogFileManagerRegistry.getInstance().getManagers() )
		{
			_protocolModel.addElement( _entry.getManager().getProtocolName() );
		}
		// Adding browse button for SSH Key file name
		this.browseButton = new EllipsisButton( this, "..." );
		// A 10-point font suits the fixed 28-pixel width that EllipsisButton reports.
		this.browseButton.setFont( this.browseButton.getFont().deriveFont( 10f ) );
		this.browseButton.addActionListener( new BrowseKeyFileListener( this ) );
		// adding user-info icon on the ssh key pair-hint
		JLabel _publicKeyHelpLabel = new JLabel( Cursors.HELP_ICON );
		_publicKeyHelpLabel.setCursor( Cursors.HAND_CURSOR );
		_publicKeyHelpLabel.setToolTipText( "About public key authentication" );
		_publicKeyHelpLabel.addMouseListener( new HelpMouseListener( this ) );


		// Adding the form labels
		final JLabel _protocolLabel = new JLabel( "Protocol: ", SwingConstants.RIGHT );
		final JLabel _userLabel = new JLabel( "User: ", SwingConstants.RIGHT );
		final JLabel _passwordLabel = new JLabel( "Password: ", SwingConstants.RIGHT );
		final JLabel _hostLabel = new JLabel( "Host: ", SwingConstants.RIGHT );
		final JLabel _keyFileLabel = new JLabel( "Private key file: ", SwingConstants.RIGHT );
		final JLabel _passphraseLabel = new JLabel( "PK file passphrase: ", SwingConstants.RIGHT );

		// Simple constraints
		GridBagConstraints constraints = new GridBagConstraints();
		// These constraints are reused for every form cell; each row resets gridx, gridy and
		// weightx before adding.
		constraints.insets = new Insets( 2, 2, 2, 2 );
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridwidth = 1;
		constraints.gridy = 0;
		constraints.gridx = 0;
		// Using a simple form layout (with a panel not a dialog)
		final JPanel form = new JPanel( new GridBagLayout() );
		form.setBorder( BorderFactory.createEmptyBorder( 2, 5, 2, 5 ) );

		// The protocol combo
		form.add( _protocolLabel, constraints );
		constraints.gridx = 1;
		// Only the field column takes extra width; labels keep their preferred width.
		constraints.weightx = 1;
		form.add( this.protocolBox, constraints );
		// The user field
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 0;
		form.add( _userLabel, constraints );
		constraints.gridx = 1;
		constraints.weightx = 1;
		form.add( this.userField, constraints );
		// The password field
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 0;
		form.add( _passwordLabel, constraints );
		constraints.gridx = 1;
		constraints.weightx = 1;
		form.add( this.passwordField, constraints );
		// The host field
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.weightx = 0;
		form.add( _hostLabel, constraints );
		constraints.gridx = 1;
		constraints.weightx = 1;
		form.add( this.hostField, constraints );

		// public key authentication panel
		constraints.gridx = 0;
		// The key panel spans both columns on row 4, with 10 pixels above to separate it from the
		// host row.
		constraints.gridy = 4;
		constraints.weightx = 1;
		constraints.gridwidth = 2;
		constraints.insets = new Insets( 10, 2, 2, 2 );

		JPanel _keyPanel = new JPanel( new GridBagLayout() );
		_keyPanel.setBorder( new CompoundBorder(
			new TitledBorder( "Public key authentication" ),
			new EmptyBorder( 0, 5, 5, 5 ) ) );

		form.add( _keyPanel, constraints );

		JPanel _publicKeyCheckPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 5, 0 ) );
		_publicKeyCheckPanel.add( this.publicKeyCheck );
		_publicKeyCheckPanel.add( _publicKeyHelpLabel );

		GridBagConstraints _keyConstraints = new GridBagConstraints();
		_keyConstraints.insets = new Insets( 8, 2, 8, 2 );
		_keyConstraints.fill = GridBagConstraints.HORIZONTAL;
		_keyConstraints.gridy = 0;
		_keyConstraints.gridx = 0;
		_keyConstraints.weightx = 1;
		// The checkbox row spans all three key-panel columns: label, field and browse button.
		_keyConstraints.gridwidth = 3;

		_keyPanel.add( _publicKeyCheckPanel, _keyConstraints );

		_keyConstraints.insets = new Insets( 2, 2, 2, 2 );
		_keyConstraints.gridx = 0;
		_keyConstraints.gridy = 1;
		_keyConstraints.gridwidth = 1;
		_keyConstraints.weightx = 0;
		_keyPanel.add( _keyFileLabel, _keyConstraints );

		_keyConstraints.weightx = 1;
		_keyConstraints.gridx = 1;
		_keyPanel.add( this.keyFileField, _keyConstraints );

		_keyConstraints.weightx = 0;
		_keyConstraints.gridx = 2;
		_keyPanel.add( this.browseButton, _keyConstraints );

		_keyConstraints.gridx = 0;
		_keyConstraints.gridy = 2;
		_keyConstraints.gridwidth = 1;
		_keyPanel.add( _passphraseLabel, _keyConstraints );

		_keyConstraints.weightx = 1;
		_keyConstraints.gridx = 1;
		// Spanning two columns makes the passphrase field end at the right edge of the browse
		// button.
		_keyConstraints.gridwidth = 2;
		_keyPanel.add( this.passphraseField, _keyConstraints );

		// Creating the buttons
		// OK button
		this.okButton = new JButton( "OK" );
		// Stays disabled until updateOkButton finds the form complete.
		this.okButton.setEnabled( false );
		this.okButton.addActionListener( new UserAccountOkListener( this, spec ) );
		// Focus handling of the password field
		this.passwordField.addFocusListener( new PasswordFieldFocusListener( this ) );
		// Whether no password is stored yet
		boolean noPassword = (spec.getPath() == null || (spec.getPath().length() == 0)); 
		// If there already is a password, show a placeholder text in clear
		if( !noPassword )
		{
			// Echo char 0 shows the placeholder in clear instead of masking it.
			this.passwordField.setEchoChar( ( char ) 0 );
			// The stored password is never put in the field; the placeholder makes getPassword()
			// non-empty, which satisfies the password-or-key-file rule in updateOkButton.
			this.passwordField.setText( "<valid_hidden_password>" );
		}
		this.passwordField.addKeyListener( new PasswordFieldKeyListener( this, noPassword ) );
		// Focus handling of the passphrase field
		this.passphraseField.addFocusListener( new PassphraseFieldFocusListener( this ) );
		// Whether no passphrase is stored yet
		boolean noPassPhrase = (spec.getDescription() == null || (spec.getDescription().length() == 0)); 
		// If there already is a passphrase, show a placeholder text in clear
		if( !noPassPhrase )
		{
			this.passphraseField.setEchoChar( ( char ) 0 );
			// Same placeholder handling as the password field, using the passphrase test above.
			this.passphraseField.setText( "<valid_hidden_passphrase>" );
		}
		this.passphraseField.addKeyListener( new PassphraseFieldKeyListener( this, noPassPhrase ) );
		// Create a runnable that will be used both for comboBox and field listening
		final OkButtonUpdater _updater = new OkButtonUpdater( this );
		// Key file edits run the validator first, then recolor the key file field.
		final KeyFileStateUpdater _keyFileUpdater = new KeyFileStateUpdater( this, _updater );
		final DocumentListener _listener = Cursors.createDocumentListener( _updater );

		// Adding listeners
		this.protocolBox.addItemListener( new ComboChangeListener( this, _updater ) );

		this.userField.getDocument().addDocumentListener( _listener );
		this.hostField.getDocument().addDocumentListener( _listener );
		// The passphrase field gets no document listener; updateOkButton does not read it.
		this.passwordField.getDocument().addDocumentListener( _listener );

		this.keyFileField.getDocument().addDocumentListener(
			Cursors.createDocumentListener( _keyFileUpdater ) );

		this.publicKeyCheck.addItemListener(
			new AuthToggleListener( this, _keyFileLabel, _passphraseLabel, _updater, _keyFileUpdater ) );

		// Initialize display
		this.publicKeyCheck.setSelected( true );
		// Switching on and then off fires the toggle listener twice, so the key controls start
		// disabled and validated whatever their earlier state.
		this.publicKeyCheck.setSelected( false );

		// Initialize UI content
		this.protocolBox.setSelectedItem( spec.getProtocol() );
		// Setting these texts fires the document listeners, so the OK button matches the loaded
		// account before the dialog shows.
		this.userField.setText( spec.getUser() );
		this.hostField.setText( spec.getHost() );
		// Set before the checkbox below, so the toggle's revalidation already sees the path.
		this.keyFileField.setText( spec.getArguments() );
		// public-key authentication only if a key file is set
		this.publicKeyCheck.setSelected( spec.getArguments() != null && spec.getArguments().length() > 0 );
		// Cancel button
		AbstractAction _action = new UserAccountCancelAction( this, "Cancel" );
		JButton _cancelButton = new JButton( _action );
		JPanel okCancelButtonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		okCancelButtonPanel.add( this.okButton );
		okCancelButtonPanel.add( _cancelButton );
		// Adding panels
		this.getContentPane().add( form, BorderLayout.CENTER );
		this.getContentPane().add( okCancelButtonPanel, BorderLayout.SOUTH );
		this.okButton.setDefaultCapable( true );
		// Enter triggers OK through the root pane while it is enabled.
		this.getRootPane().setDefaultButton( this.okButton );
		// ESCAPE listening
		Commands.bindEscapeAction( this.getRootPane(), _action );

		// Size adaption & exact location
		this.setSize( 500, 310 );
		// The minimum height equals the initial 310, so only the width can shrink, down to 350.
		this.setMinimumSize( new Dimension( 350, 310 ) );
		Commands.centerOnOwner( this, dialog );
	}

	/**
	 * Open the dialog
	 * @return <code>false</code> if user cancelled
	 */
	public final boolean showDialog()
	{
		// Not accepted yet
		this.accepted = false;
		// Visible
		this.setVisible( true );
		// Return acceptance
		return this.accepted;
	}

	/**
	 * Enables the OK button only if the form is complete
	 */
	static void updateOkButton( UserAccountDialog dialog )
	{
		// Needs user, host and protocol, plus a password or a key file; with the key box checked,
		// the key file is required. Text is trimmed except the password, so a blank password still
		// counts. Example: user and host set, box off, password empty, key path typed: OK enabled.
		boolean _valid = dialog.userField.getText().trim().length() > 0
			&& dialog.hostField.getText().trim().length() > 0
			&& dialog.protocolBox.getSelectedItem() != null
			&& ( dialog.passwordField.getPassword().length > 0 || dialog.keyFileField.getText().trim().length() > 0 )
			&& ( !dialog.publicKeyCheck.isSelected() || dialog.keyFileField.getText().trim().length() > 0 );
		dialog.okButton.setEnabled( _valid );
	}
}
