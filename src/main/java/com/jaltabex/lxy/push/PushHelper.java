package com.jaltabex.lxy.push;

import android.content.Context;
import android.text.TextUtils;

import com.jaltabex.lxy.sp.SPUtil;

/**
 * Remembers the push registration of this device: the latest token and which push channel it
 * came from. The token survives restarts; logout clears the record of it having been uploaded,
 * so the next login uploads it again.
 */
public class PushHelper {

    private static final String KEY_TOKEN = "key_push_token";
    private static final String KEY_TOKEN_TYPE = "key_push_token_type";
    private static final String KEY_TOKEN_UPLOADED = "key_push_token_uploaded";

    private static volatile PushHelper instance;

    public static PushHelper getInstance() {
        if (instance == null) {
            synchronized (PushHelper.class) {
                if (instance == null) {
                    instance = new PushHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Records a new token (a null token keeps the stored one) and makes sure the notification
     * channels exist.
     */
    public void syncState(Context context, String token, int type) {
        if (!TextUtils.isEmpty(token)) {
            String old = getToken();
            if (!token.equals(old) || type != getTokenType()) {
                SPUtil.INSTANCE.saveValue(SPUtil.SCENE.PUSH, KEY_TOKEN, token);
                SPUtil.INSTANCE.saveValue(SPUtil.SCENE.PUSH, KEY_TOKEN_TYPE, type);
                SPUtil.INSTANCE.saveValue(SPUtil.SCENE.PUSH, KEY_TOKEN_UPLOADED, false);
            }
        }
        if (!PushManager.getInstance().isInited()) {
            PushManager.getInstance().init();
        }
    }

    public String getToken() {
        return SPUtil.INSTANCE.getString(SPUtil.SCENE.PUSH, KEY_TOKEN, "");
    }

    public int getTokenType() {
        return SPUtil.INSTANCE.getInt(SPUtil.SCENE.PUSH, KEY_TOKEN_TYPE, 0);
    }

    public boolean isTokenUploaded() {
        return SPUtil.INSTANCE.getBoolean(SPUtil.SCENE.PUSH, KEY_TOKEN_UPLOADED, false);
    }

    public void setTokenUploaded(boolean uploaded) {
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.PUSH, KEY_TOKEN_UPLOADED, uploaded);
    }

    /** Forgets that the token was uploaded and clears the message notifications. */
    public void resetOnLogout() {
        setTokenUploaded(false);
        PushManager.getInstance().setInitDone(false);
        PushManager.getInstance().cancelNotification(PushManager.NOTIFY_ID_MESSAGE);
        PushManager.getInstance().cancelNotification(PushManager.NOTIFY_ID_CONTACT_REQUEST);
        PushManager.getInstance().cancelNotification(PushManager.NOTIFY_ID_SEND_FAIL);
    }
}
