package com.velvilor.wallet.home.response;

import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of SPAdvertListReq: one entry per requested position.
 */
public class SPAdvertContentsResp extends SPBaseNetResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<SPAdvertDetailResp> contents;
}
