/*
 * Tracks the phone's call state and signal level by registering one listener with
 * TelephonyManager, and posts each call-state change on the default EventBus.
 * getCurrentTelephonyLevel does the registration on its first call. It picks TelephonyCallback on
 * API S and newer and PhoneStateListener below that, and afterwards just returns the cached level.
 * Both listener kinds write the same static callstate and level fields, which the two getters read
 * back.
 */
package com.media.nextrtcsdk.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.media.nextrtcsdk.common.eventbus.EventBusMessage;
import com.media.nextrtcsdk.roomchat.NextRtcEngine;

import org.greenrobot.eventbus.EventBus;

public class TelephonyUtils {
    private static final String TAG = NextRtcEngine.class.getSimpleName();

    static TelephonyManager mTelephonyManager;

    /**
     * Last level from SignalStrength.getLevel, which Android reports as 0 to 4; it stays 0 until
     * the first signal callback.
     */
    static int level = 0;
    /**
     * Last call state seen; the initial 0 matches TelephonyManager.CALL_STATE_IDLE until a
     * callback arrives.
     */
    static int callstate = 0;

    static PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // The message carries callstate before it is updated below, so subscribers get
                    // the previous state together with an event type naming the new one.
                    EventBus.getDefault().post(new EventBusMessage(EventBusMessage.EVENT_BUS_TELEPHONE_CALL_STATE_IDLE, callstate));
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    EventBus.getDefault().post(new EventBusMessage(EventBusMessage.EVENT_BUS_TELEPHONE_CALL_STATE_OFFHOOK, callstate));
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    EventBus.getDefault().post(new EventBusMessage(EventBusMessage.EVENT_BUS_TELEPHONE_CALL_STATE_RINGING, callstate));
                    break;
            }
            callstate = state;
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // Exceptions from getLevel are swallowed and the old level is kept.
            try {
                level = signalStrength.getLevel();
            } catch (Exception e){

            }
        }
    };

    public static int getCallstate() {
        return callstate;
    }

    /**
     * Joins the two TelephonyCallback listener interfaces into one type so that a single object
     * can be registered. The private constructor allows only the anonymous instance below.
     */
    @RequiresApi(api = Build.VERSION_CODES.S)
    public static abstract class CallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener, TelephonyCallback.SignalStrengthsListener {
        private CallStateListener() {}
    }

    /**
     * Built only on API S and newer, where the TelephonyCallback classes exist; on older devices
     * it stays null and is never registered.
     */
    static CallStateListener callStateListener = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new CallStateListener() {
        @Override
        public void onCallStateChanged(int state) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    EventBus.getDefault().post(new EventBusMessage(EventBusMessage.EVENT_BUS_TELEPHONE_CALL_STATE_IDLE, callstate));
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    EventBus.getDefault().post(new EventBusMessage(EventBusMessage.EVENT_BUS_TELEPHONE_CALL_STATE_OFFHOOK, callstate));
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    EventBus.getDefault().post(new EventBusMessage(EventBusMessage.EVENT_BUS_TELEPHONE_CALL_STATE_RINGING, callstate));
                    break;
            }
            callstate = state;
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                    level = signalStrength.getLevel();
                }
            } catch (Exception e){

            }
        }
    } : null;

    public static int getCurrentTelephonyLevel(Context context) {
        try {
            // Registration happens only while mTelephonyManager is null. Since it is assigned
            // before the permission check, a first call made without READ_PHONE_STATE registers no
            // listener, and later calls do not try again.
            if (mTelephonyManager == null) {
                mTelephonyManager = (TelephonyManager) NRS_RTCParameters.getAppContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        // The passed context supplies the main-thread executor, so callbacks run
                        // on the main thread.
                        mTelephonyManager.registerTelephonyCallback(ContextCompat.getMainExecutor(context), callStateListener);
                    } else {
                        Log.e(TAG, "getCurrentTelephonyLevel no READ_PHONE_STATE granted while api >= S");
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                        // 同一个监听器再次 listen 会替换之前的事件，所以需要合并
                        mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    } else {
                        Log.e(TAG, "getCurrentTelephonyLevel no READ_PHONE_STATE granted while api < S");
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getCurrentTelephonyLevel exception: ", e);
        }
        // Returns the cached value at once; right after the first registration it is still the
        // earlier value, usually 0.
        return level;
    }

}
