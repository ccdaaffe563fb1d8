/*
 * Crash report screen that CrashHandler starts after an uncaught exception: it shows device info
 * and the passed stack trace in a scrolling text view and wires up the report and close buttons.
 */
package com.netease.common.Log;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.netease.youhuiquan.R;

public class BugReportActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crash_activity);
        TextView mCrashReport = (TextView) findViewById(R.id.crash_report);
        mCrashReport.setMovementMethod(ScrollingMovementMethod.getInstance());
        mCrashReport.setClickable(false);
        mCrashReport.setLongClickable(false);
        StringBuilder crashReport = new StringBuilder();
        
        crashReport.append(CrashInfo.getDeviceInfo(this));
        // The trace comes from the "stacktrace" extra that CrashHandler puts on the intent; if it
        // is absent, StringBuilder appends the text "null".
        crashReport.append(getIntent().getStringExtra("stacktrace"));
        
        String version = CrashInfo.getAppVersion(this);
        
        // This header line goes only to the view, so the emailed body holds just the device info
        // and the trace.
        mCrashReport.append(CrashInfo.getAppName(this) + version + " has been crached, sorry. \n");
        mCrashReport.append(crashReport);
        
        findViewById(R.id.btn_report).setOnClickListener(new EmailReportListener(this, crashReport, version));
        findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(this));
    }

}
