package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.widget.Toast
import com.jaltabex.lxy.api.generate.all.api.smooth.smooth.ApiSmoothUpdate
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.settings.R
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import java.util.Locale

/**
 * App update check against /smooth/update. A newer version code with a download url is kept as
 * the pending update and offered in a dialog; the download itself is handed to the system (the url
 * opens outside the app). updateType UPDATE_TYPE_FORCE makes the dialog non-cancellable, without
 * a "later" button. The automatic check runs at most once per AUTO_CHECK_INTERVAL_MILLIS; the
 * manual one (settings) always runs and also reports "up to date" and network errors.
 */
class UpdateManager private constructor() {

    companion object {
        private const val TAG = "UpdateManager"
        const val UPDATE_TYPE_FORCE = 2
        private const val AUTO_CHECK_INTERVAL_MILLIS = 6L * 60 * 60 * 1000

        private val instance = UpdateManager()

        @JvmStatic
        fun getInstance(): UpdateManager = instance
    }

    @Volatile
    private var pending: ApiSmoothUpdate.Response.Data? = null

    @Volatile
    private var checking = false

    private var lastAutoCheck = 0L

    fun checkUpdate() {
        check(manual = true)
    }

    fun checkAutoUpdate() {
        val now = SystemClock.elapsedRealtime()
        if (lastAutoCheck != 0L && now - lastAutoCheck < AUTO_CHECK_INTERVAL_MILLIS) {
            return
        }
        lastAutoCheck = now
        check(manual = false)
    }

    /**
     * Offers the pending update, if any, on the given activity.
     */
    fun onNewVersionChecked(activity: Activity) {
        val data = pending ?: return
        if (activity.isFinishing) {
            return
        }
        showDialog(activity, data)
    }

    private fun request(): HttpApi<ApiSmoothUpdate.Response.Data, ApiSmoothUpdate.Request, AsParameters, AsRequest> {
        val device = appManager.deviceInfo
        val metrics = appShared.application.resources.displayMetrics
        return HttpApi(
            ApiSmoothUpdate.Request().apply {
                vcode = device.clientVersionCode.toIntOrNull() ?: 0
                vname = device.clientVersionDesc
                uid = appManager.user.uid
                did = device.deviceId
                pid = appShared.application.packageName
                locale = Locale.getDefault().toString()
                pfm = "android"
                ospv = Build.VERSION.RELEASE ?: ""
                wh = "${metrics.widthPixels}*${metrics.heightPixels}"
            },
            AsParameters(),
            AsRequest().apply {
                path = ApiSmoothUpdate.PATH
                method = ApiSmoothUpdate.METHOD
            }
        )
    }

    private fun check(manual: Boolean) {
        if (checking) {
            return
        }
        checking = true
        ioThread {
            val result = runCatching {
                ioGet { appManager.network.gateway.request(request(), ApiSmoothUpdate.Response.Data::class) }.model
            }
            checking = false
            val data = result.getOrNull()
            val current = appManager.deviceInfo.clientVersionCode.toIntOrNull() ?: 0
            val hasNew = data != null && data.vcode > current && data.downloadUrl.isNotEmpty()
            pending = if (hasNew) data else null
            mainThread {
                val activity = appShared.currentActivity.get()
                when {
                    hasNew && activity != null -> onNewVersionChecked(activity)
                    !manual -> Unit
                    result.isFailure -> Toast.makeText(appShared.application, R.string.update_network_error, Toast.LENGTH_SHORT).show()
                    else -> Toast.makeText(appShared.application, "当前已是最新版本", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun showDialog(activity: Activity, data: ApiSmoothUpdate.Response.Data) {
        val force = data.updateType == UPDATE_TYPE_FORCE
        val content = if (force) {
            activity.getString(R.string.update_current_version_too_low) + "\n" + data.desc
        } else {
            data.desc
        }
        val builder = AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.update_install_dialog_title) + " " + data.vname)
            .setMessage(content)
            .setPositiveButton(android.R.string.ok, null)
        if (!force) {
            builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                pending = null
                dialog.dismiss()
            }
        }
        val dialog = builder.create()
        // Wired after show so a forced update's dialog stays open after its button is used.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.downloadUrl)))
                } catch (e: Exception) {
                    LogUtil.logErrorMessage(TAG, "no app opens the download url", e, 0)
                }
                if (!force) {
                    dialog.dismiss()
                }
            }
        }
        dialog.setCancelable(!force)
        dialog.show()
    }
}
