package com.elvato;

import com.elvato.cash.Cash;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.VendorServer;

/**
 * A stand-in server in a temporary folder, with the vendor's stand-in as its proxy. load() enables
 * ElvaTo as the server does (the licence is refused); start() then begins behind the check.
 */
abstract class PluginTest {
    @TempDir
    File folder;
    StandInServer server;
    VendorServer vendor;
    ElvaTo plugin;
    final List<String> log = new CopyOnWriteArrayList<>();
    /** Held here so that the logger, and the handler on it, outlive a garbage collection. */
    private final Logger logger = Logger.getLogger("ElvaTo");
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(String.valueOf(record.getMessage()));
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @BeforeEach
    void setUpServer() throws Exception {
        vendor = new VendorServer();
        vendor.useAsProxy();
        server = new StandInServer(folder, 25565);
        logger.addHandler(handler);
        Cash.cash_saldo.clear();
        ElvaTo.paymentSystem = true;
    }

    @AfterEach
    void tearDownServer() {
        server.shutdown();
        vendor.stop();
        logger.removeHandler(handler);
    }

    ElvaTo load() throws Exception {
        plugin = (ElvaTo) server.loadPlugin(new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml")), getClass().getClassLoader());
        return plugin;
    }

    void start() throws Exception {
        load().iniciar();
    }

    /** A new server in the same folder, begun behind the check again: a restart. */
    void restart() throws Exception {
        server.shutdown();
        Cash.cash_saldo.clear();
        server = new StandInServer(folder, 25565);
        start();
    }

    StandInPlayer join(String name, double cash, boolean admin) {
        StandInPlayer player = server.join(name);
        if (admin) {
            player.permissions.add("elvato.admin");
        }
        Cash.setCash(name, cash);
        return player;
    }

    String last(StandInPlayer player) {
        return player.messages.get(player.messages.size() - 1);
    }

    /** Registers a console command that records each line it is run with. */
    List<String> record(String name) {
        List<String> lines = new CopyOnWriteArrayList<>();
        server.getCommandMap().register("test", new Command(name) {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                lines.add(sender.getName() + ": " + label + " " + String.join(" ", args));
                return true;
            }
        });
        return lines;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }
}
