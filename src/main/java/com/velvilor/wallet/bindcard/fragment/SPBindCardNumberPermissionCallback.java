/*
 * Permission callback for the card-number fragment: success starts OCR scanning through
 * toScannerBankCard, failure shows a short toast asking the user to allow the camera for this app
 * in system settings.
 */
package com.velvilor.wallet.bindcard.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.velvilor.core.util.SPAppUtil;
import com.velvilor.wallet.bizbase.ui.SPBaseFragment;

class SPBindCardNumberPermissionCallback implements SPBaseFragment.permissionCallBack {

    final SPBindCardNumberInputFragment fragment;

    public SPBindCardNumberPermissionCallback(SPBindCardNumberInputFragment spBindCardNumberInputFragment) {
        this.fragment = spBindCardNumberInputFragment;
    }

    @Override
    public void failed() {
        String appName = SPAppUtil.getAppName();
        // No toast is shown when the app name is empty, since the name is part of the settings
        // path.
        if (!TextUtils.isEmpty(appName)) {
            String mes = "请在‘设置>权限管理" + appName + ">相机’中将权限设置为允许,以绑定持卡人本人银行卡，用于个人账户支付";
            Toast.makeText(fragment.getActivity(), mes, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void success() {
        fragment.toScannerBankCard();
    }
}
