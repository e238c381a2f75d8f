// Stand-in for an online player (part of the host program): keeps the messages and chat components
// it gets and the inventory it has open; chat("/x") runs the command x.
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInEntity implements Player {
    public final List<BaseComponent> components = new CopyOnWriteArrayList<>();
    private final StandInServer server;
    private final StandInInventory inventory = new StandInInventory("container.inventory", 36);
    private volatile InventoryView view;

    public StandInPlayer(StandInServer server, String name, Location location) {
        super(name, EntityType.PLAYER, location);
        this.server = server;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        return view;
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        return view = new InventoryView(top, this);
    }

    @Override
    public void closeInventory() {
        view = null;
    }

    @Override
    public Location getEyeLocation() {
        Location at = getLocation();
        return new Location(at.getWorld(), at.getX(), at.getY() + 1.62, at.getZ());
    }

    /** Sounds are heard on a client, and the stand-in has none. */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    @Override
    public void chat(String msg) {
        if (msg.startsWith("/")) {
            server.dispatchCommand(this, msg.substring(1));
        } else {
            server.broadcastMessage("<" + getName() + "> " + msg);
        }
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent component) {
                components.add(component);
                StandInPlayer.this.sendMessage(component.toLegacyText());
            }
        };
    }

    @Override
    public boolean hasPlayedBefore() {
        return true;
    }
}
