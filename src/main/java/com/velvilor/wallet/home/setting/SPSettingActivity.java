package com.velvilor.wallet.home.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvilor.wallet.api.SPWalletApi;
import com.velvilor.wallet.bizbase.ui.SPBaseActivity;
import com.velvilor.wallet.framework.widget.SPAlertDialog;

/**
 * Wallet settings. The only setting this build holds is leaving the wallet (logout), confirmed
 * first; it then closes every wallet page.
 */
public class SPSettingActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        TextView logout = new TextView(this);
        logout.setText("退出钱包");
        logout.setTextColor(Color.BLACK);
        logout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        logout.setPadding(padding, padding, padding, padding);
        logout.setBackgroundColor(Color.WHITE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert(null, "确定退出钱包？", "退出", new SPAlertDialog.onPositiveListener() {
                    @Override
                    public void onPositive() {
                        SPWalletApi.logoutWallet();
                        SPWalletApi.finishAllWalletPages();
                        finish();
                    }
                }, "取消", null);
            }
        });
        content.addView(logout);
        setContentView(content);
        setTitleContent("设置");
    }
}
