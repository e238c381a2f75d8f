/*
 * Checks that the balance is filled in through both placeholder plugins and that startup goes on
 * without them. startWith loads the given placeholder plugin before start, so ElvaTo finds it
 * while starting. Steve joins with 12 each time.
 */
package com.elvato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class PlaceholderTest extends PluginTest {

    private StandInPlayer startWith(String name, String main) throws Exception {
        server.loadPlugin(new PluginDescriptionFile(name, "1", main), getClass().getClassLoader());
        start();
        return join("Steve", 12, false);
    }

    @Test
    void placeholderApiFillsTheBalance() throws Exception {
        StandInPlayer steve = startWith("PlaceholderAPI", "me.clip.placeholderapi.PlaceholderAPI");
        // The balance is a double, so 12 is shown as 12.0.
        assertEquals("Saldo: 12.0", me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(steve, "Saldo: %elvato_cash%"));
    }

    @Test
    void mvdwPlaceholderApiFillsTheBalance() throws Exception {
        StandInPlayer steve = startWith("MVdWPlaceholderAPI", "be.maximvdw.placeholderapi.PlaceholderAPI");
        assertEquals("Saldo: 12.0", be.maximvdw.placeholderapi.PlaceholderAPI.replacePlaceholders(steve, "Saldo: {elvato_cash}"));
        // A null player gives an empty string rather than the raw placeholder text.
        assertEquals("", be.maximvdw.placeholderapi.PlaceholderAPI.replacePlaceholders(null, "{elvato_cash}"));
    }

    @Test
    void withoutPlaceholderPluginsStartUpGoesOn() throws Exception {
        start();
        // Each missing placeholder plugin is only logged, and the plugin still reaches its enabled
        // message.
        assertTrue(log.containsAll(List.of("PlaceHolderAPI not found.", "MVdWPlaceholderAPI not found.", "Plugin enabled.")));
    }
}
