// Stand-in for the Bukkit API, not the real server.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Set<String> enabledPlugins;
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();

	public PluginManager(Collection<String> enabledPlugins) {
		this.enabledPlugins = new HashSet<>(enabledPlugins);
	}

	public boolean isPluginEnabled(String name) {
		return enabledPlugins.contains(name);
	}

	/**
	 * The plugin argument is ignored and only public methods count, whereas Bukkit also finds
	 * non-public handlers.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1)
				handlers.put(method, listener);
	}

	/** Calls each handler that takes this event; one that throws is reported and the others still run. */
	public void callEvent(Event event) {
		// Runs handlers in registration order, ignoring Bukkit's priorities.
		for (Map.Entry<Method, Listener> handler : handlers.entrySet())
			if (handler.getKey().getParameterTypes()[0].isInstance(event))
				try {
					handler.getKey().invoke(handler.getValue(), event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					e.printStackTrace();
				}
	}
}
