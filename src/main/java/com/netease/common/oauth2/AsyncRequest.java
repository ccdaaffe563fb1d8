/*
 * Base for requests that do blocking work on a new thread and report on the handler's thread. A
 * subclass fills response in run() and then calls super.run(). That posts message 10, and
 * RequestHandler answers it by calling deliverResponse with the stored response, which reaches the
 * listener unless it is null.
 */
package com.netease.common.oauth2;

import android.os.Handler;
import android.os.Message;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.util.StringUtils;
import com.netease.common.oauth.ResultCallback;

public abstract class AsyncRequest implements Runnable {
    protected BaseResponse response;
    /**
     * default true.
     */
    protected boolean showErrors = true;
    protected ResultCallback listener;
    /**
     * Android's Handler binds to the constructing thread's Looper, so a request must be created on
     * a thread that has one, and results are delivered on that thread.
     */
    private Handler handler = new RequestHandler(this);

    protected void start() {
        Thread worker = new Thread(this);
        worker.start();
    }

    /**
     * 转发请求结果给订阅者
     */
    protected void deliverResponse(BaseResponse response) {
        if (response != null) {
            if (showErrors && !StringUtils.isEmpty(response.getRetDesc())) {
                response.setRetDesc(response.getRetDesc());
            }

            if (listener != null) {
                listener.onResult(response);
            }
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void setShowErrors(boolean showErrors) {
        this.showErrors = showErrors;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 10;
        handler.sendMessage(msg);
    }
}
