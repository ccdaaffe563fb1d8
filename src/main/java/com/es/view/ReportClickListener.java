/*
 * Handles a click on a SimpleDownloadDialog button. It starts a report thread for the dialog's
 * single item, tagged with the slot and session ids from the data service, and then starts the
 * download by building a DownloadAgent.
 */
package com.es.view;

import android.content.DialogInterface;

import com.es.common.DownloadAgent;
import com.es.controller.ExchangeDataService;
import com.es.controller.ReportBuilder;
import com.es.controller.ReportThread;

import java.util.ArrayList;

class ReportClickListener implements DialogInterface.OnClickListener {
    final SimpleDownloadDialog host;

    private final ExchangeDataService de;

    ReportClickListener(SimpleDownloadDialog simpleDownloadDialog, ExchangeDataService eds) {
        host = simpleDownloadDialog;
        de = eds;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int
            i) {
        // The report builder takes a list, so the single item is wrapped in one.
        ArrayList list = new ArrayList();
        list.add(host.item);
        ReportThread reportThread = new ReportBuilder(host.context).setAction(3).setPosition(host.position).setSource(1).setCategory(host.category).setItems(list).setSlotId(de.slot_id).setSessionId(de.sessionId).build();
        // build may return null, in which case no report is sent but the download below still
        // starts.
        if (reportThread != null) reportThread.start();
        new DownloadAgent(host.context, host.item, host.category, host.position, de);
    }
}
