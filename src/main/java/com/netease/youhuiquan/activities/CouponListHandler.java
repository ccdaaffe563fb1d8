/*
 * Refreshes the coupon list from messages whose arg1 selects the adapter notice. A value of 100
 * invalidates the data set, while 101 and any other value report a change. The list view is
 * redrawn after every message.
 */
package com.netease.youhuiquan.activities;

import android.os.Handler;
import android.os.Message;

class CouponListHandler extends Handler
{
    final SubCouponListActivity activity;
    
    CouponListHandler(SubCouponListActivity listActivity)
    {
        super();
        activity = listActivity;
    }
    
    @Override
    public void handleMessage(Message message)
    {
        switch(message.arg1)
        {
            case 100: {
                // notifyDataSetInvalidated tells the list its data is no longer valid, unlike
                // notifyDataSetChanged, which keeps it.
                activity.couponAdapter.notifyDataSetInvalidated();
                break;
            }
    
            case 101: {
                activity.couponAdapter.notifyDataSetChanged();
                break;
            }
            
            default: {
                activity.couponAdapter.notifyDataSetChanged();
                break;
            }
        }
        
        super.handleMessage(message);
        activity.couponListView.invalidate();
    }
}
