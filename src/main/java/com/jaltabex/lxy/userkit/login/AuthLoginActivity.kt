/*
 * Shows a login screen that offers one-tap carrier login when OneKeyLoginManager.authType is
 * nonzero, and otherwise sends the user to SMS login in MobileActivity. onCreate registers for bus
 * events, clears the one-key state, draws the UI from the current authType and starts
 * pre-verification. A PRE_AUTH_SUCCESS event from that step redraws the UI. A quick login needs
 * the agreement flag, or a confirming dialog first. A verify success becomes a LoginRequest passed
 * to authLogin, and a failure shows a toast and opens SMS login.
 */
package com.jaltabex.lxy.userkit.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.initprofile.InitProfilePersistentProgressStore
import com.jaltabex.lxy.login.OneKeyLoginManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.invoke
import com.jaltabex.lxy.user.LOGIN_CHANNEL_ID
import com.jaltabex.lxy.user.LOGIN_EVENT_KEY
import com.jaltabex.lxy.user.LoginEvent
import com.jaltabex.lxy.user.LoginRequest
import com.jaltabex.lxy.user.needImproveProfile
import com.jaltabex.lxy.userkit.R as UserkitR
import com.jaltabex.lxy.userkit.databinding.LxyUserkitLayoutActivityAuthLoginBinding
import com.jaltabex.lxy.userkit.widget.AgreementDialog
import com.jaltabex.tk.kernel.core.mainThread
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DisplayUtils
import unnamed.CustomToast

/**
 * Maps the numeric carrier type to a login channel: 1, 2 and 3 give CMCC, UNICOM and CT. Any other
 * value, including 0, gives SMS.
 */
fun authTypeToChannelId(authType: Int): LOGIN_CHANNEL_ID {
    return when (authType) {
        1 -> LOGIN_CHANNEL_ID.CMCC
        2 -> LOGIN_CHANNEL_ID.UNICOM
        3 -> LOGIN_CHANNEL_ID.CT
        else -> LOGIN_CHANNEL_ID.SMS
    }
}

class AuthLoginActivity : BaseLoginActivity() {
    override fun getPageId(): Int = 201
    /**
     * The binding is built lazily, so the listeners are attached on first access, in
     * setContentView during onCreate. Handlers read agreementChecked and
     * OneKeyLoginManager.authType when clicked, not when built.
     */
    private val binding: LxyUserkitLayoutActivityAuthLoginBinding by lazy {
        LxyUserkitLayoutActivityAuthLoginBinding.inflate(layoutInflater).invoke {
            imgSelect.invoke {
                setOnClickListener {
                    // The icon is picked from the flag before it flips: unchecked shows
                    // ic_checked, then the flag becomes true, so icon and flag stay matched.
                    imgSelect.setImageResource(if (!agreementChecked) R.drawable.ic_checked else R.drawable.ic_unchecked)
                    agreementChecked = !agreementChecked
                }
            }
            // Tapping the agreement heading toggles the same flag and icon as the checkbox.
            agreementHead.invoke {
                setOnClickListener {
                    imgSelect.setImageResource(if (!agreementChecked) R.drawable.ic_checked else R.drawable.ic_unchecked)
                    agreementChecked = !agreementChecked
                }
            }
            otherLogin.invoke {
                setOnClickListener {
                    Global.appManager.monitor.event.onClick(EventId.KX_CLIENT_LOGIN_QUICK_OTHER_CLICK.value)
                    jumpToSMSLogin()
                }
            }
            loginButton.invoke {
                setOnClickListener {
                    // authType 0 means no carrier login is available, so this button acts as the
                    // SMS entry. Any other value reports the quick click with its type and
                    // requires agreement before verifying.
                    if (OneKeyLoginManager.authType == 0) {
                        Global.appManager.monitor.event.onClick(EventId.KX_CLIENT_LOGIN_MAIN_LOGIN_CLICK.value)
                        jumpToSMSLogin()
                    } else {
                        Global.appManager.monitor.event.onEvent(
                            EventId.KX_CLIENT_LOGIN_QUICK_CLICK.value,
                            null,
                            mapOf("authType" to OneKeyLoginManager.authType)
                        )
                        if (agreementChecked) {
                            quickLogin()
                        } else {
                            showAgreementDialog()
                        }
                    }
                }
            }
            tvAgreement.invoke {
                setOnClickListener {
                    PrivacyManager.openLicense(this@AuthLoginActivity)
                }
            }
            tvPrivacy.invoke {
                setOnClickListener {
                    PrivacyManager.openPrivacy(this@AuthLoginActivity)
                }
            }
            tvOperatorAgreement.invoke {
                setOnClickListener {
                    PrivacyManager.openOperatorPrivacy(
                        this@AuthLoginActivity,
                        authTypeToChannelId(OneKeyLoginManager.authType)
                    )
                }
            }
        }
    }
    /**
     * Consent to the agreements. It starts false for each activity instance and is set by the
     * checkbox, the heading or the dialog's confirm.
     */
    private var agreementChecked = false

    private fun jumpToSMSLogin() {
        startActivity(Intent(this, MobileActivity::class.java))
    }

    /**
     * The pre-verification result arrives later on the event bus as PRE_AUTH_SUCCESS, which
     * loginEvent handles by redrawing the UI.
     */
    private fun preAuthCheck() {
        //开启预取号
        if (OneKeyLoginManager.needPreVerify()) {
            OneKeyLoginManager.preVerify()
        }
    }

    /**
     * Reports the request, shows a progress dialog and starts verification. Both callbacks hide
     * the dialog first, so it does not stay open after a result.
     */
    private fun quickLogin() {
        Global.appManager.monitor.event.onEvent(
            EventId.KX_CLIENT_LOGIN_QUICK_REQ.value,
            null,
            mapOf("authType" to OneKeyLoginManager.authType)
        )
        this.showVerifyProgressDialog()
        OneKeyLoginManager.verify(object : OneKeyLoginManager.VerifyCallback {
            override fun onSuccess(authType: Int, authCode: String) {
                this@AuthLoginActivity.hideVerifyProgressDialog()
                Global.appManager.monitor.event.onEvent(
                    EventId.KX_CLIENT_LOGIN_QUICK_RESP.value,
                    null,
                    mapOf("authType" to authType, "result" to 1)
                )
                // The client key is refreshed before the login request is built and sent, both on
                // the main thread. For example, authType 2 gives a request with channel UNICOM and
                // the returned authCode.
                mainThread {
                    getAppManager().network.gateway.refreshClientKey()
                    LoginRequest().apply {
                        channelId = authTypeToChannelId(authType)
                        this.authCode = authCode
                    }.run {
                        this@AuthLoginActivity.authLogin(this)
                    }
                }

            }

            // The error callback carries no type, so the report uses the manager's current
            // authType; the user then falls back to SMS login.
            override fun onError() {
                this@AuthLoginActivity.hideVerifyProgressDialog()
                Global.appManager.monitor.event.onEvent(
                    EventId.KX_CLIENT_LOGIN_QUICK_RESP.value,
                    null,
                    mapOf("authType" to OneKeyLoginManager.authType, "result" to 0)
                )
                CustomToast.makeBottomText(this@AuthLoginActivity, UserkitR.string.login_auth_fail, Toast.LENGTH_SHORT).show()
                jumpToSMSLogin()
            }
        })
    }

    private fun showAgreementDialog() {
        // The dialog gets the carrier type for its wording and a 225 dp size converted to pixels.
        AgreementDialog(
            this@AuthLoginActivity,
            OneKeyLoginManager.authType,
            DisplayUtils.dipToPx(this@AuthLoginActivity, 225),
            object : AgreementDialog.AgreementListener {
                // Confirming sets consent and the checked icon directly, then continues the login
                // the user started.
                override fun onConfirm() {
                    agreementChecked = true
                    binding.imgSelect.setImageResource(R.drawable.ic_checked)
                    quickLogin()
                }

                // Cancelling leaves agreementChecked false, and the user stays on this page.
                override fun onCancel() {
                }
            }).apply {
            setShowCloseButton(false)
            show()
        }
    }

    /**
     * Rebuilds the screen from the current authType. With 0, the checkbox, agreement row and
     * other-login link become INVISIBLE, keeping their space, while the phone mask and title are
     * GONE.
     */
    private fun updateAuthUi() {
        val type = OneKeyLoginManager.authType
        if (type == 0) {
            Global.appManager.monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_MAIN.value, EventReportType.SHOW)
        } else {
            Global.appManager.monitor.event.onEvent(
                EventId.KX_CLIENT_LOGIN_QUICK.value,
                EventReportType.SHOW,
                mapOf("authType" to type)
            )
        }
        binding.imgSelect.visibility = if (type == 0) View.INVISIBLE else View.VISIBLE
        binding.phoneNumberMask.visibility = if (type == 0) View.GONE else View.VISIBLE
        binding.authTitle.visibility = if (type == 0) View.GONE else View.VISIBLE
        binding.agreementLayout.visibility = if (type == 0) View.INVISIBLE else View.VISIBLE
        binding.otherLogin.visibility = if (type == 0) View.INVISIBLE else View.VISIBLE
        // Types outside 1 to 3 get an empty title; for 0 the title is hidden anyway.
        binding.authTitle.text = when (type) {
            1 -> getString(UserkitR.string.login_auth_by_cmcc)
            2 -> getString(UserkitR.string.login_auth_by_unicom)
            3 -> getString(UserkitR.string.login_auth_by_ct)
            else -> ""
        }
        binding.tvOperatorAgreement.text = PrivacyManager.getOperatorPrivacyText(
            this,
            authTypeToChannelId(type)
        )
        // Reads the visibility set just above, so the masked number is shown only when the type is
        // nonzero.
        binding.phoneNumberMask.text =
            if (binding.phoneNumberMask.visibility == View.VISIBLE) OneKeyLoginManager.securityPhone else ""
    }

    /**
     * True when the current user's profile needs completing or an earlier profile setup left
     * unfinished progress.
     */
    private fun shouldOpenInitProfile(): Boolean {
        return getAppManager().user.current.info.needImproveProfile() ||
            InitProfilePersistentProgressStore.hasUnfinishedProgress()
    }

    /**
     * Delivered on the main thread because both branches touch the activity or its views. Keys
     * other than these two are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginEvent(event: LoginEvent) {
        when (event.eventKey) {
            LOGIN_EVENT_KEY.CLOSE_LOGIN_PAGE -> {
                this.finish()
            }
            LOGIN_EVENT_KEY.PRE_AUTH_SUCCESS -> {
                updateAuthUi()
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Registering before preAuthCheck lets this activity receive the PRE_AUTH_SUCCESS that
        // pre-verification posts. The registration is removed in onDestroy.
        EventBusHelper.getInstance().register(this)
        OneKeyLoginManager.submitPolicyAgree()
        // Runs before updateAuthUi and preAuthCheck, so the first draw and the pre-verification
        // both follow the clear.
        OneKeyLoginManager.clear()
        updateAuthUi()
        preAuthCheck()

        // A logged-in user whose profile is incomplete is sent to InitProfileActivity. Users who
        // are not logged in instead trigger the notification module's onCreate.
        if (getAppManager().user.logined) {
            if (shouldOpenInitProfile()) {
                InitProfileActivity.launch(this)
                return
            }
        } else {
            getAppManager().notification.onCreate()
        }
    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }
}
