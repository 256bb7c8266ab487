/*
 * Base class for a discovery cell that holds its fragment, its view and a Status. requestStatus
 * stores the new state and calls onStatusChanged, which by default calls the subclass's
 * updateView. A request for FOCUS is stored as FOCUS_REQUEST, so subclasses see that state first.
 */
package com.jaltabex.palmchat.discovercell;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jaltabex.palmchat.utils.log.LogUtil;

/**
 * 持有所在Fragment和Cell视图，并按状态更新视图的Cell基类。
 */
public abstract class DiscoverCell<T extends View> {

    /**
     * Cell的状态
     */
    public enum Status {
        NORMAL,
        FOCUS_PROBE,
        /**
         * 请求FOCUS时先进入的状态
         */
        FOCUS_REQUEST,
        FOCUS
    }


    public Fragment fragment;
    public T view;
    public Status status;

    public boolean ready;

    /** 获取当前的状态 */
    public Status getStatus() {
        return status;
    }

    /** 请求状态后的回调 */
    public void onStatusChanged() {
        updateView();
    }

    /**
     * 请求切换状态，请求FOCUS时先进入FOCUS_REQUEST状态。
     */
    public void requestStatus(Status status) {
        LogUtil.d("logmatch", "requestStatus: " + status + ", " + DiscoverCell.this);
        // Asking for the current status skips the switch but still refreshes the view.
        if (this.status == status) {
            onStatusChanged();
            return;
        }

        // Passing FOCUS_REQUEST directly matches no case, so the status and the view stay as they
        // are.
        switch (status) {
            case NORMAL:
            case FOCUS_PROBE:
                this.status = status;
                onStatusChanged();
                break;
            case FOCUS:
                this.status = Status.FOCUS_REQUEST;
                onStatusChanged();
                break;
        }
    }

    /** 获取所在Fragment的Activity */
    public Activity getActivity() {
        // Returns null when no fragment has been set.
        return fragment != null ? fragment.getActivity() : null;
    }

    /** 右侧气泡隐藏时的回调 */
    public void onCellHide() {

    }

    /** 右侧气泡显示时的回调 */
    public void onBubbleShow() {

    }

    public void onAutoPlayStart() {

    }

    public void onAutoPlayStop() {

    }

    public void onLayoutChanged() {

    }

    /** 更新View */
    public abstract void updateView();

}
