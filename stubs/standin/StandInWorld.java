// Stand-in for the server's world (part of the host program): the entities spawned in it.
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class StandInWorld implements World {
    public final List<Entity> entities = new CopyOnWriteArrayList<>();

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        String name = type.name().charAt(0) + type.name().substring(1).toLowerCase();
        Entity entity = new StandInEntity(name, type, location);
        entities.add(entity);
        return entity;
    }
}
