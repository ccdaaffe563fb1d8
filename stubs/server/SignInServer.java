/*
 * STAND-IN for the sign-in services that the app shares to: NetEase Weibo (api.t.163.com), Sina
 * Weibo (api.t.sina.com.cn), Tencent Weibo (open.t.qq.com) and Renren (graph.renren.com), as
 * OAuthConfig, WeiboApi and WeiboClient name them. They are not rebuilt: there are no accounts and
 * no checks. The token endpoints hand out a new token, the authorize page offers a verifier (or an
 * OAuth 2 code) and a link back to the app, and the API endpoints accept what is posted, keep it in
 * posts, and answer what the app's parsers read. stubs/hosts maps the host names to 127.0.0.2,
 * where this listens on ports 80 and 443 (https with the key of server.p12). Tests start it.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignInServer implements HttpHandler {

    /** What the app posted to the APIs: the form fields, with "url" = host and path. */
    public static final List<Map<String, String>> posts = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private static HttpServer[] servers;
    private static int issued;

    public static synchronized void start() throws Exception {
        posts.clear();
        servers = CouponServer.listen(new File("stubs/server"), InetAddress.getByName("127.0.0.2"), new SignInServer());
    }

    public static synchronized void stop() {
        for (int i = 0; servers != null && i < servers.length; i++) {
            servers[i].stop(0);
        }
        servers = null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            // a picture upload's fields are not kept
            Map<String, String> p = type != null && type.startsWith("multipart/") ? new HashMap<String, String>()
                    : CouponServer.params(exchange);
            int n = next();
            if (path.endsWith("/request_token") || path.endsWith("/access_token")) {
                // OAuth 1.0a, and NetEase's xAuth
                reply(exchange, "text/plain", "oauth_token=t" + n + "&oauth_token_secret=s" + n);
            } else if (path.equals("/oauth/token")) {
                // Renren's OAuth 2 code exchange
                reply(exchange, "application/json", new JSONObject().put("access_token", "t" + n)
                        .put("expires_in", "2592000").put("uid", String.valueOf(n)).put("refresh_token", "r" + n).toString());
            } else if (path.endsWith("/authorize") || path.endsWith("/authenticate")) {
                String verifier = String.valueOf(1000000 + n);
                String back = "code".equals(p.get("response_type")) ? p.get("redirect_uri") + "?code=" + verifier
                        : p.get("oauth_callback") + "?oauth_token=" + p.get("oauth_token") + "&oauth_verifier=" + verifier;
                reply(exchange, "text/html; charset=UTF-8", "<html><body><p>授权码 " + verifier + "</p><p><a href=\""
                        + back.replace("&", "&amp;").replace("\"", "&quot;") + "\">授权</a></p></body></html>");
            } else if (path.startsWith("/statuses/") || path.startsWith("/friendships/") || path.startsWith("/api/")) {
                p.put("url", exchange.getRequestHeaders().getFirst("Host") + path);
                posts.add(p);
                // Tencent reads ret, errcode and msg; NetEase's picture upload reads upload_image_url.
                reply(exchange, "application/json", new JSONObject().put("id", n).put("ret", "0").put("errcode", "0")
                        .put("msg", "ok").put("upload_image_url", "http://api.t.163.com/img/" + n + ".jpg").toString());
            } else {
                // such as Renren's redirect page after sign-in, which the app reads the code from
                reply(exchange, "text/html; charset=UTF-8", "<html></html>");
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static synchronized int next() {
        return ++issued;
    }

    private static void reply(HttpExchange exchange, String type, String text) throws IOException {
        byte[] body = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
    }
}
