/*
 * Runs AbstractRequester end to end against a LocalServer. Each test builds a TextRequester, which
 * sends a request for one path and turns the body into a BaseResponse, starts it with a Listener,
 * then polls Listener.await until a reply has been delivered. The first test checks that a 200
 * body lands in getRetDesc and that onRequestComplete runs on the main looper's thread. The second
 * test walks four failures in turn: server error, an unreachable port, a read timeout and a
 * cancel, checking the code each one yields. Each test gets a fresh server, which tearDown stops.
 */
package com.netease.common.async_http;

import android.app.Application;
import android.os.Looper;

import com.netease.common.LocalServer;
import com.netease.common.http.HttpConnector;
import com.netease.common.http.HttpRequest;
import com.netease.common.http.ResponseException;
import com.netease.common.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbstractRequesterTest {
    LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A requester as the app writes them: a request for one url and a parser of the body. */
    static class TextRequester extends AbstractRequester {
        final String url;
        /**
         * When set, parse blocks on this latch until it is counted down, so the cancel case can
         * call cancel while the reply is held inside parsing. When null, parse goes straight on.
         */
        CountDownLatch parsing;

        TextRequester(String url) {
            this.url = url;
        }

        protected HttpRequest createSendData() {
            HttpRequest req = new HttpRequest();
            req.setUrl(url);
            return req;
        }

        protected AbstractParser createParser() {
            return new AbstractParser() {
                // The anonymous parser hands back itself, so the parser the requester builds is
                // this same object.
                protected AbstractParser createParser() {
                    return this;
                }

                public BaseResponse parse(InputStream source) {
                    try {
                        if (parsing != null) {
                            // An interrupt while waiting is swallowed, so parsing still reads the
                            // body and the listener still gets a reply.
                            parsing.await();
                        }
                    } catch (InterruptedException e) {
                    }
                    // The whole stream is read into bytes and turned into a String with the
                    // platform default charset before being handed to parser.
                    return parser(new String(StringUtils.readStream(source)));
                }

                protected BaseResponse parser(String text) {
                    BaseResponse r = new BaseResponse();
                    // The success test asserts isSuccess on this reply, so it relies on code 200
                    // counting as success.
                    r.setRetCode(200);
                    r.setRetDesc(text);
                    return r;
                }
            };
        }
    }

    static class Listener implements IResponseListener {
        /**
         * Volatile so that a write made on the delivering thread is seen by the polling loop in
         * await.
         */
        volatile BaseResponse response;
        /**
         * Records which thread delivered the reply, so the test can compare it with the main
         * looper's thread.
         */
        Thread thread;

        public void onRequestComplete(BaseResponse data) {
            response = data;
            thread = Thread.currentThread();
        }

        public void onProgress(int progress) {
        }

        /**
         * Polls through LocalServer.waitFor until onRequestComplete has stored a reply, then
         * returns that reply.
         */
        BaseResponse await() throws Exception {
            LocalServer.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return response != null;
                }
            });
            return response;
        }
    }

    @Test
    public void deliversTheParsedReplyOnTheUiThread() throws Exception {
        server.reply("/coupons", 200, "two coupons".getBytes());
        Listener listener = new Listener();

        new TextRequester(server.url("/coupons")).StartRequest(listener);

        BaseResponse response = listener.await();
        assertTrue(response.isSuccess());
        assertEquals("two coupons", response.getRetDesc());
        assertSame(Looper.getMainLooper().getThread(), listener.thread);
    }

    @Test
    public void buildsErrorRepliesForServerNetworkAndTimeoutFailuresAndCancel() throws Exception {
        server.reply("/error", 503, "busy".getBytes());
        Listener listener = new Listener();
        new TextRequester(server.url("/error")).StartRequest(listener);
        BaseResponse response = listener.await();
        assertEquals(BaseResponse.ERR_SERVER, response.getRetCode());
        // For a 503 reply, the error code is ERR_SERVER, and the raw body ("busy") is kept on the
        // ResponseException attached to the reply.
        assertEquals("busy", ((ResponseException) response.getException()).getErrorBody());

        listener = new Listener();
        // Nothing is expected to listen on port 1 of the loopback address, so the connection fails
        // and the reply carries ERR_NET with the network-error description.
        new TextRequester("http://127.0.0.1:1/none").StartRequest(listener);
        assertEquals(BaseResponse.ERR_NET, listener.await().getRetCode());
        assertEquals("网络错误", listener.response.getRetDesc());

        // This handler sleeps 1500 ms and then closes without sending headers, which outlasts the
        // 300 ms read timeout set below.
        server.handle("/stall", new com.sun.net.httpserver.HttpHandler() {
            public void handle(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                }
                ex.close();
            }
        });
        // readTimeout is a private field of the shared HttpConnector singleton, so it is set by
        // reflection. It is put back to 30000 afterwards so that later requests in the same run do
        // not inherit 300 ms.
        java.lang.reflect.Field timeout = HttpConnector.class.getDeclaredField("readTimeout");
        timeout.setAccessible(true);
        timeout.set(HttpConnector.getInstance(), 300);
        listener = new Listener();
        new TextRequester(server.url("/stall")).StartRequest(listener);
        assertEquals(BaseResponse.ERR_NET, listener.await().getRetCode());
        // A timeout yields the same ERR_NET code as a failed connection, but with its own timeout
        // description.
        assertEquals("网络请求超时", listener.response.getRetDesc());
        timeout.set(HttpConnector.getInstance(), 30000);

        server.reply("/slow", 200, "late".getBytes());
        listener = new Listener();
        TextRequester slow = new TextRequester(server.url("/slow"));
        // The latch holds the reply inside parse, so cancel(false) lands while parsing is still
        // open. After countDown releases it, the listener must still get ERR_USER_CANCEL even
        // though the body arrived.
        slow.parsing = new CountDownLatch(1);
        slow.StartRequest(listener);
        slow.cancel(false);
        slow.parsing.countDown();
        assertEquals(BaseResponse.ERR_USER_CANCEL, listener.await().getRetCode());
    }
}
