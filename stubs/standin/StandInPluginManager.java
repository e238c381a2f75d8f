// Stand-in for the server's plugin manager (part of the host program): plugins by name, and events
// handed to the @EventHandler methods of registered listeners.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInPluginManager implements PluginManager {
    private final Map<String, JavaPlugin> plugins = new ConcurrentHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    private static class Handler {
        final Plugin plugin;
        final Listener listener;
        final Method method;
        final boolean ignoreCancelled;

        Handler(Plugin plugin, Listener listener, Method method, boolean ignoreCancelled) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.ignoreCancelled = ignoreCancelled;
        }
    }

    void add(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method, handler.ignoreCancelled()));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            boolean cancelled = event instanceof Cancellable && ((Cancellable) event).isCancelled();
            if (handler.method.getParameterTypes()[0].isInstance(event) && !(handler.ignoreCancelled && cancelled)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Logger.getLogger("Server").log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), e);
                }
            }
        }
    }

    /** Unregisters the plugin's listeners and calls its onDisable, once. */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            handlers.removeIf(handler -> handler.plugin == plugin);
            ((JavaPlugin) plugin).setEnabled(false);
        }
    }

    void disableAll() {
        plugins.values().forEach(this::disablePlugin);
    }
}
