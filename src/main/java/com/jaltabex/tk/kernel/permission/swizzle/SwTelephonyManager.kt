/*
 * Intercepts TelephonyManager's cell-info and identifier getters, and each one delegates to the
 * inherited call. Each call receives a module, the permission the getter needs, a cache entry, a
 * label, an argument and a CallCache. In that CallCache, sys reads the real value, ret turns a
 * cached value into the result, and denied supplies a fallback. Parameterless getters use one
 * fixed cache field each. The slot-indexed overloads keep a map with one entry per slot, created
 * on first use. The fields sit at the bottom of the object, but they are initialised with it,
 * before any method can be invoked.
 */
package com.jaltabex.tk.kernel.permission.swizzle

import android.os.Build
import android.telephony.CellInfo
import android.telephony.TelephonyManager

import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission

import com.jaltabex.tk.kernel.annotation.SwizzleClass
import com.jaltabex.tk.kernel.annotation.SwizzleMethod
import com.jaltabex.tk.kernel.core.PSListWrapper
import com.jaltabex.tk.kernel.core.PermissionsRequired
import com.jaltabex.tk.kernel.permission.ASwizzle
import com.jaltabex.tk.kernel.permission.BARRIER_API
import com.jaltabex.tk.kernel.permission.BARRIER_MODULE
import com.jaltabex.tk.kernel.permission.BarrierCacheValue
import com.jaltabex.tk.kernel.permission.CallCache

/** 方法交换TelephonyManager(管理有关电话通话的信息信息或SIM信息访问、用户的网络和连接状态消息) */
@SwizzleClass(category = "barrier", value = TelephonyManager::class)
object SwTelephonyManager : ASwizzle() {
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Suppress("UNCHECKED_CAST")
    @SwizzleMethod("getAllCellInfo")
    fun getAllCellInfo(mgr: TelephonyManager): List<CellInfo>? {
        // Unlike the identifier getters, this one is filed under NETWORK and needs coarse location
        // rather than READ_PHONE_STATE. The argument is null because the platform method takes
        // none.
        return call(BARRIER_MODULE.NETWORK, PermissionsRequired("android.permission.ACCESS_COARSE_LOCATION"), _allCellInfo, "TelephonyManager.getAllCellInfo", null, object : CallCache<PSListWrapper<CellInfo>?, List<CellInfo>?> {
            @RequiresPermission("android.permission.ACCESS_COARSE_LOCATION")
            override fun sys(): PSListWrapper<CellInfo> = PSListWrapper(CellInfo.CREATOR).also {
                it.value = mgr.allCellInfo
            }

            override fun ret(cv: PSListWrapper<CellInfo>?): List<CellInfo>? = cv?.run {
                value
            }

            // When denied, the caller gets an empty list instead of null, the same fallback the
            // sensor-list swizzle uses.
            override fun denied(): List<CellInfo> = emptyList()
        })
    }

    @Suppress("SpellCheckingInspection")
    @SwizzleMethod("getDeviceId")
    fun getDeviceId(mgr: TelephonyManager): String? = call(BARRIER_MODULE.DEVICE, PermissionsRequired("android.permission.READ_PHONE_STATE"), _deviceId, "TelephonyManager.getDeviceId", null, object : CallCache<String?, String?> {
        @RequiresPermission("android.permission.READ_PHONE_STATE")
        override fun sys(): String? = mgr.deviceId
        // The cached and returned types are the same String, so ret passes the value through
        // unchanged.
        override fun ret(cv: String?): String? = cv
        // Denial yields null, the same value the platform gives when no identifier is available.
        override fun denied(): String? = null
    })

    @Suppress("SpellCheckingInspection")
    @RequiresApi(Build.VERSION_CODES.O)
    @SwizzleMethod("getImei")
    fun getImei(mgr: TelephonyManager): String? = call(BARRIER_MODULE.DEVICE, PermissionsRequired("android.permission.READ_PHONE_STATE"), _imei, "TelephonyManager.getImei", null, object : CallCache<String?, String?> {
        @RequiresPermission("android.permission.READ_PHONE_STATE")
        override fun sys(): String? = mgr.imei
        override fun ret(cv: String?): String? = cv
        override fun denied(): String? = null
    })

    @Suppress("SpellCheckingInspection")
    @SwizzleMethod("getLine1Number")
    fun getLine1Number(mgr: TelephonyManager): String? = call(BARRIER_MODULE.DEVICE, PermissionsRequired("android.permission.READ_PHONE_STATE"), _line1Number, "TelephonyManager.getLine1Number", null, object : CallCache<String?, String?> {
        @RequiresPermission("android.permission.READ_PHONE_STATE")
        override fun sys(): String? = mgr.line1Number
        override fun ret(cv: String?): String? = cv
        override fun denied(): String? = null
    })

    @Suppress("SpellCheckingInspection")
    @RequiresApi(Build.VERSION_CODES.O)
    @SwizzleMethod("getMeid")
    fun getMeid(mgr: TelephonyManager): String? = call(BARRIER_MODULE.DEVICE, PermissionsRequired("android.permission.READ_PHONE_STATE"), _meid, "TelephonyManager.getMeid", null, object : CallCache<String?, String?> {
        @RequiresPermission("android.permission.READ_PHONE_STATE")
        override fun sys(): String? = mgr.meid
        override fun ret(cv: String?): String? = cv
        override fun denied(): String? = null
    })

    @Suppress("SpellCheckingInspection")
    @SwizzleMethod("getSimSerialNumber")
    fun getSimSerialNumber(mgr: TelephonyManager): String? = call(BARRIER_MODULE.DEVICE, PermissionsRequired("android.permission.READ_PHONE_STATE"), _simSerialNumber, "TelephonyManager.getSimSerialNumber", null, object : CallCache<String?, String?> {
        @RequiresPermission("android.permission.READ_PHONE_STATE")
        override fun sys(): String? = mgr.simSerialNumber
        override fun ret(cv: String?): String? = cv
        override fun denied(): String? = null
    })

    @SwizzleMethod("getSubscriberId")
    fun getSubscriberId(mgr: TelephonyManager): String? = call(BARRIER_MODULE.DEVICE, PermissionsRequired("android.permission.READ_PHONE_STATE"), _subscriberId, "TelephonyManager.getSubscriberId", null, object : CallCache<String?, String?> {
        @RequiresPermission("android.permission.READ_PHONE_STATE")
        override fun sys(): String? = mgr.subscriberId
        override fun ret(cv: String?): String? = cv
        override fun denied(): String? = null
    })

    /**
     * Shares its swizzle name with the parameterless getDeviceId, but keys its cache by slotIndex,
     * so slot 0 and slot 1 get separate entries. The label and argument carry the slot, for
     * example "TelephonyManager.getDeviceId(1)".
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @SwizzleMethod("getDeviceId")
    fun getDeviceId(mgr: TelephonyManager, slotIndex: Int): String? = call(BARRIER_MODULE.DEVICE, PermissionsRequired("android.permission.READ_PHONE_STATE"), _deviceIds[slotIndex]
            ?: BarrierCacheValue<String?>(BARRIER_API.TelephonyManager_getDeviceId_slotIndex, true).also {
                // The new entry is stored before call runs, so the next request for the same slot
                // reuses it instead of creating another.
                _deviceIds[slotIndex] = it
            }, "TelephonyManager.getDeviceId($slotIndex)", slotIndex, object : CallCache<String?, String?> {
        @RequiresPermission("android.permission.READ_PHONE_STATE")
        override fun sys(): String? = mgr.getDeviceId(slotIndex)
        override fun ret(cv: String?): String? = cv
        override fun denied(): String? = null
    })

    @Suppress("SpellCheckingInspection")
    @RequiresApi(Build.VERSION_CODES.O)
    @SwizzleMethod("getImei")
    fun getImei(mgr: TelephonyManager, slotIndex: Int): String? = call(BARRIER_MODULE.DEVICE, PermissionsRequired("android.permission.READ_PHONE_STATE"), _imeis[slotIndex]
            ?: BarrierCacheValue<String?>(BARRIER_API.TelephonyManager_getImei_slotIndex, true).also {
                _imeis[slotIndex] = it
            }, "TelephonyManager.getImei($slotIndex)", slotIndex, object : CallCache<String?, String?> {
        @RequiresPermission("android.permission.READ_PHONE_STATE")
        override fun sys(): String? = mgr.getImei(slotIndex)
        override fun ret(cv: String?): String? = cv
        override fun denied(): String? = null
    })

    /**
     * Cache entry for the parameterless getDeviceId, separate from the per-slot entries in
     * _deviceIds.
     */
    private var _deviceId = BarrierCacheValue<String?>(BARRIER_API.TelephonyManager_getDeviceId, true)
    /**
     * Filled lazily by getDeviceId(slotIndex), holding one entry for every slot index requested so
     * far.
     */
    private var _deviceIds: MutableMap<Int, BarrierCacheValue<String?>> = mutableMapOf()
    /**
     * Holds the cell list inside PSListWrapper rather than as a bare list.
     */
    private val _allCellInfo = BarrierCacheValue<PSListWrapper<CellInfo>?>(BARRIER_API.TelephonyManager_getAllCellInfo, true)
    private var _meid = BarrierCacheValue<String?>(BARRIER_API.TelephonyManager_getMeid, true)
    private var _imei = BarrierCacheValue<String?>(BARRIER_API.TelephonyManager_getImei, true)
    /**
     * Filled lazily by getImei(slotIndex), with one entry per slot; the parameterless getImei uses
     * _imei instead.
     */
    private var _imeis: MutableMap<Int, BarrierCacheValue<String?>> = mutableMapOf()
    private var _subscriberId = BarrierCacheValue<String?>(BARRIER_API.TelephonyManager_getSubscriberId, true)
    private var _simSerialNumber = BarrierCacheValue<String?>(BARRIER_API.TelephonyManager_getSimSerialNumber, true)
    private var _line1Number = BarrierCacheValue<String?>(BARRIER_API.TelephonyManager_getLine1Number, true)
}
