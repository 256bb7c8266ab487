package com.velvilor.wallet.bizbase.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velvilor.core.other.SPContextProvider;
import com.velvilor.wallet.framework.widget.SPAlertDialog;

/**
 * Base of the wallet pages: a title bar above the page's content (back on the left, the title in
 * the middle, an optional text on the right), and the alert / progress / toast calls of
 * SPActivityHelper.
 */
public class SPBaseActivity extends AppCompatActivity implements SPILoading {
    private SPActivityHelper mActivityHelper;
    private TextView mTitleLeft;
    private TextView mTitleContent;
    private TextView mTitleRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SPContextProvider.getInstance().attachContext(getApplicationContext());
        mActivityHelper = new SPActivityHelper(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(buildTitleBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }

    private View buildTitleBar() {
        RelativeLayout bar = new RelativeLayout(this);
        bar.setBackgroundColor(Color.WHITE);
        mTitleLeft = titleText(16);
        mTitleLeft.setText("‹");
        mTitleLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        mTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(mTitleLeft, left);

        mTitleContent = titleText(17);
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(mTitleContent, center);

        mTitleRight = titleText(15);
        mTitleRight.setVisibility(View.GONE);
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(mTitleRight, right);
        return bar;
    }

    private TextView titleText(int sp) {
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setPadding(dp(12), 0, dp(12), 0);
        return text;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitleContent(String title) {
        if (mTitleContent != null) {
            mTitleContent.setText(title);
        }
    }

    /** An empty text hides the back label. */
    public void setTitleLeftText(String text) {
        if (mTitleLeft != null) {
            mTitleLeft.setText(TextUtils.isEmpty(text) ? "‹" : text);
        }
    }

    public void setTitleRightText(String text, View.OnClickListener listener) {
        if (mTitleRight != null) {
            mTitleRight.setText(text);
            mTitleRight.setOnClickListener(listener);
            mTitleRight.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public void setTitleRightVisibility(int visibility) {
        if (mTitleRight != null) {
            mTitleRight.setVisibility(visibility);
        }
    }

    public void alert(String msg) {
        mActivityHelper.alert(msg, getString(android.R.string.ok), null);
    }

    public void alert(String msg, String positiveString, SPAlertDialog.onPositiveListener positive) {
        mActivityHelper.alert(msg, positiveString, positive);
    }

    public void alert(String title, String msg, String positiveString, SPAlertDialog.onPositiveListener positive) {
        mActivityHelper.alert(title, msg, positiveString, positive, null, null);
    }

    public void alert(String title, String msg, String positiveString, SPAlertDialog.onPositiveListener positive,
                      String negativeString, SPAlertDialog.onNegativeListener negative) {
        mActivityHelper.alert(title, msg, positiveString, positive, negativeString, negative);
    }

    public void alert(String title, String msg, String positiveString, SPAlertDialog.onPositiveListener positive,
                      String negativeString, SPAlertDialog.onNegativeListener negative, boolean cancelable) {
        mActivityHelper.alert(title, msg, positiveString, positive, negativeString, negative, cancelable);
    }

    public void showPayProgress() {
        mActivityHelper.showPayProgress();
    }

    public void showProgress() {
        mActivityHelper.showProgress(null);
    }

    public void showProgress(String msg) {
        mActivityHelper.showProgress(msg);
    }

    public void dismissProgress() {
        mActivityHelper.dismissProgress();
    }

    public void toast(String msg) {
        mActivityHelper.toast(msg);
    }

    @Override
    public void showLoading() {
        showPayProgress();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mActivityHelper.onStart();
    }

    @Override
    public void finish() {
        super.finish();
        mActivityHelper.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivityHelper.dismissProgress();
        mActivityHelper.onDestroy();
    }
}
