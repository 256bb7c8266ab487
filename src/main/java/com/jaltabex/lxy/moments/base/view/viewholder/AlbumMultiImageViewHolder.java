package com.jaltabex.lxy.moments.base.view.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.model.Media;
import com.jaltabex.lxy.moments.ui.widget.photo.newui.MultiImageLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a feed's images in a MultiImageLayout. mediaList is the feed's media list, or a new empty
 * list when the feed has none, so the layout never receives null.
 */
public class AlbumMultiImageViewHolder extends AlbumSingleViewHolder {

    public MultiImageLayout imageLayout;
    public List<Media> mediaList = new ArrayList<>();

    public AlbumMultiImageViewHolder(Context context, ViewGroup parent, int type) {
        super(context, parent, type);
    }

    @Override
    public void initViews(@NonNull View itemView) {
        // Runs from the superclass constructor, before this class's field initializers.
        // imageLayout is still null here, so findView looks it up in itemView.
        imageLayout = (MultiImageLayout) findView(imageLayout, R.id.circle_image_container_new);
    }

    @Override
    public void bindContent(@NonNull Feed feed, int position, int viewType) {
        if (feed != null && feed.getMediaList() != null) {
            mediaList = feed.getMediaList();
        } else {
            mediaList = new ArrayList<>();
        }
        if (mediaList != null) {
            imageLayout.setMediaList(mediaList);
            imageLayout.setFeedId(feed.getFeedId());
            imageLayout.setFeed(feed);
            imageLayout.setFromTimeLine(true);
        }
    }

}
