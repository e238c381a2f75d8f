// Stand-in server's start (the host program is not rebuilt here): runs a server in the folder
// given (default "."), with the vendor's stand-in as its HTTP(S) proxy, loads plugins/*.jar, then
// runs each line read from standard input as a console command until input ends.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class Main {
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%1$tT %4$s] [%3$s] %5$s%6$s%n");
        VendorServer vendor = new VendorServer();
        vendor.useAsProxy();
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "."), 25565);
        server.loadPlugins();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.dispatchCommand(server.getConsoleSender(), line);
        }
        server.shutdown();
        vendor.stop();
    }
}
