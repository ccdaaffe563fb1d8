/*
 * Report button handler: it sends the crash text collected by BugReportActivity as an email
 * through an ACTION_SEND intent, then closes the crash screen.
 */
package com.netease.common.Log;

import android.content.Intent;
import android.view.View;

class EmailReportListener implements View.OnClickListener {
    final BugReportActivity activity;
    private final StringBuilder report;
    private final String subject;

    EmailReportListener(BugReportActivity activity, StringBuilder report, String subject) {
        this.activity = activity;
        this.report = report;
        this.subject = subject;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { 
        	"bugreport@mail.example"
        });
        intent.putExtra(Intent.EXTRA_TEXT, report.toString());
        // The subject field holds the app version that BugReportActivity passed, so the subject
        // reads "Crash", the version, then "exception report".
        intent.putExtra(Intent.EXTRA_SUBJECT, "Crash " + subject + " exception report");
        intent.setType("message/rfc822");
        activity.startActivity(intent);
        activity.finish();
    }
}
