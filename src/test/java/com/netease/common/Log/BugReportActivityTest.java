/*
 * Robolectric tests start BugReportActivity with a stacktrace extra and check the text it shows: a
 * header with version 3.0.1 at the start and the trace at the end. The report button must start an
 * ACTION_SEND mail intent whose subject names the version and whose text begins with
 * CrashInfo.getDeviceInfo but lacks the on-screen header line. Both buttons must finish the
 * activity, and only the report button may start anything.
 */
package com.netease.common.Log;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.netease.youhuiquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BugReportActivityTest {

    private BugReportActivity open() {
        // The intent CrashHandler sends before it ends the process.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BugReportActivity.class);
        // The stacktrace extra is the text the activity shows after its header.
        intent.putExtra("stacktrace", "java.lang.IllegalStateException: boom");
        // setup() runs create, start and resume, so the views are filled before the test reads
        // them.
        return Robolectric.buildActivity(BugReportActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheReportAndMailsItWithTheVersion() {
        BugReportActivity activity = open();
        String shown = ((TextView) activity.findViewById(R.id.crash_report)).getText().toString();
        assertTrue(shown.startsWith("优惠券3.0.1 has been crached"));
        assertTrue(shown.endsWith("IllegalStateException: boom"));

        activity.findViewById(R.id.btn_report).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Crash 3.0.1 exception report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(CrashInfo.getDeviceInfo(activity)));
        // The header line shown on screen must not appear in the mailed body.
        assertFalse(text.contains("has been crached"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesWithoutSending() {
        BugReportActivity activity = open();
        activity.findViewById(R.id.btn_close).performClick();
        // null means the close button started no activity at all.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
