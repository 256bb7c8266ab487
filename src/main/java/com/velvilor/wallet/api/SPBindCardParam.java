package com.velvilor.wallet.api;

import java.io.Serializable;

/**
 * How a bind-card flow runs: bindcardVerify "bindcard_need_verify" asks for the pay password
 * first, "bindcard_no_verify" skips it; bindCardScene and bizCode name the flow's purpose.
 */
public class SPBindCardParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private String bindcardVerify;
    private String bindCardScene;
    private String bizCode;
    private String merchantId;

    public String getBindcardVerify() {
        return bindcardVerify;
    }

    public void setBindcardVerify(String bindcardVerify) {
        this.bindcardVerify = bindcardVerify;
    }

    public String getBindCardScene() {
        return bindCardScene;
    }

    public void setBindCardScene(String bindCardScene) {
        this.bindCardScene = bindCardScene;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
