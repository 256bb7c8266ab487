/*
 * Collects device, app, network and environment attributes for the SDK through one lazily created
 * singleton that holds the application context. Most getters read framework values directly, or
 * through ReflectHelper calls whose method, service and key names come from StringCodec. They
 * catch Throwable, so callers get a fallback such as null, an empty string, -1 or false instead of
 * an exception. A persistent device ID is resolved by getDeviceIdOrCreate in stages: a hash
 * rebuilt from a serialized data cache, a freshly computed hash, a char-array cache file, and
 * finally a random 40-character ID that is written back. The isRooted, isHooked and isEmulatorLike
 * checks each combine several independent probes and stop early once enough of them hit.
 */
package com.mob.tools.device;

import android.app.ActivityManager;
import android.app.Application;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.system.Os;
import android.system.StructStat;
import android.system.StructTimespec;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.mob.MobSDK;
import com.mob.commons.CollectPolicy;
import com.mob.commons.CommonUtils;
import com.mob.commons.MobMeta;
import com.mob.commons.StringCodec;
import com.mob.commons.ids.IdProvider;
import com.mob.tools.MobLog;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.EmulatorDetector;
import com.mob.tools.utils.HashonHelper;
import com.mob.tools.utils.LocationFetcher;
import com.mob.tools.utils.NtFetcher;
import com.mob.tools.utils.ReflectHelper;
import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.RomInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoProvider {
    /**
     * Taken from getApplicationContext in the constructor, so the singleton never holds on to an
     * Activity passed in by a caller.
     */
    private Context context;
    /**
     * Set on the first getInstance call that has a non-null context, then reused for every later
     * call.
     */
    private static DeviceInfoProvider instance;
    private long cacheTime = 0;

    private DeviceInfoProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Object getCommonsInfo() {
        return CommonUtils.getInfo();
    }

    public static Context getSdkContext() {
        return CommonUtils.getContext();
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. A null context before
     * the first successful call returns null. Once the instance exists, it is returned whatever
     * context is passed, so a later context is ignored.
     */
    public static synchronized DeviceInfoProvider getInstance(Context context) {
        if (instance == null) {
            if (context != null) {
                instance = new DeviceInfoProvider(context);
            }
        }

        return instance;
    }

    /**
     * Returns true at the first probe path that exists. It checks one fixed path, then each of the
     * sixteen directory entries joined with each of three file names, so at most 49 existence
     * checks run. Any Throwable is logged and reported as not rooted, including a
     * SecurityException thrown by File.exists.
     */
    private boolean isRooted() {
        try {
            File f = new File(StringCodec.decode(""));
            if (f.exists()) {
                return true;
            }
            String[] dataDir = {
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")};
            // Each loop tests one file name across every directory before the next loop moves to
            // another name. The order affects only which probe hits first, not the result.
            for (String dataDirPath : dataDir) {
                f = new File(dataDirPath, StringCodec.decode(""));
                if (f.exists()) {
                    return true;
                }
            }
            for (String dataDirPath : dataDir) {
                f = new File(dataDirPath, StringCodec.decode(""));
                if (f.exists()) {
                    return true;
                }
            }
            for (String dataDirPath : dataDir) {
                f = new File(dataDirPath, StringCodec.decode(""));
                if (f.exists()) {
                    return true;
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return false;
    }


    /**
     * Builds the candidate ID from getSerialOrId and the package helper's device key, hashes the
     * text with Data.SHA1 and hex-encodes the digest. The leading part is a null reference
     * concatenated as text, so every buffer starts with the same prefix. readCachedDeviceId
     * assembles its buffer in the same layout, so both paths give the same ID for the same inputs.
     * Any failure returns null.
     */
    private String makeDeviceId() {
        String deviceId = null;
        try {
            String serial = null;
            // The separators and their order must stay identical to the buffer in
            // readCachedDeviceId, or a cached ID and a fresh one for the same device will differ.
            String buffer = serial + "" + getSerialOrId() + ""
                    + DevicePolicy.getInstance(context).getPackageHelper().getDeviceKey();
            byte[] b = Data.SHA1(buffer);
            deviceId = Data.byteToHex(b);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return deviceId;
    }

    /**
     * Rebuilds the ID from cached values instead of live ones. It takes a nested map from
     * readDataCache, reads one value from it, repeats the lookup when that value is empty, and
     * hashes the value with a third entry in the makeDeviceId layout. A missing cache or nested
     * map returns null, and a hashing failure is logged and also gives null.
     */
    private String readCachedDeviceId() throws Throwable {
        String deviceId = null;
        HashMap<String, Object> dataCache = null;
        try {
            dataCache = readDataCache();
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }

        if (dataCache == null) {
            return deviceId;
        }

        // This unchecked cast sits outside both try blocks. A nested value of another type throws
        // ClassCastException to the caller, and getDeviceIdOrCreate logs it.
        HashMap<String, String> devCache = (HashMap<String, String>) dataCache.get(StringCodec.decode(""));
        if (devCache == null) {
            return deviceId;
        }

        try {
            String serial = null;
            String mid = devCache.get("");
            if (TextUtils.isEmpty(mid)) {
                mid = devCache.get("");
            }
            String buffer = serial + "" + mid + "" + devCache.get(StringCodec.decode(""));
            byte[] b = Data.SHA1(buffer);
            deviceId = Data.byteToHex(b);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return deviceId;
    }

    /**
     * Reads the data cache file in two formats. It first tries a Java-serialized HashMap, and when
     * that throws or is empty it tries readEncryptedCache, which decrypts with the device key. In
     * either case it returns only the nested map stored under one key. A missing file, an empty
     * file, a map without that key or any error gives null.
     */
    private HashMap<String, Object> readDataCache() {
        HashMap<String, Object> data = null;
        File sdf = null;
        try {
            // The existence and length checks keep a missing or zero-length file away from
            // ObjectInputStream, which throws when it finds no stream header.
            sdf = ResHelper.getDataCacheFile(context, StringCodec.decode(""), true);
            if (sdf.exists() && sdf.length() > 0) {
                FileInputStream fis = null;
                ObjectInputStream ois = null;
                try {
                    try {
                        fis = new FileInputStream(sdf);
                        ois = new ObjectInputStream(fis);
                        data = (HashMap<String, Object>) ois.readObject();
                    } catch (Throwable t) {
                    }

                    // Reached when deserialization threw or gave an empty map. readEncryptedCache
                    // never returns null, so data is non-null after this step.
                    if (data == null || data.isEmpty()) {
                        data = readEncryptedCache(sdf);
                    }

                    // An empty decrypted map means nothing was readable, and the method then
                    // returns null below.
                    if (data != null && !data.isEmpty()) {
                        return (HashMap<String, Object>) data.get(StringCodec.decode(""));
                    }
                } finally {
                    // The finally block still closes both streams when the return above is taken.
                    CommonUtils.closeQuietly(ois, fis);
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }

        return null;
    }

    /**
     * Returns a device ID stored as a serialized char array in the cache root. Before reading, it
     * moves a copy found under the files directory to that location. A missing cache root file
     * returns null. Read and class errors propagate to getDeviceIdOrCreate, which logs them.
     */
    private String readCacheFile() throws Throwable {
        // Move a cache file found under the files directory to the cache root
        String fileDir = getFilesDirPath();
        File moveToSdcard = new File(fileDir, StringCodec.decode(""));
        // The move runs before the read, so a file left in the old location is picked up by this
        // same call.
        if (moveToSdcard.exists()) {
            File cacheFile = new File(moveToSdcard, StringCodec.decode(""));
            if (cacheFile.exists()) {
                File destFile = ResHelper.getCacheRootFile(context, StringCodec.decode(""));
                if (destFile != null) {
                    if (cacheFile.renameTo(destFile)) {
                        cacheFile.delete();
                    }
                }
            }
        }

        // No stored file means no stored ID, and getDeviceIdOrCreate then goes on to generate one.
        File cacheFile = ResHelper.getCacheRootFile(context, StringCodec.decode(""));
        if (cacheFile != null && !cacheFile.exists()) {
            return null;
        }

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        String cachedDevId = null;
        try {
            fis = new FileInputStream(cacheFile);
            ois = new ObjectInputStream(fis);
            Object obj = ois.readObject();
            // Only a char[] payload is accepted. Any other object type leaves the result null, and
            // the caller treats that as absent.
            if (obj != null && obj instanceof char[]) {
                char[] chars = (char[]) obj;
                cachedDevId = String.valueOf(chars);
            }
        } finally {
            CommonUtils.closeQuietly(ois, fis);
        }

        return cachedDevId;
    }

    /**
     * Equivalent to getDeviceIdOrCreate(false), so this call can create and persist a new ID.
     */
    public String getDeviceId() {
        return getDeviceIdOrCreate(false);
    }

    public int getDtNetType() {
        return NtFetcher.getInstance(context).getDtNtType();
    }

    public ArrayList<HashMap<String, String>> getProxyList() {
        return null;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    /**
     * Returns ApplicationInfo.name as the app name on API levels below 25, or when the name ends
     * with a given suffix. Otherwise it tries to load that name as a class and clears it if the
     * class loads. The label steps below then overwrite name in every branch. The one exception is
     * a failing getString, where the earlier value survives. Any other error returns an empty
     * string.
     */
    public String getAppName() {
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            String name = appInfo.name;
            if (name != null) {
                int sdkInt = android.os.Build.VERSION.SDK_INT;
                if (sdkInt < 25 || name.endsWith("")) {
                    return name;
                }
                try {
                    ReflectHelper.importClass(name);
                    name = null;
                } catch (Throwable t) {
                }
            }
            // A positive labelRes is resolved as a string resource. Without one, the non-localized
            // label is used.
            int labelId = appInfo.labelRes;
            if (labelId > 0) {
                try {
                    name = context.getString(labelId);
                } catch (Throwable t) {
                    MobLog.getInstance().w(t);
                }
            } else {
                // String.valueOf turns a null label into the four-letter text null, not a null
                // reference.
                name = String.valueOf(appInfo.nonLocalizedLabel);
            }
            return name;
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }

        return "";
    }

    /**
     * A positive build version from MobMeta takes precedence over the installed package's version
     * code. Any error returns 0.
     */
    public int getVersionCode() {
        try {
            int buildVersion = MobMeta.get(null, "", Integer.class, 0);
            if(buildVersion > 0){
                return buildVersion;
            }

            String pkn = getPackageName();
            PackageInfo pkInfo = DevicePolicy.getInstance(context).getPackageHelper().getPackageInfo(false, 0, pkn, 0);
            // On API 28 and above, the long version code is narrowed to int. The cast keeps the
            // low 32 bits and drops the major part held in the high word.
            if (Build.VERSION.SDK_INT >= 28) {
                return (int) pkInfo.getLongVersionCode();
            } else {
                return pkInfo.versionCode;
            }

        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return 0;
    }


    /**
     * Uses the same precedence as getVersionCode: a non-empty MobMeta value first, then
     * PackageInfo.versionName. Errors return an empty string, while a package without a version
     * name returns null.
     */
    public String getVersionName() {
        try {
            String buildVersionName = MobMeta.get(null, "", String.class, null);
            if(!TextUtils.isEmpty(buildVersionName)){
                return buildVersionName;
            }

            String pkn = getPackageName();
            PackageInfo pkInfo = DevicePolicy.getInstance(context).getPackageHelper().getPackageInfo(false, 0, pkn, 0);

            return pkInfo.versionName;
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }

        return "";
    }


    /**
     * Looks up a system service and calls one method on it by reflection. A missing service, an
     * empty result or an error leaves the empty-string default.
     */
    public String getSimOperator() {
        String simOper = "";
        try {
            Object objTmgr = getSystemService("");
            if (objTmgr == null) {
                return simOper;
            }

            String operator = (String) ReflectHelper.invokeInstanceMethod(objTmgr, StringCodec.decode(""));
            if (!TextUtils.isEmpty(operator)) {
                simOper = operator;
            }
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return simOper;
    }

    /**
     * Uses the app-specific external files directory only when three conditions hold: the device
     * runs API 29+, the app targets 29+, and the external storage state equals a given status
     * string. In every other case it uses the internal files directory. Any error returns null,
     * including a null external directory, which fails on getAbsolutePath.
     */
    public String getFilesDirPath() {
        String path = null;
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            ApplicationInfo appInfo = context.getApplicationInfo();
            boolean isApiTarget29Plus = appInfo.targetSdkVersion >= 29;
            String sdkStatus = "";
            if (sdkInt >= 29 && isApiTarget29Plus && sdkStatus.equals(Environment.getExternalStorageState())) {
                File externalFilesDir = context.getExternalFilesDir(null);
                path = externalFilesDir.getAbsolutePath();
            } else {
                File filesDir = context.getFilesDir();
                path = filesDir.getAbsolutePath();
            }
        } catch (Throwable t) {
        }

        return path;
    }


    public ArrayList<String> getCellInfoList() {
        return new ArrayList<>();
    }

    /**
     * Returns a value only when isPackageEnabled passes for the checked name and the reflective
     * call gives a non-empty string; every other path returns null. The service lookup sits
     * outside the try because getSystemService already catches its own errors.
     */
    public String getSimSerial() {
        Object objTmgr = getSystemService("");
        if (objTmgr == null) {
            return null;
        }

        try {
            if(isPackageEnabled(StringCodec.decode(""))){
                String simSerial = (String) ReflectHelper.invokeInstanceMethod(objTmgr, StringCodec.decode(""));
                if (!TextUtils.isEmpty(simSerial)) {
                    return simSerial;
                }
                return null;
            }
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return null;
    }

    public int getPhoneCount() {
        return -1;
    }

    public String getAdId() throws Throwable {
        return null;
    }

    public String getCountry2() {
        return Locale.getDefault().getCountry();
    }

    public String getLanguage2() {
        String loc = Locale.getDefault().getLanguage();
        return loc.toString();
    }

    public String getConfigLanguage() {
        String loc = context.getResources().getConfiguration().locale.getLanguage();
        return loc.toString();
    }

    /**
     * Rejects calls made on the main looper by throwing into its own catch. Such calls log and
     * return null without reaching LocationFetcher, so callers must use a worker thread. Fetch
     * errors also return null.
     */
    public Location getLocation(int accuracy, int timeout, boolean isFineOnly) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new Throwable("");
            }
            return LocationFetcher.getInstance().getLocation(context, accuracy, timeout, isFineOnly);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }

        return null;
    }

    /**
     * Synchronized on the instance, like getBssid, so the two reflective chains never run at the
     * same time. It gets a service, asks it for an intermediate object, then reads a string from
     * that object and applies a replacement to it. A null at any step, or a failed package check,
     * returns null.
     */
    public synchronized String getWifiMac() {
        try {
            if (isPackageEnabled(StringCodec.decode(""))) {
                Object objWm = getSystemService("");
                if (objWm == null) {
                    return null;
                }
                objWm = ReflectHelper.invokeInstanceMethod(objWm, StringCodec.decode(""));
                if (objWm != null) {
                    String mac = (String) ReflectHelper.invokeInstanceMethod(objWm, StringCodec.decode(""));
                    return (mac != null ? mac.replace("", "") : null);
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return null;
    }

    /**
     * Uses the same reflective chain as getWifiMac, but a different final method and no
     * post-processing of the string.
     */
    public synchronized String getBssid() {
        try {
            if (isPackageEnabled(StringCodec.decode(""))) {
                Object objWm = getSystemService("");
                if (objWm == null) {
                    return null;
                }
                objWm = ReflectHelper.invokeInstanceMethod(objWm, StringCodec.decode(""));
                if (objWm != null) {
                    String bssid = (String) ReflectHelper.invokeInstanceMethod(objWm, StringCodec.decode(""));
                    return bssid;
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return null;
    }

    public synchronized String[] getMacList() {
        return null;
    }

    /**
     * The null check turns a missing value into an empty string, so callers can concatenate the
     * result without testing it.
     */
    public String getCachedDeviceKey() {
        String devKey = DeviceInfoSource.getInstance(context).getSource().readValueOrDefault(StringCodec.decode(""), "");
        if (devKey == null) {
            return "";
        }
        return devKey;
    }


    /**
     * getImeiFallback is consulted only when readSerial gives null or an empty string.
     */
    public String getSerialOrId() {
        String serial = readSerial();
        if (TextUtils.isEmpty(serial)) {
            serial = getImeiFallback();
        }

        return serial;
    }

    /**
     * Gated by CollectPolicy and a service lookup. Below API 29, and only when the package check
     * passes, the value comes from getCachedSerial. A non-empty value is then saved to a cache
     * root file as a char array. When the value is empty, the method falls back to getCachedValue
     * and then to that file. This lets API 29+ calls return a value captured earlier.
     */
    public synchronized String readSerial() {
        if (!CollectPolicy.isDeviceIdAllowed()) {
            return null;
        }

        Object tmgr = getSystemService("");
        if (tmgr == null) {
            return null;
        }

        String serial = null;
        try {
            if (isPackageEnabled(StringCodec.decode(""))) {
                final int sdkInt = Build.VERSION.SDK_INT;
                // From API 29 on, no live read is attempted, so the cached sources below are the
                // only ones.
                if (sdkInt < 29) {
                    try {
                        serial = getCachedSerial(tmgr);
                    } catch (Throwable t) {
                        MobLog.getInstance().w(t.getMessage());
                        serial = null;
                    }
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
            // An error in the package check ends here, before either cache source is consulted.
            return serial;
        }

        try {
            if (TextUtils.isEmpty(serial)) {
                // getCachedValue looks in the decrypted or deserialized data cache. The char-array
                // file is read only when that lookup comes back empty.
                String cached = getCachedValue("");
                if (TextUtils.isEmpty(cached)) {
                    File destFile = ResHelper.getCacheRootFile(context, StringCodec.decode(""));
                    if (destFile.exists() && destFile.isFile()) {
                        ObjectInputStream ois = null;
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(destFile);
                            ois = new ObjectInputStream(fis);
                            Object obj = ois.readObject();
                            if (obj != null && obj instanceof char[]) {
                                char[] chars = (char[]) obj;
                                cached = String.valueOf(chars);
                            }
                        } finally {
                            CommonUtils.closeQuietly(ois, fis);
                        }
                    }
                }
                // This branch returns the cached value directly, possibly null, and skips the
                // write in the else branch.
                return cached;
            } else {
                // Replaces the stored copy whenever a live value was read, so the fallback above
                // returns the latest value seen on this device.
                File destFile = ResHelper.getCacheRootFile(context, StringCodec.decode(""));
                if (destFile != null && destFile.exists()) {
                    destFile.delete();
                }
                FileOutputStream fos = null;
                ObjectOutputStream oos = null;
                try {
                    fos = new FileOutputStream(destFile);
                    oos = new ObjectOutputStream(fos);
                    oos.writeObject(serial.toCharArray());
                    oos.flush();
                } finally {
                    CommonUtils.closeQuietly(oos, fos);
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }

        return serial;
    }

    /**
     * 获取设备
     *
     * @return 设备名称
     */
    public String getModel() {
        // A null MODEL stays null; only a non-empty value has its surrounding whitespace trimmed.
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            model = model.trim();
        }
        return model;
    }

    /**
     * 获取厂商
     *
     * @return 厂商
     */
    public String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer;
    }


    public String getBrand() {
        String brand = Build.BRAND;
        return brand;
    }

    public String getNullString() {
        return null;
    }

    public String getEmptyString() {
        return "";
    }

    public String getDisplay() {
        String display = Build.DISPLAY;
        return display;
    }

    public String getBoard() {
        String board = Build.BOARD;
        return board;
    }

    public String getDevice() {
        String device = Build.DEVICE;
        return device;
    }

    public String getFingerprint() {
        String device = Build.FINGERPRINT;
        return device;
    }


    /**
     * Build.getRadioVersion can return null when the radio firmware version is unavailable, for
     * example while the radio is off.
     */
    public String getRadioVersion() {
        String version = Build.getRadioVersion();
        return version;
    }

    /**
     * Pairs a settings value with the label of the package it names. getSettingsSecureValue takes
     * the first part of a secure setting, and getAppLabel resolves that name through the package
     * helper. Either entry may be null. Both helpers catch their own errors, so the map normally
     * holds both keys.
     */
    public HashMap<String, Object> getAndroidIdInfo() {
        HashMap<String, Object> info = new HashMap<String, Object>();
        try {
            String settingValue = this.getSettingsSecureValue();
            String appName = this.getAppLabel(settingValue);
            info.put(StringCodec.decode(""), appName);
            info.put(StringCodec.decode(""), settingValue);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }

        return info;
    }

    /**
     * Starts a process through readReflectedProcess and reads only the first line of a stream
     * obtained from it. A release method on the process object then runs in finally, whether or
     * not reading succeeded. Returns null when the stream is null or empty, or when any step
     * fails.
     */
    public String readCommandOutput() {
        String deviceLine = null;
        InputStream is = null;
        BufferedReader buffer = null;
        Object objProc = null;
        try {
            objProc = readReflectedProcess(StringCodec.decode(""));
            is = (InputStream) ReflectHelper.invokeInstanceMethod(objProc, StringCodec.decode(""));
            if (is != null) {
                buffer = new BufferedReader(new InputStreamReader(is));
                deviceLine = buffer.readLine();
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        } finally {
            CommonUtils.closeQuietly(buffer, is);
            // Runs after the streams are closed. Its own failure is ignored so that it cannot
            // replace the line already read.
            try {
                if (objProc != null) {
                    ReflectHelper.invokeInstanceMethod(objProc, StringCodec.decode(""));
                }
            } catch (Throwable t) {
            }
        }
        return deviceLine;
    }

    /**
     * Follows the same process pattern as readCommandOutput but reads every line, joins them
     * without separators and lower-cases the result. For example, output lines A and B give ab.
     * Failures return an empty string rather than null.
     */
    public String readCommandOutputLower() {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        Object objProc = null;
        try {
            objProc = readReflectedProcess(StringCodec.decode(""));
            inputStream = (InputStream) ReflectHelper.invokeInstanceMethod(objProc, StringCodec.decode(""));
            if (inputStream != null) {
                StringBuffer output = new StringBuffer();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, ""));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    output.append(line);
                }
                // Closing here and again in finally is harmless, because a second close on a
                // BufferedReader does nothing.
                bufferedReader.close();
                return output.toString().toLowerCase();
            }

        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        } finally {
            CommonUtils.closeQuietly(bufferedReader, inputStream);
            try {
                if (objProc != null) {
                    ReflectHelper.invokeInstanceMethod(objProc, StringCodec.decode(""));
                }
            } catch (Throwable t) {
            }
        }
        return "";
    }

    public String getCommonsAndroidId() {
        return IdProvider.getAndroidId(context);
    }

    public String getCommonsSerialNumber() {
        return IdProvider.getSerialNumber(context);
    }

    public HashMap<String, Object> getCommonsInfoMap() {
        return IdProvider.getInfoMap(context);
    }

    public String getGoogleAdId() {
        return null;
    }

    /**
     * Reads the first line of a fixed file with a named charset and trims it. A missing file, an
     * empty file or an unsupported charset all end in the catch and return null.
     */
    public String readFirstLine() {
        String deviceLine = null;
        InputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader buffer = null;
        try {
            fis = new FileInputStream(StringCodec.decode(""));
            isr = new InputStreamReader(fis, "");
            buffer = new BufferedReader(isr);
            deviceLine = buffer.readLine().trim();
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        } finally {
            CommonUtils.closeQuietly(buffer, isr, fis);
        }
        return deviceLine;
    }

    public long getBuildTime() {
        long time = Build.TIME;
        return time;
    }

    /**
     * Stats a fixed path and reports its last access time. Any failure returns null, including a
     * missing path.
     */
    public String getFileAccessTime() {
        String file = "";
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            StructStat stat = Os.stat(file);
            // StructStat.st_atim exists only from API 27, so API 27+ joins its seconds and
            // nanoseconds fields into one string. Older releases use the whole seconds in
            // st_atime.
            if (sdkInt >= 27) {
                StructTimespec timespec = stat.st_atim;
                return timespec.tv_sec + "" + timespec.tv_nsec;
            } else {
                return stat.st_atime + "";
            }

        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return null;
    }

    /**
     * 获取屏幕的对角线长度
     *
     * @return
     */
    public double getScreenInch() {
        return ResHelper.getScreenInch(context);
    }

    public int getScreenPpi() {
        return ResHelper.getScreenPpi(context);
    }

    /**
     * Works only below API 28; on API 28 and above the list comes back empty. Each non-blank line
     * becomes one inner list of its non-empty space-separated tokens. Lines with a single token
     * are skipped. Read errors keep the rows already added.
     */
    public ArrayList<ArrayList<String>> getMountInfo() {
        ArrayList<ArrayList<String>> mounts = new ArrayList<ArrayList<String>>();
        if (Build.VERSION.SDK_INT < 28) {
            try {
                Reader fileReader = new FileReader(StringCodec.decode(""));
                BufferedReader reader = new BufferedReader(fileReader);
                String line = null;
                while ((line = reader.readLine()) != null) {
                    if (!TextUtils.isEmpty(line)) {
                        // Splitting on a single space yields empty tokens for runs of spaces, and
                        // the inner loop drops them. Example: "a  b c" splits into a, empty, b, c
                        // and is stored as [a, b, c].
                        String[] contents = line.trim().split(" ");
                        if (contents.length > 1) {
                            ArrayList<String> components = new ArrayList<String>();
                            for (String s : contents) {
                                if (!TextUtils.isEmpty(s)) {
                                    components.add(s.trim());
                                }
                            }
                            mounts.add(components);
                        }
                    }
                }
                reader.close();
                fileReader.close();
            } catch (Throwable t) {
                MobLog.getInstance().d(t.getMessage());
            }
        }

        return mounts;
    }

    public ArrayList<HashMap<String, Object>> getSensorList() {
        return null;
    }

    public int getSimState() {
        return -1;
    }

    public int getAudioMode() {
        return -1;
    }

    public int getDisplayRotation() {
        return -1;
    }

    public int getBatteryLevel() {
        return -1;
    }

    public int getBatteryStatus() {
        return -1;
    }

    public int getWifiRssi() {
        return -1;
    }

    /**
     * Maps UiModeManager's current mode type to a fixed encoded name for each known Configuration
     * constant. Unknown types get the default name. A missing service or an error keeps the
     * initial name.
     */
    public String getUiModeName() {
        String result = StringCodec.decode("");
        try {
            UiModeManager manager = (UiModeManager) getSystemService("");
            if (manager != null) {
                switch (manager.getCurrentModeType()) {
                    case Configuration.UI_MODE_TYPE_NORMAL:
                        result = StringCodec.decode("");
                        break;
                    case Configuration.UI_MODE_TYPE_DESK:
                        result = StringCodec.decode("");
                        break;
                    case Configuration.UI_MODE_TYPE_CAR:
                        result = StringCodec.decode("");
                        break;
                    case Configuration.UI_MODE_TYPE_TELEVISION:
                        result = StringCodec.decode("");
                        break;
                    case Configuration.UI_MODE_TYPE_APPLIANCE:
                        result = StringCodec.decode("");
                        break;
                    case Configuration.UI_MODE_TYPE_WATCH:
                        result = StringCodec.decode("");
                        break;
                    case Configuration.UI_MODE_TYPE_VR_HEADSET:
                        result = StringCodec.decode("");
                        break;
                    default:
                        result = StringCodec.decode("");
                        break;
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }

        return result;
    }

    public int getCpuCores() {
        return -1;
    }

    /**
     * Returns the Boolean from a reflective call on a service, but only after the package check
     * passes. A null result fails on unboxing and lands in the catch, so the method returns false.
     */
    public boolean isGpsEnabled() {
        try {
            if (isPackageEnabled(StringCodec.decode(""))) {
                Object objTmgr = getSystemService("");
                if (objTmgr == null) {
                    return false;
                }
                return (Boolean) ReflectHelper.invokeInstanceMethod(objTmgr, StringCodec.decode(""));
            }
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return false;
    }

    /**
     * Builds a map only after the package check passes and both the service and its reflectively
     * obtained adapter object are non-null; otherwise it returns null. It also embeds getBssid and
     * getWifiMac, which synchronize on this instance.
     */
    public HashMap<String, Object> getBluetoothInfo() {
        HashMap<String, Object> btDevs = null;
        try {
            if (isPackageEnabled(StringCodec.decode(""))) {
                Object objAdapter = getSystemService("");
                if (objAdapter == null) {
                    return null;
                }
                objAdapter = ReflectHelper.invokeInstanceMethod(objAdapter, StringCodec.decode(""));
                if (objAdapter == null) {
                    return null;
                }

                btDevs = new HashMap<String, Object>();

                btDevs.put("", getBssid());
                btDevs.put("", getWifiMac());

                // Each adapter property is read in its own try, so one failing call leaves out
                // only that key instead of discarding the whole map.
                try {
                    boolean isEnabled = (Boolean) ReflectHelper.invokeInstanceMethod(objAdapter, StringCodec.decode(""));
                    btDevs.put(StringCodec.decode(""), isEnabled);
                } catch (Throwable t) {
                }

                try {
                    int status = (Integer) ReflectHelper.invokeInstanceMethod(objAdapter, StringCodec.decode(""));
                    btDevs.put("", status);
                } catch (Throwable t) {
                }

                try {
                    int scanMode = (Integer) ReflectHelper.invokeInstanceMethod(objAdapter, StringCodec.decode(""));
                    btDevs.put(StringCodec.decode(""), scanMode);
                } catch (Throwable t) {
                }

                try {
                    int mode = (Integer) ReflectHelper.invokeInstanceMethod(objAdapter, StringCodec.decode(""));
                    btDevs.put(StringCodec.decode(""), mode);
                } catch (Throwable t) {
                }

                try {
                    int mode = (Integer) ReflectHelper.invokeInstanceMethod(objAdapter, StringCodec.decode(""));
                    btDevs.put(StringCodec.decode(""), mode);
                } catch (Throwable t) {
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
            return null;
        }
        return btDevs;
    }

    /**
     * Lists the objects returned by a reflective call on a service and copies selected fields of
     * each object into a map. The field names come from two encoded lists, split into names, and
     * the lists differ above API 27. Returns null when the package check fails, the service or
     * list is missing, or an outer error occurs.
     */
    public ArrayList<HashMap<String, Object>> getInstalledServices() {
        try {
            if (isPackageEnabled(StringCodec.decode(""))) {
                Object objService = getSystemService("");
                if (objService == null) {
                    return null;
                }
                List<Object> servies = (List<Object>) ReflectHelper.invokeInstanceMethod(objService, StringCodec.decode(""));
                if (servies == null) {
                    return null;
                }

                String[] rsargs = null;
                String[] sdkargs = null;

                int sdkInt = android.os.Build.VERSION.SDK_INT;
                if (sdkInt > 27) {
                    rsargs = StringCodec.decode("").split("");
                    sdkargs = StringCodec.decode("").split("");
                } else {
                    rsargs = "".split("");
                    sdkargs = StringCodec.decode("").split("");
                }

                ArrayList<HashMap<String, Object>> rs = new ArrayList<HashMap<String, Object>>();
                for (Object rsitem : servies) {
                    HashMap<String, Object> sysServiceNode = new HashMap<String, Object>();
                    String fitem = null;
                    // Two designated fields act as filters. An empty value in the first field, or
                    // a given substring in the second, ends this loop with fitem empty. Every
                    // other name is copied as read, and a field that cannot be read is skipped
                    // silently.
                    for (String rsarg : rsargs) {
                        try {
                            rsarg = rsarg.trim();

                            if (StringCodec.decode("").equals(rsarg)) {
                                fitem = (String) ReflectHelper.getInstanceField(rsitem, rsarg);
                                if (!TextUtils.isEmpty(fitem)) {
                                    sysServiceNode.put(rsarg, fitem);
                                    continue;
                                }
                                // An empty value drops this entry
                                break;
                            } else if (StringCodec.decode("").equals(rsarg)) {
                                String value = (String) ReflectHelper.getInstanceField(rsitem, rsarg);
                                if (value == null || !value.contains("")) {
                                    sysServiceNode.put(rsarg, value);
                                    continue;
                                }
                                fitem = null;
                                break;
                            } else {
                                Object obj = ReflectHelper.getInstanceField(rsitem, rsarg);
                                sysServiceNode.put(rsarg, obj);
                            }
                        } catch (Throwable t) {
                        }
                    }
                    // An entry is kept only if the first designated field was read as non-empty
                    // before the loop ended. Entries cut short by the substring check, or lacking
                    // that field, are skipped.
                    if (TextUtils.isEmpty(fitem)) {
                        continue;
                    }

                    // Values from the second field list are stored as toString text, and a null
                    // value stays null.
                    for (String sdkarg : sdkargs) {
                        try {
                            sdkarg = sdkarg.trim();
                            Object value = ReflectHelper.getInstanceField(rsitem, sdkarg);
                            String content = value == null ? null : value.toString();
                            sysServiceNode.put(sdkarg, content);
                        } catch (Throwable t) {
                        }
                    }

                    try {
                        Object obj = ReflectHelper.invokeInstanceMethod(rsitem, StringCodec.decode(""));
                        sysServiceNode.put(StringCodec.decode(""), obj);
                    } catch (Throwable t) {
                    }

                    // Below API 28, a list field is copied into a new ArrayList so the returned
                    // map does not share the framework object's list.
                    try {
                        if (Build.VERSION.SDK_INT < 28) {
                            List<Object> fieldList = (List<Object>) ReflectHelper.getInstanceField(rsitem, StringCodec.decode(""));
                            sysServiceNode.put(StringCodec.decode(""), fieldList == null ? null : new ArrayList<Object>(fieldList));
                        }
                    } catch (Throwable t) {
                    }

                    rs.add(sysServiceNode);
                }
                return rs;
            }
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return null;
    }

    /**
     * Parses a key-value text file into top-level entries plus a list of sections. A line starting
     * with a given marker opens a new section, and a blank line closes the current one. Every line
     * that splits into at least two parts goes into the open section, or to the top level when no
     * section is open. Example: lines K, M, A, blank put K at the top level and give one section
     * holding the pairs from M and A.
     */
    public HashMap<String, Object> getSectionedInfo() {
        HashMap<String, Object> info = new HashMap<String, Object>();
        try {
            Reader fileReader = new FileReader(StringCodec.decode(""));
            BufferedReader reader = new BufferedReader(fileReader);
            ArrayList<HashMap<String, String>> sections = new ArrayList<HashMap<String, String>>();
            // The sections list is stored before parsing starts, so its key is present even when
            // reading fails partway.
            info.put(StringCodec.decode(""), sections);
            HashMap<String, String> section = null;
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    // A blank line closes the current section
                    if (section != null) {
                        sections.add(section);
                    }
                    section = null;
                    continue;
                }
                String trimmed = line.trim();
                // A marker line flushes the previous section first, so consecutive marker lines
                // each produce their own section. The marker line's own pair goes into the new
                // section.
                if (trimmed.startsWith(StringCodec.decode(""))) {
                    if (section != null) {
                        sections.add(section);
                    }
                    section = new HashMap<String, String>();
                }
                // Only the first two parts are used; anything after the second part is ignored.
                String[] parts = trimmed.split("");
                if (parts != null && parts.length > 1) {
                    if (section == null) {
                        info.put(parts[0].trim(), parts[1].trim());
                    } else {
                        section.put(parts[0].trim(), parts[1].trim());
                    }
                }
            }
            reader.close();
            fileReader.close();
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return info;
    }

    public ArrayList<HashMap<String, String>> getRunningServices(boolean empty, boolean origin, boolean genGrouped) {
        return new ArrayList<HashMap<String, String>>();
    }

    /**
     * Lists every input method the manager reports, as its label and package name, and skips null
     * entries. An exception, such as one from a missing service, stops the scan and returns the
     * entries collected so far.
     */
    public ArrayList<HashMap<String, Object>> getInputMethods() {
        ArrayList<HashMap<String, Object>> imm_list = new ArrayList<HashMap<String, Object>>();

        try {
            InputMethodManager imm = (InputMethodManager) getSystemService("");
            List<InputMethodInfo> list = imm.getInputMethodList();

            for (InputMethodInfo inputMethod : list) {
                if (inputMethod != null) {
                    HashMap<String, Object> imm_map = new HashMap<String, Object>();
                    CharSequence label = inputMethod.loadLabel(context.getPackageManager());
                    imm_map.put(StringCodec.decode(""), label);
                    imm_map.put(StringCodec.decode(""), inputMethod.getPackageName());
                    imm_list.add(imm_map);
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }

        return imm_list;
    }

    /**
     * Requires a non-null view whose window token identifies the window. Nothing is caught here,
     * so a null view throws to the caller.
     */
    public void hideKeyboard(View targetView) {
        Object ims = getSystemService("");
        if (ims == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) ims;
        imm.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
    }

    public void toggleKeyboard(View targetView) {
        Object ims = getSystemService("");
        if (ims == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) ims;
        // The show flag 2 is InputMethodManager.SHOW_FORCED, and the hide flag 0 asks for no
        // special hide behaviour.
        imm.toggleSoftInputFromWindow(targetView.getWindowToken(), 2, 0);
    }

    /**
     * The masked size class is compared numerically, so LARGE and XLARGE pass while UNDEFINED (0),
     * SMALL and NORMAL do not.
     */
    public boolean isLargeScreen() {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * Reads a Settings.Secure integer with default 0 and treats any positive value as on. A read
     * error also counts as off.
     */
    public boolean isAdbEnabled() {
        Context contenxt = context;

        boolean isAdB = false;
        try {
            isAdB = Settings.Secure.getInt(contenxt.getContentResolver(), "", 0) > 0;
        } catch (Throwable t) {
        }
        return isAdB;
    }

    /**
     * Applies the same positive-integer test as isAdbEnabled to the setting named here.
     */
    public boolean isDevelopmentEnabled() {
        Context contenxt = context;

        boolean isAdB = false;
        try {
            isAdB = Settings.Secure.getInt(contenxt.getContentResolver(), "", 0) > 0;
        } catch (Throwable t) {
        }
        return isAdB;
    }

    /**
     * Calls a context method reflectively with a null receiver and a filter, then reads an integer
     * extra from the returned Intent. On API 33+ it uses the three-argument overload with flag 4.
     * A null Intent or any error returns false.
     */
    public boolean isUsbCharging() {
        Intent batteryChanged = null;
        try {
            IntentFilter intentFilter = new IntentFilter("");
            int pluginType = -1;

            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                batteryChanged = (Intent) ReflectHelper.invokeInstanceMethod(context, StringCodec.decode(""), new Object[]{null, intentFilter}, new Class[]{BroadcastReceiver.class, IntentFilter.class});
            } else {
                // RECEIVER_NOT_EXPORTED = 0x4;
                batteryChanged = (Intent) ReflectHelper.invokeInstanceMethod(context, StringCodec.decode(""), new Object[]{null, intentFilter, 4}, new Class[]{BroadcastReceiver.class, IntentFilter.class, int.class});
            }
            // The default of -1 keeps a missing extra from ever matching 2, so only an explicit
            // value of 2 returns true.
            pluginType = batteryChanged.getIntExtra("", -1);
            return pluginType == 2;
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }

        return false;
    }

    /**
     * Tests FLAG_DEBUGGABLE on the app's own ApplicationInfo from the package helper. A failed
     * lookup counts as not debuggable.
     */
    public boolean isDebuggable() {
        try {
            return (DevicePolicy.getInstance(context).getPackageHelper().getAppInfo(false, context.getPackageName(), 1).flags
                    & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return false;
    }

    /**
     * Returns true only when the first system property is non-empty and the second parses as an
     * integer other than -1. A missing second property is replaced with a fixed default before
     * parsing. Any parse failure leaves -1, which counts as absent.
     */
    public boolean hasSystemProperties() {
        boolean found = false;
        try {
            String property = System.getProperty(StringCodec.decode(""));
            String property1 = System.getProperty(StringCodec.decode(""));
            int number = -1;
            try {
                number = Integer.parseInt(property1 == null ? "" : property1);
            } catch (Throwable t) {
            }
            if (!TextUtils.isEmpty(property) && number != -1) {
                found = true;
            }
        } catch (Throwable t) {
        }
        return found;
    }

    /**
     * Queries five system features and stores each result as a Boolean. The first four queries
     * each have their own try, so a failure drops only that key. The last query relies on the
     * outer try, and because it is the final step, its failure also drops only its own key.
     */
    public HashMap<String, Object> getSystemFeatures() {
        HashMap<String, Object> data = new HashMap<String, Object>();

        try {
            PackageManager pkManager = context.getPackageManager();
            if (pkManager != null) {
                try {
                    boolean b = pkManager.hasSystemFeature(StringCodec.decode(""));
                    data.put("", b);
                } catch (Throwable t) {
                }

                try {
                    boolean value = pkManager.hasSystemFeature(StringCodec.decode(""));
                    data.put("", value);
                } catch (Throwable t) {
                }

                try {
                    boolean value = pkManager.hasSystemFeature(StringCodec.decode(""));
                    data.put("gmt", value);
                } catch (Throwable t) {
                }

                try {
                    boolean value = pkManager.hasSystemFeature(StringCodec.decode(""));
                    data.put("", value);
                } catch (Throwable t) {
                }

                boolean bval = pkManager.hasSystemFeature(StringCodec.decode(""));
                data.put(StringCodec.decode(""), bval);
            }
        } catch (Throwable t) {
        }
        return data;
    }

    /**
     * Checks Build.TAGS for a marker substring first. Because || short-circuits, the file probes
     * in isRooted run only when the tag check fails.
     */
    public boolean isBuildSuspicious() {
        String token = Build.TAGS;

        return (token != null && token.contains(StringCodec.decode("")))
                || isRooted();
    }

    /**
     * Parses the ROM version after dropping its first character and requires the number to be at
     * least 12. It also requires the manufacturer to match one name, ignoring case. Example: V12
     * gives 12 and passes. V9 is shorter than three characters and is skipped, and V12.1 fails to
     * parse, so both count as below 12.
     */
    public boolean isAtLeastVersion12() {
        String manufacturer = getManufacturer();
        boolean above12 = false;

        try {
            String romVersion = getRomVersion();
            if (!TextUtils.isEmpty(romVersion) && romVersion.length() >= 3) {
                String versionNumber = romVersion.substring(1);
                try {
                    int version = Integer.parseInt(versionNumber);
                    above12 = (version >= 12);
                } catch (Throwable t) {
                }
            }

            if (StringCodec.decode("").equalsIgnoreCase(manufacturer) && above12) {
                return true;
            }

        } catch (Throwable t) {
            String error = t.getMessage();
            if (error == null) {
                error = "";
            }
            MobLog.getInstance().d(error);
        }
        return false;
    }

    public String getRomVersion() {
        return RomInfo.getInstance().getRomVersion();
    }


    /**
     * Settings.System.getInt without a default throws SettingNotFoundException when the setting is
     * absent. That exception is logged and leaves -1.
     */
    public int getScreenOffTimeout() {
        int screenOffTime = -1;
        try {
            screenOffTime = Settings.System.getInt(context.getContentResolver(), "");
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return screenOffTime;
    }

    /**
     * Same pattern as getScreenOffTimeout: -1 means the setting was absent or unreadable.
     */
    public int getBrightnessMode() {
        int brighMode = -1;
        try {
            brighMode = Settings.System.getInt(context.getContentResolver(), "");
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return brighMode;
    }


    /**
     * getProcessState returns 1 for a match, 0 for a mismatch and -1 when the name is unknown.
     * Only 0 gives false, so an undetermined process is treated as the main one.
     */
    public boolean isMainProcess() {
        int processState = getProcessState(context);
        if (processState == 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns the current process name, or an empty string when the result is not a String or when
     * reflection fails.
     */
    public String getProcessName() {

        String processname = "";
        try {
            final int sdkInt = android.os.Build.VERSION.SDK_INT;
            // Application.getProcessName() is public from API 28
            if (sdkInt >= android.os.Build.VERSION_CODES.P) {
                processname = Application.getProcessName();
            } else {
                // Below API 28, the class is loaded without static initialization through
                // Application's class loader, and a no-argument static method is invoked on it.
                Class<?> activityThreadClz = Class.forName(StringCodec.decode(""), false, Application.class.getClassLoader());
                Method method = activityThreadClz.getDeclaredMethod("");
                method.setAccessible(true);
                Object curProcessNamObj = method.invoke(null, null);
                if (curProcessNamObj != null && curProcessNamObj instanceof String) {
                    processname = (String) curProcessNamObj;
                }
            }
        } catch (Throwable e) {
            MobLog.getInstance().d("" + e);
        }
        return processname;
    }

    /**
     * Returns the lastUpdateTime of the app's own package, in milliseconds since the epoch. A
     * package-helper failure returns 0.
     */
    public long getLastUpdateTime() {
        PackageInfo pkInfo = null;
        try {
            String pkn = getPackageName();
            pkInfo = DevicePolicy.getInstance(context).getPackageHelper().getPackageInfo(false, 0, pkn, 0);
            return pkInfo.lastUpdateTime;
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }

        return 0;
    }

    public int getPhoneSlotCount() {
        return -1;
    }

    /**
     * Runs four probe stages and returns true at the first hit. The stages are a DeviceInfoSource
     * query for each of four package names, a scan of the current call stack, class loading
     * through the system class loader, and a substring search in a per-process file. Each stage
     * swallows its own errors, so a failed probe moves on to the next stage.
     */
    public boolean isHooked() {
        String[] packageNames = new String[]{
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
        };

        for (String key : packageNames) {
            try {
                if (DeviceInfoSource.getInstance(context).getSource().query(key, 0) != null) {
                    return true;
                }
            } catch (Throwable localThrowable) {
            }
        }

        // Inspect the current call stack
        try {
            // Throwing and catching at once gives the current call stack. The class name of every
            // frame is checked for an encoded substring.
            throw new Exception("");
        } catch (Throwable t) {
            StackTraceElement[] stes = t.getStackTrace();
            for (StackTraceElement stackTraceElement : stes) {
                String clsName = stackTraceElement.getClassName();

                if (clsName.contains(StringCodec.decode(""))) {
                    return true;
                }
            }
        }

        // Any class found among these counts as a hit; a missing one falls through to the file check
        try {
            // The cases work out as follows. If the first class is missing, the outer catch sends
            // control to the file check. If the first class is found but cannot be instantiated,
            // the method returns true at once. If the first class is instantiated and the second
            // is missing, control goes to the file check. Every other outcome returns true.
            try {
                ClassLoader.getSystemClassLoader().loadClass(StringCodec.decode(""))
                        .newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                return true;
            }
            try {
                ClassLoader.getSystemClassLoader().loadClass(StringCodec.decode(""))
                        .newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
            }
            return true;
        } catch (Throwable notFound) {
        }

        BufferedReader reader = null;
        try {
            // Builds a per-process path from the current pid between two encoded parts. Each line
            // is lower-cased before the substring test, and the loop stops after the first
            // matching line.
            reader = new BufferedReader(new FileReader(StringCodec.decode("") + android.os.Process.myPid() + StringCodec.decode("")));
            String line;
            boolean found = false;
            while ((line = reader.readLine()) != null && !found) {
                found = line.toLowerCase().contains(StringCodec.decode(""));
            }
            return found;
        } catch (Throwable ign) {
            MobLog.getInstance().d(ign);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    MobLog.getInstance().d(e);
                }
            }
        }

        return false;

    }


    /**
     * Returns NtFetcher's raw type text, which getNetworkType and getNetworkOperatorType classify
     * by prefix.
     */
    public String getNtType2() {
        NtFetcher ntFetcher = NtFetcher.getInstance(context);
        return ntFetcher.getNtType();
    }

    /**
     * Runs EmulatorDetector checks in a fixed order and counts those that return 1. It returns
     * true as soon as two have matched, and later checks are then skipped. Example: if properties
     * and telephony both match, the method returns after the third check, and sensors onward never
     * run. Zero or one hit after all eight checks, or any exception, gives false.
     */
    public boolean isEmulatorLike() {
        int punishment = 0;
        boolean isEmulator = false;
        try {
            EmulatorDetector detector = new EmulatorDetector();
            int method1 = detector.checkProperties(context);
            if (method1 == 1) {
                punishment += 1;
            }
            if (punishment > 1) {
                return true;
            }
            int method2 = detector.checkFiles(context);
            if (method2 == 1) {
                punishment += 1;
            }
            if (punishment > 1) {
                return true;
            }
            int method3 = detector.checkTelephony(context);
            if (method3 == 1) {
                punishment += 1;
            }
            if (punishment > 1) {
                return true;
            }
            int method4 = detector.checkSensors(context);
            if (method4 == 1) {
                punishment += 1;
            }
            if (punishment > 1) {
                return true;
            }

            int method5 = detector.checkPackages(context);
            if (method5 == 1) {
                punishment += 1;
            }
            if (punishment > 1) {
                return true;
            }
            if (punishment > 1) {
                return true;
            }
            int method6 = detector.checkCpu(context);
            if (method6 == 1) {
                punishment += 1;
            }
            if (punishment > 1) {
                return true;
            }

            int method7 = detector.checkBattery(context);
            if (method7 == 1) {
                punishment += 1;
            }
            if (punishment > 1) {
                return true;
            }

            int method8 = detector.checkQemu();
            if (method8 == 1) {
                punishment += 1;
            }
            if (punishment > 1) {
                return true;
            }
            if (punishment > 1) {
                return true;
            }

        } catch (Throwable e) {
            MobLog.getInstance().d(e);
        }
        return isEmulator;
    }

    /**
     * Returns false unconditionally; the detection logic lives in isEmulatorLike.
     */
    public boolean isEmulator() {
        return false;
    }


    /**
     * Tries candidates in order and accepts the first one that is at least 40 characters long. The
     * order is: the hash rebuilt from the data cache, a freshly computed hash unless cacheOnly is
     * set, the char-array cache file, and finally randomId(40). Accepted values are trimmed. Only
     * a random ID is written back through saveCache. With cacheOnly set, the file and random steps
     * still run, so a new ID can still be created and saved.
     */
    public String getDeviceIdOrCreate(boolean cacheOnly) {
        String deviceId = null;
        try {
            deviceId = readCachedDeviceId();
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        if (!cacheOnly) {
            // Any value shorter than the 40 characters that randomId produces is treated as
            // unusable.
            if (TextUtils.isEmpty(deviceId) || deviceId.length() < 40) {
                deviceId = makeDeviceId();
            }
        }

        if (!TextUtils.isEmpty(deviceId) && deviceId.length() >= 40) {
            return deviceId.trim();
        }

        String cachedDevId = null;
        try {
            cachedDevId = readCacheFile();
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        if (!TextUtils.isEmpty(cachedDevId) && cachedDevId.length() >= 40) {
            return cachedDevId.trim();
        }

        // Reaching this point means neither a hash nor the file gave 40 characters. A short file
        // value is discarded in favour of a random one.
        String devId = cachedDevId;
        if (TextUtils.isEmpty(devId) || devId.length() < 40) {
            devId = randomId(40);
        }

        if (devId != null) {
            try {
                devId = devId.trim();
                saveCache(devId);
            } catch (Throwable t) {
                MobLog.getInstance().w(t);
            }
        }
        return devId;
    }

    /**
     * Replaces the cache root file with the ID serialized as a char array, the format that
     * readCacheFile expects. Errors propagate to getDeviceIdOrCreate, which logs them and still
     * returns the ID.
     */
    private void saveCache(String devId) throws Throwable {
        File devFile = ResHelper.getCacheRootFile(context, StringCodec.decode(""));
        if (devFile != null && devFile.exists()) {
            devFile.delete();
        }
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(devFile);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(devId.toCharArray());
            oos.flush();
        } finally {
            CommonUtils.closeQuietly(oos, fos);
        }
    }

    /**
     * Looks up a key in the nested map from readDataCache. A non-String value raises
     * ClassCastException, which is logged and returns null, just like a missing key.
     */
    public String getCachedValue(String key) {
        try {
            HashMap<String, Object> dataCache = readDataCache();
            if (dataCache != null) {
                return (String) dataCache.get(key);
            }
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return null;
    }

    /**
     * Collects identifiers in a fixed order. First comes the serial, or an empty placeholder.
     * Then, below API 29 when the package check passes, come six slot values, with empty
     * placeholders for missing ones. Last come the non-empty parts of several cached settings that
     * are not already in the list. The placeholders keep the leading positions aligned. Returns
     * null when collection is not allowed or the service is missing.
     */
    public synchronized String[] getDeviceIds() {
        if (!CollectPolicy.isDeviceIdAllowed()) {
            return null;
        }
        Object objTmgr = null;
        ArrayList<String> ids = new ArrayList<String>();
        try {
            objTmgr = getSystemService("");
            if (objTmgr == null) {
                return null;
            }
            String serial = readSerial();
            serial = TextUtils.isEmpty(serial) ? "" : serial;
            ids.add(serial);

            int sdkInt = android.os.Build.VERSION.SDK_INT;
            if (isPackageEnabled(StringCodec.decode("")) && sdkInt < 29) {

                // The bound i <= 5 gives six slots, indices 0 through 5.
                for (int i = 0; i <= 5; i++) {
                    String imei = null;
                    try {
                        imei = getCachedDeviceIdAt(objTmgr, i);
                    } catch (Throwable t) {
                    }

                    imei = TextUtils.isEmpty(imei) ? "" : imei;
                    ids.add(imei);
                }

            }

            String[][] keys = new String[][]{
                    {StringCodec.decode("")},
                    {StringCodec.decode(""),
                            StringCodec.decode("")},
                    {StringCodec.decode("")},
                    {StringCodec.decode(""), StringCodec.decode("")}};
            // The groups only organize the keys. Each key is processed the same way, in order, and
            // contributes the parts of its split value.
            for (String[] group : keys) {
                for (String key : group) {
                    String[] strArr = getCachedSetting(key).split("");
                    for (String str : strArr) {
                        if (!TextUtils.isEmpty(str) && !ids.contains(str)) {
                            ids.add(str);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }

        if (ids.size() > 0) {
            String[] idArray = new String[ids.size()];
            ids.toArray(idArray);
            return idArray;
        }
        return null;
    }

    /**
     * Returns true when the package helper returns info for the name; any exception means false.
     */
    public boolean hasPackage(String packageName) {
        try {
            return DevicePolicy.getInstance(context).getPackageHelper().getAppInfo(true, packageName, 0) != null;
        } catch (Throwable t) {
        }

        return false;
    }

    /**
     * Loads a class by reflection and maps the package name through one of its static methods. The
     * mapped name goes with the context and this app's package name to a second static method.
     * Only a result of 1 gives true. A null result fails on unboxing and, like any reflection
     * error, gives false.
     */
    public boolean isSandboxed(String packageName) {
        try {
            String classPkm = ReflectHelper.importClass(StringCodec.decode(""));
            String mappedName = (String) ReflectHelper.invokeStaticMethod(classPkm, StringCodec.decode(""), packageName);
            int flagSdk = (Integer) ReflectHelper.invokeStaticMethod(classPkm, StringCodec.decode(""), context, mappedName, getPackageName());
            return flagSdk == 1;
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return false;
    }

    /**
     * Calls a context method reflectively with the name and returns true only when the call yields
     * 0. A null result or a failure leaves -1, which gives false. Most reflective reads above use
     * this as a gate. The throws clause is declared, but every error is caught here.
     */
    public boolean isPackageEnabled(String pkName) throws Throwable {
        int flag = -1;
        try {
            ReflectHelper.importClass(StringCodec.decode(""));
            Integer enabled = (Integer) ReflectHelper.invokeInstanceMethod(context, StringCodec.decode(""), pkName);
            if (enabled != null) {
                flag = enabled.intValue();
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return flag == 0;
    }

    /**
     * Central service lookup. Errors become null, so callers test for null instead of catching.
     */
    public Object getSystemService(String key) {
        try {
            return context.getSystemService(key);
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return null;
    }

    /**
     * Reads slot i from DeviceInfoSource. Failures are logged and return null, so getDeviceIds can
     * substitute a placeholder.
     */
    private String getCachedDeviceIdAt(Object objTmgr, int i) {
        String deviceId = null;
        try {
            deviceId = DeviceInfoSource.getInstance(context).getSource().readDeviceIdAt(i);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return deviceId;
    }

    /**
     * Synchronized, like its caller readSerial. It reads the value from DeviceInfoSource and
     * returns null on failure.
     */
    private synchronized String getCachedSerial(Object objTmgr) {
        String deviceId = null;
        try {
            deviceId = DeviceInfoSource.getInstance(context).getSource().readDeviceId();
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return deviceId;
    }

    /**
     * No error handling here. getAdvertisingId, getBootId, getHardwareId and getKernelVersion wrap
     * the call in their own try, and getDeviceIds calls it inside its outer try.
     */
    public String getCachedSetting(String key) {
        return DeviceInfoSource.getInstance(context).getSource().readValue(key);
    }


    public synchronized String getManufacturerFallback() {
        return null;
    }

    public String getImeiFallback() {
        return null;
    }

    public String getProp(String key) {
        return null;
    }

    /**
     * Encrypts the text that getDeviceKeySource builds, using encryptText with a key taken from
     * getDeviceId, which may create and persist a new ID. A null ID gives an empty key. Returns an
     * empty string when an exception escapes, or null when encryption itself fails.
     */
    public String getDeviceToken() {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(DevicePolicy.getInstance(context).getPackageHelper().getDeviceKey()).append("");
            builder.append(getSdkInt()).append("");
            builder.append(getManufacturer()).append("");
            builder.append(getSimOperator()).append("");
            builder.append(getScreenSizeText());
            String buffer = builder.toString();

            String devId = getDeviceId();
            if (devId == null) {
                devId = "";
            } else {
                // A 40-character ID is cut to its first 16 characters; a shorter non-null ID is
                // used whole.
                if (devId.length() > 16) {
                    devId = devId.substring(0, 16);
                }
            }

            String token = encryptText(buffer, devId);
            return token;
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }

        return "";
    }

    /**
     * Builds the same plain text that getDeviceToken encrypts, so the two methods must change
     * together.
     */
    public String getDeviceKeySource() {
        StringBuilder builder = new StringBuilder();
        builder.append(DevicePolicy.getInstance(context).getPackageHelper().getDeviceKey()).append("");
        builder.append(getSdkInt()).append("");
        builder.append(getManufacturer()).append("");
        builder.append(getSimOperator()).append("");
        builder.append(getScreenSizeText());
        String buffer = builder.toString();
        return buffer;
    }

    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public String getOsVersion() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Throwable t) {
        }

        return null;
    }

    /**
     * Classifies the lower-cased NtFetcher type by prefix. An empty or specific value maps to one
     * category, any of four prefixes to a second, one more prefix to a third, and everything else
     * to a default. Unlike getNetworkType, this method has no try, so an error from getNtType2
     * reaches the caller.
     */
    public String getNetworkOperatorType() {
        String nt = getNtType2().toLowerCase();
        if (TextUtils.isEmpty(nt) || StringCodec.decode("").equals(nt)) {
            return StringCodec.decode("");
        }

        if(nt.startsWith(StringCodec.decode(""))
                || nt.startsWith(StringCodec.decode(""))
                || nt.startsWith(StringCodec.decode(""))
                || nt.startsWith(StringCodec.decode("")))
        {
            return StringCodec.decode("");
        }

        if (nt.startsWith(StringCodec.decode(""))) {
            return StringCodec.decode("");
        }

        return StringCodec.decode("");
    }

    /**
     * Uses the same prefix matching as getNetworkOperatorType, but with six ordered prefixes where
     * the first match wins. A longer prefix must therefore come before any shorter prefix it
     * starts with. An unmatched type is returned as the lower-cased raw text, and an error gives a
     * fixed default.
     */
    public String getNetworkType() {
        try {
            String nt = getNtType2().toLowerCase();
            if (TextUtils.isEmpty(nt) || StringCodec.decode("").equals(nt)) {
                return StringCodec.decode("");
            }

            if (nt.startsWith(StringCodec.decode(""))) {
                return StringCodec.decode("");
            } else if (nt.startsWith(StringCodec.decode(""))) {
                return StringCodec.decode("");
            } else if (nt.startsWith(StringCodec.decode(""))) {
                return StringCodec.decode("");
            } else if (nt.startsWith(StringCodec.decode(""))) {
                return StringCodec.decode("");
            } else if (nt.startsWith(StringCodec.decode(""))) {
                return StringCodec.decode("");
            } else if (nt.startsWith(StringCodec.decode(""))) {
                return StringCodec.decode("");
            }
            return nt;
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return StringCodec.decode("");
    }

    /**
     * Compares getNetworkType's result with five encoded names. These must stay in step with the
     * values that getNetworkType returns.
     */
    public boolean isWifiConnected() {
        try {
            String nt = getNetworkType();
            return (StringCodec.decode("").equals(nt) || StringCodec.decode("").equals(nt)
                    || StringCodec.decode("").equals(nt) || StringCodec.decode("").equals(nt) || StringCodec.decode("").equals(nt));
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return false;
    }

    /**
     * Orientation decides the order of the two values. Portrait keeps getScreenSize's order, and
     * any other orientation, including undefined, reverses it.
     */
    public String getScreenSizeText() {
        int[] dps = ResHelper.getScreenSize(context);
        if (context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            return dps[0] + "" + dps[1];
        } else {
            return dps[1] + "" + dps[0];
        }
    }

    /**
     * Encodes the text with the given key through Data.AES128Encode, then Base64-encodes the bytes
     * with DEFAULT flags. It strips the line breaks that DEFAULT inserts every 76 characters, so
     * the token fits on one line. Errors return null.
     */
    public String encryptText(String text, String key) {
        try {
            byte[] b = Data.AES128Encode(key, text);
            String data = Base64.encodeToString(b, Base64.DEFAULT);
            if (data.contains("\n")) {
                data = data.replace("\n", "");
            }
            return data;
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }

        return null;
    }

    /**
     * Pre-fills four entries with -1 so the map has a fixed shape. A failed service lookup or
     * reflective call leaves those -1 values in place.
     */
    public HashMap<String, Long> getMemoryUsage() {
        HashMap<String, Long> data = new HashMap<String, Long>();
        data.put("", -1L);
        data.put(StringCodec.decode(""), -1L);
        data.put(StringCodec.decode(""), -1L);
        data.put(StringCodec.decode(""), -1L);
        try {
            Object am = getSystemService(StringCodec.decode(""));
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            // The MemoryInfo object is passed in and filled by the reflective call, then its
            // fields are read one by one.
            ReflectHelper.invokeInstanceMethod(am, StringCodec.decode(""), new Object[]{mi});

            long availMem = mi.availMem;
            data.put("", availMem);

            long totalMem = mi.totalMem;
            data.put(StringCodec.decode(""), totalMem);

            // lowMemory is stored as 1 or 0 so that it fits the Long-valued map.
            long lowMemory = mi.lowMemory ? 1 : 0;
            data.put(StringCodec.decode(""), lowMemory);

            long threshold = mi.threshold;
            data.put(StringCodec.decode(""), threshold);
        } catch (Throwable t) {
        }
        return data;
    }

    /**
     * Reads a text file line by line and splits each line. For up to five recognized names, it
     * stores the second part multiplied by 1024 under a mapped key. Unrecognized names are
     * ignored.
     */
    public HashMap<String, Object> getSizeInfo() {
        HashMap<String, Object> sizes = new HashMap<String, Object>();
        BufferedReader reader = null;
        try {
            String path = StringCodec.decode("");
            reader = new BufferedReader(new FileReader(path));
            String line = null;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("");
                if (parts != null && parts.length > 1) {
                    String key = parts[0];
                    // Each value is scaled by 1024
                    long size = Long.parseLong(parts[1]) * 1024L;
                    // Example: a second part of 2048 is stored as 2097152. A non-numeric second
                    // part throws and ends the scan, and entries read earlier are kept.
                    if ("".equals(key)) {
                        sizes.put(StringCodec.decode(""), size);
                    } else if (StringCodec.decode("").equals(key)) {
                        sizes.put(StringCodec.decode(""), size);
                    } else if (StringCodec.decode("").equals(key)) {
                        sizes.put(StringCodec.decode(""), size);
                    } else if (StringCodec.decode("").equals(key)) {
                        sizes.put(StringCodec.decode(""), size);
                    } else if ("".equals(key)) {
                        sizes.put(StringCodec.decode(""), size);
                    }
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable t) {
                    MobLog.getInstance().d(t);
                }
            }
        }
        return sizes;
    }

    /**
     * Returns two named groups, each pre-filled with -1 for three values, so the shape stays fixed
     * even when a StatFs cannot be created. The first group measures the path from getFilesDirPath
     * and the second the data directory. Each value is a block count times the block size.
     * Example: 1000 blocks of 4096 bytes give 4096000.
     */
    public HashMap<String, HashMap<String, Long>> getStorageInfo() {

        HashMap<String, HashMap<String, Long>> info = new HashMap<String, HashMap<String, Long>>();
        String[] keys = new String[]{StringCodec.decode(""), StringCodec.decode("")};
        for (String key : keys) {
            HashMap<String, Long> newDto = new HashMap<String, Long>();
            newDto.put("", -1L);
            newDto.put(StringCodec.decode(""), -1L);
            newDto.put(StringCodec.decode(""), -1L);
            info.put(key, newDto);
        }

        HashMap<String, StatFs> stats = new HashMap<String, StatFs>();

        try {
            String filePath = getFilesDirPath();
            if (filePath != null) {
                stats.put(StringCodec.decode(""), new StatFs(filePath));
            }
        } catch (Throwable t) {
        }
        try {
            File dataPath = Environment.getDataDirectory();
            if (dataPath != null) {
                stats.put(StringCodec.decode(""), new StatFs(dataPath.getPath()));
            }
        } catch (Throwable t) {
        }
        for (Map.Entry<String, StatFs> kvp : stats.entrySet()) {
            String name = kvp.getKey();
            StatFs stat = kvp.getValue();
            long free = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            long available = stat.getFreeBlocksLong() * stat.getBlockSizeLong();
            long total = stat.getBlockCountLong() * stat.getBlockSizeLong();

            // The keys in stats must match the group keys built above. Otherwise info.get returns
            // null and the puts below throw.
            HashMap<String, Long> newDto = info.get(name);
            newDto.put("", free);
            newDto.put(StringCodec.decode(""), available);
            newDto.put(StringCodec.decode(""), total);
        }

        return info;
    }

    /**
     * Returns the Data.MD5 digest of the first signature from a GET_SIGNATURES query on the app's
     * own package. Only Exception is caught and logged, and that case returns null.
     */
    public String getSignatureMd5() {
        try {
            String pkn = getPackageName();
            PackageInfo pkInfo = DevicePolicy.getInstance(context).getPackageHelper().getPackageInfo(false, 0, pkn, PackageManager.GET_SIGNATURES);
            String data = Data.MD5(pkInfo.signatures[0].toByteArray());
            return data;
        } catch (Exception e) {
            MobLog.getInstance().w(e);
        }
        return null;
    }

    /**
     * Same digest as getSignatureMd5 for any named package, with a null check on the PackageInfo.
     */
    public String getPackageSignatureMd5(String packageName) {
        try {
            PackageInfo pkInfo = DevicePolicy.getInstance(context).getPackageHelper().getPackageInfo(false, 0, packageName, PackageManager.GET_SIGNATURES);
            if (pkInfo != null) {
                return Data.MD5(pkInfo.signatures[0].toByteArray());
            }
        } catch (Exception e) {
            MobLog.getInstance().w(e);
        }
        return null;
    }

    /**
     * Reads three files through readFileText. Each file is stored under its own key only when it
     * has content, so unreadable or empty files do not appear.
     */
    public HashMap<String, String> getSystemFiles() {
        HashMap<String, String> files = new HashMap<String, String>();
        String content = readFileText(StringCodec.decode(""));
        if (!TextUtils.isEmpty(content)) {
            files.put(StringCodec.decode(""), content);
        }
        content = readFileText(StringCodec.decode(""));
        if (!TextUtils.isEmpty(content)) {
            files.put(StringCodec.decode(""), content);
        }
        content = readFileText(StringCodec.decode(""));
        if (!TextUtils.isEmpty(content)) {
            files.put(StringCodec.decode(""), content);
        }
        return files;
    }

    /**
     * Joins trimmed lines with newlines. A newline is added only when the builder already holds
     * text, so leading blank lines disappear while blank lines in the middle remain. Errors return
     * whatever was read so far.
     */
    public String readFileText(String pathname) {
        StringBuilder files = new StringBuilder();
        try {
            Reader fileReader = new FileReader(pathname);
            BufferedReader reader = new BufferedReader(fileReader);
            String line = null;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (files.length() > 0) {
                    files.append("\n");
                }
                files.append(line);
            }
            reader.close();
            fileReader.close();
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return files.toString();
    }

    /**
     * Imports a class by reflection, gets an instance from a static method, and calls a method
     * that takes one String argument with the command. It returns the resulting object. Errors
     * propagate; callers read a stream from that object and release it afterwards.
     */
    public static Object readReflectedProcess(String command) throws Throwable {
        String rtName = ReflectHelper.importClass(StringCodec.decode(""));
        Object runtime = ReflectHelper.invokeStaticMethod(rtName, StringCodec.decode(""));
        Object objProc = ReflectHelper.invokeInstanceMethod(runtime, StringCodec.decode(""), new Object[]{command}, new Class[]{String.class});
        return objProc;
    }

    /**
     * Returns the label of the named package's item info, loaded through the package manager. An
     * empty name, missing info or any error returns null.
     */
    public String getAppLabel(String packageName) {
        String result = null;

        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        try {
            if (!TextUtils.isEmpty(packageName)) {
                PackageManager pm = context.getPackageManager();
                PackageItemInfo pkInfo = DevicePolicy.getInstance(context).getPackageHelper().getItemInfo(packageName, 1);
                if (pkInfo != null) {
                    result = pkInfo.loadLabel(pm).toString();
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }

        return result;
    }

    /**
     * Reads a Settings.Secure string and keeps the first element of splitting it on an encoded
     * separator. An empty setting or an error returns null.
     */
    public String getSettingsSecureValue() {
        String stringValue = null;
        try {
            ContentResolver cr = context.getContentResolver();
            String data = Settings.Secure.getString(cr, "");
            if (!TextUtils.isEmpty(data)) {
                stringValue = data.split(StringCodec.decode(""))[0];
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }

        return stringValue;
    }

    /**
     * Returns the first entry of Build.SUPPORTED_ABIS, the most preferred ABI. An empty array
     * falls into the catch and returns null.
     */
    public String getPrimaryAbi() {
        try {
            String[] abis = Build.SUPPORTED_ABIS;
            String primaryAbi = abis[0];
            return primaryAbi;
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }

        return null;
    }

    /**
     * Thin wrapper over getCachedSetting that turns errors into null.
     */
    public String getAdvertisingId() {
        String value = null;
        try {
            value = getCachedSetting(StringCodec.decode(""));
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return value;
    }

    /**
     * Below API 29, it parses a text file for two labelled rows and takes two numbers from each
     * through parseLongValues. On every API level it then adds TrafficStats send and receive byte
     * counts for this app's uid.
     */
    public HashMap<String, Object> getTrafficStats() {
        HashMap<String, Object> statData = new HashMap<String, Object>();
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        if (sdkInt < 29) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(StringCodec.decode("")));
                StringBuilder builder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    builder.append(line).append("\n");
                }

                String content = builder.toString();
                if (content != null) {
                    long[] values = new long[2];
                    // The arrays start as zeros, so a label missing from the content yields 0 for
                    // both of its numbers.
                    parseLongValues(content, StringCodec.decode(""), values);
                    statData.put(StringCodec.decode(""), values[0]);
                    statData.put(StringCodec.decode(""), values[1]);

                    long[] values2 = new long[2];
                    parseLongValues(content, StringCodec.decode(""), values2);
                    statData.put(StringCodec.decode(""), values2[0]);
                    statData.put(StringCodec.decode(""), values2[1]);
                }

            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Throwable t) {
                        MobLog.getInstance().d(t);
                    }
                }
            }
        }

        try {
            PackageManager pm = context.getPackageManager();
            try {
                // Looks up the app's own uid. TrafficStats reports UNSUPPORTED (-1) when per-uid
                // counts are unavailable.
                int uid = pm.getApplicationInfo(context.getPackageName(), 1).uid;
                long txBytes = TrafficStats.getUidTxBytes(uid);
                statData.put(StringCodec.decode(""), txBytes);

                long rxBytes = TrafficStats.getUidRxBytes(uid);
                statData.put(StringCodec.decode(""), rxBytes);
            } catch (Throwable t) {
                MobLog.getInstance().w(t);
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }

        return statData;
    }

    /**
     * Uses the same wrapper pattern as getAdvertisingId, with a different setting key.
     */
    public String getBootId() {
        String value = null;
        try {
            value = getCachedSetting(StringCodec.decode(""));
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return value;
    }

    /**
     * Uses the same wrapper pattern as getAdvertisingId; errors return null.
     */
    public String getHardwareId() {
        String value = null;
        try {
            value = getCachedSetting(StringCodec.decode(""));
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return value;
    }

    /**
     * Uses the same wrapper pattern as getAdvertisingId; errors return null.
     */
    public String getKernelVersion() {
        String value = null;
        try {
            value = getCachedSetting(StringCodec.decode(""));
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return value;
    }

    /**
     * Starting at the first occurrence of the label, it scans regex matches. The first match goes
     * into values[0] and the ninth into values[1], and then the scan stops. Example: matches 10,
     * 20 and so on up to 90 give 10 and 90. With fewer than nine matches, values[1] keeps its
     * previous value. A non-numeric match is logged and leaves the remaining slots untouched.
     */
    private void parseLongValues(String content, String istring, long[] values) {
        try {
            int startIndex = content.indexOf(istring);
            if (startIndex != -1) {
                Pattern pat = Pattern.compile("");
                String newContent = content.substring(startIndex);
                Matcher matcher = pat.matcher(newContent);
                int index = 0;
                while (matcher.find()) {
                    if (index == 0) {
                        values[0] = Long.parseLong(matcher.group().trim());
                    } else if (index == 8) {
                        values[1] = Long.parseLong(matcher.group().trim());
                        break;
                    }

                    index++;
                }
            }

        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
    }

    /**
     * Prefers the ID of the default TimeZone. Only when that ID is empty does it read the system
     * configuration locale and ask a Calendar in that locale for its zone ID. Errors return null.
     */
    public String getTimeZoneId() {
        String tz = null;
        try {
            tz = TimeZone.getDefault().getID();
            if (!TextUtils.isEmpty(tz)) {
                return tz;
            }

            // Fallback path: builds a default Configuration, lets Settings fill in the system
            // values, and uses its locale or the JVM default.
            Configuration conf = new Configuration();
            conf.setToDefaults();
            Settings.System.getConfiguration(context.getContentResolver(), conf);
            java.util.Locale sysLoc = conf.locale != null ? conf.locale : Locale.getDefault();
            Calendar calendar = Calendar.getInstance(sysLoc);

            if (calendar != null) {
                tz = calendar.getTimeZone().getID();
            }

        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }

        return tz;
    }

    /**
     * Registers a one-shot receiver for one action, reflectively, and with flag 4 on API 33+. On a
     * broadcast it copies every extra into a map and passes it to the callback as msg.obj, then
     * unregisters itself and ignores any error in doing so. If registration fails, a non-null
     * callback receives an empty Message instead, so it still hears back once.
     */
    public void registerCallback(final Handler.Callback callback) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("");
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    HashMap<String, Object> cbmap = new HashMap<String, Object>();
                    for (String key : intent.getExtras().keySet()) {
                        cbmap.put(key, intent.getExtras().get(key));
                    }

                    if (callback != null) {
                        Message msg = Message.obtain();
                        msg.obj = cbmap;
                        callback.handleMessage(msg);
                    }

                    // Unregister once the first broadcast has arrived
                    try {
                        ReflectHelper.invokeInstanceMethod(context, StringCodec.decode(""), new Object[]{this}, new Class[]{BroadcastReceiver.class});
                    } catch (Throwable t) {
                    }
                }
            };

            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                ReflectHelper.invokeInstanceMethod(context, StringCodec.decode(""), new Object[]{receiver, filter}, new Class[]{BroadcastReceiver.class, IntentFilter.class});
            } else {
                // RECEIVER_NOT_EXPORTED = 0x4;
                ReflectHelper.invokeInstanceMethod(context, StringCodec.decode(""), new Object[]{receiver, filter, 4}, new Class[]{BroadcastReceiver.class, IntentFilter.class, int.class});
            }

        } catch (Throwable t) {
            MobLog.getInstance().w(t);
            if (callback != null) {
                callback.handleMessage(Message.obtain());
            }
        }

    }

    /**
     * Registers against MobSDK's context rather than the stored application context.
     * unregisterReceiver uses that same context, so matching calls must go through these two
     * methods. Failures are logged, not thrown, despite the throws clause.
     */
    public void registerReceiver(BroadcastReceiver objBc, IntentFilter filter) throws Throwable {
        try {
            int sdkInt = android.os.Build.VERSION.SDK_INT;
            if (sdkInt < Build.VERSION_CODES.TIRAMISU) {
                ReflectHelper.invokeInstanceMethod(MobSDK.getContext(), StringCodec.decode(""),
                        new Object[]{objBc, filter}, new Class[]{BroadcastReceiver.class, IntentFilter.class});
            } else {
                // RECEIVER_NOT_EXPORTED = 0x4;
                ReflectHelper.invokeInstanceMethod(MobSDK.getContext(), StringCodec.decode(""),
                        new Object[]{objBc, filter, 4}, new Class[]{BroadcastReceiver.class, IntentFilter.class, int.class});
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
    }


    /**
     * Unregisters from the same MobSDK context that registerReceiver used; failures are only
     * logged.
     */
    public void unregisterReceiver(BroadcastReceiver objBc) throws Throwable {
        try {
            ReflectHelper.invokeInstanceMethod(MobSDK.getContext(), StringCodec.decode(""),
                    new Object[]{objBc}, new Class[]{BroadcastReceiver.class});
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
    }

    /**
     * Registers a one-shot receiver that puts true into the queue when the received action equals
     * a fixed value, so another thread can block on the queue. The receiver unregisters before
     * that comparison, so only the first broadcast counts. If registration fails, nothing is ever
     * put, so a waiting take needs a timeout.
     */
    public void awaitBroadcast(final BlockingQueue<Boolean> bq) {
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    DeviceInfoProvider.this.unregisterReceiver(this);
                    if ("".equals(intent.getAction())) {
                        bq.put(true);
                    }
                } catch (Throwable t) {
                    MobLog.getInstance().d(t);
                }
            }
        };

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("");
            registerReceiver(receiver, filter);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }

    }


    /**
     * Compares the current process name with the ApplicationInfo.processName of the app. It
     * returns 1 when they are equal, 0 when they differ, and -1 when the name is empty or the
     * lookup fails. The context parameter shadows the field, and isMainProcess passes the field.
     */
    private int getProcessState(Context context) {
        try {
            String processName = getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                String packageName = applicationInfo.processName;
                if (processName.equals(packageName)) {
                    return 1;
                }
                return 0;
            }
        } catch (Throwable e) {
            MobLog.getInstance().d("" + e);
        }
        return -1;

    }

    /**
     * Starts from the decimal text of wall-clock time XORed with elapsed realtime. It then makes
     * count random choices from SecureRandom. A random bit selects an encoded type name. When that
     * name matches a given one, a lower-case letter is inserted at position i+1; otherwise a digit
     * is appended. The result is cut to 40 characters, so count must make the text at least that
     * long; with count 40 it does.
     */
    public String randomId(int count) {
        long stime = System.currentTimeMillis();
        long rTime = SystemClock.elapsedRealtime();
        long stamp = stime ^ rTime;
        StringBuffer sb = new StringBuffer();
        sb.append(stamp);
        Random rand = new SecureRandom();
        // Letters are inserted near the front, digits appended at the end
        for (int i = 0; i < count; ++i) {
            String rType = StringCodec.decode(rand.nextInt(2) % 2 == 0 ? "" : "");
            if (StringCodec.decode("").equalsIgnoreCase(rType)) {
                char c = (char) (rand.nextInt(26));
                c += 97;
                // Adding 97 maps 0 to 25 onto a to z. Example: with stamp 12345, a letter q at i=0
                // gives 1q2345, and a digit 7 at i=1 then gives 1q23457.
                sb.insert(i + 1, c);
            } else {
                int num = rand.nextInt(10);
                sb.insert(sb.length(), num);
            }
        }
        String tmpId = sb.toString();

        return tmpId.substring(0, 40);
    }

    /**
     * Reads the whole file into a buffer sized from the channel and decrypts it with the device
     * key through decryptCache. It never returns null: a missing file or any failure yields an
     * empty map.
     */
    private HashMap<String, Object> readEncryptedCache(File dcfile) {
        HashMap<String, Object> data = null;

        if (dcfile.exists()) {
            FileInputStream fin = null;
            FileChannel channel = null;
            try {
                fin = new FileInputStream(dcfile);
                channel = fin.getChannel();
                // The int cast caps the buffer at Integer.MAX_VALUE bytes. The read loop ends when
                // the buffer is full, where read returns 0, or at end of file, where it returns
                // -1.
                ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
                while ((channel.read(buffer)) > 0) {
                    // do nothing
                }
                byte[] bufferEC = buffer.array();
                String key = DevicePolicy.getInstance(context).getPackageHelper().getDeviceKey();
                data = decryptCache(key, bufferEC);
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            } finally {
                CommonUtils.closeQuietly(channel, fin);
            }

        }

        if (data == null) {
            data = new HashMap<String, Object>();
        }
        return data;
    }

    /**
     * Decodes the bytes with Data.AES128Decode, parses the text as JSON through HashonHelper and
     * casts the result to a map. Any failure, including a non-map result, gives an empty map, and
     * readDataCache then returns null.
     */
    private HashMap<String, Object> decryptCache(String key, byte[] bufferEC) {
        HashMap<String, Object> data;
        try {
            data = (HashMap<String, Object>) HashonHelper.fromJson(Data.AES128Decode(key, bufferEC));
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
            data = new HashMap<String, Object>();
        }
        return data;
    }
}
