package com.netease.common;

import android.os.Looper;

import com.netease.common.util.StringUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * A JDK HTTP server on 127.0.0.1 for the tests, with the last request it saw, and a wait that
 * runs the main looper until a condition holds.
 */
public class LocalServer {
    public final HttpServer server;
    public volatile int hits;
    public volatile String lastMethod;
    public volatile String lastBody;
    public volatile HttpExchange lastExchange;

    public LocalServer() throws IOException {
        // Port 0 asks for any free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Answers path with status and body, and the given header pairs.
     */
    public void reply(String path, final int status, final byte[] body, final String... headers) {
        server.createContext(path, new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                record(ex);
                for (int i = 0; i < headers.length; i += 2) {
                    ex.getResponseHeaders().add(headers[i], headers[i + 1]);
                }
                // -1 tells the server there is no body, whereas 0 would mean chunked output, so an
                // empty body maps to -1.
                ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    public void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public void record(HttpExchange ex) throws IOException {
        hits++;
        lastExchange = ex;
        lastMethod = ex.getRequestMethod();
        // The request body is read in full and decoded as UTF-8 before the response is sent.
        lastBody = new String(read(ex.getRequestBody()), "UTF-8");
    }

    public static byte[] read(InputStream in) throws IOException {
        return StringUtils.readStream(in);
    }

    public void stop() {
        server.stop(0);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 seconds of wall-clock time, checked before each idle.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
