/*
 * STAND-IN for the ad ("exchange") server behind the "more apps" component com.es; the real
 * service is not rebuilt. It answers at ExchangeConstants.SERVER_URL (exchange.es.test:8701,
 * which stubs/hosts maps to 127.0.0.1) with the apps of stubs/exchange/apps.json, a page at a
 * time, accepts the reports and keeps them, and serves a placeholder icon and APK file.
 */
package exchange;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import server.CouponServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ExchangeAdServer implements HttpHandler {
    public static final int PORT = 8701;
    public static final int PAGE_SIZE = 8;
    public static final String DEFAULT_SLOT = "main";

    /** The reports received, each as its form fields. */
    public static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private static HttpServer server;
    private static int sessions;

    private final JSONObject slots;

    private ExchangeAdServer(JSONObject slots) {
        this.slots = slots;
    }

    /** Starts listening on 127.0.0.1:8701, reading the apps from stubs/exchange/apps.json. */
    public static synchronized void start() throws Exception {
        String data = new String(Files.readAllBytes(Paths.get("stubs/exchange/apps.json")), "UTF-8");
        reports.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", new ExchangeAdServer(new JSONObject(data)));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/promoters")) {
                reply(exchange, "application/json", promoters(CouponServer.params(exchange)).getBytes("UTF-8"));
            } else if (path.equals("/report")) {
                reports.add(CouponServer.params(exchange));
                reply(exchange, "text/plain", "ok".getBytes("UTF-8"));
            } else if (path.startsWith("/icon/")) {
                reply(exchange, "image/png", Files.readAllBytes(Paths.get("stubs/exchange/icon.png")));
            } else if (path.startsWith("/apk/")) {
                reply(exchange, "application/vnd.android.package-archive", ("placeholder " + path).getBytes("UTF-8"));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** One page of the slot's apps: page_index below 1 or absent asks for the first. */
    private String promoters(Map<String, String> query) throws Exception {
        String slot = query.containsKey("slot_id") ? query.get("slot_id") : DEFAULT_SLOT;
        JSONArray apps = slots.has(slot) ? slots.getJSONArray(slot) : new JSONArray();
        int page = query.containsKey("page_index") ? Math.max(1, Integer.parseInt(query.get("page_index"))) : 1;
        JSONArray promoters = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(apps.length(), page * PAGE_SIZE); i++) {
            promoters.put(apps.getJSONObject(i));
        }
        String sid;
        synchronized (ExchangeAdServer.class) {
            sid = query.containsKey("sid") ? query.get("sid") : "s" + (++sessions);
        }
        return new JSONObject().put("sid", sid).put("promoters", promoters).toString();
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
    }
}
