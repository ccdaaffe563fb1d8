/*
 * Checks the statistics reporter against a local API server. Follow and unfollow records and
 * per-item counters build up in the reporter's batch. upload() writes an unsent batch to the
 * "statistics" assist preference, and a later reporter's restore() reads it back, empties the
 * preference and posts it. The reporter field stands for successive app runs, so restoreAgainst
 * swaps in a new instance whose completion callback sets a volatile flag the test waits on.
 */
package com.netease.youhuiquan.d;

import com.netease.common.LocalServer;
import com.netease.youhuiquan.api.LocalApiServer;
import com.netease.youhuiquan.database.AssistPreferences;
import com.netease.youhuiquan.database.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Follow/unfollow records and counters: kept at exit (upload), sent at the next start (restore). */
@RunWith(RobolectricTestRunner.class)
public class StatisticsReporterTest {
    LocalServer server;
    AssistPreferences prefs;
    StatisticsReporter reporter = new StatisticsReporter();

    @Before
    public void setUp() throws Exception {
        // The reporter persists through the assist preferences, so the database manager must be
        // open before any reporter call.
        DatabaseManager.getInstance().open(RuntimeEnvironment.getApplication());
        prefs = DatabaseManager.getInstance().getAssistPreferences();
        server = new LocalApiServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Simulates an exit and restart: the old reporter saves its batch, and the new one restores
     * and sends it. The preference is already empty right after restore, before the request has
     * completed.
     */
    void restoreAgainst(int status) throws Exception {
        server.reply("/m/statistics/statistics_data.html", status, "{\"retcode\":200}".getBytes());
        final StatisticsReporter sending = reporter;
        reporter = new StatisticsReporter() { // the next run of the app
            public void onRequestComplete(com.netease.common.async_http.BaseResponse result) {
                // done is set only after the reporter's own handling has run, so the batch state
                // is settled when the wait ends.
                super.onRequestComplete(result);
                done = true;
            }
        };
        sending.upload();
        reporter.restore();
        assertEquals("", prefs.getString("statistics"));
        LocalServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done;
            }
        });
    }

    /**
     * Volatile because the request-complete callback sets it on another thread while waitFor polls
     * it.
     */
    volatile boolean done;

    @Test
    public void uploadKeepsTheBatchAndRestoreSendsIt() throws Exception {
        reporter.setAttention("s1", "0", "010", true);
        reporter.addEventCount("b1", "s1", 1);
        reporter.addEventCount("b2", "s1", 2);
        reporter.addItemCount("b1", "c1", "s1", 1);
        restoreAgainst(200);
        // The posted body is URL-encoded JSON, so it is decoded before the field checks.
        String sent = URLDecoder.decode(server.lastBody, "UTF-8");
        assertTrue(sent, sent.contains("\"itemId\":\"s1\""));
        // Flag "1" is the follow recorded by setAttention(..., true), as the last test also shows.
        assertTrue(sent, sent.contains("\"flag\":\"1\""));
        assertTrue(sent, sent.contains("\"count\":3"));
        assertTrue(sent, sent.contains("\"detail\":\"s1\""));
        // After a successful send the batch is empty, so upload stores an empty string.
        reporter.upload();
        assertEquals("", prefs.getString("statistics")); // sent, so nothing is left to keep
    }

    @Test
    public void aFailedSendIsKeptForTheNextRun() throws Exception {
        reporter.setAttention("s1", "0", "010", true);
        reporter.addItemCount("b1", "c1", "s1", 1);
        restoreAgainst(500);
        // The failed 500 send leaves the restored record in the new reporter's batch, so the next
        // upload keeps it together with s2 and the c1 counter.
        assertEquals(1, reporter.batch.records.size());
        reporter.setAttention("s2", "0", "010", true);
        reporter.upload();
        String kept = prefs.getString("statistics");
        assertTrue(kept, kept.contains("\"itemId\":\"s1\"") && kept.contains("\"itemId\":\"s2\""));
        assertTrue(kept, kept.contains("\"name\":\"c1\""));
    }

    @Test
    public void oppositeAttentionChangesCancel() throws Exception {
        reporter.setAttention("s1", "0", "010", true);
        // An identical second follow is not added, leaving one record.
        reporter.setAttention("s1", "0", "010", true);
        assertEquals(1, reporter.batch.records.size());
        reporter.setAttention("s1", "0", "010", false); // unfollow undoes the pending follow
        assertEquals(0, reporter.batch.records.size());
        reporter.setAttention("s2", "1", "010", false);
        reporter.setAttention("s2", "1", "010", true); // follow replaces the pending unfollow
        assertEquals(1, reporter.batch.records.size());
        assertEquals("1", reporter.batch.records.get(0).flag);
    }
}
