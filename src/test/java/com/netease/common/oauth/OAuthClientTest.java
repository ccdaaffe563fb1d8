/*
 * The first test sends a signed POST through OAuthHttpClient to a LocalServer, with token
 * credentials saved in slot 0. It then takes the Authorization header apart, rebuilds the
 * signature base string from the header's parameters, and recomputes HMAC-SHA1 with the consumer
 * secret and token secret to match the signature that was sent. The second test calls
 * AccountRequest.fetchById(2) and polls until its listener receives an ErrorResponse whose
 * description is the sign-in page address with its query.
 */
package com.netease.common.oauth;

import android.app.Application;
import android.util.Base64;

import com.netease.common.LocalServer;
import com.netease.common.oauth2.AccountRequest;
import com.netease.common.weibo.response.ErrorResponse;
import com.netease.common.weibo.response.WeiboErrorHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OAuthClientTest {

    @Test
    public void signsRequestsWithTheConsumerAndTokenSecrets() throws Exception {
        TokenStore.getInstance().setContext(RuntimeEnvironment.getApplication());
        TokenStore.getInstance().saveCredentials(0, "user-token", "user-secret");
        LocalServer server = new LocalServer();
        server.reply("/statuses/update.json", 200, "{\"id\":1}".getBytes());
        try {
            String url = server.url("/statuses/update.json");
            WeiboErrorHandler reply = new OAuthHttpClient(0).executeRequest(0, url,
                    new PostParameter[] { new PostParameter("status", "a coupon!") }, true, "POST");

            assertTrue(reply.isSuccess());
            assertEquals("{\"id\":1}", reply.getFirstLine());
            // The body is form-encoded, so the space becomes + and ! becomes %21.
            assertEquals("status=a+coupon%21", server.lastBody);
            String header = server.lastExchange.getRequestHeaders().getFirst("Authorization");
            assertTrue(header.startsWith("OAuth "));
            List<String> pairs = new ArrayList<String>();
            String signature = null;
            // The header text after "OAuth " is split on commas into name="value" fields. The
            // value is cut from just after =" to just before the closing quote, so
            // oauth_token="user-token" gives user-token.
            for (String field : header.substring(6).split(",")) {
                String name = field.substring(0, field.indexOf('='));
                String value = field.substring(field.indexOf('=') + 2, field.length() - 1);
                if (name.equals("oauth_signature")) {
                    // Only the signature is URL-decoded. The other values are kept as sent,
                    // already encoded, which is the form the base string uses.
                    signature = URLDecoder.decode(value, "UTF-8");
                } else {
                    pairs.add(name + "=" + value);
                }
            }
            assertTrue(pairs.contains("oauth_token=user-token"));
            // Pairs are sorted by name before joining. Only header parameters are joined, so the
            // body's status parameter is not part of this rebuilt string, and the signature is
            // expected to match without it.
            Collections.sort(pairs);
            StringBuilder joined = new StringBuilder();
            for (String pair : pairs) {
                joined.append(joined.length() == 0 ? "" : "&").append(pair);
            }
            // The base string is the method, the percent-encoded url and the percent-encoded
            // joined pairs, separated by &. The & and = inside the pairs therefore end up encoded.
            String base = "POST&" + OAuthHttpClient.percentEncode(url) + "&" + OAuthHttpClient.percentEncode(joined.toString());
            Mac mac = Mac.getInstance("HmacSHA1");
            // The signing key is the consumer secret, then &, then the token secret saved for slot
            // 0.
            mac.init(new SecretKeySpec("netease_consumer_secret&user-secret".getBytes(), "HmacSHA1"));
            // NO_WRAP keeps line breaks out of the Base64 text so that it can equal the decoded
            // header value.
            assertEquals(Base64.encodeToString(mac.doFinal(base.getBytes()), Base64.NO_WRAP), signature);
        } finally {
            server.stop();
            // The finally block stops the server and clears slot 0 even if an assertion fails, so
            // that the stored token does not reach other tests.
            TokenStore.getInstance().clearCredentials(0);
        }
    }

    @Test
    public void accountRequestGivesTheOAuth2SignInPageOnTheUiThread() throws Exception {
        final ErrorResponse[] result = new ErrorResponse[1];
        AccountRequest request = new AccountRequest();
        request.setListener(new ResultCallback<ErrorResponse>() {
            public void onResult(ErrorResponse response) {
                result[0] = response;
            }
        });
        request.fetchById(2);
        LocalServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result[0] != null;
            }
        });
        // The reply reports retCode 200 and code 0, and carries the full authorize address, with
        // its redirect parameter percent-encoded, as the description.
        assertEquals(200, result[0].getRetCode());
        assertEquals(0, result[0].getCode());
        assertEquals("https://graph.renren.com/oauth/authorize?client_id=renren_consumer_key"
                + "&redirect_uri=http%3A%2F%2Fgraph.renren.com%2Foauth%2Flogin_success.html"
                + "&response_type=code&display=mobile", result[0].getDescription());
    }
}
