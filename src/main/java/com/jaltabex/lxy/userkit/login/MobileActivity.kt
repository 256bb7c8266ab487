/*
 * Runs the phone-number login page: the user enters a country code and a number, accepts the
 * agreement, and taps next to request an SMS code before moving on to SMSActivity. The lazily
 * built binding wires every view listener and shares two flags with the rest of the class:
 * agreementSelected, which the checkbox, the agreement row and the agreement dialog all toggle,
 * and phoneNumberInvalid, which the next button sets and the number field clears. sendSmsCode
 * reports a request event, calls the gateway, then either opens SMSActivity or shows the error and
 * reports the failure. Login events from the event bus close the page.
 */
package com.jaltabex.lxy.userkit.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.core.widget.doOnTextChanged
import com.jaltabex.lxy.api.generate.all.api.kxsso.kxsso.ApiLoginSmsSend
import com.jaltabex.lxy.api.user.apiLoginSmsSend
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.lxy.permission.request
import com.jaltabex.lxy.uikit.invoke
import com.jaltabex.lxy.uikit.withWaiting
import com.jaltabex.lxy.user.LOGIN_EVENT_KEY
import com.jaltabex.lxy.user.LoginEvent
import com.jaltabex.lxy.userkit.R
import com.jaltabex.lxy.userkit.databinding.LxyUserkitLayoutActivityMobileLoginBinding
import com.jaltabex.lxy.userkit.widget.AgreementDialog
import com.jaltabex.tk.kernel.compat.Keyboard
import com.jaltabex.tk.kernel.compat.Show
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.CodesException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ClickGuard
import unnamed.CustomToast
import unnamed.DisplayUtils
import unnamed.Md5Utils
import unnamed.NetworkUtil
import unnamed.PhoneValidator

/**
 * 手机号登录页
 */
class MobileActivity : BaseLoginActivity() {
    
    /**
     * Returns the fixed page id held in pageId.
     */
    override fun getPageId(): Int {
        return pageId
    }

    private val pageId: Int = 202

    /**
     * Starts unchecked. The checkbox, the agreement row and the dialog's confirm button are the
     * only places that change it, and each of them also redraws imgSelect.
     */
    private var agreementSelected = false
    private lateinit var registerForActivityResult: ActivityResultLauncher<Intent>
    /**
     * Set to true when the next button rejects the number, which also turns the text red. The next
     * edit of the field clears it and restores the normal colour.
     */
    internal var phoneNumberInvalid: Boolean = false

    /**
     * Built on its first access, which is setContentView in onCreate. The initial checkbox image
     * is therefore drawn from agreementSelected as it is at that moment, which is false.
     */
    private val binding by lazy {
        LxyUserkitLayoutActivityMobileLoginBinding.inflate(layoutInflater).invoke root@{
            toolbar.invoke {
                title = ""
                setNavigationIcon(com.jaltabex.lxy.uikit.R.drawable.ic_close_left)
                setNavigationOnClickListener { finish() }
            }

            imgSelect.invoke {
                setImageResource(
                    if (agreementSelected) com.jaltabex.lxy.uikit.R.drawable.ic_checked else com.jaltabex.lxy.uikit.R.drawable.ic_unchecked
                )

                setOnClickListener {
                    agreementSelected = !agreementSelected
                    setImageResource(
                        if (agreementSelected) com.jaltabex.lxy.uikit.R.drawable.ic_checked
                        else com.jaltabex.lxy.uikit.R.drawable.ic_unchecked
                    )
                }
            }

            // Tapping the agreement text row toggles the same flag as the checkbox and redraws
            // imgSelect, so the two stay in step.
            agreementHead.invoke {
                setOnClickListener {
                    agreementSelected = !agreementSelected
                    imgSelect.setImageResource(
                        if (agreementSelected) com.jaltabex.lxy.uikit.R.drawable.ic_checked
                        else com.jaltabex.lxy.uikit.R.drawable.ic_unchecked
                    )
                }
            }

            tvAgreement.invoke {
                setOnClickListener {
                    PrivacyManager.openLicense(this@MobileActivity)
                }
            }
            
            tvPrivacy.invoke {
                setOnClickListener {
                    PrivacyManager.openPrivacy(this@MobileActivity)
                }
            }
            
            countryCode.invoke {
            }

            phoneNumberEdit.invoke {
                // The button is enabled only while the trimmed input is non-empty, so a field
                // holding only spaces keeps it disabled.
                doOnTextChanged { text, _, _, _ ->
                    btnNext.isEnabled = text.toString().trim().isNotEmpty()
                }
                // Restores the colour by copying countryCode's current colour rather than a fixed
                // resource, and only once after a failed validation.
                doAfterTextChanged {
                    if (phoneNumberInvalid) {
                        phoneNumberInvalid = false
                        setTextColor(countryCode.currentTextColor)
                    }
                }
            }

            btnNext.invoke btn@{
                // Sets the initial state to match any text already in the field, because
                // doOnTextChanged only fires on later edits.
                isEnabled = phoneNumberEdit.editableText.toString().trim().isNotEmpty()
                setOnClickListener {
                    // Fast repeated taps are dropped here, before any event is reported or any
                    // request is sent.
                    if (ClickGuard.isFastClick()) {
                        return@setOnClickListener
                    }
                    val countryCode: String = this@root.countryCode.text.toString().trim()
                    val mobile: String =
                        phoneNumberEdit.text.toString().replace(" ", "")
                    // The order of checks is network, then number validity, then agreement. An
                    // offline tap shows a toast and reports no click event.
                    if (NetworkUtil.isNetworkAvailable(this@btn.context)) {
                        // 手机号登录页面，下一步按钮点击事件
                        Global.appManager.monitor.event.onClick(EventId.KX_CLIENT_LOGIN_SMS_NEXT_CLICK.value)
                        if (PhoneValidator.isValidPhone(mobile, countryCode)) {
                            if (agreementSelected) {
                                // sendSmsCode is a suspend function, so it runs inside the
                                // mainThread block rather than directly from the click listener.
                                mainThread {
                                    sendSmsCode(countryCode, mobile)
                                }
                            } else {
                                // If the agreement is unchecked, the dialog is shown first and the
                                // SMS is sent from its confirm callback.
                                showAgreementDialog(countryCode, mobile)
                            }
                        } else {
                            phoneNumberInvalid = true

                            phoneNumberEdit.setTextColor(resources.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6))
                            CustomToast.makeBottomText(
                                this@MobileActivity,
                                R.string.toast_phone_wrong,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        // 通讯网路异常
                        CustomToast.makeBottomText(
                            this@MobileActivity,
                            R.string.net_status_unavailable,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * 注册 Activity 启动结果处理器
     */
    private fun registerStartActivityForResult() {
        // Inside this method the call resolves to the Activity's registerForActivityResult, not to
        // the same-named property. It must run in onCreate, before the activity is started, which
        // is where it is called.
        registerForActivityResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                if (data != null) {
                    val countryName = data.getStringExtra(CountryCodeListActivity.COUNTRY_NAME_KEY)
                    val countryCode = data.getStringExtra(CountryCodeListActivity.COUNTRY_CODE_KEY)
                    // A blank or missing code leaves the current country code in place.
                    if (!countryCode.isNullOrBlank()) {
                        binding.countryCode.setText(countryCode)
                    }
                }
            }
        }
    }

    /**
     * 发送短信验证码
     */
    suspend fun sendSmsCode(countryCode: String, phone: String) {
        // All of the reporting, the request and the navigation run inside the withWaiting block.
        withWaiting {
            try {
            // 上报获取短信验证码请求的埋点
            Global.appManager.monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_SMS_SEND_REQ.value)
            // The client key is refreshed before the gateway is read and the request is sent.
            appManager.network.gateway.refreshClientKey()
            val gateway: IHttpClient = appManager.network.gateway
            val api: HttpApi<ApiLoginSmsSend.Response, ApiLoginSmsSend.Request, AsParameters, AsRequest> =
                apiLoginSmsSend().apply {
                    model.countryCode = countryCode
                    model.mobile = phone
                }
            gateway.request(api)
            // 上报获取短信验证码成功结果的埋点
            Global.appManager.monitor.event.onEvent(
                EventId.KX_CLIENT_LOGIN_SMS_SEND_RESP.value,
                null,
                mapOf("result" to 1)
            )
            // SMSActivity receives the same country code and number that were sent to the server,
            // under these two extra keys. This page is not finished here.
            Intent(this@MobileActivity, SMSActivity::class.java).apply {
                putExtra("key_country_code", countryCode)
                putExtra("key_phone_number", phone)
                startActivity(this)
            }
        } catch (ex: CodesException) {
            // TextUtils.isEmpty treats both null and "" as empty, so the generic send_failed
            // string is shown in either case.
            val errString = if (TextUtils.isEmpty(ex.message)) {
                getString(R.string.send_failed)
            } else {
                ex.message
            }
            // The failure event carries an MD5 hash of the country code joined directly to the
            // number, plus originalMessage when it exists and the plain message otherwise.
            CustomToast.makeBottomCharSequence(
                this@MobileActivity, errString,
                Toast.LENGTH_SHORT
            ).show()
            // 上报获取短信验证码失败结果的埋点
            Global.appManager.monitor.event.onEvent(
                EventId.KX_CLIENT_LOGIN_SMS_SEND_RESP.value,
                null,
                mapOf(
                    "result" to 0,
                    "md5Phone" to Md5Utils.md5(countryCode + phone),
                    "error_msg" to (ex.originalMessage ?: ex.message)
                )
            )
        }
        }
    }

    /**
     * 显示协议弹窗
     */
    private fun showAgreementDialog(
        countryCode: String,
        phoneNumber: String
    ) {
        // The 0 and the 205dp height are passed to AgreementDialog as given.
        AgreementDialog(this, 0, DisplayUtils.dpToPx(this, 205), object : AgreementDialog.AgreementListener {
            // Cancelling leaves agreementSelected false and sends nothing, so the next tap shows
            // the dialog again.
            override fun onCancel() {
            }

            // Confirming checks the box as well, so later taps skip the dialog and send at once.
            override fun onConfirm() {
                agreementSelected = true
                binding.imgSelect.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_checked)
                mainThread {
                    sendSmsCode(countryCode, phoneNumber)
                }
            }
        }).apply {
            setShowCloseButton(false)
            show()
        }
    }

    /**
     * This is delivered on the main thread because it calls finish. It only receives events while
     * the activity is registered, from onCreate to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginEvent(event: LoginEvent) {
        when (event.eventKey) {
            // Both keys close this page. Every other login event is ignored.
            LOGIN_EVENT_KEY.NICKNAME_ACTIVITY_BACK, LOGIN_EVENT_KEY.CLOSE_LOGIN_PAGE -> {
                // 关闭登录页面
                finish()
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setting the content view here triggers the lazy binding, which attaches all the
        // listeners.
        setContentView(binding.root)
        // 设置状态栏占位高度
        binding.root.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0)
        // Registration is paired with the unregister call in onDestroy.
        EventBusHelper.getInstance().register(this)
        
        registerStartActivityForResult()
        
        // 上报手机号登录页面展现的埋点
        Global.appManager.monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_SMS.value, EventReportType.SHOW)
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops any further login events from reaching a
        // destroyed activity.
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        
        // 焦点改为手机号登录输入框，并弹出输入法
        binding.phoneNumberEdit.post {
            binding.phoneNumberEdit.Show(this, Keyboard.SHOW_FLAG.IMPLICIT, 300L)
        }
    }
}
