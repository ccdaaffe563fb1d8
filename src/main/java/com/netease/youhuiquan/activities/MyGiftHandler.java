/*
 * Handler that draws a my-prize result on the gift screen. It shows the point balance, then fills
 * or hides the prize list and the lottery-number list, and shows the empty-state icon when both
 * lists are empty. Only message code 100 carrying a MyPrizeData is acted on, and other codes or
 * payloads are ignored.
 */
package com.netease.youhuiquan.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.responses.MalaMyPrizeResponse;

class MyGiftHandler extends Handler {

    final SubTabGameMalaMyGift activity;

    MyGiftHandler(SubTabGameMalaMyGift activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100: {
                if (msg.obj != null
                        && msg.obj instanceof MalaMyPrizeResponse.MyPrizeData) {
                    MalaMyPrizeResponse.MyPrizeData myPrizeData = (MalaMyPrizeResponse.MyPrizeData) msg.obj;
                    String point = myPrizeData.getPoint();
                    // A null or empty point string shows as 0, so "12" gives "12枚辣椒币" and "" gives
                    // "0枚辣椒币".
                    if (!StringUtils.isEmpty(point)) {
                        activity.expireText.setText(point + "枚辣椒币");
                    } else {
                        activity.expireText.setText("0枚辣椒币");
                    }
                    // The icon is hidden as soon as either list has an entry, and each list is
                    // then shown or hidden on its own. For example, one prize and no big prizes
                    // shows the prize list and hides the name list.
                    if ((myPrizeData.getMyPrizeList() != null && myPrizeData
                            .getMyPrizeList().length != 0)
                            || (myPrizeData.getBigPrizeList() != null && myPrizeData
                            .getBigPrizeList().length != 0)) {
                        activity.icon.setVisibility(View.GONE);
                        if (myPrizeData.getMyPrizeList() != null && myPrizeData.getMyPrizeList().length != 0) {
                            activity.prizeContainer.setVisibility(View.VISIBLE);
                            activity.hintText.setText("兑换的奖品");
                            // Every child after index 0 is removed before the rows are added
                            // again, so repeated messages do not stack rows. The kept first child
                            // must exist; with 3 children, views 1 and 2 are removed.
                            activity.prizeContainer.removeViews(1, activity.prizeContainer.getChildCount() - 1);
                            for (int i = 0; i < myPrizeData.getMyPrizeList().length; i++) {
                                activity.addPrizeView(myPrizeData.getMyPrizeList()[i]);
                            }
                        } else {
                            activity.prizeContainer.setVisibility(View.GONE);
                            activity.hintText.setText("");
                        }

                        if (myPrizeData.getBigPrizeList() != null && myPrizeData.getBigPrizeList().length != 0) {
                            activity.nameListContainer.setVisibility(View.VISIBLE);
                            activity.nameListContainer.removeViews(1, activity.nameListContainer.getChildCount() - 1);

                            activity.noticeText.setText("兑换的抽奖号");
                            activity.addPrizeNames(myPrizeData.getBigPrizeList());
                        } else {
                            activity.nameListContainer.setVisibility(View.GONE);
                            activity.noticeText.setText("");
                        }
                    } else {
                        // When both lists are empty only the icon changes, and the containers and
                        // texts keep whatever an earlier message set.
                        activity.icon.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
    }
}
