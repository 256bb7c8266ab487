/*
 * Adapter for a list of `Feed` items in album form. `getViewType` returns the feed's own type, and
 * `getViewHolder` maps it to a holder class and layout: 1 text, 2 multi-image, 3 video, 4 web, and
 * anything else the empty-content layout. Each holder is wired to the detail listener and the
 * action handler when it is created. The payload overload of `onBindViewHolder` performs a partial
 * rebind.
 */
package com.jaltabex.lxy.moments.base.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.base.view.viewholder.AlbumMultiImageViewHolder;
import com.jaltabex.lxy.moments.base.view.viewholder.AlbumSingleViewHolder;
import com.jaltabex.lxy.moments.base.view.viewholder.AlbumVideoViewHolder;
import com.jaltabex.lxy.moments.base.view.viewholder.AlbumWebViewHolder;
import com.jaltabex.lxy.moments.feeddetail.half.MomentsDetailHalfActivity;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewAdapter;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder;

import java.util.List;

import unnamed.AlbumActionHandler;

public class AlbumSingleitemAdapter extends BaseRecyclerViewAdapter<Feed> {

    public final static String LOG_TAG = "MomentsBaseAdapter";
    public final Context activityContext;
    public AlbumActionHandler viewBinderHelper;
    public MomentsDetailHalfActivity.DetailHalfListener detailListener;
    public int displayMode;

    /**
     * Holders copy the listener when `getViewHolder` creates them, so it must be set before the
     * first holder is made; holders created earlier keep the old value.
     */
    public void setDetailListener(MomentsDetailHalfActivity.DetailHalfListener detailListener) {
        this.detailListener = detailListener;
    }

    public AlbumSingleitemAdapter(@NonNull Context context, @NonNull List<Feed> feeds, AlbumActionHandler bindHelper, int mode) {
        super(context, feeds);
        activityContext = context;
        viewBinderHelper = bindHelper;
        displayMode = mode;
    }

    @Override
    public int getLayoutResId(int viewType) {
        // No layout is supplied here; each holder built in `getViewHolder` names its own layout.
        return 0;
    }

    @Override
    public BaseRecyclerViewHolder getViewHolder(ViewGroup parent, View itemView, int viewType) {
        AlbumSingleViewHolder holder;
        if (viewType == 2) {
            holder = new AlbumMultiImageViewHolder(context, parent, R.layout.album_single_multi_image_right);
        } else if (viewType == 1) {
            holder = new AlbumSingleViewHolder(context, parent, R.layout.album_single_only_text_right);
        } else if (viewType == 4) {
            holder = new AlbumWebViewHolder(context, parent, R.layout.album_single_web_right);
        } else if (viewType == 3) {
            holder = new AlbumVideoViewHolder(context, parent, R.layout.album_single_video_right);
        } else {
            holder = new AlbumSingleViewHolder(context, parent, R.layout.album_single_empty_content_right);
        }
        // Both listeners are attached for every view type, including the empty-content fallback.
        holder.setFeedClickListener(detailListener);
        holder.setActionListener(viewBinderHelper);
        return holder;
    }

    @Override
    public int getViewType(int position, @NonNull Feed feed) {
        return feed.getFeedType();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<Feed> holder, int position, List<Object> payloads) {
        // Empty or null payloads do a full bind through the two-argument overload. Otherwise the
        // feed is tagged onto the item view, the payloads go to the holder, and the adapter's
        // `onBindData` runs after it.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Feed feed = datas.get(position);
            // Stored under the uikit `recycler_view_tag` id, so code reading that id from the item
            // view gets the feed just bound.
            holder.itemView.setTag(com.jaltabex.lxy.uikit.R.id.recycler_view_tag, feed);
            holder.onBindData(feed, position, payloads);
            onBindData(holder, feed, position);
        }
    }
}
