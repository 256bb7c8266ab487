package com.velvilor.core.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SPAmountUtil {

    /**
     * The amount with two decimals ("12.3" gives "12.30"); "0.00" when it is not a number.
     */
    public static String decimalFormat(String amount) {
        try {
            return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * Fen (cents) to yuan with two decimals ("1234" gives "12.34"); "0.00" when not a number.
     */
    public static String fenToYuan(String fen) {
        if (TextUtils.isEmpty(fen)) {
            return "0.00";
        }
        try {
            return new BigDecimal(fen.trim()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }
}
