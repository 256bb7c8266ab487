/*
 * Shows an app-wide floating call window through FloatingX. One lazily built builder holds the
 * layout, placement and click behavior. Both install functions reset the shared permission
 * interceptor, then install and show that builder. When permission is needed, the interceptor
 * shows at most one explanatory dialog per install. Clicking the window posts MOVE_TASK_TO_FRONT,
 * update() rewrites the call time text, and uninstall() cancels the window by its tag.
 */
package com.jaltabex.lxy.voip.v2.floating

import android.app.Activity
import android.app.Application
import android.content.Context
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.petterp.floatingx.FloatingX
import com.petterp.floatingx.assist.FxDisplayMode
import com.petterp.floatingx.assist.FxGravity
import com.petterp.floatingx.assist.FxScopeType
import com.petterp.floatingx.assist.helper.FxAppHelper
import com.petterp.floatingx.listener.IFxPermissionAskControl
import com.petterp.floatingx.listener.IFxViewLifecycle
import com.petterp.floatingx.view.FxViewHolder
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.lxy.voip.R
import com.jaltabex.lxy.voip.v2.event.VoipV2EventMessage
import com.jaltabex.materialdialog.MaterialDialog

import unnamed.OverlaySupport
import unnamed.PermissionRequestGate

object VoipFloatWindow {
    private const val VOIP_FLOAT_WINDOW_TAG = "voip_float_window_tag"

    fun hasFloatViewPermission(context: Context): Boolean {
        // When OverlaySupport reports that no overlay permission is needed, this returns true
        // without querying Settings.
        return if (OverlaySupport.isOverlayPermissionRequired()) {
            Settings.canDrawOverlays(context)
        } else true
    }

    /**
     * One interceptor serves every install, so its shown flag carries over between installs until
     * resetShowToken().
     */
    private val PERMISSION_LISTENER by lazy { CustomPermissionInterceptor() }

    /**
     * Built once and reused. Each install calls setContext and setScopeType on this same builder
     * before build(), so those two settings are replaced per call while the rest stay fixed.
     */
    private val VOIP_FLOAT_WINDOW_BUILDER by lazy {
        FxAppHelper.builder().apply {
            setLayout(R.layout.voip_layout_float_view)
            setScopeType(FxScopeType.SYSTEM_AUTO)
            setDisplayMode(FxDisplayMode.Normal)
            setEnableSafeArea(true)
            setGravity(FxGravity.RIGHT_OR_TOP)
            setEnableEdgeAdsorption(true)
            setEnableScrollOutsideScreen(true)
            setEnableAnimation(true)
            setOnClickListener {
                EventBusHelper.getInstance().post(VoipV2EventMessage.MOVE_TASK_TO_FRONT)
            }
            setPermissionInterceptor(PERMISSION_LISTENER)
            addViewLifecycle(object : IFxViewLifecycle {
                override fun initView(holder: FxViewHolder) {
                    // The shared layout contains a video container. It is hidden as soon as the
                    // view is created.
                    holder.getViewOrNull<FrameLayout>(R.id.float_video)?.visibility = View.GONE
                }
            })
            setEnableLog(false)
            setTag(VOIP_FLOAT_WINDOW_TAG)
        }
    }

    fun installWithPermission(context: Application) {
        PERMISSION_LISTENER.resetShowToken()
        // Requests system scope whether or not overlay permission is held, unlike
        // installWithoutPermission.
        FloatingX.install(
            VOIP_FLOAT_WINDOW_BUILDER.setContext(context).setScopeType(FxScopeType.SYSTEM_AUTO).build()
        ).show()
    }

    fun installWithoutPermission(context: Application) {
        PERMISSION_LISTENER.resetShowToken()
        // Without overlay permission this falls back to APP scope instead of SYSTEM_AUTO.
        FloatingX.install(
            VOIP_FLOAT_WINDOW_BUILDER.setContext(context)
                .setScopeType(if (hasFloatViewPermission(context)) FxScopeType.SYSTEM_AUTO else FxScopeType.APP)
                .build()
        ).show()
    }

    /**
     * If moveTaskToBack throws, finishing the activity still takes it out of the foreground.
     */
    fun Activity.moveTaskToBackSafe() {
        try {
            moveTaskToBack(true)
        } catch (ex: Exception) {
            ex.printStackTrace()
            finish()
        }
    }


    fun showFloatAllow(
        activity: AppCompatActivity,
        controller: IFxPermissionAskControl
    ) {
        // Shows nothing when the activity is below CREATED or when no overlay permission is
        // required.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && OverlaySupport.isOverlayPermissionRequired()) {
            val dialog = MaterialDialogBuilder(activity)
                .title(R.string.video_call_allow_title)
                .content(R.string.video_call_float_allow_content)
                .positiveText(com.jaltabex.lxy.voip.v2.R.string.video_call_allow_setting)
                .callback(object : MaterialDialog.ButtonCallback() {

                    override fun onPositive(dialog: MaterialDialog) {
                        super.onPositive(dialog)
                        // While the gate is suppressed, the button does not request permission.
                        if (PermissionRequestGate.getInstance().isSuppressed()) {
                            return
                        }
                        // When permission is granted, the task moves to the back, leaving the
                        // floating window showing. When it is refused, the controller's config is
                        // released.
                        controller.requestPermission(activity, false, false) {
                            if (it) {
                                activity.moveTaskToBackSafe()
                            } else {
                                controller.releaseConfig(true)
                            }
                        }
                    }
                })
                .build()
                .apply {
                    // The dialog is tied to the activity. On destroy the observer removes itself
                    // and dismisses the dialog.
                    activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            owner.lifecycle.removeObserver(this)
                            this@apply.dismiss()
                        }
                    })
                }
            dialog.show()
        }
    }

    /**
     * Implements Function2 so it can be passed directly as FloatingX's permission interceptor.
     */
    class CustomPermissionInterceptor : Function2<Activity, IFxPermissionAskControl, Unit> {

        private var isShowingPermission = false

        fun resetShowToken() {
            isShowingPermission = false
        }

        override fun invoke(
            activity: Activity,
            controller: IFxPermissionAskControl
        ) {
            if (isShowingPermission) {
                return
            }
            // Requires an AppCompatActivity. Any other Activity makes the cast throw before the
            // flag is set.
            showFloatAllow(activity as AppCompatActivity, controller)
            // The flag is set even when showFloatAllow displayed nothing, so later calls are
            // ignored until an install resets it.
            isShowingPermission = true
        }
    }

    fun uninstall() {
        // Cancels and removes the tagged window. Does nothing when none is installed.
        FloatingX.controlOrNull(VOIP_FLOAT_WINDOW_TAG)?.cancel()
    }

    fun update(content : String) {
        // Does nothing when no window is installed. Otherwise it reloads the layout and then
        // writes content into audio_time on every call.
        FloatingX.controlOrNull(VOIP_FLOAT_WINDOW_TAG)?.run {
            updateView(R.layout.voip_layout_float_view)
            updateViewContent {
                it.setText(R.id.audio_time,content)
            }
        }
    }
}
