/*
 * Shows a horizontal strip of guide items that starts invisible. Clicks on items go to a
 * MediaListener: an item with no media item counts as a cancel, and any other item hands over its
 * media. show and hide switch this view and an optional background view together, guarded by one
 * flag, and hide waits 400 ms before it takes effect. Each show also updates a counter kept in
 * shared preferences; every second show resets it and stores a time one week ahead.
 */
package com.jaltabex.lxy.moments.publishguide;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.mediapick.MediaItem;
import com.jaltabex.palmchat.kotlin.common.SPUtil;

import java.util.List;

import unnamed.OnItemClickListener;
import unnamed.SPKeyUtil;

public class MomentsPublishGuideView extends RelativeLayout {
    private RecyclerView recyclerView;
    private PublishGuideAdapter adapter;
    private MediaListener listener;
    private View mBackGroundLayout;
    private ObjectAnimator fadeAnim;
    /**
     * Holds the state last requested, not the real visibility: show and hide return early when it
     * already matches, and the delayed hide reads it to cancel itself.
     */
    private boolean hasShow = false;

    public MomentsPublishGuideView(@NonNull Context context) {
        super(context, null);
        init(context);
    }

    public MomentsPublishGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MomentsPublishGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View dialog = View.inflate(context, R.layout.layout_moments_publish_guide, this);
        recyclerView = dialog.findViewById(R.id.guide_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, changes from update() are drawn without item animations.
        recyclerView.setItemAnimator(null);
        // The adapter starts without items; update() supplies the list.
        adapter = new PublishGuideAdapter(getContext(), null);
        adapter.setOnItemClickListener(new OnItemClickListener<PublishGuideAdapter.PublishGuideItem>() {
            @Override
            public void onItemClick(View itemView, int position, PublishGuideAdapter.PublishGuideItem item) {
                // The listener is called without a null check, so setMediaListener must run before
                // any item can be clicked.
                if (item.getMediaItem() == null) {
                    listener.onCancel();
                } else {
                    listener.onMediaPicked(item.getMediaItem());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        setPadding(0, 0, 0, 0);
        // The view stays hidden until show(); INVISIBLE still keeps its space in the layout.
        setVisibility(INVISIBLE);
    }

    public List<PublishGuideAdapter.PublishGuideItem> getItems() {
        return adapter.getItems();
    }

    public void hide() {
        if (!hasShow) {
            return;
        }
        hasShow = false;
        // The flag clears at once, but the view and its background stay visible for another 400
        // ms, and stay shown if show() is called in that time.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasShow) {
                    return;
                }
                setVisibility(INVISIBLE);
                if (mBackGroundLayout != null) {
                    mBackGroundLayout.setVisibility(INVISIBLE);
                }
            }
        }, 400);
    }

    /**
     * This view is optional and may stay null; if set, show and hide switch it along with this
     * view.
     */
    public void setBackGroundLayout(View view) {
        this.mBackGroundLayout = view;
    }

    public void setMediaListener(MediaListener mediaListener) {
        listener = mediaListener;
    }

    public void show() {
        if (hasShow) {
            return;
        }
        hasShow = true;
        setVisibility(VISIBLE);
        if (mBackGroundLayout != null) {
            mBackGroundLayout.setVisibility(VISIBLE);
        }
        // After the second show, reset the counter and store a time one week ahead
        SPUtil spUtil = SPUtil.INSTANCE;
        int count = spUtil.getInt(SPUtil.SCENE.MOMENTS, SPKeyUtil.buildKey("moments_publish_freq_show_count"), 0);
        count += 1;
        // Worked case: a stored 0 becomes 1 and is saved. The next show reads 1, gets 2, saves 0
        // again and stores the one-week time.
        if (count >= 2) {
            spUtil.put(SPUtil.SCENE.MOMENTS, SPKeyUtil.buildKey("moments_publish_freq_show_count"), 0);
            // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms. That still fits in an int before it is
            // added to the long current time.
            spUtil.put(SPUtil.SCENE.MOMENTS, SPKeyUtil.buildKey("moments_publish_freq_time"), System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000);
        } else {
            spUtil.put(SPUtil.SCENE.MOMENTS, SPKeyUtil.buildKey("moments_publish_freq_show_count"), count);
        }
    }

    public void update(List<PublishGuideAdapter.PublishGuideItem> items) {
        // Replaces the adapter's list; getItems() reads the same list back from the adapter.
        adapter.setItems(items);
    }

    /**
     * onCancel is called for a clicked item without a media item, and onMediaPicked gets the media
     * of any other clicked item.
     */
    public interface MediaListener {
        void onCancel();

        void onMediaPicked(MediaItem mediaItem);
    }
}
