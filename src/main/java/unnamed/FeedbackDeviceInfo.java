/*
 * Gathers device, app and user identifiers for a feedback report and serializes them as indented
 * JSON. The IAdConfig constructor copies location and device identifiers from the privacy config
 * and user ids from the custom info, skipping any source that is null. It then reads the app
 * version from the shared app context and the OS release from Build. toString writes every field,
 * adds problemDesc only when it is non-empty, and returns "{}" if building the JSON fails.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.zennora.business.potocol.api.shell.custom.ICustomInfo;
import com.zennora.business.potocol.api.shell.privacy.IPrivacyConfig;
import com.zennora.business.potocol.api.shell.privacy.WfLocation;
import com.zennora.business.potocol.sdk.IAdConfig;
import com.zennora.business.potocol.sdk.base.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackDeviceInfo {
    public String oaid;
    public String imei;
    public String mac;
    public String deviceModel;
    public String androidId;
    public String osVersion;
    public String appVersion;
    /**
     * These stay 0.0 unless the privacy config supplies a location.
     */
    public double latitude;
    public double longitude;
    public String dhid;
    public String uhid;
    public String uid;
    public String taichiConfig;
    public String problemDesc;

    /**
     * Leaves all string fields null and both coordinates at 0.0.
     */
    public FeedbackDeviceInfo() {
        this.latitude = 0.0;
        this.longitude = 0.0;
    }

    public void setProblemDesc(String problemDesc) {
        this.problemDesc = problemDesc;
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            // JSONObject.put with a null value removes the key, so any unset string field is
            // absent from the output.
            json.put("dhid", this.dhid);
            json.put("uhid", this.uhid);
            json.put("uid", this.uid);
            // The JSON key is "tachiConfig", which differs from the field name.
            json.put("tachiConfig", this.taichiConfig);
            json.put("osVersion", this.osVersion);
            json.put("appVersion", this.appVersion);
            json.put("imei", this.imei);
            json.put("mac", this.mac);
            json.put("oaid", this.oaid);
            json.put("androidId", this.androidId);
            json.put("deviceModel", this.deviceModel);
            json.put("latitude", this.latitude);
            json.put("longitude", this.longitude);
            if (!TextUtils.isEmpty(problemDesc)) {
                json.put("problemDesc", problemDesc);
            }
            // Indents each nesting level by four spaces.
            return json.toString(4);
        } catch (JSONException e) {
            e.printStackTrace();
            return "{}";
        }
    }

    public FeedbackDeviceInfo(IAdConfig adConfig) {
        // When adConfig is null, only appVersion and osVersion get filled.
        if (adConfig != null) {
            IPrivacyConfig privacyConfig = adConfig.getPrivacyConfig();
            ICustomInfo customInfo = adConfig.getCustomInfo();
            if (privacyConfig != null) {
                WfLocation wfLocation = privacyConfig.getLocation();
                if (wfLocation != null) {
                    this.latitude = wfLocation.getLatitude();
                    this.longitude = wfLocation.getLongitude();
                }
                this.oaid = privacyConfig.getOaid();
                this.androidId = privacyConfig.getAndroidId();
                this.deviceModel = privacyConfig.getDeviceModel();
                this.imei = privacyConfig.getImei();
                this.mac = privacyConfig.getMac();
            }
            if (customInfo != null) {
                this.dhid = customInfo.getDhid();
                this.uhid = customInfo.getUhid();
                this.uid = customInfo.getUid();
                this.taichiConfig = customInfo.getTaichiForConfig();
            }
        }
        // appVersion stays null when no context has been set.
        if (AppContext.getInstance().getContext() != null) {
            this.appVersion = AppUtils.getAppVersionName(AppContext.getInstance().getContext());
        }
        this.osVersion = Build.VERSION.RELEASE;
    }
}
