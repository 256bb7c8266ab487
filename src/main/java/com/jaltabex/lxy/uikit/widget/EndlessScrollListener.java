/*
 * Requests the next page when a RecyclerView, laid out by a LinearLayoutManager, scrolls its last
 * item into view. The flags loading, hasMore and requesting gate each request. onScrolled raises
 * page and calls loadPage, and the caller then reports the result through onLoadComplete,
 * onNoMoreData or onLoadError.
 */
package com.jaltabex.lxy.uikit.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessScrollListener extends RecyclerView.OnScrollListener{
    public LoadMoreCallback callback;
    public int page = 1;
    public boolean loading;
    public boolean hasMore = true;
    public boolean requesting;

    public EndlessScrollListener(LoadMoreCallback callback) {
        this.callback = callback;
    }

    public void onNoMoreData(){
        this.hasMore = false;
        this.callback.showEndView();
    }

    public void onLoadComplete(){
        this.hasMore = true;
        this.requesting = false;
    }

    /**
     * Leaves loading set, so no further page is requested until reset is called.
     */
    public void onLoadError(int error){
        this.loading = true;
        this.requesting = false;
        this.callback.showError(error);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The cast needs a LinearLayoutManager or a subclass such as GridLayoutManager; any other
        // manager throws ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();

        // This holds once the last item is laid out: with first visible 18, 3 children and 21
        // items, 21 >= 21 triggers a load.
        if ((firstVisibleItemPosition + visibleItemCount) >= totalItemCount) {
            if (!this.loading && this.hasMore && !this.requesting) {
                requesting = true;
                // Page is raised before the call, so the first request after reset asks for page
                // 2.
                page++;
                callback.loadPage(page);
            }
        }
    }

    /**
     * Requesting is left true, so scrolling loads nothing until onLoadComplete clears it.
     */
    public void reset(){
        this.page = 1;
        this.loading = false;
        this.hasMore = true;
        this.requesting = true;
    }

    public interface LoadMoreCallback {
        void showEndView();
        void loadPage(int page);
        void showError(int error);
    }
}
