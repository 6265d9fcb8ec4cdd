/*
 * Plays a path for a player by working out one location per tick in advance and moving an
 * invisible armor stand without gravity along them while the player spectates it. A static map
 * links each player to at most one running play. Stopping restores the saved game mode and
 * position and undoes the visibility changes, and updatePlayers applies the hiding rules between a
 * playing player and anyone else. init must supply the plugin before playPath schedules its timer.
 */
package com.ah4.animotion.motion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class APlay {
	private static Plugin main;
	private static HashMap<Player, Play> plays = new HashMap<Player, Play>();

	// one running play: the timer moves the car through one precomputed location per tick
	private static class Play extends BukkitRunnable {
		Player player;
		APath path;
		ArmorStand car;
		Location origin;
		GameMode gameMode;
		List<Location> frames = new ArrayList<Location>();
		int index;

		@Override
		public void run() {
			// When the frames run out, this tick ends the play, which also cancels this task.
			if (index >= frames.size()) {
				stopPlayerAnimations(player);
				return;
			}
			car.teleport(frames.get(index++));
			// Setting the target again on every tick keeps the camera fixed to the car.
			player.setSpectatorTarget(car);
		}
	}

	public static void init(Plugin plugin) {
		main = plugin;
	}

	public static void playPath(Player player, APath path) {
		// Stopping first means a new play replaces an older one for the same player instead of
		// running beside it.
		stopPlayerAnimations(player);
		if (path.getPath().isEmpty())
			return;
		Play play = new Play();
		play.player = player;
		play.path = path;
		play.origin = player.getLocation();
		play.gameMode = player.getGameMode();
		Location first = path.getStepAt(0).getLocation();
		Location previous = null;
		for (AStep step : path.getPath()) {
			Location loc = step.getLocation();
			// RELATIVE moves every step by the player's position minus the first step, in the
			// player's world, so step 1 lands on the player: with the player at x 3, steps at 0.5
			// and 10.5 play at 3 and 13.
			if (path.getLocationType() == APathLocationType.RELATIVE)
				loc = new Location(player.getWorld(), loc.getX() + play.origin.getX() - first.getX(),
						loc.getY() + play.origin.getY() - first.getY(), loc.getZ() + play.origin.getZ() - first.getZ(),
						loc.getYaw(), loc.getPitch());
			if (previous != null) {
				// Speed counts as blocks per second at 20 ticks per second, so 10 blocks at speed
				// 10 take 20 ticks; a duration of 0 or more is used as the tick count instead.
				int ticks = step.getDuration() < 0 ? (int) Math.round(previous.distance(loc) / step.getSpeed() * 20)
						: step.getDuration();
				// At least one tick, so a duration of 0 still reaches the step.
				ticks = Math.max(1, ticks);
				// With n = ticks+1 the previous point sits at index 0, which the loop below skips
				// so no frame repeats; frame 10 of 20 from x 0.5 to 10.5 is 5.5.
				double[] xs = linspace(previous.getX(), loc.getX(), ticks + 1);
				double[] ys = linspace(previous.getY(), loc.getY(), ticks + 1);
				double[] zs = linspace(previous.getZ(), loc.getZ(), ticks + 1);
				double[] yaws = linspace(previous.getYaw(), loc.getYaw(), ticks + 1);
				double[] pitches = linspace(previous.getPitch(), loc.getPitch(), ticks + 1);
				World world = loc.getWorld();
				for (int i = 1; i <= ticks; i++)
					play.frames.add(new Location(world, xs[i], ys[i], zs[i], (float) yaws[i], (float) pitches[i]));
			}
			// The delay holds the step's location for that many ticks.
			for (int i = 0; i < step.getDelay(); i++)
				play.frames.add(loc);
			// The car is spawned once, at the first step.
			if (previous == null)
				play.car = loc.getWorld().spawn(loc, ArmorStand.class);
			previous = loc;
		}
		play.car.setVisible(false);
		play.car.setGravity(false);
		player.setGameMode(GameMode.SPECTATOR);
		player.teleport(play.car.getLocation());
		player.setSpectatorTarget(play.car);
		// Must come before the visibility pass, because updatePlayers looks the play up in this
		// map.
		plays.put(player, play);
		for (Player other : Bukkit.getOnlinePlayers())
			updatePlayers(player, other);
		// The first frame runs one tick later, then one frame each tick.
		play.runTaskTimer(main, 1, 1);
	}

	public static void stopPlayerAnimations(Player player) {
		// Removed before the visibility loop so the loop no longer treats this player as playing.
		Play play = plays.remove(player);
		if (play == null)
			return;
		play.cancel();
		play.car.remove();
		player.setSpectatorTarget(null);
		player.setGameMode(play.gameMode);
		// when not going back, the player stays where the car ended, as a spectator would
		player.teleport(play.path.isBackToFirstPosition() ? play.origin : play.car.getLocation());
		for (Player other : Bukkit.getOnlinePlayers()) {
			if (other == player)
				continue;
			// Undoes what updatePlayers hid: every other player if this path hid all players, or
			// this one if both were playing.
			if (play.path.isHideAllPlayers() || plays.containsKey(other))
				player.showPlayer(other);
			if (plays.containsKey(other)) {
				other.showPlayer(player);
				// Applies the other player's own rules again, which hide this player only if that
				// path hides all players.
				updatePlayers(other, player);
			}
		}
	}

	/**
	 * Hides other from playing when the path hides all players or both are playing, and in the
	 * second case the hiding goes both ways; nothing happens if playing has no play or both
	 * arguments are the same player.
	 */
	public static void updatePlayers(Player playing, Player other) {
		Play play = plays.get(playing);
		if (play == null || playing == other)
			return;
		boolean bothPlay = plays.containsKey(other);
		if (play.path.isHideAllPlayers() || bothPlay)
			playing.hidePlayer(other);
		if (bothPlay)
			other.hidePlayer(playing);
	}

	public static boolean isPlayerPlayingAnimation(Player player) {
		return plays.containsKey(player);
	}

	public static String getPlayingAnimotionName(Player player) {
		Play play = plays.get(player);
		return play == null ? "" : play.path.getName();
	}

	public static boolean isAPlayerCar(ArmorStand armorStand) {
		for (Play play : plays.values())
			if (play.car == armorStand)
				return true;
		return false;
	}

	public static ArmorStand getPlayerCar(Player player) {
		Play play = plays.get(player);
		return play == null ? null : play.car;
	}

	public static Collection<Player> getPlayersPlayingAnimotion() {
		// A copy of the keys, so callers can stop plays while looping over it.
		return new ArrayList<Player>(plays.keySet());
	}

	public static boolean canStopThemAnimotion(Player player) {
		return AEditMode.isInEditMode(player);
	}

	/**
	 * n evenly spaced values from start to end inclusive: linspace(0, 10, 3) is 0, 5, 10; n of 1
	 * gives only start and n of 0 or less an empty array.
	 */
	public static double[] linspace(double start, double end, int n) {
		double[] values = new double[Math.max(0, n)];
		for (int i = 0; i < values.length; i++)
			values[i] = n == 1 ? start : start + (end - start) * i / (n - 1);
		return values;
	}
}
