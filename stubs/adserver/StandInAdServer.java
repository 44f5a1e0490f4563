// Stand-in for the library's ad and stats servers (RequestParams' URLs and JoyAd's
// .../pop/putstats). It runs on a free 127.0.0.1 port; its caller points the code's URLs at it
// with the JVM's http.proxyHost and http.proxyPort, and reads the totals it keeps.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StandInAdServer {
    private static final int VIEWS = 0, OKS = 1, REPORTS = 2;

    // each ad: package, title, message
    private final String[][] ads;
    private final Map<String, int[]> totals = new HashMap<>();
    private final HttpServer server;

    public StandInAdServer(String[]... ads) throws IOException {
        this.ads = ads;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/notify/index.php/notify/params", exchange ->
                answer(exchange, adFor(params(exchange).get("packageName"))));
        server.createContext("/notify/index.php/notify/stats", exchange -> {
            Map<String, String> params = params(exchange);
            add(params.get("package"), VIEWS, Integer.parseInt(params.get("view")));
            add(params.get("package"), OKS, Integer.parseInt(params.get("ok")));
            answer(exchange, "ok");
        });
        server.createContext("/pop/putstats", exchange -> {
            add(params(exchange).get("packageName"), REPORTS, 1);
            answer(exchange, "ok");
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int views(String pkg) {
        return totals.getOrDefault(pkg, new int[3])[VIEWS];
    }

    public synchronized int oks(String pkg) {
        return totals.getOrDefault(pkg, new int[3])[OKS];
    }

    public synchronized int reports(String pkg) {
        return totals.getOrDefault(pkg, new int[3])[REPORTS];
    }

    private synchronized void add(String pkg, int which, int n) {
        totals.computeIfAbsent(pkg, k -> new int[3])[which] += n;
    }

    /** The first ad not of the asking app, as JSON; empty when there is none. */
    private String adFor(String askingPackage) {
        for (String[] ad : ads) {
            if (!ad[0].equals(askingPackage)) {
                return "{\"package\":\"" + ad[0] + "\",\"title\":\"" + ad[1] + "\",\"message\":\"" + ad[2] + "\"}";
            }
        }
        return "";
    }

    /** The query's and the body's name=value pairs. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        System.out.println("StandInAdServer: " + exchange.getRequestMethod() + " "
                + exchange.getRequestURI().getPath() + " " + params);
        return params;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
