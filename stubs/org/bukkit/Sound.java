// Stand-in for the Bukkit API, which no registry here serves: only the members ElvaTo calls.
package org.bukkit;

/** The 1.8 sound names that the plugin plays. */
public enum Sound {
    LEVEL_UP, NOTE_BASS, ORB_PICKUP
}
