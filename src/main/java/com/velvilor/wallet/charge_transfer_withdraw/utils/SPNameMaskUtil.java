package com.velvilor.wallet.charge_transfer_withdraw.utils;

import android.text.TextUtils;

/**
 * Masks a payee's real name for display: the first character is replaced by "*", the rest stays
 * ("张三丰" gives "*三丰"). Empty names give "".
 */
public class SPNameMaskUtil {

    public static String nameMask(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String trimmed = name.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        int first = trimmed.offsetByCodePoints(0, 1);
        return "*" + trimmed.substring(first);
    }
}
