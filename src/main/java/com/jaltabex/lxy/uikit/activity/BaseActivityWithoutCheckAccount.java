package com.jaltabex.lxy.uikit.activity;

/**
 * Page base for screens shown before login (login, register, country code): no account check.
 */
public class BaseActivityWithoutCheckAccount extends BaseActionBarActivity {

    @Override
    protected boolean isNeedCheckAccount() {
        return false;
    }
}
