package com.zennora.business.potocol.sdk.base.utils;

/**
 * An app whose ads may use the locally known icon.
 */
public class WhiteAppInfo {
    public String packageName;
    public String appIconUrl;
}
