/*
 * Tests that NTESWebView2 passes its WebViewClient events to a WebViewCallback and opens only http
 * downloads in a viewer. A second test checks that JavaScript alert and confirm calls appear as
 * native dialogs whose buttons settle the page's JsResult. The client and chrome client are taken
 * from the Robolectric shadow of the web view. Started activities are read from the application's
 * shadow queue, and dialog clicks need the main looper idled before their results show.
 */
package com.netease.common.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NTESWebView2Test {

    /**
     * Records what the client passes on: the last overridden URL, the number of page starts and
     * the last error code. Returning true from shouldOverrideUrl tells the client that the host
     * handled the URL.
     */
    static class Host implements WebViewCallback {
        String overridden;
        int started;
        int errorCode;

        public boolean shouldOverrideUrl(String url) {
            overridden = url;
            return true;
        }

        public void onPageStarted() {
            started++;
        }

        public void onReceivedError(WebView view, int code, String description, String failingUrl) {
            errorCode = code;
        }
    }

    @Test
    public void passesPageEventsToTheHostAndOpensHttpDownloadsOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NTESWebView2 webView = new NTESWebView2(activity);
        Host host = new Host();
        // The callback must be registered on the client before any event is fired, or the Host
        // fields would stay at their defaults.
        webView.getNTESWebViewClient().setWebViewCallback(host);
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        NTESWebViewClient client = (NTESWebViewClient) shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "local://login?a=1"));
        assertEquals("local://login?a=1", host.overridden);
        client.onPageStarted(webView, "http://h5.example/", null);
        assertEquals(1, host.started);
        client.onReceivedError(webView, -2, "offline", "http://h5.example/");
        assertEquals(-2, host.errorCode);

        Application app = RuntimeEnvironment.getApplication();
        webView.onDownloadStart("ftp://h5.example/game.apk", "", "", "", 0);
        // getNextStartedActivity removes the intent it returns, so null here means the ftp
        // download started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        webView.onDownloadStart("http://h5.example/game.apk", "", "", "", 0);
        // An http download is passed to the system as a VIEW intent on the download URL itself.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://h5.example/game.apk", view.getDataString());
        // With downloads turned off, even an http URL starts no activity.
        webView.setCanDownload(false);
        webView.onDownloadStart("http://h5.example/game.apk", "", "", "", 0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void showsJsAlertAndConfirmAsNativeDialogsThatAnswerThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NTESWebView2 webView = new NTESWebView2(activity);
        final Boolean[] answer = new Boolean[1];
        // The receiver copies the result the dialog sets into the one-element array, which the
        // anonymous class can write to.
        JsResult alert = new JsResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult r) {
                answer[0] = r.getResult();
            }
        });
        assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, "", "hello", alert));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The alert dialog's title is a fixed string and does not come from the page's message.
        assertEquals("系统提示", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effect is posted, so the main looper must run before the result can be
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, answer[0]);

        // A null receiver is enough here, because the shadow records whether the result was
        // cancelled.
        JsResult confirm = new JsResult(null);
        assertTrue(shadowOf(webView).getWebChromeClient().onJsConfirm(webView, "", "sure?", confirm));
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("sure?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog's negative button cancels the result, so the page's confirm() gets
        // false.
        assertTrue(shadowOf(confirm).wasCancelled());

        JsResult backedOut = new JsResult(null);
        shadowOf(webView).getWebChromeClient().onJsConfirm(webView, "", "sure?", backedOut);
        // Backing out of the dialog without pressing a button must also cancel, or the page would
        // wait for an answer forever.
        ShadowAlertDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(backedOut).wasCancelled());
    }
}
