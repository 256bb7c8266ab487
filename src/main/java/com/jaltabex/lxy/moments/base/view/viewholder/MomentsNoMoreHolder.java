/*
 * Holds a feed-list row that shows no feed data: the constructor only passes its arguments to the
 * base holder and onBindData ignores its arguments. findViewIfNull repeats the base holder's rule,
 * looking a view up by id only when the field is still null.
 */
package com.jaltabex.lxy.moments.base.view.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder;

public class MomentsNoMoreHolder extends BaseRecyclerViewHolder<Feed> {

    public MomentsNoMoreHolder(Context context, ViewGroup parent, int itemViewType) {
        super(context, parent, itemViewType);
    }

    @Override
    public void onBindData(Feed data, int position) {

    }

    public final View findViewIfNull(View view, int id) {
        if (id > 0 && itemView != null && view == null) {
            view = itemView.findViewById(id);
        }
        return view;
    }
}
