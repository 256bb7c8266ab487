/*
 * Gives an activity shorthand methods for dialogs, progress indicators and toasts. Each one
 * forwards to an SPDialogHelper created for that activity in the constructor. Static helpers start
 * an activity with clear-top flags and finish an activity whose intent carries the clear-top flag.
 * onDestroy resets a static text cache by reflection and then strips drawables from the whole
 * content view tree. The onNewIntent, onSaveInstanceState and onStart hooks do nothing.
 */
package com.velvilor.wallet.bizbase.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvilor.wallet.framework.widget.SPAlertDialog;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class SPActivityHelper {

    private Activity mActivity;
    private SPDialogHelper mDialogHelper;

    public SPActivityHelper(Activity activity) {
        mActivity = activity;
        mDialogHelper = new SPDialogHelper(mActivity);
    }

    /**
     * 如果intent指定clear top flag，关掉activity
     */
    public static void checkClearTop(@NonNull Activity activity,
                                     @NonNull Intent intent) {
        // Finishes the activity whenever the CLEAR_TOP bit is set, including intents built by
        // startActivityClearTop.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            activity.finish();
        }
    }

    /**
     * 循环回收View的bitmap，背景
     * 并对imageview的图片对象调用排除callback，设置图片为null
     */
    private void finalizeRecycle() {
        ViewGroup rootView = mActivity.findViewById(
                android.R.id.content);
        // Starts from the first child of the content frame, the layout given to setContentView. If
        // no layout was set, the child is null and recycleView returns at once.
        recycleView(rootView.getChildAt(0));
    }

    /**
     * 回收view的bitmap，背景
     * 并对imageview的图片对象调用排除callback，设置图片为null
     */
    private void recycleView(View view) {
        if (view == null)
            return;
        // Children are stripped before their parent, recursing through the whole subtree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; ++i) {
                recycleView(group.getChildAt(i));
            }
        }
        Drawable d = view.getBackground();
        if (d != null) {
            // Detaching the callback stops the drawable from holding a reference back to the view.
            d.setCallback(null);
        }
        view.setBackgroundDrawable(null);
        view.destroyDrawingCache();
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;

            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
            imageView.setImageDrawable(null);
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Clears all four compound drawables (left, top, right, bottom).
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    public static void startActivityClearTop(@NonNull Activity activity, @NonNull Class clz, Bundle bundle,
                                             int requestCode) {
        Intent intent = new Intent(activity, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // With CLEAR_TOP plus SINGLE_TOP, when the target already runs in the task, the activities
        // above it are finished and the existing instance receives the intent instead of being
        // recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 显示alert类型对话框
     * <p/>
     * 可设置标题，内容，以及按钮文字、事件
     */
    public void alert(String title, String msg, String positiveString,
                      SPAlertDialog.onPositiveListener positive, String negativeString,
                      SPAlertDialog.onNegativeListener negative) {
        mDialogHelper.alert(title, msg, positiveString, positive, negativeString, negative);
    }

    /**
     * 针对两个按钮的alert对话框弹框，可以设置取消
     */
    public void alert(String title, String msg, String positiveString,
                      SPAlertDialog.onPositiveListener positive, String negativeString,
                      SPAlertDialog.onNegativeListener negative, boolean cancelable) {
        mDialogHelper.alert(title, msg, positiveString, positive, negativeString, negative, cancelable);
    }

    /**
     * 两个按钮的alert弹窗，并添加key监听
     */
    public void alert(String title, String msg, String positiveString,
                      SPAlertDialog.onPositiveListener positive, String negativeString,
                      SPAlertDialog.onNegativeListener negative, SPAlertDialog.onKeyListener onKeyListener,
                      boolean cancelable) {
        mDialogHelper.alert(title, msg, positiveString, positive, negativeString, negative, onKeyListener, cancelable);
    }


    /**
     * 一个按钮的alert弹窗
     */
    public void alert(String msg, String positiveString,
                      SPAlertDialog.onPositiveListener positive) {
        // A single-button form with no title and no negative button.
        alert(null, msg, positiveString, positive, null, null);
    }

    /**
     * alertview定制
     */
    public void alertView(String title, String positiveString,
                          SPAlertDialog.onPositiveListener positive, View view) {
        // Shows a custom view with no message and no negative button. The dialog is not
        // cancelable.
        alertView(title, null, positiveString, positive, null, null, false, view);
    }

    public void alertView(String title, String msg, String positiveString,
                          SPAlertDialog.onPositiveListener positive, String negativeString,
                          SPAlertDialog.onNegativeListener negative, boolean cancelable, View view) {
        mDialogHelper.alertView(title, msg, positiveString, positive, negativeString, negative, cancelable, view);
    }

    /**
     * 关闭Loading
     */
    public void dismissProgress() {
        mDialogHelper.dismissDialog();
    }

    /**
     * 销毁时的动作
     */
    public void finish() {
        // Only dismisses the helper's dialog; it does not finish the activity.
        mDialogHelper.dismissDialog();
    }

    /**
     * 清理TextLine缓存并回收视图
     */
    public void onDestroy() {
        try {
            // Replaces the platform's static TextLine cache with a fresh array of three empty
            // slots, dropping the cached entries. Any reflective failure, such as a missing class
            // or field, is caught and printed, and view recycling still runs afterwards.
            Class<?> clazz = Class.forName("android.text.TextLine");
            Field field = clazz.getDeclaredField("sCached");
            field.setAccessible(true);
            field.set(null, Array.newInstance(clazz, 3));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        finalizeRecycle();
    }

    public void onNewIntent(Intent intent) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onStart() {

    }

    /**
     * 显示支付界面的loading
     */
    public void showPayProgress() {
        if (mDialogHelper != null) {
            mDialogHelper.showPayProgressDialog();
        }
    }

    /**
     * 显示Loading
     */
    public void showProgress(String msg) {
        // Forwards the message to the dialog helper, which shows the loading dialog.
        mDialogHelper.showProgressDialog(msg);
    }

    /**
     * 弹Toast
     */
    public void toast(String msg) {
        mDialogHelper.toast(msg);
    }

    /**
     * 弹长Toast
     */
    public void toastLong(String msg) {
        mDialogHelper.toastLong(msg);
    }


}
