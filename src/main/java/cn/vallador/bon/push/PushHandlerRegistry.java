/*
 * Process-wide map from push type string to handler, filled by PushConstants.registerHandlers and
 * read by PushDispatcher.
 */
package cn.vallador.bon.push;

import java.util.HashMap;

public class PushHandlerRegistry {
	private static HashMap<String, PushHandler> handlers = new HashMap<String, PushHandler>();

	public static void register(String action, PushHandler handler) {
		// A second registration for the same type replaces the first.
		handlers.put(action, handler);
	}

	public static void unregister(String action) {
		handlers.remove(action);
	}

	public static void clear() {
		handlers.clear();
	}

	public static PushHandler get(String action)
			throws PushHandlerNotFoundException {
		PushHandler handler = handlers.get(action);
		// A missing type throws rather than returning null, so callers must handle the lookup
		// failure.
		if (handler == null) {
			throw new PushHandlerNotFoundException("Can not found push handler for type " + action);
		}
		return handler;
	}
}
