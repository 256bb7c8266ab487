/*
 * Holds an error as a string code, an optional message and an optional map of extras that can be
 * filled later through putExtra; the getters return empty or null results for absent data instead
 * of throwing.
 */
package com.velvilor.core.appertizers;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SPError {
    private String mCode;
    private String mMessage;
    private Map<String, Object> mExtras;

    public SPError(String code) {
        this(code, null, null);
    }

    public SPError(String code, String message) {
        this(code, message, null);
    }

    /**
     * The map is kept by reference, not copied, so putExtra writes into the caller's map and the
     * caller's changes show here.
     */
    public SPError(String code, String message, Map<String, Object> data) {
        mCode = code;
        mMessage = message;
        mExtras = data;
    }

    @NonNull
    public String getCode() {
        return mCode == null ? "" : mCode;
    }

    public Object getExtra(@NonNull String key) {
        return mExtras != null && !TextUtils.isEmpty(key) ? mExtras.get(key) : null;
    }

    public String getMessage() {
        return mMessage;
    }

    public void putExtra(String key, Object value) {
        // Empty keys and null values are dropped without notice, so null from getExtra means the
        // key is absent unless a constructor map held a null.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }

        if (mExtras == null) {
            mExtras = new HashMap<>();
        }

        mExtras.put(key, value);
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        // A null code prints as "null", unlike getCode, while a null message or map prints as
        // empty text.
        return String.format(Locale.getDefault(),
                "Error code:%s, message:%s, data:%s",
                mCode,
                mMessage == null ? "" : mMessage,
                mExtras != null ? mExtras.toString() : "");
    }
}
