/*
 * Feed row holder that only inflates the given layout through the base class and binds nothing, so
 * every such row looks the same.
 */
package com.jaltabex.lxy.moments.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder;

public class EmptyHolder extends BaseRecyclerViewHolder<Feed> {
    public EmptyHolder(Context context, ViewGroup itemViewParent, int layoutRes) {
        super(context, itemViewParent, layoutRes);
    }

    @Override
    public void onBindData(Feed data, int position) {

    }
}
