/*
 * Keeps one game cell's looked-up views, stored as the cell's tag so a recycled cell can skip the
 * lookups.
 */
package com.privaria.project.browser.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GameViewHolder {
        public TextView progressText;
        ImageView icon;
        RelativeLayout background;
        public TextView nameText;
    }
