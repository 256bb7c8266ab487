package com.jaltabex.lxy.uikit.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical comment list: asks for the next page when scrolled near its end, and helps replying
 * by scrolling a comment into view.
 */
public class CommentListView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** Rows from the end at which the next page is asked for. */
    private static final int LOAD_MORE_THRESHOLD = 3;

    private OnLoadMoreListener loadMoreListener;

    public CommentListView(@NonNull Context context) {
        this(context, null);
    }

    public CommentListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, VERTICAL, false));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Asks for the next page when the last rows are on screen. */
    public void checkLoadMore() {
        if (loadMoreListener == null || getAdapter() == null) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        int count = getAdapter().getItemCount();
        if (last != NO_POSITION && last >= count - LOAD_MORE_THRESHOLD) {
            loadMoreListener.onLoadMore();
        }
    }

    /** Whether the row at position is not fully on screen. */
    public boolean needScrollToPosition(int position) {
        LayoutManager lm = getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return true;
        }
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int first = llm.findFirstCompletelyVisibleItemPosition();
        int last = llm.findLastCompletelyVisibleItemPosition();
        return first == NO_POSITION || position < first || position > last;
    }

    /**
     * Scrolls so the row at position sits at the top of the list (room for the reply input below
     * it).
     *
     * @return the distance scrolled in pixels, so a cancelled reply can scroll back by it; 0 when
     * the row is not on screen
     */
    public int scrollToNextShotDate(int position) {
        LayoutManager lm = getLayoutManager();
        View row = lm == null ? null : lm.findViewByPosition(position);
        if (row == null) {
            return 0;
        }
        int offset = row.getTop() - getPaddingTop();
        if (offset > 0 && getAdapter() != null) {
            View lastRow = lm.findViewByPosition(getAdapter().getItemCount() - 1);
            if (lastRow != null) {
                int lastBottom = lm.getDecoratedBottom(lastRow)
                        + ((LayoutParams) lastRow.getLayoutParams()).bottomMargin;
                offset = Math.min(offset, Math.max(0, lastBottom - (getHeight() - getPaddingBottom())));
            }
        }
        if (offset != 0) {
            smoothScrollBy(0, offset);
        }
        return offset;
    }
}
