/*
 * Shows an inline prompt asking the user either to bind a bank card or to pass identity
 * verification without a card, and hides itself when the wallet SDK reports success. The
 * constructors inflate the layout and wire four buttons to onClick. Callers then pass a key to
 * initData, which picks which of the two mode layouts is visible and is appended to the analytics
 * tag on each click. The clicks hand off to the wallet SDK, and its callback decides whether the
 * view stays visible.
 */
package com.jaltabex.lxy.imkit.redpacket.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.velvilor.wallet.api.SPBindCardParam;
import com.velvilor.wallet.api.SPWalletApi;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;
import com.jaltabex.lxy.imkit.R;

import java.util.Map;

import unnamed.CustomToast;

public class AuthenticationView extends LinearLayout implements View.OnClickListener {

    private String keyC = "C";
    private String keyD = "D";
    private LinearLayout modeC;
    private LinearLayout modeD;

    private LinearLayout btnAddCard;
    private LinearLayout btnNotCard;
    private RelativeLayout btnAddCard02;
    private RelativeLayout btnNotCard02;

    /**
     * Set by initData and read in onClick to build the analytics label, so a click before initData
     * appends the text "null".
     */
    private String key;

    public AuthenticationView(Context context) {
        super(context);
        init();
    }

    public AuthenticationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AuthenticationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // initView must run first, because initListener uses the button fields that initView looks
        // up.
        initView();
        initListener();
    }

    private void initListener() {
        btnAddCard.setOnClickListener(this);
        btnNotCard.setOnClickListener(this);
        btnAddCard02.setOnClickListener(this);
        btnNotCard02.setOnClickListener(this);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_authentication, this);
        modeC = findViewById(R.id.authentication_mode_c);
        modeD = findViewById(R.id.authentication_mode_d);
        btnAddCard = findViewById(R.id.add_card_ll);
        btnNotCard = findViewById(R.id.not_card_ll);
        btnAddCard02 = findViewById(R.id.add_card_btn);
        btnNotCard02 = findViewById(R.id.not_card_btn);
    }


    /**
     * Any key other than "C" or "D", including null, hides both modes; for "C" only modeC shows.
     */
    public void initData(String key) {
        this.key = key;
        modeC.setVisibility(keyC.equals(key) ? VISIBLE : GONE);
        modeD.setVisibility(keyD.equals(key) ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        // Each action has two buttons, one in each mode layout, so both are compared.
        if (view == btnAddCard || view == btnAddCard02) { //添加银行卡
            SPAnalyUtils.transferAuthenticationAddCard(getContext(), "DIALOG_REDPACKET_PAYEE", "LX_17905"+key);
            SPBindCardParam param = new SPBindCardParam();
            param.setBindcardVerify("bindcard_no_verify");
            param.setBindCardScene("bindcard");
            param.setBizCode("sign");
            // Casts the context to Activity, so the view must be inflated with an Activity context
            // or this throws ClassCastException.
            SPWalletApi.startBindCard((Activity) getContext(), param, new SPWalletInterface.SPIGenericResultCallback() {
                @Override
                public void onResponse(int retrunCode, String message, Map<String, Object> obj) {
                    // Only return code 0 hides the view; other codes leave it showing with no
                    // feedback, unlike the identity branch.
                    if (retrunCode == 0) {
                        AuthenticationView.this.setVisibility(GONE);
                    }
                }
            });

        } else if (view == btnNotCard || view == btnNotCard02) {  //无卡实名认证
            SPAnalyUtils.transferAuthenticationRealname(getContext(), "DIALOG_REDPACKET_PAYEE", "LX_17905"+key);
            SPWalletApi.startIdentityCheck((Activity) getContext(), "", new SPWalletInterface.SPIGenericResultCallback() {
                @Override
                public void onResponse(int retrunCode, String message, Map<String, Object> obj) {
                    if (retrunCode == 0) { //成功关闭
                        AuthenticationView.this.setVisibility(GONE);
                    } else {
                        CustomToast.makeBottomCharSequence(getContext(), "取消认证", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
