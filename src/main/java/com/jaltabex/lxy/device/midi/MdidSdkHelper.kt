/*
 * Obtains a device advertising identifier (OAID) through a native SDK and keeps it in device
 * preferences. loadLibrary loads the native library unless the CPU ABI reports x86. initSdk then
 * runs once per process, setting a pending-permission flag before getDeviceIds, which installs a
 * certificate, sets a timeout and starts the SDK with this object as its listener. Every result
 * lands in onSupport, which stores the flags, persists a non-empty OAID and may request OAID
 * permission; a grant re-runs getDeviceIds. getOAID returns the cached id or falls back to the
 * stored preference.
 */
package com.jaltabex.lxy.device.midi

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IPermissionCallbackListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.bun.miitmdid.pojo.IdSupplierImpl
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.Logger
import java.util.concurrent.atomic.AtomicBoolean

class MdidSdkHelper : IIdentifierListener {

    companion object {
        private const val LIB = "msaoaidsec"
        /**
         * Lives in the companion, so the once-only guard in initSdk covers every helper instance,
         * not just one.
         */
        private val isInit = AtomicBoolean(false)
        /**
         * Compared with the SDK's own version code in initSdk; a mismatch is only logged and setup
         * continues.
         */
        private const val HELPER_VERSION_CODE = 20250830
        private const val TAG = "MdidSdkHelper"
    }

    private val context: Application by lazy {
        appShared.application
    }

    private var isSDKLogOn = false
    private var isCertInit = false
    private var isRetryPem = false
    private var isSupportRequestOAIDPermission = false
    /**
     * Set before the first SDK call and cleared by the first onSupport, so the permission request
     * is tried at most once per initSdk.
     */
    private var isPermissionCheckPending = false

    /**
     * While false, onSupport ignores the supplier's values and reports the ids as unsupported.
     */
    private var isArchSupport = false

    private var isSupported = false
    private var isLimited = false
    /**
     * Null means not yet read; getOAID fills it from preferences and onSupport fills it from the
     * supplier.
     */
    private var oaid: String? = null

    /**
     * Loads only the library; it does not set isInit, so initSdk still runs loadLibrary itself.
     */
    fun appCreate() {
        loadLibrary()
    }

    private fun getDeviceIds() {
        mainThread {
            // 一、证书初始化
            if (!isCertInit) {
                try {
                    val pem = CertUtil.loadLocalPem(context)
                    isCertInit = com.bun.miitmdid.core.MdidSdkHelper.InitCert(context, pem)
                    Logger.warn(TAG, "InitCert: cert local init = $isCertInit")
                    if (!isCertInit) {
                        // 本地证书不可用时，从服务器拉取
                        val dynamicPem = CertUtil.loadPemFromServer()
                        if (dynamicPem != null) {
                            isCertInit = com.bun.miitmdid.core.MdidSdkHelper.InitCert(context, dynamicPem)
                            Logger.warn(TAG, "InitCert: cert server init = $isCertInit")
                        }
                    }
                } catch (_: Throwable) {
                    // ignore
                }
                if (!isCertInit) {
                    Logger.warn(TAG, "getDeviceIds: cert init failed")
                }
            }

            // 二、设置全局超时
            try {
                com.bun.miitmdid.core.MdidSdkHelper.setGlobalTimeout(5000)
            } catch (e: Error) {
                e.printStackTrace()
            }

            // 三、初始化 SDK
            var result = 0
            try {
                result = com.bun.miitmdid.core.MdidSdkHelper.InitSdk(context, isSDKLogOn, true, false, false, this@MdidSdkHelper)
            } catch (e: Error) {
                e.printStackTrace()
            }

            // 四、同步结果处理
            val idSupplier = IdSupplierImpl()
            when (result) {
                1008610 -> {
                    //result ok (sync)
                    Logger.debug(TAG, "result ok (sync)")
                }

                1008611 -> {
                    //manufacturer not supported
                    Logger.warn(TAG, "manufacturer not supported")
                    onSupport(idSupplier)
                }

                1008612 -> {
                    //device not supported
                    Logger.warn(TAG, "device not supported")
                    onSupport(idSupplier)
                }

                1008613 -> {
                    //failed to load config file
                    Logger.warn(TAG, "failed to load config file")
                    onSupport(idSupplier)
                }

                1008614 -> {
                    //result delay (async)
                    Logger.debug(TAG, "result delay (async)")
                }

                1008615 -> {
                    //sdk call error
                    Logger.warn(TAG, "sdk call error")
                    onSupport(idSupplier)
                }

                1008616 -> {
                    // cert not init or check not pass
                    Logger.warn(TAG, "cert not init or check not pass")
                    onSupport(idSupplier)
                }

                else -> {
                    //unknown error code
                    Logger.warn(TAG, "getDeviceIds: unknown code: $result")
                }
            }
        }
    }

    private fun getDeviceIdsWithRequestPermission() {
        // Marks the next onSupport as the one allowed to trigger the permission request.
        isPermissionCheckPending = true
        getDeviceIds()
    }

    private fun requestOAIDPermissionIfNeeded() {
        // All three must hold: ids supported, ids limited, and the supplier reports that the
        // permission can be requested.
        if (isSupported && isLimited && isSupportRequestOAIDPermission) {
            Logger.debug(TAG, "initSdkWithPermissionCheck: requestOAIDPermission")
            requestOAIDPermission(context, object : IPermissionCallbackListener {
                override fun onGranted(grPermission: Array<String>) {
                    Logger.debug(TAG, "requestOAIDPermission 允许授权")
                    // Runs the whole flow again; the pending flag is already false, so the new
                    // onSupport will not request permission again.
                    getDeviceIds()
                }

                override fun onDenied(dePermissions: List<String>) {
                    Logger.debug(TAG, "requestOAIDPermission 拒绝授权")
                }

                override fun onAskAgain(asPermissions: List<String>) {
                    Logger.debug(TAG, "requestOAIDPermission 拒绝且不再询问")
                }
            })
        }
    }

    /**
     * Reads a system property by reflection because SystemProperties is not public API. For
     * example, "x86_64" contains "x86" and returns true. Any failure counts as non-x86, so a
     * library load is still attempted.
     */
    private fun isX86Arch(): Boolean {
        return try {
            val cls = Class.forName("android.os.SystemProperties")
            val get = cls.getMethod("get", String::class.java, String::class.java)
            val cpuAbi = get.invoke(cls, "ro.product.cpu.abi", "") as String
            cpuAbi.contains("x86")
        } catch (t: Throwable) {
            false
        }
    }

    private fun loadLibrary() {
        try {
            if (isX86Arch()) {
                isArchSupport = false
                return
            }
            // Set before loading, so the flag stays true even if System.loadLibrary throws.
            isArchSupport = true
            System.loadLibrary(LIB)
        } catch (_: Throwable) {
        }
    }

    private fun requestOAIDPermission(
        appContext: Context,
        listener: IPermissionCallbackListener
    ) {
        com.bun.miitmdid.core.MdidSdkHelper.requestOAIDPermission(appContext, listener)
    }

    fun getOAID(): String? {
        // Once any value is cached, later calls skip the preference read until onSupport replaces
        // it.
        if (null == oaid) {
            oaid = SPUtil.getString(SPUtil.SCENE.DEVICE, "key_oaid", "")
        }
        Logger.debug(TAG, "getOAID prefrence = $oaid")
        return oaid
    }

    fun initSdk() {
        // getAndSet lets only the first caller through, even with concurrent calls; a failure
        // after this point is never retried.
        if (isInit.getAndSet(true)) {
            return
        }
        try {
            loadLibrary()
            if (isArchSupport && com.bun.miitmdid.core.MdidSdkHelper.SDK_VERSION_CODE != HELPER_VERSION_CODE) {
                Logger.debug(TAG, "SDK version not match.")
            }
            getDeviceIdsWithRequestPermission()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onSupport(supplier: IdSupplier) {
        // On an unsupported architecture the oaid field is left as is, so an earlier cached value
        // can still be saved below.
        if (!isArchSupport) {
            isSupported = false
            isLimited = false
        } else {
            isSupported = supplier.isSupported
            isLimited = supplier.isLimited
            oaid = supplier.oaid
        }
        // Only a non-empty id is persisted, so a failed lookup never overwrites a stored id.
        if (!TextUtils.isEmpty(oaid)) {
            SPUtil.saveValue(SPUtil.SCENE.DEVICE, "key_oaid", oaid!!)
        }
        Logger.debug(
            TAG,
            "onSupport: ids: \n" +
                    """
             support: ${if (isSupported) "true" else "false"}
             limit: ${if (isLimited) "true" else "false"}
             Is arch Support: ${if (isArchSupport) "true" else "false"}
             OAID: $oaid   
             """.trimIndent()
        )
        // Read from the supplier even when the architecture is unsupported.
        isSupportRequestOAIDPermission = supplier.isSupportRequestOAIDPermission
        mainThread {
            if (isPermissionCheckPending) {
                // Cleared before the request so that repeated onSupport calls cannot request the
                // permission more than once.
                isPermissionCheckPending = false
                requestOAIDPermissionIfNeeded()
            }
        }
    }
}
