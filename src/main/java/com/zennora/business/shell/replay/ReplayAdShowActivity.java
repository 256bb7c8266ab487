/*
 * Replays a recorded ad. The static startActivity stores an AdRecord in a static field and
 * launches this activity. onCreate reads that record, parses its extraInfo JSON for layout and
 * template settings, and by adType asks WifiTestReplayProAdManager to load a splash, native
 * express, interstitial or reward ad. Parameters come from ReplayParamsManager, and the load
 * callbacks either add the returned view into one of two containers or show the ad at once.
 * Failures are only logged.
 */
package com.zennora.business.shell.replay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiInterstitialExpress;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.IWifiReward;
import com.zennora.business.potocol.api.IWifiSplash;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.interstitial.WfInterstitialLoadListener;
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener;
import com.zennora.business.potocol.sdk.reward.WfRewardLoadListener;
import com.zennora.business.shell.sdk.natives.NativeParams;
import com.zennora.business.shell.sdk.splash.SplashParams;
import com.zennora.business.shell.sdk.splash.WifiSplashAdListener;

import ad.probe.data.model.AdRecord;

import java.util.HashMap;

import org.json.JSONObject;

public class ReplayAdShowActivity extends Activity {
    public static String TAG = "ReplayAdShowActivity";
    /**
     * Handed over through a static field rather than Intent extras, so it must be set before the
     * activity is created; onCreate reads it but does not clear it.
     */
    public static AdRecord receiveData;

    public static void startActivity(Context context, AdRecord record) {
        if (context == null) {
            AdLogUtils.log(TAG, "context 为空");
            return;
        }
        // Set before starting the activity because onCreate reads only this field; the Intent
        // carries no data.
        ReplayAdShowActivity.receiveData = record;
        startActivity(context, new Intent(context, ReplayAdShowActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wf_replay_show_activity);
        RelativeLayout mAdContainer = findViewById(R.id.ad_container);
        LinearLayout mAdFullContainer = findViewById(R.id.full_ad_container);
        // Shown only for splash replays; the other ad types leave it as the layout defines.
        TextView mBottomContainer = findViewById(R.id.bottom_container);

        if (receiveData != null) {
            // These defaults apply when extraInfo is missing or malformed. adxTempleId starts at 0
            // here but becomes 1 if parsing reaches optInt without finding the key.
            int expressType = 1;
            int slotType = 0;
            int renderType = 0;
            int adxTempleId = 0;
            boolean isUseAdxTide = false;
            try {
                // getInt throws when a key is missing, and the catch keeps whatever was read
                // before that point. If slotType is absent, for example, expressType is parsed
                // while slotType, renderType, use_adx_tide and adxTempleId keep their defaults.
                JSONObject extraJson = new JSONObject(receiveData.extraInfo);
                expressType = extraJson.getInt("expressType");
                slotType = extraJson.getInt("slotType");
                renderType = extraJson.getInt("renderType");
                isUseAdxTide = extraJson.optBoolean("use_adx_tide", false);
                adxTempleId = extraJson.optInt("adxTempleId", 1);

            } catch (Throwable e) {
                AdLogUtils.error("extra JSON 解析出错");
            }

            Log.d(TAG, "onCreate: receiveData.adType " + receiveData.adType);

            // adType 1 is splash, 2 and 6 are native express, 3 is interstitial and 5 is reward;
            // any other value loads nothing.
            switch (receiveData.adType) {
                // Splash is fetched and shown in one call into mAdContainer, using the record's
                // spaceId and s2s_token; the listener only logs load failures.
                case 1:
                    //开屏
                    WifiTestReplayProAdManager.fetchAndShowSplash((SplashParams) ReplayParamsManager.getInstance().createSplashParams(isUseAdxTide, receiveData.spaceId, this, mAdContainer,receiveData.s2s_token), new WifiSplashAdListener() {
                        @Override
                        public void onLoad(IWifiSplash splashAd) {

                        }

                        @Override
                        public void onLoadFailed(String code, String msg) {
                            AdLogUtils.error(TAG, "splash load error code " + code + " msg " + msg);
                        }


                        @Override
                        public void onPresent() {

                        }

                        @Override
                        public void showError(int code, String message) {

                        }

                        @Override
                        public void onExposure() {

                        }

                        @Override
                        public void onClick() {

                        }

                        @Override
                        public void onSkip() {

                        }


                        @Override
                        public void onDismiss() {

                        }
                    });
                    // Made visible right after the request, without waiting for the splash
                    // callbacks.
                    mBottomContainer.setVisibility(View.VISIBLE);
                    break;
                case 2:
                case 6:
                    //模版 信息流
                    HashMap<String, Object> extrMap = new HashMap<>();
                    // express_type goes in the extra map, while slotType and renderType go in the
                    // params map handed to createNativeExpressParams.
                    extrMap.put("express_type", expressType);
                    HashMap<String, Object> paramsMap = new HashMap<>();

                    paramsMap.put("slotType",slotType);
                    paramsMap.put("renderType",renderType);
                    // These copies are needed because renderType, adxTempleId and expressType are
                    // reassigned in the try block. That makes them not effectively final, so the
                    // anonymous listener cannot capture them directly.
                    int finalRenderType = renderType;
                    int finalAdxTempleId = adxTempleId;
                    int finalExpressType = expressType;
                    // Casts the params to NativeParams, so createNativeExpressParams must return
                    // that type or a ClassCastException is thrown here.
                    WifiTestReplayProAdManager.loadNativeExpress((NativeParams) ReplayParamsManager.getInstance().createNativeExpressParams(isUseAdxTide,receiveData.spaceId, this, finalAdxTempleId,receiveData.s2s_token,mAdContainer,extrMap,paramsMap)
                            , new WfNativeExpressLoadListener() {
                                @Override
                                public void onLoad(IWifiNative wifiNative) {
                                    // A null result is ignored, so nothing is added to either
                                    // container.
                                    if (wifiNative!=null) {
                                        // Full width and content height, used for whichever
                                        // container receives the view.
                                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                        View interstitialVideoView = wifiNative.getExpressView(ReplayAdShowActivity.this);
                                        // renderType 2 always uses mAdContainer; otherwise an
                                        // expressType above 7 uses the full-size container. For
                                        // example, renderType 0 with expressType 8 goes to
                                        // mAdFullContainer, and with expressType 7 it goes to
                                        // mAdContainer.
                                        if (finalRenderType == 2 ){
                                            // The unused container is hidden each time, so only
                                            // one of the two is visible.
                                            mAdFullContainer.setVisibility(View.GONE);
                                            mAdContainer.setVisibility(View.VISIBLE);
                                            mAdContainer.addView(interstitialVideoView, layoutParams);
                                        } else {
                                            if (finalExpressType > 7) {
                                                mAdContainer.setVisibility(View.GONE);
                                                mAdFullContainer.setVisibility(View.VISIBLE);
                                                mAdFullContainer.addView(interstitialVideoView, layoutParams);
                                            } else {
                                                mAdFullContainer.setVisibility(View.GONE);
                                                mAdContainer.setVisibility(View.VISIBLE);
                                                mAdContainer.addView(interstitialVideoView, layoutParams);
                                            }
                                        }
                                    }
                                }


                                @Override
                                public void onLoadFailed(String code, String msg) {
                                    AdLogUtils.error(TAG, "native load error code " + code + " msg " + msg);
                                }


                                @Override
                                public void onShow(View view) {
                                    AdLogUtils.log(TAG, "native show");
                                }

                                @Override
                                public void onShowFail(View view) {
                                    AdLogUtils.error(TAG, "native show error");
                                }

                                @Override
                                public void onClick(View view) {
                                }

                                @Override
                                public void onClose(View view) {

                                }
                            });
                    break;
                // Interstitial params also take slotType from the parsed extras, unlike splash and
                // reward.
                case 3:
                    //插屏
                    WifiTestReplayProAdManager.loadInterstitial(ReplayParamsManager.getInstance().createInterstitialParams(isUseAdxTide,receiveData.spaceId, this,receiveData.s2s_token,slotType), new WfInterstitialLoadListener() {
                        @Override
                        public void onLoad(IWifiInterstitialExpress wifiInterstitialExpress) {
                            // The interaction listener is set before showInterstitialAd so that it
                            // is in place when the ad starts showing; all its callbacks are empty.
                            wifiInterstitialExpress.setInterstitialInteractionListener(new IWifiInterstitialExpress.InterstitialInteractionListener() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onRenderSuccess() {
                                }

                                @Override
                                public void onRenderFail(String message) {

                                }

                                @Override
                                public void onClick(View view) {
                                }

                                @Override
                                public void onCreativeClick(View view) {

                                }

                                @Override
                                public void onClose() {

                                }


                                @Override
                                public void onShowFail(int code, String message) {
                                }
                            });
                            // Shown as soon as it loads, with this activity as the host.
                            wifiInterstitialExpress.showInterstitialAd(ReplayAdShowActivity.this);
                        }

                        @Override
                        public void onLoadFailed(String code, String msg) {
                            AdLogUtils.error(TAG, "interstitial load error code " + code + " msg " + msg);
                        }
                    });

                    break;

                case 5:
                    // Reward uses neither slotType nor the layout containers; the ad is shown from
                    // onLoad with this activity.
                    WifiTestReplayProAdManager.loadReward(ReplayParamsManager.getInstance().createRewardParams(isUseAdxTide,receiveData.spaceId, this,receiveData.s2s_token), new WfRewardLoadListener() {

                        @Override
                        public void onLoadFailed(String code, String msg) {
                            AdLogUtils.error(TAG, "reward load error code " + code + " msg " + msg);
                        }

                        @Override
                        public void onLoad(IWifiReward wifiAdReward) {
                            // Shown immediately on load, with no separate ready check.
                            wifiAdReward.showReward(ReplayAdShowActivity.this);
                        }
                    });
                    break;

            }

        }


    }

    /**
     * Launch helper shared by the record-taking overload; a null context or intent is a silent
     * no-op.
     */
    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an Application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any launch failure, such as an activity missing from the manifest, is printed and
        // swallowed, so callers get no signal.
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
