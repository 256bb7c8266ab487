package com.zennora.business.potocol.sdk.base.catcher;

public class DaThirdContentCollectParamBridge {
}
