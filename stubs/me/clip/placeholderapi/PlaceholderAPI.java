// Stand-in for the PlaceholderAPI plugin, which no registry here serves: the plugin, present on the
// server under the name "PlaceholderAPI", and its registry of hooks that fills %identifier_params%.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps hooks by identifier on the plugin named PlaceholderAPI and fills %identifier_params%
 * through the matching hook, leaving unmatched tokens as written.
 */
public class PlaceholderAPI extends JavaPlugin {
    private final Map<String, EZPlaceholderHook> hooks = new HashMap<>();

    private static PlaceholderAPI running() {
        return (PlaceholderAPI) Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
    }

    public static boolean registerPlaceholderHook(String identifier, EZPlaceholderHook hook) {
        PlaceholderAPI api = running();
        return api != null && api.hooks.putIfAbsent(identifier, hook) == null;
    }

    public static String setPlaceholders(Player player, String text) {
        PlaceholderAPI api = running();
        Matcher matcher = Pattern.compile("%([^%_]+)_([^%]+)%").matcher(text);
        StringBuilder filled = new StringBuilder();
        while (matcher.find()) {
            EZPlaceholderHook hook = api == null ? null : api.hooks.get(matcher.group(1));
            String value = hook == null ? null : hook.onPlaceholderRequest(player, matcher.group(2));
            matcher.appendReplacement(filled, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        matcher.appendTail(filled);
        return filled.toString();
    }
}
