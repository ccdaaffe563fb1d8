/*
 * ExchangeItemAdapter fills the view fields once, when it inflates a row, and any of them stays
 * null when the row layout lacks the matching id. The static helpers each return LayoutIds.find
 * with the type "anim" and a fixed resource name, so they resolve nothing the resources do not
 * define.
 */
package com.es.view;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's child views in the row's tag, so a recycled row skips the findViewById lookups.
 * Its statics find the component's animations by name in the app's resources.
 */
class ItemViewHolder {
    Button actionButton;
    ImageView icon;
    TextView sizeText;
    TextView subtitle;
    TextView summary;
    TextView title;

    static int dialogIn(Context context) {
        return LayoutIds.find(context, "anim", "dialog_in");
    }

    static int dialogOut(Context context) {
        return LayoutIds.find(context, "anim", "dialog_out");
    }

    static int spin(Context context) {
        return LayoutIds.find(context, "anim", "spin");
    }

    /**
     * Looks up the same "spin" resource as spin(), so both return the same id.
     */
    static int loadingAnimation(Context context) {
        return LayoutIds.find(context, "anim", "spin");
    }

    /**
     * The in and out helpers come in numbered pairs, with each switch_in_N matched to its
     * switch_out_N.
     */
    static int switchInType1(Context context) {
        return LayoutIds.find(context, "anim", "switch_in_1");
    }

    static int switchOutType1(Context context) {
        return LayoutIds.find(context, "anim", "switch_out_1");
    }

    static int switchInType2(Context context) {
        return LayoutIds.find(context, "anim", "switch_in_2");
    }

    static int switchOutType2(Context context) {
        return LayoutIds.find(context, "anim", "switch_out_2");
    }

    static int switchInType3(Context context) {
        return LayoutIds.find(context, "anim", "switch_in_3");
    }

    static int switchOutType3(Context context) {
        return LayoutIds.find(context, "anim", "switch_out_3");
    }

    static int switchInType4(Context context) {
        return LayoutIds.find(context, "anim", "switch_in_4");
    }

    static int switchOutType4(Context context) {
        return LayoutIds.find(context, "anim", "switch_out_4");
    }

    static int switchInType6(Context context) {
        return LayoutIds.find(context, "anim", "switch_in_6");
    }

    static int switchOutType6(Context context) {
        return LayoutIds.find(context, "anim", "switch_out_6");
    }
}
