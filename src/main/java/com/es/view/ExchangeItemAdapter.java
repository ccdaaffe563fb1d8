/*
 * Binds a list of ExchangeItem objects to rows inflated from a caller-supplied layout, with an
 * optional header view shown in place of the first row. getView fills each row through an
 * ItemViewHolder kept in the row's tag, shows a cached icon or starts an ImageLoader for it, and
 * picks the title and button label from the installed state and actionType. Each bound row reports
 * its fit type to the optional AdapterListener. The row gets an ItemActionClickListener and the
 * action button an ItemDownloadClickListener, and both read this adapter's context, dataService
 * and listener when tapped.
 */
package com.es.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.es.common.AppLauncher;
import com.es.common.ExchangeConstants;
import com.es.common.ImageCache;
import com.es.common.ImageLoader;
import com.es.common.NetworkUtil;
import com.es.controller.ExchangeDataService;
import com.es.controller.ItemSelectListener;
import com.es.model.ExchangeItem;
import com.es.view.DrawableIds;
import com.es.view.LayoutIds;
import com.es.view.StringIds;
import com.es.view.ViewIds;

import java.util.List;

public class ExchangeItemAdapter extends ArrayAdapter {
    private ExchangeViewManager.AdapterListener adapterListener;
    Context context;
    ExchangeDataService dataService;
    private int itemLayout;
    private View headerView;
    /**
     * Set through ExchangeListManager.setItemListener; when non-null, ItemActionClickListener
     * sends row taps here instead of dispatching the default action.
     */
    public ItemSelectListener listener;
    boolean selectable;
    private boolean showHeader;
    private int category;

    public ExchangeItemAdapter(Context c, int textViewResourceId, List objects,
            int layout, boolean enableHeader, int category, ExchangeDataService eds) {
        super(c, textViewResourceId, objects);
        this.adapterListener = null;
        this.selectable = false;
        this.listener = null;
        this.context = c;
        this.itemLayout = layout;
        this.showHeader = enableHeader;
        this.category = category;
        dataService = eds;
    }

    /**
     * Maps a category to the value handed to ItemActionClickListener, which passes it to
     * dispatchAction as its fourth argument: categories 7 and 9 give 2, 8 gives 1, and any other
     * value, such as -1, gives 3.
     */
    private static int optimalColumns(int category) {
        switch (category) {
            case 7:
                return 2;
            case 8:
                return 1;
            case 9:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * Returns null when headers are off; otherwise inflates the header layout once, without a
     * parent, and hands back that same view on every later call.
     */
    public View getHeaderView() {
        if (!showHeader) {
            return null;
        }
        if (headerView == null) {
            headerView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(LayoutIds.header(context), null);
        }
        return headerView;
    }

    public void setAdapterListener(ExchangeViewManager.AdapterListener listener) {
        adapterListener = listener;
    }

    @Override
    public long getItemId(int position) {
        ExchangeItem item = (ExchangeItem) getItem(position);
        return item.getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView2 = convertView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                "layout_inflater");
        // With a header, the first row shows the header view instead of an item
        if (this.showHeader && position == 0) {
            convertView2 = getHeaderView();
        } else {
            ItemViewHolder viewHolder;
            // A recycled view without a tag is inflated again, so a header view handed back by the
            // ListView is never treated as an item row.
            if (convertView2 == null || convertView2.getTag() == null) {
                convertView2 = inflater.inflate(itemLayout, parent, false);
                viewHolder = new ItemViewHolder();
                // Any of these lookups may return null if the layout lacks that id, which is why
                // each field is null-checked before use below.
                viewHolder.icon = (ImageView) convertView2.findViewById(ViewIds.icon(context));
                viewHolder.title = (TextView) convertView2.findViewById(ViewIds.title(context));
                viewHolder.subtitle = (TextView) convertView2.findViewById(ViewIds
                        .subtitle(context));
                viewHolder.summary = (TextView) convertView2.findViewById(ViewIds.summary(context));
                viewHolder.sizeText = (TextView) convertView2.findViewById(ViewIds.size(context));
                viewHolder.actionButton = (Button) convertView2.findViewById(ViewIds.actionButton(context));
                convertView2.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView2.getTag();
            }
            ExchangeItem item = (ExchangeItem) getItem(position);
            if (viewHolder.icon != null) {
                // The default icon is set first so that a recycled row never keeps the previous
                // item's image while the new one loads.
                viewHolder.icon.setImageDrawable(this.context.getResources
                        ().getDrawable(DrawableIds.defaultIcon(context)));
                Drawable dr = ImageCache.getCachedDrawable(this.context, item.iconUrl);
                if (dr != null) {
                    viewHolder.icon.setImageDrawable(dr);
                } else {
                    new ImageLoader(this.context, viewHolder.icon, item.iconUrl, Boolean.valueOf(true)).start();
                }
            }
            if (viewHolder.title != null) {
                // Label order: installed gives "open", actionType 2, 3 or 4 gives "browse",
                // anything else gives "download"; a non-empty customTitle then replaces the label,
                // but only for items not installed.
                if (item.installed) {
                    viewHolder.title.setText(StringIds.open(context));
                } else if (item.actionType == 3 || item.actionType == 2 || item.actionType == 4) {
                    viewHolder.title.setText(StringIds.browse(context));
                } else {
                    viewHolder.title.setText(StringIds.download(context));
                }
                if (!(item.installed || item.customTitle == null || item.customTitle.equals(""))) {
                    viewHolder.title.setText(item.customTitle);
                }
            }
            if (viewHolder.subtitle != null) {
                viewHolder.subtitle.setText(item.subtitle);
            }
            if (viewHolder.summary != null) {
                viewHolder.summary.setText(item.summary);
            }
            // Global flag: when it is off, the size view is hidden with GONE so that it takes up
            // no space in the row.
            if (ExchangeConstants.show_size) {
                if (viewHolder.sizeText != null) {
                    viewHolder.sizeText.setText(AppLauncher.formatSize(this.context, item.size));
                }
            } else if (viewHolder.sizeText != null) {
                viewHolder.sizeText.setVisibility(View.GONE);
            }
            if (viewHolder.summary != null) {
                viewHolder.summary.setText(item.summary);
            }
            ItemDownloadClickListener downloadListener = new ItemDownloadClickListener(this,
                    item, position);
            if (viewHolder.actionButton != null) {
                // Unlike the title, the button checks whether the package is installed at bind
                // time rather than reading item.installed, so the two can differ.
                if (NetworkUtil.isAppInstalled(item.packageName, context)) {
                    viewHolder.actionButton.setText(StringIds.open(context));
                    if (this.adapterListener != null) {
                        this.adapterListener.onFitType(convertView2, ExchangeViewManager.FitType.OPEN);
                    }
                } else if (item.actionType == 3 || item.actionType == 2 || item.actionType == 4) {
                    viewHolder.actionButton.setText(StringIds.browse(context));
                    String ischeme = Uri.parse(item.url).getScheme();
                    // Only a URL whose scheme is "telephone", in any letter case, gives PHONE; a
                    // URL with no scheme, or any other scheme, gives BROWSE.
                    if (ischeme == null || !ischeme.equalsIgnoreCase("telephone")) {
                        if (this.adapterListener != null) {
                            this.adapterListener.onFitType(convertView2, ExchangeViewManager.FitType.BROWSE);
                        }
                    } else if (this.adapterListener != null) {
                        this.adapterListener.onFitType(convertView2, ExchangeViewManager.FitType.PHONE);
                    }
                } else {
                    viewHolder.actionButton.setText(StringIds.download(context));
                    if (this.adapterListener != null) {
                        this.adapterListener.onFitType(convertView2, ExchangeViewManager.FitType.DOWNLOAD);
                    }
                }
                viewHolder.actionButton.setOnClickListener(downloadListener);
            }
            convertView2.setOnClickListener(new ItemActionClickListener(this, item,
                    position, optimalColumns(this.category)));
        }
        return convertView2;
    }
}
