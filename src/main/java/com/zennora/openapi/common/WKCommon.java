package com.zennora.openapi.common;

/**
 * The keys the open SDKs sign and encrypt with, set by the host once at start (setKeys). Until
 * then every key is "", so signatures do not verify and nothing is encrypted with a made-up key.
 */
public class WKCommon {
    private static final WKCommon INSTANCE = new WKCommon();

    private volatile String appId = "";
    private volatile String aesKey = "";
    private volatile String aesIv = "";
    private volatile String md5Key = "";
    private volatile String signPublicKey = "";

    public static WKCommon getInstance() {
        return INSTANCE;
    }

    public void setKeys(String appId, String aesKey, String aesIv, String md5Key, String signPublicKey) {
        this.appId = nonNull(appId);
        this.aesKey = nonNull(aesKey);
        this.aesIv = nonNull(aesIv);
        this.md5Key = nonNull(md5Key);
        this.signPublicKey = nonNull(signPublicKey);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public String getAppId() {
        return appId;
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getAesIv() {
        return aesIv;
    }

    public String getMd5Key() {
        return md5Key;
    }

    /**
     * Base64 X.509 RSA public key that push configs are signed with.
     */
    public String getSignPublicKey() {
        return signPublicKey;
    }
}
