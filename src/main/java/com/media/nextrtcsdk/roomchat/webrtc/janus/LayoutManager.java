/*
 * Arranges views into a grid of horizontal row layouts, MAX_COLUMNS views per row, inside a parent
 * LinearLayout given by set_parentLayout. add_view places a view in the row chosen from a
 * caller-given count and creates rows as needed. remove_view drops a view and repacks every
 * remaining view in insertion order. _viewlist keeps that order and _viewInWhichChildLayout maps
 * each view to its current row. Every method locks on LayoutManager.class, which is shared by all
 * instances.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LayoutManager {
    public final static int MAX_COLUMNS = 2;
    Context _context = null;
    LinearLayout _parentLayout = null;
    List<LinearLayout> _childLayouts = new ArrayList<LinearLayout>();
    List<View> _viewlist = new ArrayList<View>();

    private ConcurrentHashMap<View,LinearLayout> _viewInWhichChildLayout = new ConcurrentHashMap<>();

    public LayoutManager(Context context){
        _context = context;
}

    public void set_parentLayout(LinearLayout layout){
        _parentLayout = layout;
    }

    public LinearLayout get_parentLayout(){
        return _parentLayout;
    }

    /**
     * The row index is childcount / 2, so counts 0 and 1 give row 0, and 2 and 3 give row 1. When
     * that row doesn't exist, one new row is appended and returned, which needs _parentLayout to
     * be set first.
     */
    public LinearLayout get_rowLayout(int childcount){
        synchronized(LayoutManager.class) {
            int rowindex = childcount / MAX_COLUMNS;
            if (_childLayouts.size() <= rowindex) {
                LinearLayout childLayout = new LinearLayout(_context);
                childLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                childLayout.setLayoutParams(layoutParams);
                _parentLayout.addView(childLayout);
                _childLayouts.add(childLayout);
                return childLayout;
            } else {
                return _childLayouts.get(rowindex);
            }
        }
    }

    /**
     * The lock on LayoutManager.class is reentrant, so calling get_rowLayout while holding it is
     * fine.
     */
    public void add_view(int dynamic_childcount,View view){
        synchronized(LayoutManager.class) {
            LinearLayout linearLayout = get_rowLayout(dynamic_childcount);
            if (linearLayout == null || view == null) {
                return;
            }

            linearLayout.addView(view);
            _viewlist.add(view);
            _viewInWhichChildLayout.put(view,linearLayout);
        }
    }

    public void remove_view(View view){
        synchronized(LayoutManager.class) {
            if (view == null) {
                return;
            }

            // A view that was never added, or was already removed, has no entry and is ignored.
            LinearLayout whichChildLayout = _viewInWhichChildLayout.get(view);
            if (whichChildLayout == null) {
                return;
            }else{
                _viewInWhichChildLayout.remove(view);
                _viewlist.remove(view);
                whichChildLayout.removeView(view);
                if (whichChildLayout.getChildCount() == 0) {
                    // The empty row is detached from the parent and dropped from _childLayouts.
                    _parentLayout.removeView(whichChildLayout);
                    _childLayouts.remove(whichChildLayout);
                }
                // Example: with rows [A,B][C,D], removing B leaves [A][C,D], and repacking gives
                // [A,C][D].
                reorder_allviews();
            }
        }
    }

    // Redistributes all views across the row layouts, MAX_COLUMNS per row.
    private void reorder_allviews(){
        synchronized(LayoutManager.class) {
            int index = 0;
            int cindex = 0;

            // Rows are emptied first so that a view is never added while it is still attached to
            // another row, which Android rejects.
            for (LinearLayout layout : _childLayouts) {
                layout.removeAllViews();
            }

            for (LinearLayout layout : _childLayouts) {
                cindex = 0;
                while (cindex < MAX_COLUMNS && index < _viewlist.size()) {
                    View view = _viewlist.get(index);
                    layout.addView(view);
                    _viewInWhichChildLayout.put(view, layout);
                    index++;
                    cindex++;
                }
            }

        }
    }
}
