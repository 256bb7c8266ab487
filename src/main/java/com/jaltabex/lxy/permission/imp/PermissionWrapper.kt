/*
 * Wraps one runtime permission request for an activity or a fragment. If the permissions are
 * already held, it grants at once. For some usages it can skip a repeated request. Otherwise it
 * asks through a PermissionX mediator, may show an explanation dialog during the system prompt,
 * and reports the result to a PermissionCallback. Per-permission flags in the PERMISSION
 * preference scene record whether each permission was last granted and whether it was ever
 * requested, and these flags decide when the explanation dialog appears. The request callback, or
 * the failure path, cancels the dialog coroutine and dismisses any dialog already shown.
 */
package com.jaltabex.lxy.permission.imp

import android.app.Activity
import android.app.Dialog
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.permissionx.guolindev.PermissionMediator
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.jvm.CurrentTime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.PermissionMediatorProvider

import kotlin.math.abs

class PermissionWrapper {

    /**
     * Each constructor sets only one of activity or fragment, and both mediator selection and
     * getActivity check activity first.
     */
    private var activity: FragmentActivity? = null

    private var fragment: Fragment? = null

    /**
     * type and usage stay null for the vararg constructors, which turns off throttling, the
     * explanation dialog and the deny dialog for those requests.
     */
    private var type: PermissionType? = null

    private var usage: PermissionUsage? = null

    /**
     * Comes either from type.permissionList or from the vararg list passed in.
     */
    private val permissions: Array<out String>

    /**
     * Limits how often a request may be repeated for each usage by storing the time of the last
     * allowed request in preferences.
     */
    object PermissionRequestInterval {

        private val needCheckUsageType = HashSet<PermissionUsage>()

        // 1000 * 60 * 60 * 48 = 172,800,000 ms, which is 48 hours.
        private const val INTERVAL = 1000L * 60 * 60 * 48

        // usage.name is appended to this key, so each usage keeps its own timestamp.
        private const val KEY_LOCATION_REQUEST_TIME = "key_location_request_time"

        init {
            // PERSONAL_LOCATION_INFO is the only usage added to this set, so it is the only one
            // throttled.
            needCheckUsageType.add(PermissionUsage.PERSONAL_LOCATION_INFO)
        }

        // Returns true to skip when the stored time is within INTERVAL of now, and writes nothing
        // in that case. Otherwise it stores now and returns false, so the window counts from the
        // last request that was allowed. Example: with no stored time the default is 0, the gap is
        // far over 48 h, so it saves now and returns false; a call one hour later returns true.
        fun needSkipRequest(usage: PermissionUsage): Boolean {
            if (needProcessInterval(usage)) {
                val lastRequestTime = SPUtil.getLong(
                    SPUtil.SCENE.PERMISSION,
                    KEY_LOCATION_REQUEST_TIME + usage.name, 0
                )
                val nowTime = CurrentTime.millis
                val timeInterval = nowTime - lastRequestTime
                // abs means a stored time up to 48 h in the future also counts as inside the
                // window.
                if (abs(timeInterval) < INTERVAL) {
                    return true
                } else {
                    SPUtil.saveValue(
                        SPUtil.SCENE.PERMISSION,
                        KEY_LOCATION_REQUEST_TIME + usage.name,
                        nowTime
                    )
                }
            }
            return false
        }

        private fun needProcessInterval(usage: PermissionUsage): Boolean {
            return needCheckUsageType.contains(usage)
        }
    }

    constructor(
        activity: FragmentActivity,
        type: PermissionType,
        usage: PermissionUsage
    ) {
        this.activity = activity
        this.type = type
        this.usage = usage
        this.permissions = type.permissionList
    }

    constructor(activity: FragmentActivity, vararg permissions: String) {
        this.activity = activity
        this.permissions = permissions
    }

    constructor(fragment: Fragment, vararg permissions: String) {
        this.fragment = fragment
        this.permissions = permissions
    }

    constructor(
        fragment: Fragment,
        type: PermissionType,
        usage: PermissionUsage
    ) {
        this.fragment = fragment
        this.type = type
        this.usage = usage
        this.permissions = type.permissionList
    }

    /**
     * Flow: already held leads to onGranted; a throttled usage leads to onDeny with no prompt;
     * otherwise the system request runs and the mediator callback reports the outcome.
     */
    fun request(callback: PermissionCallback) {
        // 先简单判断是否获取权限来决定是否走限制操作频率处理
        if (appManager.permission.hasSelfPermissions(*permissions)) {
            // 已经获取权限，无需判断操作频率
            callback.onGranted()
            return
        }
        val usage = this.usage
        if (usage != null) {
            // 满足频率需求则进行限制获取
            if (PermissionRequestInterval.needSkipRequest(usage)) {
                // A skipped request still splits the permissions by what is held now, and reports
                // isUserPreviousDeny as false.
                val grantedList = ArrayList<String>()
                val deniedList = ArrayList<String>()
                if (permissions.isNotEmpty()) {
                    permissions.forEach {
                        if (appManager.permission.hasSelfPermissions(it)) {
                            grantedList.add(it)
                        } else {
                            deniedList.add(it)
                        }
                    }
                }
                callback.onDeny(grantedList, deniedList, false)
                return
            }
        }
        var dialog: Dialog? = null
        val mediator: PermissionMediator? = when {
            activity != null -> {
                PermissionMediatorProvider.fromActivity(activity!!)
            }
            fragment != null -> {
                PermissionMediatorProvider.fromFragment(fragment!!)
            }
            else -> {
                null
            }
        }
        // Both flags are read before the request starts, so they reflect the stored state from
        // before this call's own saves.
        val isFirstRequestPermission = isFirstRequestPermission(*permissions)
        val isLastTimeGranted = isPermissionLatestGranted(*permissions)
        if (mediator != null) {
            // Launched before the mediator request so the explanation dialog can appear over the
            // system prompt; it does nothing unless usage asks for it.
            val job = CoroutineScope(Dispatchers.Main).launch {
                try {
                    if (usage?.needShowDesOnSysProcessing != true) {
                        return@launch
                    }
                    // The dialog shows on a first request, when every permission was last recorded
                    // as granted, or when the system would show a rationale for any of them.
                    if (isFirstRequestPermission || isLastTimeGranted ||
                        shouldShowRequestPermissionRationale(
                            getActivity(),
                            *permissions
                        )
                    ) {
                        delay(100)
                        dialog = PermissionDialogHelper.showPermissionDesDialogOnSysProcessing(
                            getActivity(),
                            usage!!,
                            type
                        )
                    }
                } catch (_: Throwable) {}
            }
            try {
                mediator.permissions(*permissions)
                    .request { allGranted, grantedList, deniedList ->
                        job.cancel()
                        dialog?.dismiss()
                        if (!allGranted) {
                            deniedList.forEach {
                                if (it != null) {
                                    savePermissionResult(false, it)
                                }
                            }
                            // 拒绝权限后，不能再进行弹框提示已拒绝权限
                            var isUserPreviousDeny = false
                            val type = this@PermissionWrapper.type
                            // The deny dialog is shown only for typed requests where no permission
                            // would get a rationale any more; its return value becomes the
                            // isUserPreviousDeny argument.
                            if (type != null &&
                                // 此时则说明用户拒绝了权限，则在弹出自己的权限引导弹框
                                !shouldShowRequestPermissionRationale(
                                    getActivity(),
                                    *permissions
                                )
                            ) {
                                isUserPreviousDeny =
                                    PermissionDialogHelper.showPermissionDenyDialog(getActivity(), usage, type, callback)
                            }
                            callback.onDeny(grantedList, deniedList, isUserPreviousDeny)
                            Log.d("PermissionX", "These permissions are denied: $deniedList")
                        } else {
                            // Marks every requested permission as granted, so the next request
                            // counts as last time granted.
                            savePermissionResult(true, *permissions)
                            callback.onGranted()
                        }
                        // 不论权限授权结果如何，均保留为非首次进行权限授权
                        if (isFirstRequestPermission) {
                            saveFirstRequestPermission(*permissions)
                        }
                    }
            } catch (exception: Exception) {
                job.cancel()
                dialog?.dismiss()
                // Any exception thrown while the mediator request starts is reported from the
                // current permission state instead.
                handlePermissionRequestFailed(callback, isFirstRequestPermission, exception)
            }
        }
    }

    /**
     * A fragment must be attached for requireActivity to return; with neither target set this
     * throws IllegalStateException.
     */
    private fun getActivity(): Activity {
        return activity ?: fragment?.requireActivity() ?: throw IllegalStateException("illegal param !!")
    }

    /**
     * Splits the permissions by what is held now and records the denied ones. If none are denied,
     * it marks all as granted and calls onGranted.
     */
    private fun handlePermissionRequestFailed(
        callback: PermissionCallback, isFirstRequestPermission: Boolean, exception: Exception
    ) {
        val grantedList = ArrayList<String>()
        val deniedList = ArrayList<String>()
        permissions.forEach { permission ->
            if (appManager.permission.hasSelfPermissions(permission)) {
                grantedList.add(permission)
            } else {
                deniedList.add(permission)
                savePermissionResult(false, permission)
            }
        }
        if (isFirstRequestPermission) {
            saveFirstRequestPermission(*permissions)
        }

        Log.e("PermissionX", "Request permissions failed", exception)
        if (deniedList.isEmpty()) {
            savePermissionResult(true, *permissions)
            callback.onGranted()
        } else {
            callback.onDeny(grantedList, deniedList, false)
        }
    }

    companion object {
        private const val PERMISSION_GRANTED_TAG = "permission_granted_tag"

        private const val PERMISSION_FIRST_SHOW_TAG = "permission_first_show_tag"

        /**
         * Returns true only when every permission's stored flag is true; a missing flag reads as
         * false, and an empty array gives true.
         */
        private fun isPermissionLatestGranted(vararg permissions: String): Boolean {
            permissions.forEach {
                val result = SPUtil.getBoolean(
                    SPUtil.SCENE.PERMISSION, PERMISSION_GRANTED_TAG + it, false
                )
                if (!result) {
                    return false
                }
            }
            return true
        }

        private fun savePermissionResult(isGranted: Boolean, vararg permissions: String) {
            permissions.forEach {
                SPUtil.saveValue(SPUtil.SCENE.PERMISSION, PERMISSION_GRANTED_TAG + it, isGranted)
            }
        }

        /**
         * Returns true when any permission has never been marked, because a missing flag reads as
         * true; an empty array gives false.
         */
        fun isFirstRequestPermission(vararg permissions: String): Boolean {
            permissions.forEach {
                val result = SPUtil.getBoolean(
                    SPUtil.SCENE.PERMISSION, PERMISSION_FIRST_SHOW_TAG + it,
                    true
                )
                if (result) {
                    return true
                }
            }
            return false
        }

        fun saveFirstRequestPermission(vararg permissions: String) {
            permissions.forEach {
                SPUtil.saveValue(SPUtil.SCENE.PERMISSION, PERMISSION_FIRST_SHOW_TAG + it, false)
            }
        }

        /**
         * ORs the per-permission rationale checks, so one permission needing a rationale makes the
         * result true; an empty array gives false.
         */
        fun shouldShowRequestPermissionRationale(
            target: Activity,
            vararg permissions: String
        ): Boolean {
            var show = false
            permissions.forEach {
                show = show or PermissionCheckHelper.shouldShowRequestPermissionRationale(
                    target,
                    it
                )
            }
            return show
        }
    }
}
