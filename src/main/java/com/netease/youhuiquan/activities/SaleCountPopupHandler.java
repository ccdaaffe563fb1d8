/*
 * Drives the nearby-merchants popup. Message 0 fills the activity's cityPopup with a view reading
 * "found N discount merchants near you" and shows it near the bottom of the screen; message 1
 * dismisses it. SaleCountResponseListener schedules both messages.
 */
package com.netease.youhuiquan.activities;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.responses.SaleCountResponse;
import com.netease.youhuiquan.ui.ViewUtil;

class SaleCountPopupHandler extends Handler {

    final SaleCountResponseListener listener;
    private final SaleCountResponse response;

    SaleCountPopupHandler(SaleCountResponseListener _owner, SaleCountResponse _response) {
        listener = _owner;
        response = _response;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 0) {

            View view = LayoutInflater.from(listener.activity).inflate(R.layout.salecount_popup, null);
            ((TextView) view.findViewById(R.id.count)).setText("在您附近发现了" + response.getSaleCount() + "个优惠商家");

            listener.activity.cityPopup.setBackgroundDrawable(listener.activity.getResources().getDrawable(R.drawable.tip_bg));
            listener.activity.cityPopup.setContentView(view);
            listener.activity.cityPopup.setWidth(LayoutParams.FILL_PARENT);

            View anchor = listener.activity.findViewById(R.id.map_mode_button);
            Rect anchorRect = ViewUtil.getBoundsOnScreen(anchor);
            listener.activity.cityPopup.setOutsideDismiss(true);
            listener.activity.cityPopup.setAnimStyle(R.style.PopupAnimationQueryType);

            // delta is the gap between the map-mode button's bottom edge and the screen's long
            // side, minus 10 px. A gap under 200 is used as the bottom offset; anything larger
            // becomes 30 dp. Example: long side 800 with button bottom 700 gives 90, which is
            // kept; button bottom 300 gives 490, which is replaced.
            int delta = (DeviceInfo.getInstance().getLongSide() - anchorRect.bottom) - 10;
            if (delta < 200) {
            } else {
                delta = StringUtils.dipToPx(listener.activity, 30);
            }

            // A failure to show is swallowed silently, while a failure to dismiss is printed.
            try {
                listener.activity.cityPopup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, delta);
            } catch (Exception e) {
            }

        } else if (msg.what == 1) {
            try {
                listener.activity.cityPopup.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
