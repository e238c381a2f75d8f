// Stand-in for the Bukkit API, which no registry here serves: only the members ElvaTo calls.
package org.bukkit;

public interface OfflinePlayer {
    String getName();

    boolean hasPlayedBefore();
}
