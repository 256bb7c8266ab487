package com.velvilor.wallet.home.response;

import com.velvilor.wallet.home.bean.SPAdvertDetail;

import java.io.Serializable;
import java.util.List;

/**
 * The adverts of one position (adCode).
 */
public class SPAdvertDetailResp implements Serializable {
    private static final long serialVersionUID = 1L;

    public String adCode;
    public List<SPAdvertDetail> ads;
}
