/*
 * Draws a tree of StepNode objects as coloured circles joined by lines, with each child row 200 px
 * below its parent and siblings 100 px apart, centred under the parent, plus description labels in
 * a column near the right edge. Pinch gestures change a shared scale factor that onDraw applies to
 * the canvas, and the touch code uses the same factor to turn screen points back into drawing
 * units. A touch down replays the drawing layout in hitTestNode and shows a toast for each node
 * under the finger. The tree arrives through setRootNode, and onSizeChanged resizes the view from
 * the tree's depth.
 */
package com.zennora.scout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import ad.probe.step.StepNode;

import java.util.List;

public class StepFlowChartView extends View {
    public static final String TAG = "AdProbe-StepFlowChartView";
    public StepNode rootNode; // 根节点
    public Paint linePaint;
    public Paint circlePaint;
    public Paint textPaint;

    public Paint labelPaint;
    public ScaleGestureDetector scaleDetector;
    /**
     * Vertical row step used for the height measurement and for the label rows in drawSubtree.
     */
    public final int nodeSpacing = 200; // 节点间距
    public float scale = 1.0f; // 缩放因子
    public float lastTouchX = 0; // 上一次触摸的X坐标
    public float lastTouchY = 0; // 上一次触摸的Y坐标

    public StepFlowChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(5);

        circlePaint = new Paint();

        labelPaint = new Paint();
        labelPaint.setColor(Color.BLACK); // 设置文字颜色
        labelPaint.setTextSize(40); // 设置文字大小

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(40);

        // The listener writes the scale field directly, so onDraw and the touch handling read the
        // updated factor.
        scaleDetector = new ScaleGestureDetector(context,new ScaleListener());
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
        public ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The gesture factor is relative, so it is multiplied in; for example, 4.0 times 1.5
            // gives 6.0, which the next line clamps to 5.0.
            scale *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            scale = Math.max(0.1f, Math.min(scale, 5.0f));
            invalidate();
            return true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 开启缩放矩阵
        canvas.save();
        // Scaling before drawing lets drawTree work in unscaled units; the canvas maps them to the
        // screen.
        canvas.scale(scale, scale);

        if (rootNode != null) {
            // The root sits at the horizontal centre, 100 units down; onTapAt uses the same origin
            // so hits match the drawing.
            drawTree(canvas, rootNode, getWidth() / 2, 100);
        }

        // 关闭缩放矩阵
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        ViewGroup.LayoutParams current = getLayoutParams();
        // Comparing against the current params stops the resize from repeating once the view
        // already has the size it asked for, because setLayoutParams requests a new layout.
        if (rootNode != null && (current == null || current.width != w || current.height != h)) {
            int totalWidth = measureWidth(rootNode);
            int totalHeight = measureHeight(rootNode);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    totalWidth,
                    totalHeight
            );
            setLayoutParams(params);
        }
    }

    /**
     * Counts the nodes on the longest root-to-leaf path: a leaf returns 1, and a root with one
     * leaf child returns 2.
     */
    private int measureDepth(StepNode node) {
        int depth = 1;
        if (node.children != null) {
            for (StepNode child : node.children) {
                depth = Math.max(depth, 1 + measureDepth(child));
            }
        }
        return depth;
    }

    /**
     * Adds 100 for each direct child beyond the first to the current width; with a width of 1080
     * and 3 children, this gives 1280.
     */
    private int measureWidth(StepNode node) {
        int width = getWidth();
        if (node.children != null && !node.children.isEmpty()) {
            width += (node.children.size() - 1) * 100;
        }
        return width;
    }

    private int measureHeight(StepNode node) {
        // One extra spacing covers the top margin; a depth of 3 gives 200 + 3 * 200 = 800.
        return nodeSpacing + nodeSpacing * measureDepth(node);
    }

    private void drawTree(Canvas canvas, StepNode node, int x, int y) {
        if (node == null) return;

        // 绘制节点
        circlePaint.setColor(node.status.getColor());
        // 考虑缩放因子绘制节点
        canvas.drawCircle(x, y, 30, circlePaint);
        if (node.innerValue != null){
            textPaint.setColor(Color.WHITE);
            float textWidth = textPaint.measureText(node.innerValue);
            float textHeight = (textPaint.descent() - textPaint.ascent());
            // Subtracting half the text width centres the text horizontally, and adding a quarter
            // of its height lowers the baseline so the text sits roughly mid-circle.
            canvas.drawText(node.innerValue, x - textWidth / 2, y + (textHeight / 4), textPaint);
        }


        // 绘制子节点
        if (node.children != null && !node.children.isEmpty()) {
            // 计算子节点起始X坐标，使其居中对齐
            int childrenStartX = x - (node.children.size() - 1) * 100 / 2;
            boolean isLastChild = node.children.indexOf(node) == (node.children.size() - 1);
            for (StepNode child : node.children) {
                // 绘制连接线
                // 考虑缩放因子绘制连接线
                canvas.drawLine(x, y + 30, childrenStartX, (y + 200) - 30, linePaint);

                // 递归绘制子节点
                drawTree(canvas, child, childrenStartX, y + 200);
                childrenStartX += 100; // 更新子节点起始X坐标
            }

            if (isLastChild || node == rootNode){
                // Labels go in a fixed column 350 px left of the view's right edge, starting at
                // this node's row.
                drawSubtree(canvas, node, y, getWidth() - 350);
            }
        }
    }

    /**
     * Draws a node's description, then recurses so that every child is placed one nodeSpacing
     * below its parent; siblings therefore share a label row.
     */
    private void drawSubtree(Canvas canvas, StepNode node, int y, int width) {
        if (node == null) return;

        // 绘制节点的描述文字
        String labelText = node.description;
        int textPositionX = width; // 文字水平位置
        int textPositionY = y + 10; // 文字垂直位置
        canvas.drawText(labelText, textPositionX, textPositionY, labelPaint);

        // 递归绘制子节点（如果有）
        if (node.children != null) {
            for (StepNode child : node.children) {
                drawSubtree(canvas, child, y + nodeSpacing, width);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 首先交给缩放检测器处理
        scaleDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指刚按下时的处理
                lastTouchX = event.getX();
                lastTouchY = event.getY(); // 记录Y坐标
                // 应用缩放因子
                lastTouchX /= scale;
                lastTouchY /= scale;
                // Every ACTION_DOWN runs the hit test, including the first finger of a pinch.
                onTapAt(lastTouchX, lastTouchY); // 触发点击操作
                break;
            case MotionEvent.ACTION_MOVE:
                // 当手指移动时，比较X和Y移动的距离
                float deltaX = Math.abs(event.getX() / scale - lastTouchX);
                float deltaY = Math.abs(event.getY() / scale - lastTouchY);

                if (deltaX > deltaY) {
                    // 如果X的移动距离超过Y，允许父视图拦截事件
                    getParent().requestDisallowInterceptTouchEvent(false); // 不禁止拦截
                } else {
                    // 如果Y的移动距离大于或等于X，禁止父视图拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning true consumes the down event, so the view keeps receiving the move events that
        // follow.
        return true;
    }

    private void onTapAt(float x, float y) {
        // 实现点击事件处理逻辑
        if (rootNode != null) {
            hitTestNode(rootNode, x, y, getWidth() / 2, 100);
        }
    }

    private void showNodeInfo(StepNode node) {
        String info = "节点信息 : " + node.event.toString();
        AdLogUtils.log(TAG, info);
        Toast.makeText(getContext(), info, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the node's 60-unit square in screen coordinates and scales the touch point back up to
     * compare; for example, at scale 2, a root at (540, 100) covers 1020–1140 by 140–260. Every
     * matching node shows its info, and the recursion goes on after a hit.
     */
    private void hitTestNode(StepNode node, float x, float y, int centerX, int centerY) {
        if (node == null) return;
        // 根据缩放因子调整绘制位置和区域
        RectF nodeRect = new RectF(
                (centerX - 30) * scale,
                (centerY - 30) * scale,
                (centerX + 30) * scale,
                (centerY + 30) * scale
        );
        // 判断触摸点是否在节点区域内
        if (nodeRect.contains(x * scale, y * scale)) {
            // 触摸点在节点区域内，显示节点信息
            showNodeInfo(node);
        }

        // 递归检测子节点
        if (node.children != null && !node.children.isEmpty()) {
            // Uses the same spacing formula as drawTree, so the tested squares line up with the
            // drawn circles.
            int childrenStartX = centerX - (node.children.size() - 1) * 100 / 2;
            for (StepNode child : node.children) {
                hitTestNode(child, x, y, childrenStartX, centerY + 200);
                childrenStartX += 100;
            }
        }
    }

    /**
     * Only triggers a redraw; the layout size is recomputed when onSizeChanged next runs.
     */
    public void setRootNode(StepNode rootNode) {
        this.rootNode = rootNode;
        invalidate();  // 请求重新绘制视图
    }

}
