package com.elvato.system;

import com.elvato.ElvaTo;
import com.elvato.cash.Cash;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;

/**
 * PlaceholderAPI hook for %elvato_cash%, the player's balance.
 */
public class Placeholder extends EZPlaceholderHook {

    public Placeholder(ElvaTo plugin) {
        super(plugin, "elvato");
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        // As in MVdWPlaceholderAPI, without a player the placeholder is an empty string.
        if (player == null) {
            return "";
        }
        if (identifier.equals("cash")) {
            return String.valueOf(Cash.getCash(player.getName()));
        }
        return null;
    }
}
