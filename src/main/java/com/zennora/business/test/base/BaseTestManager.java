/*
 * Loads a test ad through an SDK manager obtained from ShellSdkHub and reports the outcome to
 * subclasses through the two abstract callbacks. loadAd first makes sure the manager is
 * initialised, initialising it asynchronously if needed, and then calls loadAdInternalReplay. That
 * method builds the request and passes the loader's result to onCallBackSuccess or onFailed. Every
 * early failure, whether no manager, no loader or a failed init, is reported as code -1.
 */
package com.zennora.business.test.base;

import androidx.annotation.NonNull;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.bridge.ShellSdkHub;
import com.zennora.business.core.sdk.SdkParamsAdapter;
import com.zennora.business.potocol.api.core.ISdkAdLoader;
import com.zennora.business.potocol.api.core.SdkInitListener;
import com.zennora.business.potocol.api.shell.ISdkManager;
import com.zennora.business.potocol.sdk.IRequestParam;
import com.zennora.business.potocol.sdk.WfSdRequestParams;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.HashMap;
import java.util.List;

public abstract class BaseTestManager {
    public static String TAG = "BaseTestManager";


    /**
     * Reads slotType and renderType from the request's ext map. Only Integer values are taken, so
     * a missing key, a null map, or a value such as Long 3L or the string "3" leaves the default
     * 0. Fails with -1 when the manager has no test loader.
     */
    private void loadAdInternalReplay(@NonNull ISdkManager sdkManager, IRequestParam param) {
        ISdkAdLoader adLoader = sdkManager.getTestLoadManager();
        if (adLoader == null) {
            AdLogUtils.error(TAG, "adLoader is null");
            onFailed(-1, "adLoader is null");
            return;
        }
        int slotType = 0;
        int renderType = 0;
        HashMap<String, Object> extInfoMap = param.getExtInfoMap();
        if (extInfoMap != null) {
            Object slotTypeValue = extInfoMap.get("slotType");
            if (slotTypeValue instanceof Integer) {
                slotType = (int) slotTypeValue;
            }
            Object renderTypeValue = extInfoMap.get("renderType");
            if (renderTypeValue instanceof Integer) {
                renderType = (int) renderTypeValue;
            }
        }
        // The strategy carries only the two types read above, and the scene type and request id
        // are copied from the caller's param.
        AdStrategy adStrategy = new AdStrategy();
        adStrategy.setSlotType(slotType);
        adStrategy.setRenderType(renderType);
        adLoader.loadAd(new WfSdRequestParams.Builder()
                        .setRequestParam(param)
                        .setAdSceneType(param.getAdSenseType())
                        .setRequestId(param.getOriginRequestId())
                        .setAdStrategy(adStrategy)
                        .build(),
                new AdLoadCallBack() {
                    @Override
                    public void onFail(String code, String msg) {
                        // The loader reports its code as a String, and it is converted here to the
                        // int that onFailed expects.
                        onFailed(Integer.parseInt(code), msg);
                    }

                    @Override
                    public void onSuccess(List list) {
                        AdLogUtils.log(TAG, "onSuccess: ");
                        onCallBackSuccess(list);
                    }
                });
    }


    public abstract void onCallBackSuccess(List std);

    public abstract void onFailed(int code, String msg);

    /**
     * Public and non-final, so a subclass can supply a different manager. The flag is passed
     * through to the hub unchanged.
     */
    public ISdkManager getSdkManager(boolean withText){
        return ShellSdkHub.getInstance().createTextSdkManager(withText);
    }

    /**
     * Entry point. The load always waits for the manager to be initialised, so the request never
     * reaches an uninitialised loader.
     */
    public void loadAd(boolean withText,IRequestParam requestParam){
        final ISdkManager sdkManager = getSdkManager(withText);
        if (sdkManager == null) {
            AdLogUtils.error(TAG, "sdkManager is null");
            onFailed(-1, "sdkManager is null");
            return;
        }
        if (!sdkManager.isInit()) {
            // The params are looked up under the key "2" and cast to SdkParamsAdapter, which
            // throws ClassCastException if the stored object is of another type.
            SdkParamsAdapter sdkParams = (SdkParamsAdapter) TCoreApp.getSdkParams(String.valueOf(2));
            sdkManager.init(TCoreApp.sContext, sdkParams, new SdkInitListener() {
                @Override
                public void onSuccess() {
                    loadAdInternalReplay(sdkManager, requestParam);
                }

                @Override
                public void onFailed(int code, String msg) {
                    AdLogUtils.error(TAG, "sdk init failed code:" + code + " msg:" + msg);
                    // Qualified because the listener's own onFailed(int, String) shadows the outer
                    // method. An unqualified call would re-enter this listener method instead of
                    // reaching the subclass.
                    BaseTestManager.this.onFailed(-1, "sdk init failed code:" + code + " msg:" + msg);
                }
            });
        } else {
            loadAdInternalReplay(sdkManager, requestParam);
        }
    }
}
