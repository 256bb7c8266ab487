/*
 * Holds a single TextView that is itself the root view.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemStrollPopupMoreOptionsBinding implements ViewBinding {
    /**
     * Not final, and no constructor here sets it; getRoot returns whatever value was last
     * assigned.
     */
    @NonNull
    public TextView rootView;

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

}
