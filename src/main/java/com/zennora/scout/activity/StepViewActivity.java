/*
 * Shows a StepNode tree as a flow chart you can scroll sideways and pinch to zoom, and can save
 * the chart as an image. The tree is passed through the static rootNode field, which start sets
 * before launching, and onCreate then reads it. Once layout is done, the chart is centred
 * horizontally in its scroll view. Pinch gestures reaching the activity's onTouchEvent change the
 * chart's scale. The share button captures the chart as a bitmap and saves it under a timestamp
 * file name.
 */
package com.zennora.scout.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import com.zennora.business.fataar.R;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.scout.widget.StepFlowChartView;

import ad.probe.step.StepNode;

import unnamed.ScreenshotUtils;

public class StepViewActivity extends Activity {
    public StepFlowChartView flowChartView;
    public ScaleGestureDetector scaleDetector;

    /**
     * Static so start can hand over the tree without an Intent extra; it keeps the last tree
     * passed until another one replaces it.
     */
    public static StepNode rootNode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        setContentView(R.layout.activity_stepview);

        flowChartView = findViewById(R.id.stepFlowChartView);
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        // If start was never called, the chart gets no root node.
        if (rootNode != null) {
            flowChartView.setRootNode(rootNode);
        }
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        // Posted to the view so it runs after layout, when both widths are known.
        flowChartView.post(() -> centerFlowChart(horizontalScrollView));
        Button button = findViewById(R.id.shareButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean captured = false;
                Bitmap bitmap = ScreenshotUtils.captureView(flowChartView);
                if (bitmap != null) {
                    // The current time in milliseconds is the file name, so saves made in
                    // different milliseconds get different names.
                    String fileName = System.currentTimeMillis() + "";
                    captured = ScreenshotUtils.saveBitmap(StepViewActivity.this, bitmap, fileName);
                }
                if (!captured) {
                    Toast.makeText(StepViewActivity.this, "", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(StepViewActivity.this, "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public final void centerFlowChart(HorizontalScrollView horizontalScrollView) {
        AdLogUtils.log("AdProbe-StepViewActivity", "onCreate: stepFlowChartView.getWidth() " + flowChartView.getWidth());
        // Scrolls to half the overflow: a 1600px chart in a 1000px view scrolls to 300. A chart
        // narrower than the view gives a negative value, which is clamped to 0.
        int scrollX = Math.max((flowChartView.getWidth() - horizontalScrollView.getWidth()) / 2, 0);
        horizontalScrollView.scrollTo(scrollX, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only gets touches that no view in the hierarchy consumed, so the
        // detector sees those touches alone.
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The scale is multiplied by each gesture step and clamped to 0.1–5.0, so 4.0 times a
            // 1.5 step gives 6.0, cut to 5.0. Returning true makes the detector reset its factor
            // for each step.
            float scaleFactor = detector.getScaleFactor();
            flowChartView.scale *= scaleFactor;
            flowChartView.scale = Math.max(0.1f, Math.min(flowChartView.scale, 5.0f));
            flowChartView.invalidate();
            return true;
        }
    }


    public static void start(Context context, StepNode rootNode) {
        if (context == null) {
            return;
        }
        // Set before the launch because onCreate reads it.
        StepViewActivity.rootNode = rootNode;
        Intent intent = new Intent(context, StepViewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
