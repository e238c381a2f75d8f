// Stand-in for an entity in the server's world (part of the host program).
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class StandInEntity extends StandInSender implements Entity {
    private final EntityType type;
    private final Location location;
    private String customName;
    public boolean customNameVisible;

    public StandInEntity(String name, EntityType type, Location location) {
        super(name);
        this.type = type;
        this.location = location;
    }

    /** The custom name where one is set, as the server shows it. */
    @Override
    public String getName() {
        return customName != null ? customName : super.getName();
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity other : ((StandInWorld) getWorld()).entities) {
            Location at = other.getLocation();
            if (other != this && Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                    && Math.abs(at.getZ() - location.getZ()) <= z) {
                nearby.add(other);
            }
        }
        return nearby;
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
        customNameVisible = flag;
    }

    @Override
    public void remove() {
        ((StandInWorld) getWorld()).entities.remove(this);
    }
}
