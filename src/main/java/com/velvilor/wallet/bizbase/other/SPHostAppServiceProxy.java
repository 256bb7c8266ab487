/*
 * Acts as one shared proxy that answers the wallet's questions about the device and the host app.
 * Device-info getters ask the host-supplied provider when one is set and otherwise a built-in
 * default provider. IMEI, IMSI, oneId, dhid and Android ID fall back to a generated value kept in
 * the global store, so the same value comes back on later calls and later runs. Channel, latitude
 * and longitude pass through unchanged and can be null. The MAC address falls back to a fixed
 * string. Host-service calls go straight to the current service object, and both setters ignore
 * null.
 */
package com.velvilor.wallet.bizbase.other;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.velvilor.core.appertizers.SPLog;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bizbase.store.SPStoreFactory;

import java.util.UUID;

public class SPHostAppServiceProxy implements SPWalletInterface.SPIAppInfoProvider,
        SPWalletInterface.SPIJaltabexAppService {


    /**
     * Global-store keys under which the generated device identifiers are persisted. Each getter
     * and its fallback use the same key, so both paths see one value.
     */
    private static String KEY_DEVICE_INFO_IMEI      = "DEVICE_INFO_IMEI";
    private static String KEY_DEVICE_INFO_IMSI      = "DEVICE_INFO_IMSI";
    private static String KEY_DEVICE_INFO_ONEID     = "DEVICE_INFO_ONEID";
    private static String KEY_DEVICE_INFO_DHID      = "DEVICE_INFO_DHID";
    private static String KEY_DEVICE_INFO_ANDROID_ID = "DEVICE_INFO_ANDROID_ID";
    /**
     * Not a store key, despite its name: it is the literal MAC string returned whenever no
     * non-empty MAC address is available.
     */
    private static String KEY_MAC_ADDRESS_DEFAULT   = "02:00:00:00:00:00";

    /**
     * Created eagerly when the class loads. Every caller of getInstance shares this object and
     * whatever provider or service has been set on it.
     */
    private static SPHostAppServiceProxy INSTANCE = new SPHostAppServiceProxy();

    /**
     * Null until setAppInfoProvider receives a non-null provider. After that it can be replaced
     * but never cleared back to the default provider.
     */
    private SPWalletInterface.SPIAppInfoProvider mOuterAppInfoProvider;

    //当未设置IAppInfoProvider时，使用随机生成的IMEI、IMSI等信息，本地保存
    private SPWalletInterface.SPIAppInfoProvider DefaultHostAppInfoProvider = new SPWalletInterface.SPIAppInfoProvider() {
        @Override
        public String getAndroidId() {
            // Each default identifier getter reads the stored value for its key, creating it first
            // if absent. Repeated calls therefore return the same string.
            return generateOrExistInfo(KEY_DEVICE_INFO_ANDROID_ID, "androidId");
        }

        @Override
        public String getChannelId() {
            // The default provider has no channel, location or real MAC. Without a host provider,
            // getChannelId, getLatitude and getLongitude return null.
            return null;
        }

        @Override
        public String getDhid() {
            return generateOrExistInfo(KEY_DEVICE_INFO_DHID, "dhid");
        }

        @Override
        public String getIMEI() {
            return generateOrExistInfo(KEY_DEVICE_INFO_IMEI, "imei");
        }

        @Override
        public String getIMSI() {
            return generateOrExistInfo(KEY_DEVICE_INFO_IMSI, "imsi");
        }

        @Override
        public String getLatitude() {
            return null;
        }

        @Override
        public String getLongitude() {
            return null;
        }

        @Override
        public String getMacAddress() {
            return KEY_MAC_ADDRESS_DEFAULT;
        }

        @Override
        public String getOneId() {
            return generateOrExistInfo(KEY_DEVICE_INFO_ONEID, "oneId");
        }
    };

    /**
     * Default service until setJaltabexAppService replaces it. Every check is false, every lookup is
     * null and web messages are dropped.
     */
    private SPWalletInterface.SPIJaltabexAppService mJaltabexAppService = new SPWalletInterface.SPIJaltabexAppService() {
        @Override
        public boolean startBrowser(Context context, String url) {
            return false;
        }

        @Override
        public boolean isChildModeEnable() {
            return false;
        }

        @Override
        public boolean isUserAgreementEnable() {
            return false;
        }

        @Override
        public boolean isTaiChiEnable(String key) {
            return false;
        }

        @Override
        public void dispatchWebMessage(Message message) {
        }

        @Override
        public Object getJaltabexExtraProperty(String key) {
            return null;
        }

        @Override
        public String getMapProvider() {
            return null;
        }
    };

    private SPHostAppServiceProxy() {

    }

    /**
     * Returns the stored value for storeKey when it is non-empty. Otherwise it builds
     * "prefix-UUID" and stores it before returning, so only the first call per key generates. For
     * example, an empty IMEI slot yields "imei-" followed by a 36-character random UUID, and that
     * exact string is returned from then on.
     */
    private static String generateOrExistInfo(String storeKey, String prex) {
        String info = SPStoreFactory.globalStore().get(storeKey);
        if (TextUtils.isEmpty(info)) {
            info = String.format("%s-%s", prex, UUID.randomUUID().toString());
            SPStoreFactory.globalStore().set(storeKey, info);
        }
        return info;
    }

    public static SPHostAppServiceProxy getInstance() {
        return INSTANCE;
    }


    @Override
    public void dispatchWebMessage(Message msg) {
        mJaltabexAppService.dispatchWebMessage(msg);
    }

    @Override
    public String getAndroidId() {
        String result = null;
        // A host provider, once set, takes precedence over the default provider for every field.
        if (mOuterAppInfoProvider != null) {
            result = mOuterAppInfoProvider.getAndroidId();
        } else {
            result = DefaultHostAppInfoProvider.getAndroidId();
        }
        // Covers a host provider that returns null or "". The result is the same stored value the
        // default provider would have produced, so switching providers does not change the
        // identifier.
        if (TextUtils.isEmpty(result)) {
            result = generateOrExistInfo(KEY_DEVICE_INFO_ANDROID_ID, "androidId");
        }
        return result;
    }

    @Override
    public String getChannelId() {
        String result = null;
        if (mOuterAppInfoProvider != null) {
            result = mOuterAppInfoProvider.getChannelId();
        } else {
            result = DefaultHostAppInfoProvider.getChannelId();
        }
        // No fallback here: a null from either provider reaches the caller.
        return result;
    }

    @Override
    public String getDhid() {
        String result = null;
        if (mOuterAppInfoProvider != null) {
            result = mOuterAppInfoProvider.getDhid();
        } else {
            result = DefaultHostAppInfoProvider.getDhid();
        }
        if (TextUtils.isEmpty(result)) {
            result = generateOrExistInfo(KEY_DEVICE_INFO_DHID, "dhid");
        }
        return result;
    }

    @Override
    public String getIMEI() {
        String result = null;
        if (mOuterAppInfoProvider != null) {
            result = mOuterAppInfoProvider.getIMEI();
        } else {
            result = DefaultHostAppInfoProvider.getIMEI();
        }
        if (TextUtils.isEmpty(result)) {
            result = generateOrExistInfo(KEY_DEVICE_INFO_IMEI, "imei");
        }
        return result;
    }

    @Override
    public String getIMSI() {
        String result = null;
        if (mOuterAppInfoProvider != null) {
            result = mOuterAppInfoProvider.getIMSI();
        } else {
            result = DefaultHostAppInfoProvider.getIMSI();
        }
        if (TextUtils.isEmpty(result)) {
            result = generateOrExistInfo(KEY_DEVICE_INFO_IMSI, "imsi");
        }
        return result;
    }

    @Override
    public String getLatitude() {
        String result = null;
        if (mOuterAppInfoProvider != null) {
            result = mOuterAppInfoProvider.getLatitude();
        } else {
            result = DefaultHostAppInfoProvider.getLatitude();
        }
        // Latitude and longitude are returned as given, with no fallback.
        return result;
    }

    @Override
    public String getLongitude() {
        String result = null;
        if (mOuterAppInfoProvider != null) {
            result = mOuterAppInfoProvider.getLongitude();
        } else {
            result = DefaultHostAppInfoProvider.getLongitude();
        }
        return result;
    }

    @Override
    public String getMacAddress() {
        String result = null;
        if (mOuterAppInfoProvider != null) {
            result = mOuterAppInfoProvider.getMacAddress();
        } else {
            result = DefaultHostAppInfoProvider.getMacAddress();
        }
        // An empty or null MAC from the host provider is replaced by the fixed default string.
        if (TextUtils.isEmpty(result)) {
            result = KEY_MAC_ADDRESS_DEFAULT;
        }
        return result;
    }

    @Override
    public String getMapProvider() {
        return mJaltabexAppService.getMapProvider();
    }

    @Override
    public String getOneId() {
        String result = null;
        if (mOuterAppInfoProvider != null) {
            result = mOuterAppInfoProvider.getOneId();
        } else {
            result = DefaultHostAppInfoProvider.getOneId();
        }
        if (TextUtils.isEmpty(result)) {
            result = generateOrExistInfo(KEY_DEVICE_INFO_ONEID, "oneId");
        }
        return result;
    }

    @Override
    public Object getJaltabexExtraProperty(String key) {
        return mJaltabexAppService.getJaltabexExtraProperty(key);
    }

    @Override
    public boolean isChildModeEnable() {
        return mJaltabexAppService.isChildModeEnable();
    }


    @Override
    public boolean isTaiChiEnable(String key) {
        // The service is queried once for this debug log line and again for the returned value.
        SPLog.d("mmminfo","太极key为"+key + "值为"+ mJaltabexAppService.isTaiChiEnable(key));
        return mJaltabexAppService.isTaiChiEnable(key);
    }

    @Override
    public boolean isUserAgreementEnable() {
        return mJaltabexAppService.isUserAgreementEnable();
    }

    @Override
    public boolean startBrowser(Context context, String url) {
        return mJaltabexAppService.startBrowser(context, url);
    }

    /**
     * Null is ignored, leaving any previously set provider in place.
     */
    public void setAppInfoProvider(SPWalletInterface.SPIAppInfoProvider provider) {
        if (provider != null) {
            mOuterAppInfoProvider = provider;
        }
    }

    /**
     * Null is ignored. The no-op default service stays in use until a non-null service is
     * supplied.
     */
    public void setJaltabexAppService(SPWalletInterface.SPIJaltabexAppService service) {
        if (service != null) {
            mJaltabexAppService = service;
        }
    }

}
