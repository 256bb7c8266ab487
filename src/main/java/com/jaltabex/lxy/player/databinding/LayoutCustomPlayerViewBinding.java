/*
 * A view binding that only exposes a root view, set through its public field because nothing here
 * assigns it.
 */
package com.jaltabex.lxy.player.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutCustomPlayerViewBinding implements ViewBinding {
    @NonNull
    public View rootView;

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
