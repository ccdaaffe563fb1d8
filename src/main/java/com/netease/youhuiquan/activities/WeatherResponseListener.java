/*
 * Fills the home title bar from a weather response. The temperature goes into titleText2, and a
 * weather icon loaded from assets becomes headerImage's background. The alternate title gets size
 * 14 when a temperature is shown and 20 otherwise. A failed response, or one without a weather
 * object, shows a toast saying weather information could not be fetched.
 */
package com.netease.youhuiquan.activities;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.responses.WeatherResponse;
import com.netease.youhuiquan.ui.ToastHelper;

import java.io.IOException;
import java.io.InputStream;

class WeatherResponseListener implements IResponseListener {

    final SubCouponHomeActivity activity;

    WeatherResponseListener(SubCouponHomeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onRequestComplete(BaseResponse response) {

        boolean shouldShowTemp = false;
        if (response.isSuccess() && response instanceof WeatherResponse) {
            WeatherResponse wres = (WeatherResponse) response;
            if (wres.getObject() != null) {

                activity.titleText2.setText(wres.getObject().getTemperature());
                if (!StringUtils.isEmpty(wres.getObject().getTemperature())) {
                    shouldShowTemp = true;
                    activity.titleText2.setVisibility(View.VISIBLE);
                } else {
                    activity.titleText2.setVisibility(View.GONE);
                }

                // The header is hidden first and made visible only after the icon loads, so a
                // missing asset leaves it hidden.
                activity.headerImage.setVisibility(View.GONE);

                AssetManager manager = activity.getAssets();
                InputStream stream = null;
                try {
                    // Asset names are built as "w" + image code + ".png"; a code of "3" reads
                    // w3.png.
                    String weatherImageName = "w" + wres.getObject().getWeatherImage() + ".png";
                    stream = manager.open(weatherImageName);
                    Drawable res = Drawable.createFromStream(stream, wres.getObject().getWeatherImage());
                    res.setBounds(0, 0, activity.headerImage.getWidth(), activity.headerImage.getHeight());
                    activity.headerImage.setBackgroundDrawable(res);
                    activity.headerImage.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // If open failed, stream is still null, and the exception from close is
                    // swallowed by the catch below.
                    try {
                        stream.close();
                    } catch (Exception e) {
                    }
                }

            } else {
                ToastHelper.show(activity, "获取天气信息失败");
            }
        } else {
            ToastHelper.show(activity, "获取天气信息失败");
        }

        // Runs on every path, so failures also reset the alternate title to size 20.
        if (shouldShowTemp) {
            activity.altTitleText.setTextSize(14f);
        } else {
            activity.altTitleText.setTextSize(20f);
        }

    }

}
