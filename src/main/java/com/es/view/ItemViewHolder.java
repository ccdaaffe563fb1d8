package com.es.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's child views in the row's tag, so a recycled row skips the findViewById lookups.
 */
class ItemViewHolder {
    Button actionButton;
    ImageView icon;
    TextView sizeText;
    TextView subtitle;
    TextView summary;
    TextView title;
}
