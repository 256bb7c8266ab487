/*
 * Builds album-style rows for a list of Feed items, picking a holder class and layout from each
 * feed's type code. Every holder is given the adapter's presenter and avatar click listener when
 * it is created, so the listener has to be set before rows are built to reach them. Binds that
 * carry payloads skip the full bind path: they retag the row, pass the payloads to the holder and
 * then run the adapter's onBindData.
 */
package com.jaltabex.lxy.moments.adapter;

import com.jaltabex.lxy.moments.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.moments.detail.MomentsDetailActivity;
import com.jaltabex.lxy.moments.holder.AlbumMultiImageViewHolder;
import com.jaltabex.lxy.moments.holder.AlbumSingleViewHolder;
import com.jaltabex.lxy.moments.holder.AlbumStoryVideoViewHolder;
import com.jaltabex.lxy.moments.holder.AlbumVideoViewHolder;
import com.jaltabex.lxy.moments.holder.AlbumWebViewHolder;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewAdapter;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder;

import java.util.List;

import unnamed.MomentsPresenter;

public class AlbumSingleItemAdapter extends BaseRecyclerViewAdapter<Feed> {

    /**
     * Shared with every holder this adapter creates; holders receive the reference at creation.
     */
    public MomentsPresenter presenter;
    public MomentsDetailActivity.OnAvatarClickListener avatarClickListener;

    public AlbumSingleItemAdapter(@NonNull Context context, @NonNull List<Feed> datas, MomentsPresenter presenter, int from) {
        super(context, datas);
        this.presenter = presenter;
    }

    public void setAvatarClickListener(MomentsDetailActivity.OnAvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    @Override
    public int getLayoutResId(int viewType) {
        return 0;
    }

    @Override
    public BaseRecyclerViewHolder getViewHolder(ViewGroup parent, View itemView, int viewType) {
        AlbumSingleViewHolder holder;
        // Type codes come straight from Feed.getFeedType(): 2 multi image, 1 text only, 4 link, 3
        // video, and 11 story video, which reuses the video layout with a different holder; any
        // other code, such as 0, gets the base holder with the empty-content layout.
        if (viewType == 2) {//multi image
            holder = new AlbumMultiImageViewHolder(context, parent, R.layout.album_single_multi_image_right);
        } else if (viewType == 1) {//only text
            holder = new AlbumSingleViewHolder(context, parent, R.layout.album_single_only_text_right);
        } else if (viewType == 4) {//url
            holder = new AlbumWebViewHolder(context, parent, R.layout.album_single_web_right);
        } else if (viewType == 3) {//video
            holder = new AlbumVideoViewHolder(context, parent, R.layout.album_single_video_right);
        } else if(viewType == 11) {
            holder = new AlbumStoryVideoViewHolder(context, parent, R.layout.album_single_video_right);
        }else {
            holder = new AlbumSingleViewHolder(context, parent, R.layout.album_single_empty_content_right);
        }
        // The current listener value is copied into the holder, so a later setAvatarClickListener
        // call does not reach holders that already exist.
        holder.setAvatarClickListener(avatarClickListener);
        holder.setPresenter(presenter);
        return holder;
    }

    @Override
    public int getViewType(int position, @NonNull Feed feed) {
        // The feed type doubles as the view type, which is what the branches in getViewHolder
        // test.
        return feed.getFeedType();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<Feed> holder, int position, List<Object> payloads) {
        // With no payloads this is an ordinary full rebind through the two-argument overload.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Feed item = datas.get(position);
            // Stores the current feed under the recycler tag id so code reading the row's tag sees
            // this item.
            holder.itemView.setTag(com.jaltabex.lxy.uikit.R.id.recycler_view_tag, item);
            holder.onBindData(item, position, payloads);
            onBindData(holder, item, position);
        }
    }
}
