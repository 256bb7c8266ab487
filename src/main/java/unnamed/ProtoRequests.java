/*
 * Builds two protobuf request payloads as byte arrays from app constants and the shared static
 * userInfo. buildFullRequest writes a LocationInfoProto with many user fields and a timestamp;
 * buildLightRequest writes a ProtoRequest with only language and IMEI, a fixed platform and zero
 * type codes. setUserInfo must run before either build for user fields to appear; while userInfo
 * is null only app fields and fixed values are sent.
 */
package unnamed;

import android.text.TextUtils;

public class ProtoRequests {

    /**
     * Shared by both builders and replaced whole by setUserInfo; each build reads whatever value
     * is current at that moment.
     */
    public static UserInfo2 userInfo;

    public ProtoRequests() {
    }

    public static byte[] buildFullRequest() {
        LocationInfoProto.Builder builder = LocationInfoProto.newBuilder();
        builder.setAppId(AppConstants2.appId);
        builder.setAppName(AppConstants2.appName);
        builder.setPackageName(AppConstants2.packageName);
        builder.setChannelId(AppConstants2.channelId);
        // Each getter result is checked with TextUtils.isEmpty, so null and empty strings leave
        // the proto field unset rather than written empty.
        if (null != userInfo) {
            String lang = userInfo.getLang();
            if (!TextUtils.isEmpty(lang))
                builder.setLang(lang);
            String verName = userInfo.getVerName();
            if (!TextUtils.isEmpty(verName))
                builder.setVerName(verName);
            String origChanId = userInfo.getOrigChanId();
            if (!TextUtils.isEmpty(origChanId))
                builder.setOrigChanId(origChanId);
            String mac = userInfo.getMac();
            if (!TextUtils.isEmpty(mac))
                builder.setMac(mac);
            String uhid = userInfo.getUhid();
            if (!TextUtils.isEmpty(uhid))
                builder.setUhid(uhid);
            String netModel = userInfo.getNetModel();
            if (!TextUtils.isEmpty(netModel))
                builder.setNetModel(netModel);
            String capBssid = userInfo.getCapBssid();
            if (!TextUtils.isEmpty(capBssid))
                builder.setCapBssid(capBssid);
            String capSsid = userInfo.getCapSsid();
            if (!TextUtils.isEmpty(capSsid))
                builder.setCapSsid(capSsid);
            String userToken = userInfo.getUserToken();
            if (!TextUtils.isEmpty(userToken))
                builder.setUserToken(userToken);
            String longi = userInfo.getLongi();
            if (!TextUtils.isEmpty(longi))
                builder.setLongi(longi);
            String lati = userInfo.getLati();
            if (!TextUtils.isEmpty(lati))
                builder.setLati(lati);
            String imei = userInfo.getImei();
            if (!TextUtils.isEmpty(imei))
                builder.setImei(imei);
            String mapSP = userInfo.getMapSP();
            if (!TextUtils.isEmpty(mapSP))
                builder.setMapSP(mapSP);
            String oid = userInfo.getOid();
            if (!TextUtils.isEmpty(oid))
                builder.setOid(oid);
            String sn = userInfo.getSn();
            if (!TextUtils.isEmpty(sn))
                builder.setSn(sn);
            String sr = userInfo.getSr();
            if (!TextUtils.isEmpty(sr))
                builder.setSr(sr);
            String aracode = userInfo.getAracode();
            if (!TextUtils.isEmpty(aracode))
                builder.setAracode(aracode);
        }
        // Current epoch time in milliseconds as a decimal string, taken at build time, so each
        // payload differs.
        builder.setTimestamp(String.valueOf(System.currentTimeMillis()));
        byte[] data = builder.build().toByteArray();
        return data;
    }

    public static byte[] buildLightRequest() {
        ProtoRequest.Builder builder = ProtoRequest.newBuilder();
        builder.setAppId(AppConstants2.appId);
        builder.setAppName(AppConstants2.appName);
        builder.setChannelId(AppConstants2.channelId);
        builder.setPackageName(AppConstants2.packageName);
        // Platform is always the literal "a" in the light request; the full request sets no
        // platform.
        builder.setPlatform("a");
        if (null != userInfo) {
            String lang = userInfo.getLang();
            if (!TextUtils.isEmpty(lang))
                builder.setLang(lang);
            String imei = userInfo.getImei();
            if (!TextUtils.isEmpty(imei))
                builder.setImei(imei);
        }
        builder.setType(0);
        builder.setSubType(0);
        byte[] data = builder.build().toByteArray();
        return data;
    }


    public static void setUserInfo(UserInfo2 userInfo) {
        // No synchronization here; a build running at the same time may see either the old or the
        // new value.
        ProtoRequests.userInfo = userInfo;
    }
}
