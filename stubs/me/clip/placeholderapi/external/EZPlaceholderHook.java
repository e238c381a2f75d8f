// Stand-in for PlaceholderAPI's hook type, which no registry here serves: only what ElvaTo calls.
package me.clip.placeholderapi.external;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class EZPlaceholderHook {
    private final String identifier;

    public EZPlaceholderHook(Plugin plugin, String identifier) {
        this.identifier = identifier;
    }

    public boolean hook() {
        return PlaceholderAPI.registerPlaceholderHook(identifier, this);
    }

    public abstract String onPlaceholderRequest(Player player, String identifier);
}
