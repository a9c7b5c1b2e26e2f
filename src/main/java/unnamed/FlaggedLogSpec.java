package unnamed;

/**
 * Remote log specification with an additional flag.
 */
public final class FlaggedLogSpec extends RemoteLogSpec {
	public boolean enabled = false;

	public FlaggedLogSpec(final String user, final String host, final String protocol, final String path,
			final String description, final boolean isEnabled) {
		super(user, host, protocol, path, null, description);
		this.enabled = isEnabled;
	}
}
