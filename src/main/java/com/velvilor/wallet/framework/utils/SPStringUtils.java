package com.velvilor.wallet.framework.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.math.BigDecimal;
import java.util.List;

public class SPStringUtils {

    /**
     * Joins the items' text with the separator; null or empty lists give "".
     */
    public static String listToString(List<?> list, String separator) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * Keeps an amount field to a money amount as it is typed: a leading "." becomes "0.", a
     * leading zero is dropped before another digit, and at most two decimals stay. The field is
     * rewritten only when the text changed (cursor at the end). The button is enabled only for an
     * amount above zero. Returns the cleaned text.
     */
    public static String getEdittextString(EditText editText, String text, View button) {
        String amount = text == null ? "" : text;
        if (amount.startsWith(".")) {
            amount = "0" + amount;
        }
        if (amount.length() > 1 && amount.startsWith("0") && amount.charAt(1) != '.') {
            amount = amount.substring(1);
        }
        int dot = amount.indexOf('.');
        if (dot >= 0) {
            int secondDot = amount.indexOf('.', dot + 1);
            if (secondDot >= 0) {
                amount = amount.substring(0, secondDot);
            }
            if (amount.length() - dot - 1 > 2) {
                amount = amount.substring(0, dot + 3);
            }
        }
        if (editText != null && !amount.equals(text)) {
            editText.setText(amount);
            editText.setSelection(amount.length());
        }
        if (button != null) {
            button.setEnabled(isPositiveAmount(amount));
        }
        return amount;
    }

    private static boolean isPositiveAmount(String amount) {
        if (TextUtils.isEmpty(amount) || ".".equals(amount)) {
            return false;
        }
        try {
            return new BigDecimal(amount).compareTo(BigDecimal.ZERO) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
