package stubserver;

/** Part of the stand-in server: the handler of one path. */
public interface Route {
	Reply handle(Request request) throws Exception;
}
