package com.jaltabex.lxy.uikit.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import unnamed.Reorderable;

/**
 * Grid whose items can be reordered by long-pressing one and dragging it over another. The
 * adapter must be {@link Reorderable}; its fixed item (e.g. the "add" tile) cannot be moved or
 * displaced. The move listener is told each time an item changes place.
 */
public class DragGridView extends GridView {

    public interface OnImgMoveListener {
        void onImgMove();
    }

    private OnImgMoveListener imgMoveListener;
    private boolean dragEnabled = true;
    private int dragPosition = INVALID_POSITION;
    private BitmapDrawable dragImage;
    private float touchOffsetX;
    private float touchOffsetY;
    private float lastX;
    private float lastY;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    public void setImgMoveListener(OnImgMoveListener listener) {
        imgMoveListener = listener;
    }

    /** Whether a long press starts a drag (on by default). */
    public void setDrag(boolean enabled) {
        dragEnabled = enabled;
        if (!enabled && dragPosition != INVALID_POSITION) {
            stopDrag();
        }
    }

    private Reorderable reorderable() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof Reorderable ? (Reorderable) adapter : null;
    }

    private boolean startDrag(View view, int position) {
        Reorderable adapter = reorderable();
        if (!dragEnabled || adapter == null || position == adapter.getFixed() || view.getWidth() == 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        dragImage = new BitmapDrawable(getResources(), bitmap);
        dragImage.setAlpha(200);
        touchOffsetX = lastX - view.getLeft();
        touchOffsetY = lastY - view.getTop();
        moveDragImage();
        getOverlay().add(dragImage);
        view.setVisibility(INVISIBLE);
        dragPosition = position;
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    private void moveDragImage() {
        int left = (int) (lastX - touchOffsetX);
        int top = (int) (lastY - touchOffsetY);
        android.graphics.Rect bounds = dragImage.getBitmap() == null ? null
                : new android.graphics.Rect(left, top, left + dragImage.getBitmap().getWidth(),
                top + dragImage.getBitmap().getHeight());
        if (bounds != null) {
            dragImage.setBounds(bounds);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        lastX = ev.getX();
        lastY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveDragImage();
                invalidate();
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                Reorderable adapter = reorderable();
                if (adapter != null && target != INVALID_POSITION && target != dragPosition
                        && target != adapter.getFixed()) {
                    adapter.reOrder(dragPosition, target);
                    dragPosition = target;
                    if (imgMoveListener != null) {
                        imgMoveListener.onImgMove();
                    }
                    post(this::hideDraggedChild);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                return true;
            default:
                return true;
        }
    }

    /** After the adapter rebinds, the child now at the drag position is the hidden one. */
    private void hideDraggedChild() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(getFirstVisiblePosition() + i == dragPosition ? INVISIBLE : VISIBLE);
        }
    }

    private void stopDrag() {
        if (dragImage != null) {
            getOverlay().remove(dragImage);
            dragImage = null;
        }
        dragPosition = INVALID_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        getParent().requestDisallowInterceptTouchEvent(false);
    }
}
