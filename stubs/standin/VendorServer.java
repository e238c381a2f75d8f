// Stand-in for the vendor's server (payments.example: licence, payments, updates), which can't be
// reached here. It listens on 127.0.0.1 and is reached as the JVM's HTTP and HTTPS proxy, so the
// plugin keeps its own addresses. The licence (https) is always refused: this server opens no tunnel
// for a CONNECT. Billing answers unpaid (no transactions) unless test code gives it one; updates
// serve the version and jar it is given.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VendorServer {
    private final HttpServer http;
    private final List<String> pending = new ArrayList<>();
    private final Set<String> handedOut = new HashSet<>();
    private String version;
    private byte[] jar;

    public VendorServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::answer);
        http.start();
    }

    /** Sends this JVM's http and https requests to this server. */
    public void useAsProxy() {
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(http.getAddress().getPort()));
        }
    }

    /** A transaction "tipo::code::player::cash" for the next check; only test code gives one. */
    public synchronized void give(String transaction) {
        pending.add(transaction);
    }

    public synchronized void setUpdate(String newVersion, byte[] newJar) {
        version = newVersion;
        jar = newJar;
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        String path = String.valueOf(exchange.getRequestURI().getPath());
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String code = query.replaceAll(".*(^|&)code=([^&]*).*", "$2");
        int status = 404;
        byte[] body = new byte[0];
        if (path.endsWith("/api/cash/v1/check")) {
            status = pending.isEmpty() ? 204 : 201;
            for (String transaction : pending) {
                handedOut.add(transaction.split("::")[1]);
            }
            body = String.join("\n", pending).getBytes(StandardCharsets.UTF_8);
            pending.clear();
        } else if (path.endsWith("/api/cash/v1/usecash") || path.endsWith("/api/cash/v1/delcash")) {
            status = handedOut.remove(code) ? 201 : 404;
        } else if (path.endsWith("/api/update/v1/version") && version != null) {
            status = 200;
            body = version.getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/api/update/v1/download") && jar != null) {
            status = 200;
            body = jar;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
