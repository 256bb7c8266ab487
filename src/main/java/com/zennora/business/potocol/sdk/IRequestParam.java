package com.zennora.business.potocol.sdk;

import android.content.Context;

import java.util.HashMap;

/**
 * One ad request as the core sees it, whatever ad kind it is for.
 */
public interface IRequestParam {
    Context getContext();

    String getOriginRequestId();

    String getOutRequestId();

    String getScene();

    String getChannelId();

    String getAdSenseId();

    int getAdSenseType();

    int getOriginAdSenseType();

    String getSlotId();

    long getTimeOut();

    int getAdCount();

    int getLoadType();

    String getAdxTemplate();

    int getAutoPlayPolicy();

    HashMap<String, Object> getExt();

    HashMap<String, Object> getExpandParam();

    HashMap<String, Object> getExtInfoMap();
}
