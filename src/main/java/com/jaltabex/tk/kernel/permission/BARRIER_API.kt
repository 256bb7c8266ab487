package com.jaltabex.tk.kernel.permission

/**
 * The system APIs that go through the permission barrier; id keys the API's entry in
 * JSON_BARRIER_CONFIGS (cache type and expiry). An API without an entry is not cached.
 */
enum class BARRIER_API(val id: Int) {
    ActivityManager_getRunningTasks(1),
    ActivityManager_getRecentTasks(2),
    ActivityManager_getRunningAppProcesses(3),
    BluetoothAdapter_getDefaultAdapter(4),
    Build_getSerial(5),
    ClipboardManager_getPrimaryClip(6),
    ClipboardManager_getPrimaryClipDescription(7),
    ClipboardManager_getText(8),
    LocationManager_getAllProviders(9),
    LocationManager_getBestProvider(10),
    LocationManager_getLastKnownLocation(11),
    LocationManager_getProviders(12),
    NetworkInterface_getNetworkInterfaces(13),
    PackageManager_getActivityInfo(14),
    PackageManager_getInstalledApplications(15),
    PackageManager_getInstalledPackages(16),
    PackageManager_getPackageInfo(17),
    SensorManager_getSensorList(18),
    Settings_Secure_getString(19),
    TelephonyManager_getAllCellInfo(20),
    TelephonyManager_getDeviceId(21),
    TelephonyManager_getDeviceId_slotIndex(22),
    TelephonyManager_getImei(23),
    TelephonyManager_getImei_slotIndex(24),
    TelephonyManager_getLine1Number(25),
    TelephonyManager_getMeid(26),
    TelephonyManager_getSimSerialNumber(27),
    TelephonyManager_getSubscriberId(28),
    WifiInfo_getBSSID(29),
    WifiInfo_getMacAddress(30),
    WifiInfo_getSSID(31),
    WifiManager_getConfiguredNetworks(32),
    WifiManager_getDhcpInfo(33),
    WifiManager_getScanResults(34),
}
