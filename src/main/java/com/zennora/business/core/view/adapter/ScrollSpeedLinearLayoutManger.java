/*
 * Runs smoothScrollToPosition through a LinearSmoothScroller whose timing per pixel comes from
 * speedFactor, so setFastSpeed or setSlowSpeed, called before a smooth scroll, decide how long
 * later scrolls take.
 */
package com.zennora.business.core.view.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    /**
     * The default is not scaled by density, so at density 2 it gives 0.03 / 2 = 0.015 ms per pixel
     * until a setter runs.
     */
    public float speedFactor = 0.03F;
    public Context context;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
    }

    public void setFastSpeed() {
        this.speedFactor = this.context.getResources().getDisplayMetrics().density * 0.03F;
    }

    public void setSlowSpeed() {
        // Ten times the fast factor, so a slow scroll over the same distance takes about ten times
        // as long.
        this.speedFactor = this.context.getResources().getDisplayMetrics().density * 0.3F;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Uses the layout manager's vector so the scroller heads toward the target in this
                // list's orientation and direction.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics metrics) {
                // Android reads the result as milliseconds per pixel, so a larger factor scrolls
                // slower. Dividing by density cancels the density used by the setters: at density
                // 3, setFastSpeed gives 0.09 / 3 = 0.03 ms per pixel.
                return ScrollSpeedLinearLayoutManger.this.speedFactor / metrics.density;
            }
        };
        // The target must be set before startSmoothScroll, which starts the animation with this
        // scroller.
        scroller.setTargetPosition(position);
        this.startSmoothScroll(scroller);
    }
}
