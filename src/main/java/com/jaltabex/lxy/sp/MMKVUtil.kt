/*
 * Stores and reads primitive values and strings in MMKV instances, one per scene name. Every
 * getter and setter goes through getKV, which opens a scene's instance on first use and caches it.
 * init must run first, so that MMKV has its root directory.
 */
package com.jaltabex.lxy.sp

import android.content.Context
import android.util.Log
import com.tencent.mmkv.MMKV
import java.io.File

object MMKVUtil {

    private val TAG: String = MMKVUtil::class.java.simpleName;
    /**
     * Cache of opened instances keyed by scene, so each scene opens MMKV only once.
     */
    private val kvMap = mutableMapOf<String, MMKV>();
    const val KV_PREFIX:String = "mmkv_kx_";

    fun init(context: Context) {
        val dir = MMKV.initialize(context);
        Log.i(TAG, "mmkv root dir: $dir");
    }

    /**
     * The instance ID is the prefix plus the scene, e.g. scene "login" gives "mmkv_kx_login",
     * opened in multi-process mode.
     */
    private fun getKV(scene:String): MMKV {
        return kvMap[scene] ?: MMKV.mmkvWithID(KV_PREFIX+scene, MMKV.MULTI_PROCESS_MODE).also { kvMap[scene] = it };
    }

    fun clear(scene: String) {
        getKV(scene).clearAll();
    }

    fun getAllFiles(): Array<File>? {
        return File(MMKV.getRootDir()).listFiles();
    }

    fun getAllKeysOfId(id:String): Array<String>? {
        // Takes the full instance ID, so no prefix is added, and opens it in MMKV's default mode.
        return MMKV.mmkvWithID(id).allKeys();
    }

    fun getBoolean(scene: String, key: String, defaultValue:Boolean = false) = getKV(scene).decodeBool(key, defaultValue);

    fun getFloat(scene: String, key:String, defaultValue: Float = 0f) = getKV(scene).decodeFloat(key, defaultValue)

    fun getInt(scene: String, key:String, defaultValue:Int = 0) = getKV(scene).decodeInt(key, defaultValue);

    fun getLong(scene: String, key:String, defaultValue:Long = 0) = getKV(scene).decodeLong(key, defaultValue);

    /**
     * A null from MMKV becomes the given default.
     */
    fun getString(scene: String, key: String, default:String = "") = getKV(scene).decodeString(key, default) ?: default;

    // mmkv remove value for key
    fun remove(scene: String, key: String) {
        getKV(scene).removeValueForKey(key);
    }

    fun saveValue(scene: String, key: String, value:String) {
        getKV(scene).encode(key, value);
    }

    fun saveValue(scene: String, key: String, value:Int) {
        getKV(scene).encode(key, value);
    }

    fun saveValue(scene: String, key: String, value:Long) {
        getKV(scene).encode(key, value);
    }

    fun saveValue(scene: String, key: String, value:Boolean) {
        getKV(scene).encode(key, value);
    }

    fun saveValue(scene: String, key: String, value:Float) {
        getKV(scene).encode(key, value);
    }



}
