// Stand-in for FloatingX (io.github.petterpx:floatingx, not served at the version the app uses).
// Only the members the app calls: a draggable floating view, shown over other apps when overlay
// permission is held, otherwise inside the resumed activity.
package com.petterp.floatingx.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** The floating view's content, looked up by id. */
public class FxViewHolder {
    public final View itemView;

    public FxViewHolder(View itemView) {
        this.itemView = itemView;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends View> T getViewOrNull(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }

    public FxViewHolder setText(@IdRes int id, CharSequence text) {
        View view = itemView.findViewById(id);
        if (view instanceof TextView) ((TextView) view).setText(text);
        return this;
    }
}
