// Stand-in server, not the real one: it loads the plug-in named by plugin.yml and turns console lines into the
// commands and events a real server would send, ticking 20 times a second.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
	private final JavaPlugin plugin;
	private long ticks;
	private boolean realTime;

	/** Starts a server in this folder; the names are the stand-in plug-ins to report as enabled. */
	public StandInServer(File folder, String... enabledPlugins) throws Exception {
		Map<String, Object> yml;
		try (InputStream in = StandInServer.class.getResourceAsStream("/plugin.yml")) {
			yml = new Yaml().load(in);
		}
		PluginDescriptionFile description = new PluginDescriptionFile(yml);
		List<String> enabled = new ArrayList<>(Arrays.asList(enabledPlugins));
		enabled.add(description.getName());
		Bukkit.reset(enabled);
		BukkitRunnable.clearAll();
		PlaceholderAPI.clear();
		WorldGuardPlugin.reset();
		// Only the one plug-in named by this plugin.yml is loaded; the other names are just
		// reported as enabled, and none of their code runs.
		plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
		plugin.setup(new File(folder, "plugins/" + description.getName()), description);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("server"), args);
		server.realTime = true;
		new Timer(true).scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				server.tick();
			}
		}, 50, 50);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
			server.handle(line);
		server.stop();
	}

	public synchronized void tick() {
		ticks++;
		BukkitRunnable.tickAll();
		notifyAll();
	}

	public synchronized void stop() {
		plugin.onDisable();
	}

	/** Runs one console line; "wait N" lets N ticks pass (at once when the server is not ticking by itself). */
	public synchronized void handle(String line) throws InterruptedException {
		String[] words = line.trim().split(" +");
		if (words[0].isEmpty())
			return;
		if (words[0].startsWith("/")) {
			dispatch(Bukkit.getConsoleSender(), line.trim());
			return;
		}
		if (words.length == 2 && words[0].equals("wait")) {
			long until = ticks + Long.parseLong(words[1]);
			while (ticks < until)
				if (realTime)
					wait();
				else
					tick();
			return;
		}
		if (words[0].equals("join") && words.length > 1) {
			// Joining players start at a fixed point in the world named world, not at that world's
			// spawn.
			Player player = new Player(words[1], words.length > 2 && words[2].equals("op"),
					new Location(Bukkit.getWorld("world"), 0.5, 64, 0.5));
			Bukkit.addPlayer(player);
			fire(new PlayerJoinEvent(player));
			return;
		}
		if (words[0].equals("region") && words.length == 8) {
			int[] c = new int[6];
			for (int i = 0; i < 6; i++)
				c[i] = Integer.parseInt(words[i + 2]);
			WorldGuardPlugin.inst().getRegionManager(Bukkit.getWorld("world"))
					.addRegion(new ProtectedRegion(words[1], new int[] { c[0], c[1], c[2] }, new int[] { c[3], c[4], c[5] }));
			return;
		}
		Player player = Bukkit.getPlayer(words[words[0].equals("quit") && words.length > 1 ? 1 : 0]);
		if (player == null) {
			System.out.println("Unknown line or player: " + line);
			return;
		}
		String rest = line.trim().substring(words[0].length()).trim();
		String action = words.length > 1 ? words[1] : "";
		PlayerInventory inventory = player.getInventory();
		// Unlike a real server, changing the held slot fires no item-held event, and "pickup"
		// fires only the event without putting any item into the inventory.
		if (words[0].equals("quit"))
			quit(player);
		else if (action.startsWith("/")) {
			if (!fire(new PlayerCommandPreprocessEvent(player)).isCancelled())
				dispatch(player, rest);
		} else if (action.equals("hold") && words.length == 3)
			inventory.setHeldItemSlot(Integer.parseInt(words[2]));
		else if (action.equals("right") || action.equals("left"))
			fire(new PlayerInteractEvent(player, action.equals("right") ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR,
					inventory.getItemInHand()));
		else if (action.equals("sneak")) {
			if (!fire(new PlayerToggleSneakEvent(player)).isCancelled())
				player.setSneaking(!player.isSneaking());
		} else if (action.equals("tp") && words.length >= 5)
			player.teleport(new Location(words.length > 7 ? Bukkit.getWorld(words[7]) : player.getWorld(),
					Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
					words.length > 6 ? Float.parseFloat(words[5]) : 0, words.length > 6 ? Float.parseFloat(words[6]) : 0));
		else if (action.equals("click") && words.length == 3) {
			Inventory open = player.getOpenInventory();
			int raw = Integer.parseInt(words[2]);
			if (open == null) {
				System.out.println(player.getName() + " has no inventory open");
				return;
			}
			// Past the open inventory come the player's own slots: its 27 storage slots, then the hotbar.
			int below = raw - open.getSize();
			Inventory clicked = below < 0 ? open : inventory;
			int slot = below < 0 ? raw : below < 27 ? below + 9 : below - 27;
			// A click here only empties the clicked slot, whereas a real left click moves the item
			// onto the cursor.
			if (!fire(new InventoryClickEvent(player, open, clicked, raw, slot, ClickType.LEFT)).isCancelled())
				clicked.setItem(slot, null);
		} else if (action.equals("close"))
			player.closeInventory();
		else if (action.equals("damage") && words.length == 3)
			damage(player, Double.parseDouble(words[2]));
		else if (action.equals("damagetarget") && words.length == 3) {
			if (player.getSpectatorTarget() == null)
				System.out.println(player.getName() + " spectates nothing");
			else
				damage(player.getSpectatorTarget(), Double.parseDouble(words[2]));
		} else if (action.equals("drop")) {
			// Dropping empties the whole held slot and spawns no item, rather than throwing an
			// item onto the ground.
			if (!fire(new PlayerDropItemEvent(player)).isCancelled())
				inventory.setItem(inventory.getHeldItemSlot(), null);
		} else if (action.equals("pickup"))
			fire(new PlayerPickupItemEvent(player));
		else if (action.equals("kick")) {
			if (!fire(new PlayerKickEvent(player, rest.substring(4).trim())).isCancelled())
				quit(player);
		} else if (action.equals("spectate")) {
			if (!fire(new PlayerTeleportEvent(player, PlayerTeleportEvent.TeleportCause.SPECTATE)).isCancelled())
				player.setSpectatorTarget(null);
		} else if (action.equals("placeholders"))
			System.out.println(PlaceholderAPI.setPlaceholders(player, rest.substring(12).trim()));
		else if (action.equals("look"))
			look(player);
		else
			System.out.println("Unknown line: " + line);
	}

	private <E extends Event> E fire(E event) {
		Bukkit.getPluginManager().callEvent(event);
		System.out.println("> " + event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " not cancelled"));
		return event;
	}

	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.substring(1).split(" +");
		PluginCommand command = plugin.getCommand(words[0]);
		// Only this plug-in's commands exist here, so built-in server commands such as help get
		// this unknown-command reply.
		if (command == null)
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		else
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private void quit(Player player) {
		fire(new PlayerQuitEvent(player));
		Bukkit.removePlayer(player);
	}

	private void damage(Entity entity, double amount) {
		// Health drops by the full amount, without the armour or other reductions that a real
		// server applies.
		if (!fire(new EntityDamageEvent(entity)).isCancelled())
			entity.setHealth(entity.getHealth() - amount);
	}

	private static String describe(ItemStack item) {
		String name = item.getItemMeta().getDisplayName();
		List<String> lore = item.getItemMeta().getLore();
		return ChatColor.stripColor(item.getType() + (item.getDurability() != 0 ? ":" + item.getDurability() : "")
				+ (name != null ? " \"" + name + "\"" : "") + (lore != null && !lore.isEmpty() ? " " + lore : ""));
	}

	private static void look(Player player) {
		Entity target = player.getSpectatorTarget();
		List<String> hidden = new ArrayList<>();
		for (Player other : Bukkit.getOnlinePlayers())
			if (!player.canSee(other))
				hidden.add(other.getName());
		System.out.println(player.getName() + " at " + player.getLocation() + ", " + player.getGameMode() + ", sneaking "
				+ player.isSneaking() + ", health " + player.getHealth() + ", spectating "
				+ (target == null ? "nothing" : target.getClass().getSimpleName() + " at " + target.getLocation())
				+ ", hidden players " + hidden + ", particles received " + player.particles);
		PlayerInventory inventory = player.getInventory();
		System.out.println("hotbar (held slot " + inventory.getHeldItemSlot() + "):");
		for (int i = 0; i < 9; i++)
			if (inventory.getItem(i) != null)
				System.out.println("  " + i + " " + describe(inventory.getItem(i)));
		Inventory open = player.getOpenInventory();
		if (open == null)
			return;
		System.out.println("open inventory \"" + ChatColor.stripColor(open.getTitle()) + "\":");
		for (int i = 0; i < open.getSize(); i++)
			if (open.getItem(i) != null)
				System.out.println("  " + i + " " + describe(open.getItem(i)));
	}
}
