/*
 * Collects device and app data: network interfaces and their addresses, values read from the
 * telephony system service through reflection, intent matches and package data from the package
 * manager, and values from a static lookup on a class loaded by name. Most methods catch any
 * Throwable, log it through MobLog and return a fallback (null, -1 or an empty string) instead of
 * throwing. The telephony readers share one lazily fetched service object, and some of them run
 * only when DevicePolicy's checker allows it and the SDK is below 29. Package info for the app's
 * own package goes through a small in-memory cache with per-key load counts and optional expiry,
 * which the constructor warms.
 */
package com.mob.tools.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.mob.commons.StringCodec;
import com.mob.tools.MobLog;
import com.mob.tools.utils.ReflectHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfoProvider2 implements DeviceInfoSource {

    private Context context;
    /**
     * Loaded values by key; only non-null load results are stored here.
     */
    private ConcurrentHashMap<String, Object> cache;
    /**
     * Number of completed loads per key, used to stop reloading keys whose loads keep giving null.
     */
    private ConcurrentHashMap<String, Integer> accessCounts;
    /**
     * Absolute wall-clock deadline per key; a key with no entry never expires.
     */
    private ConcurrentHashMap<String, Long> expireTimes;
    private String packageName;
    /**
     * Set on first use by getApplicationInfo or getPackageInfo2 and reused after that.
     */
    private PackageManager packageManager;
    /**
     * Fetched on the first telephony call and shared by all of them; if the lookup gives null it
     * stays null and is fetched again on the next call.
     */
    private Object telephonyService;

    public DeviceInfoProvider2(Context context) {
        this.context = context;
        cache = new ConcurrentHashMap<String, Object>();
        accessCounts = new ConcurrentHashMap<String, Integer>();
        expireTimes = new ConcurrentHashMap<String, Long>();
        // getPackageInfo2 compares against this to decide whether a query goes through the cache.
        packageName = context.getPackageName();
        try {
            // Warms the cache under the normalized flags so later common-flag queries for this app
            // hit it; a failure is only logged and construction still succeeds.
            getPackageInfo2(packageName, 193);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
    }

    /**
     * 返回系统中所有网络接口，安全方法,可能返回null
     */
    @Override
    public Enumeration<NetworkInterface> getNetworkInterfaces() {
        try {
            return NetworkInterface.getNetworkInterfaces();
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return null;
    }

    /**
     * 通过反射调用电话服务的方法获取整数值，安全方法, 出错返回-1
     */
    @Override
    public int getPhoneServiceInt() {
        try {
            if (telephonyService == null) {
                telephonyService = getSystemService(Context.TELEPHONY_SERVICE);
            }
            // A null or non-Integer result makes the cast or unboxing throw, which lands in the
            // catch and yields -1.
            return (Integer) ReflectHelper.invokeInstanceMethod(telephonyService, StringCodec.decode("0143ccCgb3cf-gb^ddcabfbhcibgEcg"));
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return -1;
    }

    /**
     * 检查通过时通过反射调用电话服务的方法获取整数值，安全方法, 出错或检查未通过返回-1
     */
    @Override
    public int getPhoneServiceIntChecked() {
        try {
            // When the checker denies, telephony is never touched and -1 is returned.
            if (DevicePolicy.getInstance(context).getChecker().isAllowed(StringCodec.decode("0350bdbi;fLbfcabcIfJdb>cgMbf3j!bcdfdfbccabidbecebcjdgbbeffbdjcfebbbchcicjcieb"))) {
                if (telephonyService == null) {
                    telephonyService = getSystemService(Context.TELEPHONY_SERVICE);
                }
                return (Integer) ReflectHelper.invokeInstanceMethod(telephonyService, StringCodec.decode("0185cc[gbHdgbdHb8bdcfEgbUddcabfbhcibgNcg"));
            }
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return -1;
    }

    /**
     * 返回应用程序信息
     */
    @Override
    public ApplicationInfo getApplicationInfo() {
        return context.getApplicationInfo();
    }

    /**
     * 系统版本低于29且检查通过时通过反射调用电话服务的方法获取字符串，安全方法,可能返回null
     */
    @Override
    public String getPhoneServiceString() {
        try {
            // Short-circuit order means the checker is not consulted at all on SDK 29 and above.
            if (Build.VERSION.SDK_INT < 29 && DevicePolicy.getInstance(context).getChecker().isAllowed(StringCodec.decode("0353bdbi fWbfcabc[fAdb6cgEbf^j_bcdfdfbccabidbecebcjdgbbeffbdjcfebbbchcicjcieb"))) {
                if (telephonyService == null) {
                    telephonyService = getSystemService(Context.TELEPHONY_SERVICE);
                }
                // This wrapper swallows its own errors and returns null, so the outer catch mainly
                // covers the policy check and the service lookup.
                return invokeInstanceMethod(telephonyService, StringCodec.decode("0117ccHgb$dg?gh;bcbe^g.cg9f"));
            }
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return null;
    }

    /**
     * 返回匹配某个{@link android.content.Intent}的{@link android.content.pm.ResolveInfo}，安全方法<br>
     * 出错或无匹配返回null
     */
    @Override
    public ResolveInfo findResolveInfo(Intent intent, int flags) {
        try {
            // flags is boxed, and the int.class entry selects the overload with a primitive int
            // parameter.
            return (ResolveInfo) ReflectHelper.invokeInstanceMethod(context.getPackageManager(), StringCodec.decode("015!bf%g4dfcacb.hg>cjbe*b$bcZhEbc!bAbg"), new Object[]{intent, flags}, new Class[]{Intent.class, int.class});
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return null;
    }

    /**
     * 系统版本低于29且检查通过时通过反射调用电话服务的方法获取指定序号的字符串，安全方法,可能返回null
     */
    @Override
    public String getPhoneServiceString(int index) {
        try {
            if (Build.VERSION.SDK_INT < 29) {
                if (DevicePolicy.getInstance(context).getChecker().isAllowed(StringCodec.decode("035$bdbi!f bfcabcSfFdb:cg+bf0j2bcdfdfbccabidbecebcjdgbbeffbdjcfebbbchcicjcieb"))) {
                    if (telephonyService == null) {
                        telephonyService = getSystemService(Context.TELEPHONY_SERVICE);
                    }
                    // index is boxed, and int.class matches the overload taking a primitive int.
                    return (String) invokeInstanceMethodWithTypes(telephonyService, StringCodec.decode("011'ccZgbGdg-gh!bcbe8g2cg7f"), new Object[]{index}, new Class[]{int.class});
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return null;
    }

    /**
     * 返回指定包名的{@link android.content.pm.ApplicationInfo}
     */
    @Override
    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        // Unlike most methods here, NameNotFoundException propagates to the caller.
        return packageManager.getApplicationInfo(packageName, flags);
    }

    /**
     * 返回通过名称获取到的系统服务，安全方法, 出错返回null
     */
    public Object getSystemService(String name) {
        try {
            return context.getSystemService(name);
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return null;
    }

    /**
     * 通过反射调用静态方法获取值并转换为字符串，安全方法,出错返回空字符串
     */
    @Override
    public String lookupValue(final String key) {
        try {
            // Returns "" both when the call fails and when it returns null; other results go
            // through String.valueOf, so an Integer 5 becomes "5".
            Object obj = ReflectHelper.invokeStaticMethod(ReflectHelper.importClass(StringCodec.decode("027SbdbiMfEbfcabc=f0dbcadfdbchbgdf_bgjDefbfca(cgDbf=b)bcDg!df")), StringCodec.decode("003;cc+gb"), key);
            if (obj != null) {
                return String.valueOf(obj);
            }
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return "";
    }

    /**
     * 通过反射调用静态方法获取值并转换为字符串，安全方法,出错返回null
     */
    @Override
    public String lookupValue(final String key, String arg) {
        try {
            // Same lookup with a second argument, but the fallback here is null rather than "".
            Object obj = ReflectHelper.invokeStaticMethod(ReflectHelper.importClass(StringCodec.decode("027Cbdbi%f>bfcabcIf>dbcadfdbchbgdfHbgj!efbfcaLcg*bf(b:bc4g]df")),StringCodec.decode("003EccLgb"), key,arg);
            if (obj != null) {
                return String.valueOf(obj);
            }
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return null;
    }

    /**
     * 返回匹配某个{@link android.content.Intent}的{@link android.content.pm.ResolveInfo}列表，安全方法<br>
     * 出错或无匹配返回null
     */
    @Override
    public List<ResolveInfo> listResolveInfos(Intent intent, int flags) {
        try {
            return (List<ResolveInfo>) ReflectHelper.invokeInstanceMethod(context.getPackageManager(), StringCodec.decode("019i)baAg?bfbgcgbiMbgWbiLb*ch$gEbf-h,bcbe)g<df"), new Object[]{intent, flags}, new Class[]{Intent.class, int.class});
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return null;
    }

    /**
     * 返回指定包名的安装信息，当前应用的结果会被缓存<br>
     * 当前应用查询出错时返回null
     */
    @Override
    public PackageInfo getPackageInfo2(final String pkgName, final int flags) throws PackageManager.NameNotFoundException {
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        PackageInfo info = null;
        // Only the app's own package is cached; other packages are queried on every call and may
        // throw NameNotFoundException.
        if (pkgName.equals(packageName)) {
            final int flags1;
            // 常用的flags统一按193查询，共用同一份缓存
            if (flags == 0
                    || flags == PackageManager.GET_ACTIVITIES
                    || flags == PackageManager.GET_META_DATA
                    || flags == PackageManager.GET_SIGNATURES) {
                // For example flags 0 and GET_META_DATA both read key "gpisys-<pkg>-193" and so
                // share one PackageInfo.
                flags1 = 193;
            } else {
                flags1 = flags;
            }
            // Load exceptions are caught inside getCached, so the own-package path returns null
            // instead of throwing.
            info = getCached("gpisys-" + pkgName + "-" + flags1,
                new CacheTask<PackageInfo>(null) {
                    @Override
                    public PackageInfo load() throws Throwable {
                        return packageManager.getPackageInfo(pkgName, flags1);
                    }
                });
            // If the normalized query gives nothing, retry with the caller's own flags under their
            // own key, e.g. flags 0 uses "gpisys-<pkg>-0"; flags outside the common set skip this
            // because flags1 is not 193.
            if (info == null && flags1 == 193) {
                info = getCached("gpisys-" + pkgName + "-" + flags,
                        new CacheTask<PackageInfo>(null) {
                            @Override
                            public PackageInfo load() throws Throwable {
                                return packageManager.getPackageInfo(pkgName, flags);
                            }
                        });
            }
        } else {
            info = packageManager.getPackageInfo(pkgName, flags);
        }
        return info;
    }

    /**
     * 返回网络接口上的地址列表，安全方法<br>
     * 出错返回null
     */
    @Override
    public Enumeration<InetAddress> getInetAddresses(NetworkInterface ifc) {
        try {
            // Called through reflection by the plain method name; any failure gives null.
            return (Enumeration<InetAddress>) ReflectHelper.invokeInstanceMethod(ifc, "getInetAddresses");
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        return null;
    }

    /**
     * Bundles how to load one cache entry with its fallback value and reload policy, consumed by
     * getCachedOrRefresh.
     */
    public abstract static class CacheTask<T> {
        /**
         * Default returned whenever nothing usable was loaded.
         */
        private T value;
        /**
         * Once a key has this many loads and still no cached value, it returns the default without
         * loading again.
         */
        public int minAccessCount;
        /**
         * Zero or less means the loaded value never expires.
         */
        private long validityMillis;

        public CacheTask(T defValue) {
            // Defaults to no expiry and, through the next constructor, a minAccessCount of 1.
            this(defValue, 0);
        }

        public CacheTask(T defValue, long validityMillis) {
            this(defValue, 1, validityMillis);
        }

        public CacheTask(T defValue, int minAccessCount, long validityMillis) {
            this.value = defValue;
            this.minAccessCount = minAccessCount;
            this.validityMillis = validityMillis;
        }

        /**
         * May return null or throw; a throw is logged by the caller and does not count as a load.
         */
        public abstract T load() throws Throwable;
    }

    /**
     * Errors are logged at debug level and give null; T is inferred from the call site.
     */
    public <T> T invokeInstanceMethod(Object o, String methodName, Object... args) {
        try {
            return ReflectHelper.invokeInstanceMethod(o, methodName, args);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return null;
    }

    /**
     * Takes explicit parameter types so primitive arguments such as int match the right overload.
     */
    public <T> T invokeInstanceMethodWithTypes(Object o, String methodName, Object[] args, Class<?>[] type) {
        try {
            return ReflectHelper.invokeInstanceMethod(o, methodName, args, type);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return null;
    }


    private <T> T getCached(String key,CacheTask<T> cacheTask) {
        return getCachedOrRefresh(key, cacheTask, false);
    }

    private <T> T getCachedOrRefresh(String key, CacheTask<T> cacheTask, boolean refresh) {
        T value = null;
        try {
            // A null key bypasses the cache and the counters and just loads.
            if (key == null) {
                value = cacheTask.load();
            } else {
                Integer count = accessCounts.get(key);
                if (count != null) {
                    // 已加载过足够次数仍无结果时直接返回默认值
                    value = (T) cache.get(key);
                    // With minAccessCount 1: the first load returns null, so the count becomes 1
                    // with nothing cached; the next call finds null and 1 >= 1 and returns the
                    // default without calling load.
                    if ((value ==null) && (count >= cacheTask.minAccessCount) && !refresh) {

                        return cacheTask.value;
                    }
                }
                Long expires = expireTimes.get(key);
                // Expired only when a deadline exists and the current time has reached it.
                boolean expired = !(expires == null || System.currentTimeMillis() < expires);
                // 无缓存、缓存过期或强制刷新时重新加载
                if (value == null || expired || refresh) {
                    // If load throws, the count update below is skipped, so the key is tried again
                    // on the next call.
                    value = cacheTask.load();
                    if (value != null) {
                        cache.put(key, value);
                        if (cacheTask.validityMillis > 0) {
                            // The deadline is set again on every successful load, measured from
                            // that load.
                            expireTimes.put(key, System.currentTimeMillis() + cacheTask.validityMillis);
                        }
                    }
                    // The count grows even when load returned null, which is what lets the early
                    // return above stop further reloads.
                    if (count == null) {
                        accessCounts.put(key, 1);
                    } else {
                        accessCounts.put(key, count + 1);
                    }
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        // The default covers a null load, an exception and an expired entry whose reload gave
        // null.
        value = value == null ? cacheTask.value : value;
        return value;
    }
}
