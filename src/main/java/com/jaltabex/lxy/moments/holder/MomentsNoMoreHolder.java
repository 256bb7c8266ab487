/*
 * Feed row holder that inflates its layout through the base class and ignores the bound feed and
 * position, so the row shows only the layout's fixed content.
 */
package com.jaltabex.lxy.moments.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder;

public class MomentsNoMoreHolder extends BaseRecyclerViewHolder<Feed> {

    public MomentsNoMoreHolder(Context context, ViewGroup itemViewParent, int layoutRes) {
        super(context, itemViewParent, layoutRes);

    }

    @Override
    public void onBindData(Feed data, int position) {

    }
}
