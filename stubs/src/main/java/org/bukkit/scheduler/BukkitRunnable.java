// Stand-in for the Bukkit API, not the real server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** A task of the server's scheduler; the host runs {@link #tickAll()} on each tick. */
public abstract class BukkitRunnable implements Runnable {
	private static final List<BukkitRunnable> tasks = new ArrayList<>();
	private static long currentTick;
	private long nextRun;
	private long period;
	private boolean cancelled;

	public void runTaskLater(Plugin plugin, long delay) {
		schedule(delay, 0);
	}

	public void runTaskTimer(Plugin plugin, long delay, long period) {
		schedule(delay, Math.max(1, period));
	}

	private void schedule(long delay, long period) {
		this.nextRun = currentTick + Math.max(1, delay);
		this.period = period;
		tasks.add(this);
	}

	public void cancel() {
		cancelled = true;
		tasks.remove(this);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public static void tickAll() {
		currentTick++;
		for (BukkitRunnable task : new ArrayList<>(tasks)) {
			if (task.cancelled || task.nextRun > currentTick)
				continue;
			if (task.period == 0)
				tasks.remove(task);
			else
				task.nextRun += task.period;
			task.run();
		}
	}

	/** Drops every task: the host calls it when it starts. */
	public static void clearAll() {
		tasks.clear();
	}
}
