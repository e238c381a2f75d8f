/*
 * Drives the cash shop through chat and inventory clicks: the menu's contents, moving between the
 * menu and a category, the confirmation screen, buying item and command products, refusals, the
 * shop villager, and the /elvato admin command. Before each test the plugin starts with the
 * example category, and Steve joins with 150, Alex with 0 and an admin. Slot numbers follow the
 * default files: 22 opens the category, 20 is the sword, 24 the vip, 40 goes back, and on the
 * confirmation screen 6 buys and 2 cancels.
 */
package com.elvato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvato.cash.Cash;
import com.elvato.system.Produtos;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ShopTest extends PluginTest {
    StandInPlayer steve, alex, admin;

    @BeforeEach
    void begin() throws Exception {
        start();
        steve = join("Steve", 150, false);
        alex = join("Alex", 0, false);
        admin = join("Admin", 0, true);
    }

    /**
     * Builds the expected item from a numeric id and data value, so equality covers type, data,
     * name and lore. Lore is left unset when none is given.
     */
    private static ItemStack item(int id, int data, String name, String... lore) {
        ItemStack item = new ItemStack(id, 1, (short) data);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        if (lore.length > 0) {
            meta.setLore(Arrays.asList(lore));
        }
        item.setItemMeta(meta);
        return item;
    }

    private Inventory open(StandInPlayer player) {
        return player.getOpenInventory().getTopInventory();
    }

    /**
     * Each event is fired against whatever inventory is open at that moment, so a click that opens
     * a new screen makes the next slot refer to that screen. The last event is returned so its
     * cancellation can be checked.
     */
    private InventoryClickEvent click(StandInPlayer player, int... slots) {
        InventoryClickEvent event = null;
        for (int slot : slots) {
            event = new InventoryClickEvent(player.getOpenInventory(), slot);
            server.getPluginManager().callEvent(event);
        }
        return event;
    }

    /** /shop, the category, the product, then the button of the confirmation. */
    private void buy(StandInPlayer player, int productSlot, int button) {
        player.chat("/shop");
        click(player, 22, productSlot, button);
    }

    @Test
    void shopOpensTheMenu() {
        steve.chat("/shop");
        assertEquals("§8Loja de Cash", open(steve).getName());
        // The last slot, 53, holds the filler item named §8-.
        assertEquals(item(160, 15, "§8-"), open(steve).getItem(53));
        assertEquals(item(54, 0, "§aExemplo", "§7Clique para ver os produtos"), open(steve).getItem(22));
        // The balance item shows Steve's current 150 as 150.0.
        assertEquals(item(388, 0, "§aSeu saldo: §f150.0 cash"), open(steve).getItem(49));
        // Setting especiais.cash to the string null hides the balance item, and removing the key
        // hides it as well.
        ElvaTo.getMenu().set("especiais.cash", "null");
        steve.chat("/shop");
        assertNull(open(steve).getItem(49));
        ElvaTo.getMenu().set("especiais.cash", null);
        steve.closeInventory();
        steve.chat("/shop");
        assertNull(open(steve).getItem(49));
    }

    @Test
    void categoryBackAndConfirmation() {
        steve.chat("/shop");
        // Clicks in the shop are cancelled, so items cannot be taken out of it.
        assertTrue(click(steve, 22).isCancelled());
        assertEquals("exemplo", open(steve).getName());
        ItemStack espada = open(steve).getItem(20);
        // The name cache maps the displayed item to its product key in the category file.
        assertEquals("espada", Produtos.getProdutoNamedCache().get(espada));
        click(steve, 40);
        assertEquals("§8Loja de Cash", open(steve).getName());
        click(steve, 22, 20);
        assertEquals("Confirmação de compra", open(steve).getName());
        // The confirmation screen shows the very ItemStack instance from the category, not an
        // equal copy.
        assertSame(espada, open(steve).getItem(4));
    }

    @Test
    void buyingAPhysicalProduct() {
        buy(steve, 20, 6);
        // Steve pays 100 for the sword: 150 - 100 = 50.
        assertEquals(50.0, Cash.getCash("Steve"));
        ItemStack espada = item(276, 0, "§bEspada de Diamante", "§7Comprada na loja de cash");
        ItemMeta meta = espada.getItemMeta();
        // The delivered sword carries DAMAGE_ALL at level 2 from the category's enchants list.
        meta.addEnchant(Enchantment.getByName("DAMAGE_ALL"), 2, true);
        espada.setItemMeta(meta);
        assertEquals(espada, steve.getInventory().getItem(0));
        assertTrue(steve.messages.containsAll(List.of("§aProduto: §fespada", "§aCusto: §f100 cash")));
        // Other players are told about the purchase, and the buyer's inventory is closed.
        assertEquals("§6[ElvaTo] §fSteve§e comprou §fespada§e no shop!", last(alex));
        assertNull(steve.getOpenInventory());
        // Removing enchants from the cached category config, without any reload, changes the next
        // purchase. The second sword in slot 1 has no enchantment, so purchases read the cached
        // config.
        ElvaTo.getFileManager().getCachedConfig().get("exemplo").set("produtos.espada.enchants", null);
        Cash.setCash("Steve", 100);
        buy(steve, 20, 6);
        assertEquals(item(276, 0, "§bEspada de Diamante", "§7Comprada na loja de cash"), steve.getInventory().getItem(1));
    }

    @Test
    void buyingACommandProduct() {
        List<String> pex = record("pex");
        // Going from 600 to 100 shows the vip product costs 500.
        Cash.setCash("Steve", 600);
        buy(steve, 24, 6);
        // The product's command runs as the console with the buyer's name filled in, and no item
        // is given.
        assertEquals(List.of("CONSOLE: pex user Steve group set vip"), pex);
        assertEquals(100.0, Cash.getCash("Steve"));
        assertNull(steve.getInventory().getItem(0));
    }

    @Test
    void purchaseRefusalsAndCancel() {
        // 99 is one short of the sword's price of 100.
        Cash.setCash("Steve", 99);
        buy(steve, 20, 6);
        assertEquals("§cVocê não possui cash suficiente para completar a compra.", last(steve));
        assertNull(steve.getInventory().getItem(0));
        Cash.setCash("Steve", 150);
        // Filling all 36 storage slots leaves no room, so the purchase is refused and nothing is
        // charged.
        for (int i = 0; i < 36; i++) {
            steve.getInventory().setItem(i, new ItemStack(Material.ARROW));
        }
        buy(steve, 20, 6);
        assertEquals("§cVocê não tem espaço suficiente no inventário", last(steve));
        // The cancel button closes the screen and charges nothing, so Steve keeps his 150.
        buy(steve, 20, 2);
        assertNull(steve.getOpenInventory());
        assertEquals(150.0, Cash.getCash("Steve"));
    }

    @Test
    void villagerTakesNoDamageAndOpensTheShop() throws Exception {
        Entity villager = server.world.spawnEntity(new Location(server.world, 5, 64, 5), EntityType.VILLAGER);
        // This name matches the default villager.nome, which is why the villager is protected.
        villager.setCustomName("ElvaTo");
        EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(steve, villager);
        server.getPluginManager().callEvent(hit);
        assertTrue(hit.isCancelled());
        // A villager without that name can still be damaged.
        EntityDamageByEntityEvent other = new EntityDamageByEntityEvent(steve, server.world.spawnEntity(villager.getLocation(), EntityType.VILLAGER));
        server.getPluginManager().callEvent(other);
        assertFalse(other.isCancelled());
        server.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(steve, villager));
        // await checks every 50 ms, up to 100 times, until the shop is open.
        await(() -> steve.getOpenInventory() != null);
        assertEquals("§8Loja de Cash", open(steve).getName());
    }

    @Test
    void elvatoSetsAndRemovesTheVillager() {
        admin.chat("/elvato setvillager");
        assertEquals("§eO Villager foi setado.", last(admin));
        Entity villager = server.world.entities.get(0);
        assertEquals("ElvaTo", villager.getName());
        // The villager is placed at the admin's own location.
        assertSame(admin.getLocation(), villager.getLocation());
        // far is outside the removal area, so it survives delvillager as the only entity left.
        Entity far = server.world.spawnEntity(new Location(server.world, 4, 64, 0), EntityType.VILLAGER);
        far.setCustomName("ElvaTo");
        admin.chat("/elvato delvillager");
        assertEquals("§eO Villager foi removido.", last(admin));
        assertEquals(List.of(far), server.world.entities);
        admin.chat("/elvato delvillager");
        // When nothing is left to remove, the error reply has its @newline turned into a line
        // break.
        assertEquals("§cNao existe um Villager perto de voce! \n§c* O raio de remoção é de apenas 3 blocos.", last(admin));
        steve.chat("/elvato setvillager");
        assertEquals("§cVocê não tem permissão para executar este comando.", last(steve));
    }

    @Test
    void elvatoReloadsConfigMenuAndCategories() throws Exception {
        File dir = new File(folder, "plugins/ElvaTo");
        // Each row holds a file, a key and a new value. A null value deletes the key, which
        // removes the vip product here.
        for (String[] change : new String[][] {{"config.yml", "villager.nome", "Loja"}, {"menu.yml", "menu_name", "&8Loja"},
                {"categorias/exemplo.yml", "produtos.vip", null}}) {
            YamlConfiguration file = YamlConfiguration.loadConfiguration(new File(dir, change[0]));
            file.set(change[1], change[2]);
            file.save(new File(dir, change[0]));
        }
        admin.chat("/elvato reload");
        assertEquals("§aElvaTo recarregado.", last(admin));
        // After the reload only espada remains in the caches.
        assertFalse(Produtos.getProdutoNamedCache().containsValue("vip"));
        assertEquals(1, Produtos.getProdutoCache().size());
        steve.chat("/shop");
        assertEquals("§8Loja", open(steve).getName());
        click(steve, 22);
        // Slot 24, where the vip product was, is now empty.
        assertNull(open(steve).getItem(24));
        admin.chat("/elvato setvillager");
        // setvillager now uses the new villager name.
        assertEquals("Loja", server.world.entities.get(0).getName());
    }
}
