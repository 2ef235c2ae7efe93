package stubserver;

/**
 * Part of the stand-in server: one area of the app's interface (start, account, consult...).
 * Each area registers its paths on the server; StubServer lists the areas it builds.
 */
public interface Area {
	void register(StubServer server);
}
