/*
 * Checks HttpConnector.openStream against a LocalServer. The request helper builds an HttpRequest
 * whose getPostData returns the given body, or null when there is none. The first test checks the
 * method, body, Cookie and User-Agent headers that are sent, that a Set-Cookie reply is written
 * back into the request's session, and what getContentLength reports. The second test covers gzip
 * decoding and the length of a streamed plain body. The connector is a shared singleton, so
 * getContentLength reads state left by the latest openStream call. tearDown clears the static
 * userAgent so that it does not carry into other tests.
 */
package com.netease.common.http;

import android.app.Application;

import com.netease.common.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpConnectorTest {
    LocalServer server;
    HttpConnector connector = HttpConnector.getInstance();

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
        HttpRequest.userAgent = null;
    }

    /**
     * Overriding getPostData supplies a body without depending on how HttpRequest stores one.
     * Passing null gives a request with no body.
     */
    private static HttpRequest request(String url, final String body) {
        HttpRequest req = new HttpRequest() {
            @Override
            public byte[] getPostData() {
                return body == null ? null : body.getBytes();
            }
        };
        req.setUrl(url);
        return req;
    }

    @Test
    public void postsBodyWithSessionAndUserAgentAndKeepsTheNewCookie() throws Exception {
        server.reply("/login", 200, "ok".getBytes(), "Set-Cookie", "sid=2; path=/");
        HttpRequest.userAgent = "test-agent";
        HttpRequest req = request(server.url("/login"), "a=1&b=2");
        req.setSession("sid=1");

        InputStream in = connector.openStream(req);

        assertEquals("ok", new String(LocalServer.read(in)));
        assertEquals("POST", server.lastMethod);
        assertEquals("a=1&b=2", server.lastBody);
        assertEquals("sid=1", server.lastExchange.getRequestHeaders().getFirst("Cookie"));
        assertEquals("test-agent", server.lastExchange.getRequestHeaders().getFirst("User-Agent"));
        // The session is replaced by the Set-Cookie value exactly as sent, path attribute
        // included.
        assertEquals("sid=2; path=/", req.getSession());
        // Two is the length of the "ok" body.
        assertEquals(2, connector.getContentLength());

        HttpRequest get = request(server.url("/login"), null);
        get.setPost(false);
        get.setSession("sid=1");
        // With auth disabled, the session set just above is not sent as a Cookie header, which the
        // assertion further down checks.
        get.setAuthEnabled(false);
        connector.openStream(get);
        assertEquals("GET", server.lastMethod);
        assertEquals(null, server.lastExchange.getRequestHeaders().getFirst("Cookie"));
    }

    @Test
    public void decodesGzipAndReportsTheLengthOfWhatItHandsBack() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(zipped);
        gz.write("hello gzip".getBytes());
        gz.close();
        server.reply("/gz", 200, zipped.toByteArray(), "Content-Encoding", "gzip");
        server.reply("/plain", 200, new byte[300]);

        HttpRequest req = request(server.url("/gz"), null);
        req.setGzipEnabled(true);
        assertEquals("hello gzip", new String(LocalServer.read(connector.openStream(req))));
        assertEquals("gzip", server.lastExchange.getRequestHeaders().getFirst("Accept-Encoding"));
        // Ten is the length of the decoded "hello gzip", not of the compressed bytes, so the
        // reported length is that of what openStream hands back.
        assertEquals(10, connector.getContentLength());

        HttpRequest stream = request(server.url("/plain"), null);
        stream.setStreamResponse(true);
        InputStream in = connector.openStream(stream);
        // For a streamed response, the length is read before the body is consumed, and it matches
        // the 300 bytes the server declared.
        assertEquals(300, connector.getContentLength());
        assertEquals(300, LocalServer.read(in).length);
    }
}
