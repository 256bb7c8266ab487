/*
 * Base activity for login screens that runs one authentication attempt at a time behind a blocking
 * spinner dialog. authLogin sets a busy flag through showVerifyProgressDialog, calls the login
 * manager, and stores the returned user. It reports request and response monitor events, then
 * routes to profile setup or finishes login. On a CodesException it shows a failure dialog chosen
 * by error code. The finally block always calls hideVerifyProgressDialog, which dismisses the
 * spinner and clears the flag.
 */
package com.jaltabex.lxy.userkit.login

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.initprofile.InitProfilePersistentProgressStore
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.uikit.R.anim
import com.jaltabex.lxy.uikit.R.style
import com.jaltabex.lxy.uikit.WaitingManager
import com.jaltabex.lxy.uikit.activity.BaseActivityWithoutCheckAccount
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.lxy.user.LOGIN_EVENT_KEY
import com.jaltabex.lxy.user.LoginEvent
import com.jaltabex.lxy.user.LoginRequest
import com.jaltabex.lxy.user.needImproveProfile
import com.jaltabex.lxy.userkit.R
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.core.IWaiting
import com.jaltabex.tk.kernel.core.IWaitingManager
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import unnamed.AiIntimacyUrlProvider

open class BaseLoginActivity : BaseActivityWithoutCheckAccount(), IWaiting {

    /**
     * Created on the first showVerifyProgressDialog call and reused by later attempts, so only one
     * spinner instance exists per activity.
     */
    var verifyProgressDialog: VerifyProgressDialog? = null
    /**
     * Set true by showVerifyProgressDialog and false by hideVerifyProgressDialog. authLogin
     * returns at once while it is true, so a second tap during a login is dropped.
     */
    var isLogging = false

    override val waitingManager: IWaitingManager by lazy { WaitingManager(this) }

    /**
     * Transparent, untitled and non-cancelable spinner dialog. Its rotation animation runs only
     * between onStart and onStop.
     */
    class VerifyProgressDialog(context: Context) : Dialog(context, style.custom_progress_dialog) {

        private var mTipTextView: TextView? = null
        private var mProgressImage: ImageView? = null
        private var mAnimation: Animation? = null

        init {
            initLayout(context)
        }

        private fun initLayout(context: Context?) {
            // If the dialog has no window, setup is skipped and the views stay null. The safe
            // calls in onStart, onStop and setMessage then do nothing.
            val dialogWindow = this.window ?: return

            val lp: WindowManager.LayoutParams = dialogWindow.attributes
            // FLAG_DIM_BEHIND is set with a dim amount of 0, so the screen behind the dialog stays
            // fully visible.
            lp.dimAmount = 0f
            dialogWindow.attributes = lp
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            // Android requires window features to be requested before content is set, so this call
            // must stay ahead of setContentView.
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE)
            dialogWindow.setContentView(R.layout.layout_userkit_layout_verify_progress_dialog)
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
            mProgressImage = dialogWindow.findViewById(R.id.progress_img_upload)
            mTipTextView = dialogWindow.findViewById(R.id.message_textview)

            mAnimation = AnimationUtils.loadAnimation(context, anim.custom_progress_dialog_rotate)
            setCancelable(false)
        }

        override fun onStart() {
            super.onStart()
            mProgressImage?.startAnimation(mAnimation)
        }

        override fun onStop() {
            super.onStop()
            mProgressImage?.clearAnimation()
        }

        fun setMessage(message: CharSequence?) {
            mTipTextView?.text = message
        }

        override fun show() {
            super.show()
        }
    }

    /**
     * Called when the user taps OK on the generic failure dialog. The default does nothing, so
     * subclasses override it to react.
     */
    open fun onLoginFailDialogClickOk() {}

    open fun showVerifyProgressDialog() {
        isLogging = true
        if (verifyProgressDialog == null) {
            verifyProgressDialog = VerifyProgressDialog(this)
        }
        // An exception thrown by show is printed and swallowed. isLogging stays true until
        // hideVerifyProgressDialog runs.
        try {
            verifyProgressDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun hideVerifyProgressDialog() {
        try {
            verifyProgressDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        isLogging = false
    }

    open suspend fun authLogin(loginRequest: LoginRequest) {
        if (isLogging) {
            return
        }
        // Hides the waiting manager's indicator so it does not show alongside the verify spinner.
        waitingManager.hide(true)
        showVerifyProgressDialog()
        try {
            val userManager = getAppManager().user
            // A logged-in user whose profile still needs improvement is logged out before the new
            // login replaces the session.
            if (userManager.logined && userManager.current.info.needImproveProfile()) {
                userManager.logout()
            }
            Global.appManager.monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_AUTH_REQ.value)
            val loginManager = getAppManager().login
            // A CodesException thrown here is handled below. Other exception types propagate to
            // the caller, but the finally block still hides the spinner.
            val userInfo = loginManager.login(loginRequest)
            userManager.login(userInfo)
            userManager.save()
            val needImprove = userInfo.needImproveProfile()
            Global.appManager.monitor.event.onEvent(
                EventId.KX_CLIENT_LOGIN_AUTH_RESP.value,
                null,
                mapOf(
                    "result" to 1,
                    "profile" to if (needImprove) 0 else 1
                )
            )
            // Opens profile setup when the new user's profile needs improvement or when saved
            // setup progress is unfinished. Otherwise the app handler finishes login.
            if (needImprove || InitProfilePersistentProgressStore.hasUnfinishedProgress()) {
                InitProfileActivity.launch(this)
            } else {
                getAppManager().appHandler.finishLogin(LoginEvent(LOGIN_EVENT_KEY.FINISH_LOGIN))
            }
        } catch (e: CodesException) {
            // USER_ISRISK opens the appeal dialog. Every other code opens the plain failure
            // dialog, where a null or blank message falls back to the login_fail string.
            when (e.code) {
                Codes.USER_ISRISK -> {
                    loginFailForRisk(e.message)
                }
                Codes.USER_ALREADY_UNREGISTER -> {
                    loginFailDialog(e.message)
                }
                else -> {
                    if (e.message.isNullOrBlank()) {
                        loginFailDialog(null)
                    } else {
                        loginFailDialog(e.message)
                    }
                }
            }
            // Failure events record the error code as "result", while success events send result
            // 1.
            Global.appManager.monitor.event.onEvent(
                EventId.KX_CLIENT_LOGIN_AUTH_RESP.value,
                null,
                mapOf("result" to e.code)
            )
        } finally {
            hideVerifyProgressDialog()
        }
    }

    private fun loginFailDialog(errorMsg: String?) {
        // A null message falls back to the login_fail resource string.
        val msg = errorMsg ?: this.getString(R.string.login_fail)
        MaterialDialogBuilder(this)
            .content(msg)
            .positiveText(R.string.alert_dialog_ok)
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onPositive(dialog: MaterialDialog) {
                    super.onPositive(dialog)
                    onLoginFailDialogClickOk()
                }
            })
            .cancelable(false)
            .build()
            .show()
    }

    private fun loginFailForRisk(errorMsg: String?) {
        // The appeal URL is read once when the dialog is built. The positive button opens it
        // through the webview manager's browser intent.
        val appealLink = AiIntimacyUrlProvider.getHelpAppealsUrl()
        MaterialDialogBuilder(this)
            .content(errorMsg)
            .positiveText(R.string.text_appeals)
            .negativeText(R.string.alert_dialog_cancel)
            .cancelable(false)
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onNegative(dialog: MaterialDialog) {
                    super.onNegative(dialog)
                }

                override fun onPositive(dialog: MaterialDialog) {
                    super.onPositive(dialog)
                    val intent = getAppManager().webview.getBrowserIntent(appealLink, false)
                    startActivity(intent)
                }
            })
            .build()
            .show()
    }
}
