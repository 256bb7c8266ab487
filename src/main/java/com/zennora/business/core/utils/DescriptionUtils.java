package com.zennora.business.core.utils;

import android.text.TextUtils;

import com.zennora.business.potocol.api.IWifiNative;

/**
 * The compliance line of a download ad: version, developer and the privacy links, joined by
 * " | ".
 */
public class DescriptionUtils {
    public static String buildDescription(IWifiNative wifiNative, String privacyText, boolean withPrivacy) {
        StringBuilder buffer = new StringBuilder();
        if (wifiNative != null) {
            String version = wifiNative.getAppVersion();
            if (!TextUtils.isEmpty(version)) {
                buffer.append("版本").append(ValueUtils.formatVersion(version));
            }
            String developer = wifiNative.getDeveloperName();
            if (!TextUtils.isEmpty(developer)) {
                if (buffer.length() > 0) {
                    buffer.append(" | ");
                }
                buffer.append(developer);
            }
        }
        if (withPrivacy && !TextUtils.isEmpty(privacyText)) {
            if (buffer.length() > 0) {
                buffer.append(" | ");
            }
            buffer.append(privacyText);
        }
        return buffer.toString();
    }
}
