// Stand-in for the server's command senders (part of the host program): keeps the messages it gets.
package standin;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.CommandSender;

public class StandInSender implements CommandSender {
    public final List<String> messages = new CopyOnWriteArrayList<>();
    public final Set<String> permissions = ConcurrentHashMap.newKeySet();
    private final String name;

    public StandInSender(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }
}
