/*
 * Holds one ad slot's load-order number, slot id and set of ad codes as public fields with plain
 * getters and setters. setAdCode stores the caller's HashSet itself, so later changes to that set
 * show through getAdCode.
 */
package com.zennora.business.potocol.sdk.base.ad.temp;

import java.util.HashSet;

public class CsjAdSlotParam {
    /**
     * 穿山甲广告加载优先级序号
     */
    public int adloadSeq;

    /**
     * 穿山甲广告位
     */
    public String primeRit;

    /**
     * 穿山甲广告代码位
     */
    public HashSet<String> adCode;

    /**
     * @return 穿山甲广告加载优先级序号
     */
    public int getAdloadSeq() {
        return adloadSeq;
    }

    public HashSet<String> getAdCode() {
        return adCode;
    }

    /**
     * @return 穿山甲广告位
     */
    public String getPrimeRit() {
        return primeRit;
    }

    public void setAdCode(HashSet<String> adCode) {
        this.adCode = adCode;
    }

    public void setAdloadSeq(int adloadSeq) {
        this.adloadSeq = adloadSeq;
    }

    public void setPrimeRit(String primeRit) {
        this.primeRit = primeRit;
    }

    @Override
    public String toString() {
        // Each code is followed by a comma, so {a, b} prints as "a,b,". The order follows HashSet
        // iteration, which is unspecified, and a null set prints as nothing.
        StringBuilder adCodes = new StringBuilder();
        if (adCode != null) {
            for (String code : adCode) {
                adCodes.append(code).append(",");
            }
        }
        return "CsjAdSlotParam{" +
                "adloadSeq=" + adloadSeq +
                ", primeRit='" + primeRit + '\'' +
                ", adCode=" + adCodes +
                '}';
    }
}
