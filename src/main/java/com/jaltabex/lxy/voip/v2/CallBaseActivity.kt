/*
 * Provides the shared base for call screens. onCreate reads the intent through initIntent and
 * finishes at once if no target id is given; otherwise it turns on a proximity screen lock, sets
 * window flags so the screen shows over the lock screen and stays on, and ignores back presses.
 * Subclasses call requestPermission and get onPermissionGranted or onPermissionDenied. After a
 * denial, onResume rechecks the audio permission each time the screen comes back, then either
 * grants late or shows the settings dialog. startVoipService and stopVoipService are paired
 * through isForegroundServiceOn, and onDestroy releases the lock, dialog, service and
 * notification.
 */
package com.jaltabex.lxy.voip.v2

import android.Manifest
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.jaltabex.lxy.activitystack.IFActivityStackRecorder
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.lxy.voip.IVoipManager
import com.jaltabex.lxy.voip.VoipNotification
import com.jaltabex.lxy.voip.VoipV2UserExtension
import com.jaltabex.tk.kernel.jvm.Logger
import com.jaltabex.lxy.permission2.R
import com.jaltabex.materialdialog.MaterialDialog
import unnamed.ActivityInitHelper
import unnamed.DisplayUtils2

abstract class CallBaseActivity : AppCompatActivity(), IFActivityStackRecorder {
    private var denyDialog: Dialog? = null
    /**
     * Set by initIntent; startVoipService treats ALICE as the caller.
     */
    var myName: IVoipManager.VOIP_CALL_NAME = IVoipManager.VOIP_CALL_NAME.NONE
    var isForegroundServiceOn: Boolean = false
    /**
     * Cleared by moveTaskToFront and set by onResume, so the delayed check can tell whether
     * relaunching the activity brought it forward.
     */
    var moveTaskToFrontSuccess: Boolean = false

    /**
     * Read from the intent once, on first access; null when the extra is missing.
     */
    val mUserList : ArrayList<VoipV2UserExtension>? by lazy {
        intent.getParcelableArrayListExtra("extra_user_list")
    }

    private var hasPermissionGranted = false
    /**
     * True after a denial; makes onResume recheck the permission on every return until it is
     * granted.
     */
    private var hasDoRefusePermission = false
    abstract fun onPermissionGranted()
    abstract fun onPermissionDenied()

    private val powerManager by lazy {
        getSystemService(Context.POWER_SERVICE) as PowerManager
    }

    private val screenLock by lazy {
        ProximityScreenLock(powerManager)
    }

    private fun initProximityScreenLock() {
        screenLock.setActive(true)
    }

    private fun releaseProximityScreenLock() {
        screenLock.setActive(false)
    }

    /**
     * Finishing also removes the task; runCatching keeps a failure there from skipping the rest.
     * If the main tab is no longer alive, it is opened so the user still lands on an app screen.
     */
    override fun finish() {
        VoipNotification.cancelNotificationCall()
        kotlin.runCatching {
            finishAndRemoveTask()
        }
        if (!appManager.lifeStatus.isMainTabExist) {
            val router = appManager.router
            val data = IntentData()
            data.pageId = PageLink.PAGE_ID.MAIN_TAB.value
            data.model = PageLink.MainTabParam()
            router.open(data)
        }
        super.finish()
    }

    /**
     * Subclasses return their own class; moveTaskToFront uses it as the relaunch target.
     */
    open fun getLocalClass(): Class<*>? = null

    /**
     * A missing or unknown extra_my_name value maps to NONE. Returns false when extra_to_id is
     * missing or empty, which makes onCreate finish.
     */
    open fun initIntent() : Boolean {
        intent.apply {
            val call = getIntExtra("extra_my_name", IVoipManager.VOIP_CALL_NAME.NONE.value)
            myName = when (call) {
                IVoipManager.VOIP_CALL_NAME.ALICE.value -> IVoipManager.VOIP_CALL_NAME.ALICE
                IVoipManager.VOIP_CALL_NAME.BOB.value -> IVoipManager.VOIP_CALL_NAME.BOB
                IVoipManager.VOIP_CALL_NAME.CHARLIE.value -> IVoipManager.VOIP_CALL_NAME.CHARLIE
                else -> IVoipManager.VOIP_CALL_NAME.NONE
            }
        }
        val toId = intent.getStringExtra("extra_to_id") ?: ""
        return toId.isNotEmpty()
    }

    /**
     * First relaunches this activity class with NEW_TASK. After 500 ms, if onResume has not set
     * moveTaskToFrontSuccess, it falls back to ActivityManager.moveTaskToFront on this task;
     * errors there are only logged.
     */
    fun moveTaskToFront() {
        runOnUiThread {
            moveTaskToFrontSuccess = false
            val currentIntent = Intent(this, getLocalClass()).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(currentIntent)
            Handler(Looper.getMainLooper()).postDelayed({
                if (!moveTaskToFrontSuccess) {
                    Logger.info("voip-v2", "moveTaskToFront from ActivityManager")
                    try {
                        val am: ActivityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                        am.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_NO_USER_ACTION)
                    } catch (e: Exception) {
                        Logger.error("voip-v2", e)
                    }
                }
            }, 500)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInitHelper.init(this)
        super.onCreate(savedInstanceState)
        // Returns right after finish, so an intent without a target id gets no screen lock or
        // window setup.
        if (!initIntent()) {
            finish()
            return
        }
        initProximityScreenLock()
        DisplayUtils2.setStatusBarColor(window, appManager.appHandler.getStatusBarColor())
        DisplayUtils2.setLightStatusBar(window, false)
        window.navigationBarColor = Color.BLACK
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back press is ignored on call screens
            }
        })
    }

    override fun onDestroy() {
        releaseProximityScreenLock()
        denyDialog?.dismiss()
        denyDialog = null
        stopVoipService()
        VoipNotification.cancelNotificationCall()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Tells a pending moveTaskToFront check that the screen did reach the front.
        moveTaskToFrontSuccess = true
        // Covers the user granting the permission in system settings and then coming back.
        if(hasDoRefusePermission){
            val granted = appManager.permission.hasSelfPermissions(Manifest.permission.RECORD_AUDIO)
            if(granted){
                hasDoRefusePermission = false
                hasPermissionGranted = true
                onPermissionGranted()
            }else{
                // showDenyDialog reuses the cached dialog, so returning while still denied shows
                // the same instance again instead of stacking new ones.
                showDenyDialog()
                hasPermissionGranted = false
            }
        }
    }

    /**
     * The callback updates both flags before notifying the subclass, so onResume sees the new
     * state.
     */
    fun requestPermission(){
        PermissionRequest(this)
            .permission(PermissionType.AUDIO_CALL, PermissionUsage.VOIP)
            .request(object : PermissionCallback() {
                override fun onGranted() {
                    hasDoRefusePermission = false
                    hasPermissionGranted = true
                    onPermissionGranted()
                }
                override fun onDeny(
                    grantedList: List<String>,
                    deniedList: List<String>,
                    isPermanentlyDenied: Boolean
                ) {
                    hasDoRefusePermission = true
                    hasPermissionGranted = false
                    onPermissionDenied()
                }
            })
    }

    /**
     * The dialog is built once and cached until onDestroy. It cannot be cancelled, so the user
     * must pick a button. The positive button opens the app's settings page, and onResume rechecks
     * the permission on return.
     */
    fun showDenyDialog() {
        if (denyDialog == null) {
            val message: String =
                getString(R.string.string_permission_videocall)
            denyDialog = MaterialDialogBuilder(this).title(com.jaltabex.lxy.uikit.R.string.tips).content(message)
                .negativeText(com.jaltabex.lxy.uikit.R.string.alert_dialog_cancel)
                .positiveText(com.jaltabex.lxy.uikit.R.string.settings_item_shezhi).callback(object : MaterialDialog.ButtonCallback() {
                    override fun onNegative(dialog: MaterialDialog) {
                        super.onNegative(dialog)
                        dialog.dismiss()
                    }

                    override fun onPositive(dialog: MaterialDialog) {
                        super.onPositive(dialog)
                        dialog.dismiss()
                        appManager.appHandler.jumpToAppDetailSetting()
                    }
                })
                .cancelable(false).build()
        }
        // The null and showing checks stop show being called on a dialog that is already visible.
        if (denyDialog?.isShowing == false) {
            denyDialog!!.show()
        }
    }

    /**
     * Starts the service as a one-to-one voice call; is_caller is true only when myName is ALICE.
     * Android O and later need startForegroundService. The flag is set only if starting did not
     * throw.
     */
    fun startVoipService(){
        try {
            val serviceIntent = Intent(this, VoipV2Service::class.java)
            serviceIntent.action = "voip.v2.action.foreground"
            serviceIntent.putExtra("is_caller", myName == IVoipManager.VOIP_CALL_NAME.ALICE)
            serviceIntent.putExtra("is_voice_call", true)
            serviceIntent.putExtra("is_group_call", false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent)
            } else {
                startService(serviceIntent)
            }
            isForegroundServiceOn = true
        } catch (e: Exception) {
            Logger.info("voip-v2", e)
        }
    }

    fun stopVoipService() {
        try {
            // Stops the service only if this activity started it, so onDestroy can call this
            // without checking.
            if (isForegroundServiceOn) {
                val stopIntent = Intent(application, VoipV2Service::class.java)
                application?.stopService(stopIntent)
                isForegroundServiceOn = false
            }
        } catch (e: Exception) {
            Logger.info("voip-v2", e)
        }
    }
}
