// Stand-in for the Minecraft server that hosts the plugin (a host program, not rebuilt here): the
// host's part of what the plugin does, behind the Bukkit API stand-ins in stubs/org/bukkit.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {
    private static final Logger LOG = Logger.getLogger("Server");

    // ElvaTo reaches this field by reflection, by its name.
    private final StandInCommandMap commandMap = new StandInCommandMap();
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final Console console = new Console();
    private final Map<String, StandInPlayer> online = new ConcurrentHashMap<>();
    private final Map<String, StandInPlayer> played = new ConcurrentHashMap<>();
    private final File plugins;
    private final int port;
    public final StandInWorld world = new StandInWorld();

    public static class Console extends StandInSender implements ConsoleCommandSender {
        Console() {
            super("CONSOLE");
        }

        @Override
        public void sendMessage(String message) {
            super.sendMessage(message);
            LOG.info(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    }

    /** A server whose plugins live in folder/plugins; it becomes the one Bukkit answers for. */
    public StandInServer(File folder, int port) {
        this.plugins = new File(folder, "plugins");
        this.port = port;
        Bukkit.setServer(this);
    }

    @Override
    public String getVersion() {
        return "git-StandIn-1 (MC: 1.8.8)";
    }

    @Override
    public int getPort() {
        return port;
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    public StandInCommandMap getCommandMap() {
        return commandMap;
    }

    @Override
    public Player getPlayer(String name) {
        return online.get(name.toLowerCase());
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        OfflinePlayer player = played.get(name.toLowerCase());
        return player != null ? player : new OfflinePlayer() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public boolean hasPlayedBefore() {
                return false;
            }
        };
    }

    @Override
    public int broadcastMessage(String message) {
        online.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return online.size();
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandMap.dispatch(sender, commandLine)) {
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    @Override
    public Console getConsoleSender() {
        return console;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(title, size);
    }

    @Override
    public File getUpdateFolderFile() {
        return new File(plugins, "update");
    }

    /** A player joins, and from then on has played before. */
    public StandInPlayer join(String name) {
        StandInPlayer player = new StandInPlayer(this, name, new Location(world, 0, 64, 0));
        online.put(name.toLowerCase(), player);
        played.put(name.toLowerCase(), player);
        return player;
    }

    public void quit(Player player) {
        online.remove(player.getName().toLowerCase());
    }

    /** Creates the plugin that the description names, gives it plugins/<name> and enables it. */
    public JavaPlugin loadPlugin(PluginDescriptionFile description, ClassLoader loader) throws ReflectiveOperationException {
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(plugins, description.getName()), loader);
        pluginManager.add(plugin);
        LOG.info("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.setEnabled(true);
        return plugin;
    }

    /** Applies the jars in plugins/update, then loads every jar in plugins by its plugin.yml. */
    public void loadPlugins() throws IOException, ReflectiveOperationException {
        File[] updates = getUpdateFolderFile().listFiles();
        for (File update : updates == null ? new File[0] : updates) {
            Files.move(update.toPath(), new File(plugins, update.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        File[] jars = plugins.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
            try (InputStream yml = loader.findResource("plugin.yml").openStream()) {
                loadPlugin(new PluginDescriptionFile(yml), loader);
            }
        }
    }

    /** Disables every plugin and stops the scheduler. */
    public void shutdown() {
        pluginManager.disableAll();
        scheduler.shutdown();
    }
}
