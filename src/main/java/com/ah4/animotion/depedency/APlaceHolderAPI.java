/*
 * Exposes Animotion playback state to PlaceholderAPI under the identifier "animotion". Each
 * placeholder is answered per player by asking APlay.
 */
package com.ah4.animotion.depedency;

import com.ah4.animotion.motion.APlay;
import com.avaje.ebean.validation.NotNull;

import javax.annotation.Nullable;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class APlaceHolderAPI extends PlaceholderExpansion {

    @Override
    public @NotNull String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public boolean canRegister(){
        return true;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "animotion";
    }

    @Override
    public @NotNull String getVersion() {
        return "1a";
    }

    @Override
    @Nullable
    public String onPlaceholderRequest(Player player, String params) {
        // Params are matched ignoring case, so "IS_PLAYING" also resolves. The boolean is returned
        // as the literal text true or false.
        if(params.equalsIgnoreCase("is_playing")) {
            return APlay.isPlayerPlayingAnimation(player) ? "true" : "false";
        }

        if(params.equalsIgnoreCase("name")) {
            return APlay.getPlayingAnimotionName(player);
        }

        // We return null if an invalid placeholder was provided
        return null;
    }
}
