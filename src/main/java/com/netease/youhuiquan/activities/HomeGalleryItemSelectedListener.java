/*
 * Keeps the home page indicator on the logo gallery's selected position. When the gallery's
 * adapter is a LogoGalleryAdapter, it also has the adapter refresh its items for that position;
 * clearing the selection does nothing.
 */
package com.netease.youhuiquan.activities;

import android.view.View;
import android.widget.AdapterView;

import com.netease.youhuiquan.widget.adapter.LogoGalleryAdapter;

class HomeGalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final SubCouponHomeActivity activity;

    HomeGalleryItemSelectedListener(SubCouponHomeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        activity.pageIndicator.setCurrentItem(position);

        // The instanceof test also rejects a null adapter, so adapters of other types only move
        // the indicator.
        if ((activity.logoGallery.getAdapter() != null) && (activity.logoGallery.getAdapter() instanceof LogoGalleryAdapter)) {
            LogoGalleryAdapter adapter = (LogoGalleryAdapter) activity.logoGallery.getAdapter();
            adapter.refreshCurrnetItems(position);
        }

    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }

}
