// Stand-in for the Bukkit API, which no registry here serves: only the members ElvaTo calls.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
}
