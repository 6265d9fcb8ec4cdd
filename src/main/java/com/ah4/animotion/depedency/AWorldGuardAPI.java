/*
 * Looks up WorldGuard regions by name across every loaded Bukkit world. It can test whether a
 * region exists or collect the online players standing inside it. Both methods fetch the
 * WorldGuard plugin instance and each world's RegionManager on every call, so nothing is cached
 * between calls.
 */
package com.ah4.animotion.depedency;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class AWorldGuardAPI {

    public static Set<Player> playersInRegion(String regionName) {
        WorldGuardPlugin worldGuard = WorldGuardPlugin.inst();
        Set<Player> players = new HashSet<>();
        for (World w : Bukkit.getWorlds()) {
            RegionManager regionManager = worldGuard.getRegionManager(w);
            // Region names are compared ignoring case, so a name found in several worlds is
            // checked once per world. The HashSet keeps each player only once even when several
            // regions match.
            for (Map.Entry<String, ProtectedRegion> r : regionManager.getRegions().entrySet()) {
                String name = r.getKey();
                if (name.equalsIgnoreCase(regionName)) {
                    ProtectedRegion region = r.getValue();
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        Location loc = p.getLocation();
                        // Only players in this world count. Containment uses the player's block
                        // coordinates, so a position of x = 10.7 is tested as block 10.
                        if (loc.getWorld().equals(w) && region.contains(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()))
                            players.add(p);
                    }
                }
            }
        }
        return players;
    }

    public static boolean regionExists(String regionName) {
        WorldGuardPlugin worldGuard = WorldGuardPlugin.inst();

        for (World w : Bukkit.getWorlds()) {
            RegionManager regionManager = worldGuard.getRegionManager(w);
            // The first world whose manager reports the name ends the search. If no world has it,
            // false is returned.
            if(regionManager.hasRegion(regionName)) {
                return true;
            }
        }
        return false;
    }

}
