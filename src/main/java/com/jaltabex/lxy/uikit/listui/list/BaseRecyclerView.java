/*
 * RecyclerView that gives itself a vertical linear layout manager as it is built, so no caller or
 * layout has to supply one.
 */
package com.jaltabex.lxy.uikit.listui.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.lxy.uikit.rv.NoCrashLinearLayoutManager;

public class BaseRecyclerView extends RecyclerView {

    public BaseRecyclerView(Context context) {
        // Every constructor chains down to the three-argument one, so init runs exactly once
        // whichever constructor is used.
        this(context, null);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LinearLayoutManager layoutManager = new NoCrashLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A layout manager set later from outside replaces this one, since RecyclerView holds only
        // one.
        setLayoutManager(layoutManager);
    }

}
