/*
 * A placeholder row holder that binds nothing, so rows of its type stay as inflated. findView
 * gives the same lookup as AlbumSingleViewHolder: it returns the given view if set, or else finds
 * it by id in itemView.
 */
package com.jaltabex.lxy.moments.base.view.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder;

public class EmptyHolder extends BaseRecyclerViewHolder<Feed> {

    public EmptyHolder(Context context, ViewGroup parent, int type) {
        super(context, parent, type);
    }

    @Override
    public void onBindData(Feed data, int position) {
    }

    public final View findView(View targetView, int targetViewId) {
        if (targetViewId > 0 && itemView != null) {
            return targetView == null ? itemView.findViewById(targetViewId)
                    : targetView;
        } else {
            return targetView;
        }
    }
}
