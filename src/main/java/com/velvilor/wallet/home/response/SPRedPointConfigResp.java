package com.velvilor.wallet.home.response;

import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;
import com.velvilor.wallet.home.bean.SPRedPointBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of SPRedPointConfigReq: the red points to show.
 */
public class SPRedPointConfigResp extends SPBaseNetResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public ResultObject resultObject;

    public static class ResultObject implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<SPRedPointBean> redPoints;
    }
}
