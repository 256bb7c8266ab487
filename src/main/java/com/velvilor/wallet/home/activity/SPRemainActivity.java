package com.velvilor.wallet.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvilor.core.appertizers.SPError;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bizbase.helper.SPQueryServiceHelper;
import com.velvilor.wallet.bizbase.store.SPStoreFactory;
import com.velvilor.wallet.bizbase.ui.SPBaseActivity;
import com.velvilor.wallet.charge_transfer_withdraw.request.SPWalletBalanceReq;
import com.velvilor.wallet.charge_transfer_withdraw.response.SPWalletBalanceResp;

/**
 * The wallet balance page: shows the last known balance at once, then the balance the server
 * answers, which is stored for next time.
 */
public class SPRemainActivity extends SPBaseActivity {
    private static final String KEY_BALANCE = "sp_balance_key";
    private TextView mBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        content.setPadding(0, padding, 0, 0);
        TextView label = new TextView(this);
        label.setText("余额(元)");
        label.setTextColor(Color.GRAY);
        content.addView(label);
        mBalance = new TextView(this);
        mBalance.setTextColor(Color.BLACK);
        mBalance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        content.addView(mBalance);
        setContentView(content);
        setTitleContent("余额");
        showBalance(SPStoreFactory.createPersonalStore().get(KEY_BALANCE));
        queryBalance();
    }

    private void showBalance(String balance) {
        mBalance.setText(TextUtils.isEmpty(balance) ? "--" : balance);
    }

    private void queryBalance() {
        SPQueryServiceHelper.queryServiceAsync(new SPWalletBalanceReq(), new SPWalletInterface.SPIQueryServiceCallback<SPWalletBalanceResp>() {
            @Override
            public void onQueryStart() {
                showProgress();
            }

            @Override
            public void onQuerySuccess(SPWalletBalanceResp response) {
                dismissProgress();
                if (response.resultObject != null && !TextUtils.isEmpty(response.resultObject.availableBalance)) {
                    SPStoreFactory.createPersonalStore().set(KEY_BALANCE, response.resultObject.availableBalance);
                    showBalance(response.resultObject.availableBalance);
                }
            }

            @Override
            public void onQueryFail(SPError error) {
                dismissProgress();
                if (error != null) {
                    toast(error.getMessage());
                }
            }
        });
    }
}
