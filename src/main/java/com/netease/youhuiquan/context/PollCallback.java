/*
 * Handles the answer to a poll started by PushService.pollMessages. On success it shows only
 * messages not already cached and takes the next poll delay from the response. In every case it
 * reschedules the PushService alarm.
 */
package com.netease.youhuiquan.context;

import android.content.Context;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.document.PullMsg;
import com.netease.youhuiquan.responses.PollResponse;

import java.util.ArrayList;
import java.util.Iterator;

class PollCallback implements IResponseListener {
    private Context context;

    public PollCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        long pollInterval = 3600000L;
        if (response == null || !response.isSuccess()) {
        }
        else {
            PollResponse r = (PollResponse) response;
            // A positive nextPollTime in seconds replaces the one-hour default, e.g. 1800 gives
            // 1,800,000 ms; the cap below turns 86400 into 43,200,000 ms (12 hours). A null or
            // failed response keeps one hour.
            if (r.nextPollTime > 0) {
                pollInterval = r.nextPollTime * 1000;
            }

            // schedule next poll alarm
            pollInterval = Math.min(43200000L, pollInterval);

            // determine if should display pull msgs
            ArrayList unreadMessages = new ArrayList();
            if (r.pullMsgs != null && r.pullMsgs.size() > 0) {
                Iterator itr = r.pullMsgs.iterator();
                while (itr.hasNext()) {
                    PullMsg msg = (PullMsg) itr.next();
                    // Compared against the list pollMessages just loaded from preferences;
                    // showMessages returns at once if nothing new remains.
                    if (!PushService.cachedMessages.contains(msg)) {
                        unreadMessages.add(msg);
                    }
                }
            }

            PushService.showMessages(context, unreadMessages);
        }

        PushService.scheduleAlarm(context, pollInterval);
    }
}
