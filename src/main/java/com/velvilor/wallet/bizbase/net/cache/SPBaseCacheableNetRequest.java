/*
 * Adds response caching to business requests. One cache filename, built from the operation and
 * from chosen param values, is used both to read a cached response (buildCacheCall,
 * isCacheFileExisting) and to have the net call store the response (buildNetCall). A custom
 * filename overrides the derived one. This class's own state fields are kept out of the sent
 * params.
 */
package com.velvilor.wallet.bizbase.net.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.velvilor.core.appertizers.SPAssert;
import com.velvilor.core.appertizers.SPLog;
import com.velvilor.core.net.SPINetCall;
import com.velvilor.core.net.cache.SPCacheCallImpl;
import com.velvilor.core.net.cache.SPICacheCall;
import com.velvilor.core.net.cache.SPICacheLoader;
import com.velvilor.core.util.SPCollectionUtil;
import com.velvilor.core.util.SPCryptoUtil;
import com.velvilor.core.util.SPFileUtil;
import com.velvilor.core.util.SPReflectUtil;
import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SPBaseCacheableNetRequest extends SPBaseNetRequest implements SPICacheLoader {
    private String mCustomCacheFilename = null;
    private boolean mShouldCacheResp = true;

    /**
     * Names of the params whose values tell cached responses apart; null or empty means one cache
     * file for the operation. Subclasses override it.
     */
    protected List<String> getCacheParamsKey() {
        return null;
    }

    /**
     * For example, "/saveTmp.htm" becomes "_saveTmp.htm" and then the base name without its
     * extension. With keys ["a"] and a="1", the identity is "a=1" and the filename is that base
     * name, a dash and the MD5 hash of "a=1".
     */
    private String getCacheFilename() {
        if (!TextUtils.isEmpty(mCustomCacheFilename)) {
            return mCustomCacheFilename;
        }
        //格式化url文件名
        String cacheFilename = SPFileUtil.getFilenameWithoutExtByPath(getOperation().replace("/", "_"));
        //判断缓存key是不是为空
        List<String> cacheParamsKeys = getCacheParamsKey();
        String identity = null;
        if (cacheParamsKeys != null && !cacheParamsKeys.isEmpty()) {
            //缓存value
            Map<String, Object> cacheParamKVs = new HashMap<>();
            //获取请求参数
            Map<String, Object> nonNullFields = SPReflectUtil.getAllNonNullValueFieldsMap(this, false);
            for (String key : cacheParamsKeys) {
                //取缓存key
                Object cacheValue = nonNullFields.containsKey(key) ? nonNullFields.get(key)
                        : (mExtraParams != null ? mExtraParams.get(key) : null);
                if (cacheValue == null) {
                    cacheValue = "";
                }
                cacheParamKVs.put(key, cacheValue);
            }
            //定义缓存key=value&
            identity = SPCollectionUtil.joinSortedKeyValue(cacheParamKVs, "=", "&");
        }
        String filename;
        // With no cache keys, or an empty joined identity, every request of this operation shares
        // one file.
        if (TextUtils.isEmpty(identity)) {
            filename = String.format("%s", cacheFilename);
        } else {
            filename = String.format("%s-%s", cacheFilename, SPCryptoUtil.hash(identity, "MD5"));
        }
        SPLog.i("NET", String.format("Cache file identity(Params joint:%s):%s", identity, filename));
        return filename;
    }

    @Override
    public SPICacheCall buildCacheCall() {
        // Fails when caching was turned off through setShouldCacheResp(false).
        SPAssert.assertTrue("You should set 'shouldCacheResp' to true!", mShouldCacheResp);
        return new SPCacheCallImpl(SPCacheHelper.getCacheFilePath(getCacheFilename()), this.getTag());
    }

    @Override
    public SPINetCall buildNetCall() {
        // Uses generateBuilder rather than super.buildNetCall so the cache flag and identity can
        // be set before build.
        return generateBuilder().shouldCache(mShouldCacheResp).cacheIdentity(getCacheFilename()).build();
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> allParams = super.getParams();
        // The reflective scan in the parent also picks up mCustomCacheFilename and
        // mShouldCacheResp, so they are removed here.
        List<String> commonIgnoreField = SPReflectUtil.getDeclaredFields(
                SPBaseCacheableNetRequest.class, false);
        for (String field : commonIgnoreField) {
            allParams.remove(field);
        }
        return allParams;
    }

    @Override
    public boolean isCacheFileExisting() {
        return SPFileUtil.exists(SPCacheHelper.getCacheFilePath(getCacheFilename()));
    }

    @Override
    public void setCustomCacheFilename(@NonNull String cacheName) {
        mCustomCacheFilename = cacheName;
    }

    @Override
    public void setShouldCacheResp(boolean shouldCache) {
        mShouldCacheResp = shouldCache;
    }

    @Override
    public boolean shouldCacheResp() {
        return mShouldCacheResp;
    }
}
