// Stand-in for the server's command map (part of the host program): commands by name and by
// "prefix:name", run with the words that follow the name.
package standin;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;

public class StandInCommandMap implements CommandMap {
    private final Map<String, Command> known = new ConcurrentHashMap<>();

    @Override
    public boolean register(String fallbackPrefix, Command command) {
        known.put(fallbackPrefix.toLowerCase() + ":" + command.getName().toLowerCase(), command);
        return known.putIfAbsent(command.getName().toLowerCase(), command) == null;
    }

    @Override
    public Command getCommand(String name) {
        return known.get(name.toLowerCase());
    }

    @Override
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = getCommand(words[0]);
        if (command == null) {
            return false;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }
}
