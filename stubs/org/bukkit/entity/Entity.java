// Stand-in for the Bukkit API, which no registry here serves: only the members ElvaTo calls.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    String getName();

    EntityType getType();

    Location getLocation();

    World getWorld();

    List<Entity> getNearbyEntities(double x, double y, double z);

    void setCustomName(String name);

    void setCustomNameVisible(boolean flag);

    void remove();
}
