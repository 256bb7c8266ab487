package com.jaltabex.lxy.uikit.widget.horizontalgridpager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid laid out in horizontal pages (rows x columns per page, see {@link PageGridBuilder}) that
 * snaps page by page, with a dot indicator for the page shown.
 */
public class HorizontalGridPager extends FrameLayout {

    private final RecyclerView recyclerView;
    private final LinearLayout indicator;
    private PageGridBuilder builder;
    private int currentPage;

    public HorizontalGridPager(Context context) {
        this(context, null);
    }

    public HorizontalGridPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && rv.getWidth() > 0) {
                    int pageWidth = rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight();
                    int page = Math.round(rv.computeHorizontalScrollOffset() / (float) Math.max(1, pageWidth));
                    setCurrentPage(page);
                }
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void init(PageGridBuilder builder) {
        this.builder = builder;
        recyclerView.setPadding(dp(builder.padding[0]), dp(builder.padding[1]), dp(builder.padding[2]), dp(builder.padding[3]));
        recyclerView.setClipToPadding(false);
        final int half = dp(builder.spacing) / 2;
        // Items fill the grid column by column, so each page holds rows x columns items.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), builder.rows, GridLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                int width = getWidth() - getPaddingLeft() - getPaddingRight();
                lp.width = width / HorizontalGridPager.this.builder.columns - half * 2;
                return super.checkLayoutParams(lp);
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull android.graphics.Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(half, half, half, half);
            }
        });
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | builder.indicatorGravity;
        lp.bottomMargin = dp(builder.indicatorMarginBottom);
        indicator.setLayoutParams(lp);
    }

    /**
     * Places the page grid vertically inside this view, for example Gravity.CENTER_VERTICAL; the
     * horizontal part of the grid's gravity is kept.
     */
    public void setVerticalGravity(int gravity) {
        LayoutParams lp = (LayoutParams) recyclerView.getLayoutParams();
        int horizontal = lp.gravity == -1 ? 0 : lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        lp.gravity = horizontal | (gravity & Gravity.VERTICAL_GRAVITY_MASK);
        recyclerView.setLayoutParams(lp);
    }

    public void setAdapter(final RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    updateIndicator();
                }
            });
        }
        updateIndicator();
    }

    private int pageCount() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || builder == null) {
            return 0;
        }
        int size = builder.getPageSize();
        return (adapter.getItemCount() + size - 1) / size;
    }

    private void updateIndicator() {
        indicator.removeAllViews();
        int pages = pageCount();
        if (builder == null || !builder.showIndicator || pages <= 1) {
            indicator.setVisibility(GONE);
            return;
        }
        indicator.setVisibility(VISIBLE);
        for (int i = 0; i < pages; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        setCurrentPage(Math.min(currentPage, pages - 1));
    }

    private void setCurrentPage(int page) {
        currentPage = page;
        for (int i = 0; i < indicator.getChildCount(); i++) {
            int res = i == page ? builder.indicatorFocusRes : builder.indicatorNormalRes;
            if (res != 0) {
                ((ImageView) indicator.getChildAt(i)).setImageResource(res);
            }
        }
    }
}
