// Stand-in for the CDA data-tracking SDK (com.cdadata.sdk), which no registry serves: the
// device and user parameters the app hands to the SDK.
package com.cdadata.sdk.api;

public interface IAppParams {
    String getUid();

    String getDid();

    String getEsid();

    String getEpid();

    String getCapSsid();

    String getCapBssid();

    String getDHID();

    String getMapsp();

    String getLoginId();

    String getICCID();

    String getIMEI();

    String getIMSI();

    String getMEID();

    String getOAID();

    String getSN();

    String getMAC();

    String getAndroidId();

    String getInstallApp();

    String getThirdID();

    String getLongitude();

    String getLatitude();

    String getMaxCpuHZ();

    String getCpuCore();

    String getCpuAbi();

    String getMemorySize();

    String getTimeZone();

    String getLanguage();

    String getBoard();

    String getBrand();

    String getCarrier();

    String getDevice();

    String getDisplay();

    String getFingerPrint();

    String getHardware();

    String getHost();

    String getId();

    String getManufacturer();

    String getModel();

    String getProduct();

    String getProductId();

    String getRadio();

    String getTags();

    String getType();

    String getUser();

    String getIncremental();

    String getNetWorkType();

    String getOS();

    String getOSVersion();

    String getResolution();
}
