package com.es.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.es.controller.ExchangeDataService;

/**
 * Puts the promoted apps of a data service into the caller's views.
 */
public class ExchangeViewManager {
    private final Context context;
    private final ExchangeDataService dataService;

    public ExchangeViewManager(Context context, ExchangeDataService dataService) {
        this.context = context;
        this.dataService = dataService;
    }

    /**
     * With a ListView, the apps fill it as an embedded list sized inside container; without one,
     * container gets the flipping grid banner.
     */
    public void addView(ViewGroup container, ListView listView) {
        if (listView != null) {
            new EmbededContainer(context, container, listView, dataService, null);
        } else {
            new GridSwitcher(context, container, dataService.layoutType, dataService);
        }
    }

    /**
     * Told which action a row's button stands for.
     */
    public interface AdapterListener {
        void onFitType(View rowView, FitType type);
    }

    public enum FitType {
        OPEN, BROWSE, PHONE, DOWNLOAD
    }
}
