package com.velvilor.wallet.home.homepage.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvilor.wallet.bizbase.store.SPStoreFactory;
import com.velvilor.wallet.home.activity.SPRemainActivity;
import com.velvilor.wallet.home.bean.SPAdvertDetail;
import com.velvilor.wallet.home.homepage.bean.SPApplicationBean;
import com.velvilor.wallet.home.iface.SPHomeClickListener;
import com.velvilor.wallet.home.manager.SPHomeCatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Head of the wallet home: the notice advert as a scrolling line, and the balance entry. A tap on
 * the balance is passed to the click listener with the tag "HomeHeadView" and its
 * SPApplicationBean, which opens the balance page (after a login when needed).
 */
public class SPHomeHeadView extends LinearLayout {
    private static final String TAG = "HomeHeadView";

    private final List<SPApplicationBean> mEntries = new ArrayList<>();
    private TextView mMarquee;
    private TextView mBalance;
    private SPHomeClickListener mClickListener;

    public SPHomeHeadView(Context context) {
        super(context);
        init();
    }

    public SPHomeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SPHomeHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        int padding = dp(16);

        mMarquee = new TextView(getContext());
        mMarquee.setSingleLine(true);
        mMarquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mMarquee.setMarqueeRepeatLimit(-1);
        mMarquee.setSelected(true);
        mMarquee.setTextColor(0xFFFF8A00);
        mMarquee.setBackgroundColor(0xFFFFF7E8);
        mMarquee.setPadding(padding, dp(6), padding, dp(6));
        mMarquee.setVisibility(GONE);
        addView(mMarquee, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout balanceItem = new LinearLayout(getContext());
        balanceItem.setOrientation(VERTICAL);
        balanceItem.setGravity(Gravity.CENTER_HORIZONTAL);
        balanceItem.setPadding(padding, padding, padding, padding);
        TextView label = new TextView(getContext());
        label.setText("余额(元)");
        label.setTextColor(Color.GRAY);
        balanceItem.addView(label);
        mBalance = new TextView(getContext());
        mBalance.setTextColor(Color.BLACK);
        mBalance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        balanceItem.addView(mBalance);
        addView(balanceItem, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        SPApplicationBean balance = new SPApplicationBean();
        balance.elementName = "余额";
        balance.nativeUrl = SPRemainActivity.class.getName();
        balance.needLogin = "Y";
        balance.orderBy = "0";
        mEntries.add(balance);

        balanceItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(v, mEntries.get(0), TAG, 0);
                }
            }
        });
    }

    /**
     * Shows the last known balance and reports the entries shown. childMode is 1 when the host's
     * child mode is on.
     */
    public void initHeadView(int childMode, SPHomeClickListener listener) {
        mClickListener = listener;
        refreshBalance(SPStoreFactory.createPersonalStore().get("sp_balance_key"));
        for (int i = 0; i < mEntries.size(); i++) {
            SPHomeCatManager.homeHeadButtonShow(mEntries, i);
        }
    }

    /**
     * Shows balance (yuan, as text); empty shows "--".
     */
    public void refreshBalance(String balance) {
        mBalance.setText(TextUtils.isEmpty(balance) ? "--" : balance);
    }

    /**
     * Shows the text of a notice advert; an advert without text hides the line.
     */
    public void setMarquee(SPAdvertDetail detail) {
        if (detail == null || TextUtils.isEmpty(detail.content)) {
            mMarquee.setVisibility(GONE);
            return;
        }
        mMarquee.setText(detail.content);
        mMarquee.setVisibility(VISIBLE);
    }

    /**
     * Drops the click listener when the page goes away.
     */
    public void UnbindView() {
        mClickListener = null;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
