// Stand-in for the server's inventories (part of the host program): a title and its slots.
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
    private final String title;
    private final ItemStack[] items;

    public StandInInventory(String title, int size) {
        this.title = title;
        this.items = new ItemStack[size];
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public synchronized ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public synchronized void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public synchronized ItemStack[] getContents() {
        return items.clone();
    }

    @Override
    public synchronized void setContents(ItemStack[] contents) {
        Arrays.fill(items, null);
        System.arraycopy(contents, 0, items, 0, Math.min(contents.length, items.length));
    }

    @Override
    public synchronized int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /** Each item takes the first empty slot; those that find none come back by their index. */
    @Override
    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            int slot = firstEmpty();
            if (slot < 0) {
                left.put(i, add[i]);
            } else {
                items[slot] = add[i];
            }
        }
        return left;
    }

    /** Each item empties the first slot with an equal one; those not found come back by index. */
    @Override
    public synchronized HashMap<Integer, ItemStack> removeItem(ItemStack... remove) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < remove.length; i++) {
            int slot = Arrays.asList(items).indexOf(remove[i]);
            if (slot < 0) {
                left.put(i, remove[i]);
            } else {
                items[slot] = null;
            }
        }
        return left;
    }
}
