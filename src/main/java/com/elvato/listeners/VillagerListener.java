/*
 * Makes the entity named as configured under villager.nome, with & turned into the section sign,
 * immune to damage from other entities. Right-clicking that entity runs the shop command for the
 * player, and the name check ignores case.
 */
package com.elvato.listeners;

import com.elvato.ElvaTo;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

public class VillagerListener implements Listener {

	@EventHandler(ignoreCancelled = true)
	public void aoDarDano(EntityDamageByEntityEvent e) {
		if (e.getEntity().getName().equalsIgnoreCase(ElvaTo.getInstance().getConfig().getString("villager.nome").replace("&", "§"))) {
			e.setCancelled(true);
		}
	}

	@EventHandler(ignoreCancelled = true)
	public void clicouNoVillager(PlayerInteractAtEntityEvent e) {
		if (e.getRightClicked().getName().equalsIgnoreCase(ElvaTo.getInstance().getConfig().getString("villager.nome").replace("&", "§"))) {
			e.setCancelled(true);
			final Player p = e.getPlayer();
			// The command is scheduled 3 ticks later on the main thread, so it runs after this
			// interaction event has returned.
			Bukkit.getScheduler().runTaskLater(ElvaTo.getInstance(), new Runnable() {
				public void run() {
					p.chat("/" + ElvaTo.getInstance().getConfig().getString("comandos.shop"));
				}
			}, 3L);
		}
	}
}
