package com.velvilor.wallet.home.iface;

import android.view.View;

/**
 * Click on an item of a home view. t names the sending view ("HomeHeadView", "HomeGridView"), which
 * also tells the type of item.
 */
public interface SPHomeClickListener {
    void onClick(View v, Object item, String t, int position);
}
