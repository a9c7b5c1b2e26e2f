package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Specification for a remote log file.
 */
public class RemoteLogSpec {
	/**
	 * User to use for connecting to the remote host
	 */
	private String user = null;

	/**
	 * Host to connect to
	 */
	private String host = null;

	/**
	 * Full path to the log, on the remote side
	 */
	private String path = null;

	/**
	 * Protocol to use to connect to the host
	 */
	private String protocol = null;

	/**
	 * Additional arguments
	 */
	private String arguments = null;

	/**
	 * Description of the remote file
	 */
	private String description = null;

	/**
	 * Regular expression used for parsing
	 */
	private static final Pattern SPEC_PATTERN = Pattern.compile("^(.*)@(.*?)(?::(.*?))?\\[(.*?)?\\](?://(.*?)//(.*?)?)?$");

	/**
	 * Constructs a new, empty {@link RemoteLogSpec} object.
	 */
	public RemoteLogSpec() {
	}

	/**
	 * Constructs a new {@link RemoteLogSpec} object.
	 * 
	 * @param user
	 *            user to use for connecting
	 * @param host
	 *            host to connect to
	 * @param protocol
	 *            protocol used for transferring files
	 * @param path
	 *            path of the remote log file
	 * @param args
	 *            additional arguments
	 * @param description
	 *            description of the remote file
	 */
	public RemoteLogSpec(final String user, final String host, final String protocol, final String path, final String args,
			final String description) {
		this.user = user;
		this.host = host;
		this.protocol = protocol;
		this.path = path;
		this.arguments = args;
		this.description = description;
	}

	/**
	 * Returns the String representation of this object, which can be read back with {@link #parse(String)}.
	 * <p>
	 * This includes: user, host, protocol, path, arguments and description (if any of path, arguments or description are null,
	 * empty strings will be used)
	 */
	@Override
	public final String toString() {
		final String pathStr = (this.path == null ? "" : this.path);
		final String argsStr = (this.arguments == null ? "" : this.arguments);
		final String descStr = (this.description == null ? "" : this.description);

		return this.user + "@" + this.host + ":" + this.protocol + "[" + pathStr + "]" + "//" + argsStr + "//" + descStr;
	}

	/**
	 * Returns a short String description of this object, which includes user, host and protocol.
	 */
	public final String describe() {
		final String userHostStr = this.user + "@" + this.host + "  [" + this.protocol + "]";
		return userHostStr;
	}

	/**
	 * Recreates a {@link RemoteLogSpec} object from the output of a previous {@link RemoteLogSpec#toString()}
	 * 
	 * @param s
	 *            output from a previous {@link RemoteLogSpec#toString()}
	 * @return same object as the one which was used for generating the string with {@link RemoteLogSpec#toString()}, or null
	 *         if the input string cannot create the object
	 */
	public static RemoteLogSpec parse(final String s) {
		if (s == null) {
			return null;
		}

		final Matcher m = SPEC_PATTERN.matcher(s);

		if (!m.matches()) {
			return null;
		}

		String protocol = m.group(3);

		if (protocol == null) {
			// Protocol is optional, use a default value
			protocol = "scp";
		}

		String path = m.group(4);

		if (path != null && path.length() == 0) {
			path = null;
		}

		String args = m.group(5);

		if (args != null && args.length() == 0) {
			args = null;
		}

		String desc = m.group(6);

		if (desc != null && desc.length() == 0) {
			desc = null;
		}

		final RemoteLogSpec newObj = new RemoteLogSpec(m.group(1), m.group(2), protocol, path, args, desc);

		return newObj;
	}

	/**
	 * Creates a clone of this object instance.
	 */
	@Override
	public Object clone() {
		final RemoteLogSpec newObj = new RemoteLogSpec(this.user, this.host, this.protocol, this.path, this.arguments, this.description);

		return newObj;
	}

	public final String getUser() {
		return this.user;
	}

	public final void setUser(final String user) {
		this.user = user;
	}

	public final String getHost() {
		return this.host;
	}

	public final void setHost(final String host) {
		this.host = host;
	}

	public final String getPath() {
		return this.path;
	}

	public final void setPath(final String path) {
		this.path = path;
	}

	public final String getProtocol() {
		return this.protocol;
	}

	public final void setProtocol(final String protocol) {
		this.protocol = protocol;
	}

	public final String getArguments() {
		return this.arguments;
	}

	public final void setArguments(final String arguments) {
		this.arguments = arguments;
	}

	public final String getDescription() {
		return this.description;
	}

	public final void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * The encrypted password, kept in the path slot of the stored form.
	 */
	public final String getPassword() {
		return this.path;
	}

	public final void setPassword(final String password) {
		this.path = password;
	}

	/**
	 * The encrypted private key passphrase, kept in the description slot of the stored form.
	 */
	public final String getPassphrase() {
		return this.description;
	}
}
