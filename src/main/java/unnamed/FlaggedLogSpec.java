/*
 * Remote log specification that also carries a remember flag, and always passes null arguments to
 * the parent constructor.
 */
package unnamed;

/**
 * Remote log specification with an additional flag.
 */
public final class FlaggedLogSpec extends RemoteLogSpec {
	public boolean remember = false;

	public FlaggedLogSpec(final String user, final String host, final String protocol, final String path,
			final String description, final boolean remember) {
		super(user, host, protocol, path, null, description);
		this.remember = remember;
	}
}
