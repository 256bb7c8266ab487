package com.velvilor.wallet.home.response;

import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;
import com.velvilor.wallet.home.bean.SPAdvertSwitch;

import java.io.Serializable;
import java.util.List;

/**
 * The open advert positions. Cached by Java serialization (SPAdvertCache).
 */
public class SPAdvertSwitchResp extends SPBaseNetResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<SPAdvertSwitch> adCodeList;
}
