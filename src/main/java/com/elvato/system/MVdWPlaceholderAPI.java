/*
 * Supplies the elvato_cash placeholder to MVdWPlaceholderAPI: hook registers this object, and each
 * replacement returns the player's cash balance as text, or an empty string when there is no
 * player.
 */
package com.elvato.system;

import be.maximvdw.placeholderapi.PlaceholderAPI;
import be.maximvdw.placeholderapi.PlaceholderReplaceEvent;
import be.maximvdw.placeholderapi.PlaceholderReplacer;

import com.elvato.ElvaTo;
import com.elvato.cash.Cash;

public class MVdWPlaceholderAPI implements PlaceholderReplacer {

    public void hook() {
        PlaceholderAPI.registerPlaceholder(ElvaTo.getInstance(), "elvato_cash", this);
    }

    @Override
    public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
        if (event.getPlayer() == null) {
            return "";
        }
        return String.valueOf(Cash.getCash(event.getPlayer().getName()));
    }
}
