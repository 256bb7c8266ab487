/*
 * Abstract base for a screen view that shows a list with pull-to-refresh and load-more. It holds
 * the hosting activity, a Listener and a public root view. Subclasses build their layout in
 * onCreateView and implement the list, refresh, empty-state and lifecycle hooks declared here.
 */
package com.jaltabex.lxy.moments.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.lxy.moments.adapter.MomentsBaseAdapter;

public abstract class MomentsBaseView {
    protected Activity activity;

    protected Listener listener;

    public View rootView;


    public abstract View onCreateView(LayoutInflater inflater);

    /**
     * Stores only the activity and listener; rootView is not set here, so it stays null until a
     * subclass assigns it.
     */
    public MomentsBaseView(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Callback supplied by whoever constructs the view, for refresh and load-more requests raised
     * by the list.
     */
    public interface Listener {
        void onRefresh();

        void onLoadMore();
    }


    public abstract RecyclerView getRecyclerView();

    public abstract void setAdapter(MomentsBaseAdapter bindRvAdapter);

    public abstract void onRefreshComplete(boolean empty);

    public abstract void setEnableRefresh(boolean b);

    public abstract void autoRefresh();

    public abstract void showNoContentView(boolean b, boolean enableRefresh, String title, String details);

    public abstract void onLoadMoreComplete(boolean b, boolean hasMore);

    public abstract void scrollToTop();

    public abstract void onDeleteMoments();
    public abstract void onResume();

    public abstract void onDestroy();

    public abstract void onFeedLoaded(boolean empty);

    public abstract void showNoContentView(boolean enableRefresh, boolean enableRefresh2);
}
