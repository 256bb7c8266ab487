// Stand-in for FloatingX (io.github.petterpx:floatingx, not served at the version the app uses).
// Only the members the app calls: a draggable floating view, shown over other apps when overlay
// permission is held, otherwise inside the resumed activity.
package com.petterp.floatingx.listener.control;

import androidx.annotation.LayoutRes;

import com.petterp.floatingx.listener.IFxHolderProvider;

public interface IFxAppControl {

    void show();

    void hide();

    boolean isShow();

    void updateView(@LayoutRes int layoutId);

    void updateViewContent(IFxHolderProvider provider);

    void cancel();
}
