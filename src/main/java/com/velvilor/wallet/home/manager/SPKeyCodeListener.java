/*
 * Listens for system-dialog-close broadcasts and tells the caller when Home, long-press Home or
 * Recents is pressed. startListen registers the receiver on the stored context, and stopListen
 * unregisters it, so calls should be paired. Callbacks go to the KeyFun set through setInterface,
 * and none are made while it is unset.
 */
package com.velvilor.wallet.home.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class SPKeyCodeListener {
    public static final String TAG="HomeListener";
    public  Context mContext;
    public  IntentFilter mHomeBtnIntentFilter;
    public  HomeBtnReceiver mHomeBtnReceiver;
    /**
     * Records whether the receiver is registered, so stopListen calls unregisterReceiver only
     * after a matching startListen.
     */
    private boolean isRegister=false;
    public KeyFun mKeyFun;
    public interface KeyFun{

        void home();
        void longHome();
        void recent();
    }
    public SPKeyCodeListener(Context context){
        mContext = context;
        mHomeBtnIntentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mHomeBtnReceiver = new HomeBtnReceiver();
    }

    public void setInterface(KeyFun keyFun) {
        mKeyFun = keyFun;
    }

    public void startListen(){
        if(mContext!=null){
            isRegister=true;
            mContext.registerReceiver(mHomeBtnReceiver, mHomeBtnIntentFilter);
        }
    }

    /**
     * Any exception from unregistering is printed and not rethrown, so stopListen never fails for
     * the caller.
     */
    public void stopListen() {
        try {
            if(mContext!=null&&mHomeBtnReceiver!=null){
                if(isRegister){
                    isRegister=false;
                    mContext.unregisterReceiver(mHomeBtnReceiver);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public class HomeBtnReceiver extends BroadcastReceiver {
        private final String SYSTEM_REASON = "reason";
        private final String SYSTEM_HOME_KEY = "homekey";
        private final String SYSTEM_RECENT_APPS_KEY = "recentapps";
        private final String SYSTEM_HOME_KEY_LONG = "assist";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(SYSTEM_REASON);
                    // A missing reason or an unset KeyFun makes the broadcast a no-op.
                    if (reason != null&&mKeyFun!=null) {
                        switch (reason){
                            case SYSTEM_HOME_KEY:
                                mKeyFun.home();
                                break;
                            case SYSTEM_HOME_KEY_LONG:
                                mKeyFun.longHome();
                                break;
                            case SYSTEM_RECENT_APPS_KEY:
                                mKeyFun.recent();
                                break;
                        }
                    }
                }
            }
        }
    }
}
