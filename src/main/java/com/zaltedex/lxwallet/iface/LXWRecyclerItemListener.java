package com.zaltedex.lxwallet.iface;

import android.view.View;

public interface LXWRecyclerItemListener {
    void onItemListener(View view, int position);
}
