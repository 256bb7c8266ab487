// Stand-in for the ZM data (analytics) SDK, which no registry serves: the device and user values
// the SDK reads for its common event fields. Only the members the app implements.
package com.jaltabex.sdk.api;

public interface IAppParams {
    String getDHID();
    String getCarrier();
    String getAndroidId();
    String getCpuAbi();
    String getIncremental();
    String getOSVersion();
    String getBrand();
    String getModel();
    String getProduct();
    String getMAC();
    String getUser();
    String getTimeZone();
    String getNetWorkType();
    String getId();
    String getDisplay();
    String getBoard();
    String getDevice();
    String getLoginId();
    String getHardware();
    String getCpuCore();
    String getMemorySize();
    String getMaxCpuHZ();
    String getOS();
    String getResolution();
    String getManufacturer();
    String getHost();
    String getFingerPrint();
    String getLanguage();
    String getThirdID();
    String getRadio();
    String getTags();
    String getType();
    String getOAID();
    String getMEID();
    String getSN();
    String getLatitude();
    String getLongitude();
    String getInstallApp();
    String getIMEI();
    String getIMSI();
    String getICCID();
}
