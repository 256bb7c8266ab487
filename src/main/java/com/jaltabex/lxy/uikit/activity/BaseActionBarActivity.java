package com.jaltabex.lxy.uikit.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jaltabex.lxy.core.Global;

/**
 * Base of pages that need a logged-in account: without one the app goes back to the init page
 * and this page closes.
 */
public class BaseActionBarActivity extends FrameworkBaseActivity {

    /** Whether onCreate checks for a logged-in account; the login pages turn it off. */
    protected boolean isNeedCheckAccount() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNeedCheckAccount() && TextUtils.isEmpty(Global.getAppManager().getAccount().getAccountUid())) {
            Global.getAppManager().getAppHandler().jumpToInitOnAccountIsNull();
            finish();
        }
    }
}
