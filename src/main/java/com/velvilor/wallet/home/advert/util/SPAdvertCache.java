/*
 * Persists advert data and timing markers in two places: serialized objects go Base64-encoded into
 * a private SharedPreferences file, and millisecond timestamps go into the global SPStoreFactory
 * store under the caller's key plus "_timestamp". A caller saves an object with saveCache and
 * stamps it with saveTime. Later it asks isCacheExpire for a rolling window, or
 * isNaturalDayCacheExpire for a calendar-day window, before reading the object back with getCache.
 */
package com.velvilor.wallet.home.advert.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.velvilor.wallet.bizbase.store.SPStoreFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * 广告缓存
 */
public class SPAdvertCache {
    public static final String ADVERT_SWITCH = "advert_switch5.0.28";//广告开关
    public static final String ADVERT_DETAIL = "advert_detail5.0.28";//广告详情
    public static final String ADVERT_SHOW = "advert_show5.0.28";//广告当天的展示次数
    public static final String ADVERT_NEWEST_TIME = "newest_time5.0.28";
    private static final String ADVERT_CACHE = "advert_cache5.0.28";
    /**
     * Window lengths in milliseconds: 300,000 (five minutes), 3,600,000 (one hour) and 86,400,000
     * (one day).
     */
    public static final long TIME_CACHE = (5 * 60 * 1000);
    public static final long ONE_HOUR_CACHE = (60 * 60 * 1000);
    public static final long DAY_CACHE = (24 * 60 * 60 * 1000);

    /**
     * 清空缓存时间戳
     */
    public static void clearTime(String key) {
        key = key + "_timestamp";
        // Both expiry checks treat an empty timestamp as expired, so this forces the next check to
        // fail without deleting the cached object.
        SPStoreFactory.globalStore().set(key, "");
    }

    /**
     * 从SharedPreferences读取并反序列化
     */
    public static Object getCache(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ADVERT_CACHE, Context.MODE_PRIVATE);
        String cacheKey = sharedPreferences.getString(key, "");
        byte[] buff = cacheKey.getBytes();
        byte[] decodeData = Base64.decode(buff, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(decodeData);
        Object obj = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            // Any IOException or ClassNotFoundException is swallowed, so a missing, unreadable or
            // incompatible entry comes back as null; callers check the type with instanceof.
            obj = ois.readObject();
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        }
        return obj;
    }

    public static String getTime(String key) {
        key = key + "_timestamp";
        String timestamp = SPStoreFactory.globalStore().get(key);
        return timestamp;
    }

    public static boolean isCacheExpire(String key, long expTime) {
        String timestamp = getTime(key);
        // Math.abs also counts a timestamp far in the future as expired. Example: saved at
        // 1,000,000, now 1,300,000, expTime 300,000 gives a difference of 300,000, which is not
        // below the window, so the entry is expired.
        if (TextUtils.isEmpty(timestamp) || Math.abs(System.currentTimeMillis() - Long.valueOf(timestamp)) >= expTime) {
            return true;
        }
        return false;
    }

    public static boolean isNaturalDayCacheExpire(String key) {
        String timestamp = getTime(key);
        if (TextUtils.isEmpty(timestamp) || !isToday(timestamp)) {
            return true;
        }
        return false;
    }

    private static boolean isToday(String time) {
        try {
            Calendar targetCal = Calendar.getInstance();
            targetCal.setTime(new Date(System.currentTimeMillis()));
            Calendar sourceCal = Calendar.getInstance();
            sourceCal.setTime(new Date(Long.valueOf(time)));
            // Compares era, year and day of year in the default calendar and time zone, so 23:59
            // and 00:01 the next day are different days. A non-numeric stamp throws, is caught,
            // and counts as not today, which the caller treats as expired.
            return sourceCal.get(Calendar.ERA) == targetCal.get(Calendar.ERA) &&
                    sourceCal.get(Calendar.YEAR) == targetCal.get(Calendar.YEAR) &&
                    sourceCal.get(Calendar.DAY_OF_YEAR) == targetCal.get(Calendar.DAY_OF_YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 序列化，对象先转换成字节，然后再转换成字符串，最后存在Sharepreferences中
     */
    public static void saveCache(Context context, String key, Object object) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ADVERT_CACHE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos;
            oos = new ObjectOutputStream(baos);
            // The object must be Serializable; otherwise writeObject throws, the error is printed
            // and nothing is stored. apply() commits asynchronously.
            oos.writeObject(object);
            String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            editor.putString(key, objectVal);
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveTime(String key, long cacheTimeMillis) {
        key = key + "_timestamp";
        SPStoreFactory.globalStore().set(key, String.valueOf(cacheTimeMillis));
    }
}
