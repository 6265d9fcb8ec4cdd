// Stand-in for the Bukkit API, not the real server.
package org.bukkit.event;

/** Every event here can be cancelled; the host honours the flag. */
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
