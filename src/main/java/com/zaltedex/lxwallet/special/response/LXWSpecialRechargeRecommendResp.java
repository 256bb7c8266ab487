package com.zaltedex.lxwallet.special.response;

import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Entries of the special-recharge recommend page.
 */
public class LXWSpecialRechargeRecommendResp extends SPBaseNetResponse implements Serializable {

    public ResultObject resultObject;

    public static class ResultObject implements Serializable {
        public List<SpecialRechargeData> list;
    }
}
