/*
 * Hosts an embedded list of exchange items inside a caller-supplied container. The constructor
 * clears the session id, optionally spins a ProgressWheel, starts an asynchronous request whose
 * ContainerDataCallback receives the result, and builds the footer. setInteraction needs items to
 * be set, since it sizes and reports from it; it then adds the footer, binds an
 * ExchangeListManager, sends a report, sizes the container and installs ContainerScrollListener
 * for paging. Package-visible fields and filterItems are used by those callback and listener
 * classes.
 */
package com.es.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.es.model.ExchangeItem;
import com.es.common.AppLauncher;
import com.es.common.ExchangeConstants;
import com.es.common.Logger;
import com.es.common.NetworkUtil;
import com.es.controller.ExchangeDataService;
import com.es.controller.ReportBuilder;
import com.es.controller.ReportThread;
import com.es.view.ItemViewHolder;
import com.es.view.LayoutIds;
import com.es.view.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class EmbededContainer {

    /**
     * Created in setInteraction and null until then.
     */
    ExchangeListManager adapter;

    Context context;

    private View container;

    ListView listView;

    private ExchangeDataService dataService;

    private ExchangeViewManager.AdapterListener adapterListener;

    View footerView;

    TextView updateTimeView;

    ImageView loadingIcon;

    /**
     * Items currently shown; filterItems checks new pages against it and adjustListHeight sizes
     * from it, so it must be non-null before either runs.
     */
    List items;

    /**
     * Sent as the position field of the report in setInteraction.
     */
    public int mType = 8;

    /**
     * Channel used for the report sent in setInteraction.
     */
    int reportChannel = 5;

    public EmbededContainer(Context context, ViewGroup container, ListView listView, ExchangeDataService dataService,
            ExchangeViewManager.AdapterListener listener) {
        this.container = container;
        this.context = context;
        this.listView = listView;
        this.dataService = dataService;
        this.adapterListener = listener;

        // Blanking it before requestDataAsyn means the first request starts with an empty
        // sessionId.
        if (!TextUtils.isEmpty(this.dataService.sessionId)) {
            this.dataService.sessionId = "";
        }

        // The wheel is created even when show_progress_wheel is off, because ContainerDataCallback
        // receives it either way.
        ProgressWheel progressWheel = new ProgressWheel(this.context, container);
        if (ExchangeConstants.show_progress_wheel) {
            progressWheel.start();
        }

        ContainerDataCallback listener2 = new ContainerDataCallback(this, progressWheel);
        this.dataService.requestDataAsyn(this.context, listener2);

        initUpdateFooter();
    }

    /**
     * Keeps new items whose filterFlag is not 1 and whose package name is not already in items,
     * compared case-insensitively; e.g. new [a, b (flag 1), C] against existing [c] yields [a].
     * Duplicates within newItems itself are not removed, and items with a null package name are
     * always kept.
     */
    @SuppressWarnings("unchecked")
    final List filterItems(List newItems) {
        List results = new ArrayList();

        for (ExchangeItem item : (List<ExchangeItem>) newItems) {
            if (item.filterFlag != 1) {
                if (!containsItem(item.packageName, items)) {
                    results.add(item);
                }
            }
        }

        // Debug-only logging of titles before and after filtering; it does not change the result.
        if (ExchangeConstants.DEBUG_MODE) {
            StringBuilder afterFiltered = new StringBuilder();
            StringBuilder beforeFiltered = new StringBuilder();
            for (ExchangeItem item : (List<ExchangeItem>) results) {
                afterFiltered.append(item.title);
                afterFiltered.append(", ");
            }
            for (ExchangeItem item : (List<ExchangeItem>) newItems) {
                beforeFiltered.append(item.title);
                beforeFiltered.append(", ");
            }
            Logger.debug(ExchangeConstants.LOG_TAG, "Showing next page data, before filtered: " + beforeFiltered.toString());
            Logger.debug(ExchangeConstants.LOG_TAG, "Showing next page data, after filtered: " + afterFiltered.toString());
        }

        return results;
    }

    private void initUpdateFooter() {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(LayoutIds.updateFooter(context), null);
        updateTimeView = (TextView) footerView.findViewById(ViewIds.updateTime(context));

        String updateTime = AppLauncher.getUpdateTime();
        SpannableString ss = new SpannableString("\u66f4\u65b0\u4e8e:     " + updateTime);
        // 12sp is converted to pixels because AbsoluteSizeSpan takes pixels by default; e.g. at
        // density 2.0 and default font scale it becomes 24 px.
        float textSize = 12;
        float multiplies = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources()
                .getDisplayMetrics());

        // style the time part after the 4-character label
        ss.setSpan(new AbsoluteSizeSpan((int) multiplies), 4, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.GRAY), 4, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        updateTimeView.setText(ss);

        // The icon starts hidden but already animating, so ContainerScrollListener only has to
        // make it visible.
        loadingIcon = (ImageView) footerView.findViewById(ViewIds.loadingIcon(context));
        loadingIcon.setVisibility(View.GONE);
        Animation rotate = AnimationUtils.loadAnimation(this.context, ItemViewHolder.loadingAnimation(context));
        loadingIcon.startAnimation(rotate);
    }

    private static boolean containsItem(String packageName, List items) {
        boolean result = false;
        // A null packageName never matches, and existing entries with an empty package name are
        // skipped.
        if (packageName != null) {
            for (Object object : items) {
                ExchangeItem item = (ExchangeItem) object;
                if (!TextUtils.isEmpty(item.packageName) && packageName.equalsIgnoreCase(item.packageName)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private void adjustListHeight() {
        // At most CONTAINER_LIST_COUNT rows, each CONTAINER_HEIGHT + 1 dp; e.g. 3 items with a
        // limit of 5 and height 60 give 3 × 61 = 183 dp, converted by dpToPx.
        int count = ExchangeConstants.CONTAINER_LIST_COUNT > items.size() ? items.size() : ExchangeConstants.CONTAINER_LIST_COUNT;
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = NetworkUtil.dpToPx(count * (ExchangeConstants.CONTAINER_HEIGHT + 1), context);
        container.setLayoutParams(params);
    }

    public void setInteraction(int position) {
        footerView.setVisibility(View.VISIBLE);

        // The footer is added before ExchangeListManager is built; on platform versions before
        // KitKat a footer must be added before the list's adapter is set.
        listView.addFooterView(footerView);

        adapter = new ExchangeListManager(listView, context, LayoutIds.listItem(context), false, items, 8, dataService);
        if (adapterListener != null) {
            adapter.setAdapterListener(adapterListener);
        }

        // Report with action 0 on reportChannel, carrying mType as the position and all current
        // items.
        ReportThread thread = new ReportBuilder(context).setAction(0).setSource(0)
                .setChannel(reportChannel).setPosition(mType).setItems(items).setSlotId(dataService.slot_id)
                .setSessionId(dataService.sessionId).build();
        if (thread != null) {
            thread.start();
        }

        // Unless CONTAINER_AUTOEXPANDED is set, the container gets a fixed height from the item
        // count.
        if (!ExchangeConstants.CONTAINER_AUTOEXPANDED) {
            adjustListHeight();
        }

        ContainerScrollListener scrollListener = new ContainerScrollListener(this, dataService);

        // page_index 0 makes loadNextPage bump it to 1 and then 2 for the first next-page request.
        if (listView != null) {
            listView.setOnScrollListener(scrollListener);
            // mark for pagination
            dataService.page_index = 0;
        }

    }

}
