// Stand-in for the MVdWPlaceholderAPI plugin, which no registry here serves: the plugin, present on
// the server under the name "MVdWPlaceholderAPI", and its registry of replacers that fills {name}.
package be.maximvdw.placeholderapi;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPI extends JavaPlugin {
    private final Map<String, PlaceholderReplacer> replacers = new HashMap<>();

    private static PlaceholderAPI running() {
        return (PlaceholderAPI) Bukkit.getPluginManager().getPlugin("MVdWPlaceholderAPI");
    }

    public static boolean registerPlaceholder(Plugin plugin, String placeholder, PlaceholderReplacer replacer) {
        PlaceholderAPI api = running();
        return api != null && api.replacers.putIfAbsent(placeholder, replacer) == null;
    }

    public static String replacePlaceholders(Player player, String text) {
        PlaceholderAPI api = running();
        if (api != null) {
            for (Map.Entry<String, PlaceholderReplacer> entry : api.replacers.entrySet()) {
                String placeholder = "{" + entry.getKey() + "}";
                if (text.contains(placeholder)) {
                    text = text.replace(placeholder, entry.getValue().onPlaceholderReplace(new PlaceholderReplaceEvent(player)));
                }
            }
        }
        return text;
    }
}
