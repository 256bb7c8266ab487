package com.zennora.business.potocol.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * What every ad request made through the shell carries.
 */
public interface IAdParams {
    Activity getActivity();

    void setActivity(Activity activity);

    String getAdDefaultStrategy();

    String getAdSenseId();

    int getAdSenseType();

    int getOriginAdSenseType();

    String getAdxTemplate();

    String getChannelId();

    ViewGroup getContainer();

    HashMap<String, Object> getExpandParam();

    HashMap<String, Object> getExtInfo();

    int getLoadType();

    String getReqId();

    String getScene();

    long getTimeOut();
}
