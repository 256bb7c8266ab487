/*
 * An SMS-code login screen. It reads the country code and phone number from the launching intent,
 * shows the number, and starts a 60-second countdown before a resend link appears. Once six digits
 * are typed, it sends a verify request. A non-empty authKey in the response goes to the inherited
 * authLogin. Resending restarts the countdown. EventBus login events on the main thread can close
 * the page. The keyboard is shown on every resume, and the code is cleared 2 s after a pause
 * unless the page resumes first.
 */
package com.jaltabex.lxy.userkit.login

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.jaltabex.lxy.api.generate.all.api.kxsso.kxsso.ApiLoginSmsSend
import com.jaltabex.lxy.api.generate.all.api.kxsso.kxsso.ApiLoginSmsVerify
import com.jaltabex.lxy.api.user.apiLoginSmsSend
import com.jaltabex.lxy.api.user.apiLoginSmsVerify
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.invoke
import com.jaltabex.lxy.uikit.withWaiting
import com.jaltabex.lxy.uikit.widget.dialog.KxActionDialog
import com.jaltabex.lxy.uikit.widget.dialog.KxActionDialogClickListener
import com.jaltabex.lxy.user.LOGIN_CHANNEL_ID
import com.jaltabex.lxy.user.LOGIN_EVENT_KEY
import com.jaltabex.lxy.user.LoginEvent
import com.jaltabex.lxy.user.LoginRequest
import com.jaltabex.lxy.userkit.R
import com.jaltabex.lxy.userkit.databinding.LxyUserkitLayoutActivitySmsLoginBinding
import com.jaltabex.tk.kernel.compat.Keyboard
import com.jaltabex.tk.kernel.compat.Show
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ClickGuard
import unnamed.CustomToast
import unnamed.DisplayUtils2
import unnamed.NetworkUtil2

class SMSActivity : BaseLoginActivity() {

    /**
     * KEY_COUNTRY_CODE and KEY_PHONE_NUM name the intent extras read by initIntent. VERIFY_LENGTH
     * is the exact code length that triggers verification. SMS_COUNTDOWN is the starting value, in
     * seconds, of the resend timer.
     */
    companion object {
        const val KEY_COUNTRY_CODE = "key_country_code"
        const val KEY_PHONE_NUM = "key_phone_number"
        const val VERIFY_LENGTH = 6
        const val SMS_COUNTDOWN = 60
    }

    /**
     * initIntent turns missing extras into "", so these are non-null afterwards. The click and
     * text listeners read them when they fire, not when the binding is built.
     */
    var countryCode: String? = null
    var phoneNum: String? = null

    /**
     * The binding is first touched by setContentView in onCreate, so all listener wiring below
     * happens there.
     */
    private val binding by lazy {
        LxyUserkitLayoutActivitySmsLoginBinding.inflate(layoutInflater).invoke views@{
            toolbar {
                title = ""
                setNavigationIcon(com.jaltabex.lxy.uikit.R.drawable.ic_arrow_left)
                setNavigationOnClickListener { onBackPressed() }
            }
            verifyFailToast {
                this.visibility = View.INVISIBLE
            }
            verifyEditSquareTest {
                this.setText("")
            }
            // The keyboard is shown and hidden on verifyEditSquareTest, and clearInput empties
            // both views together, so they must stay paired.
            verifyEditSquare {
                this.clearVcText() // 初始化验证码输入框视图层面的内容
                this.setEditText(this@views.verifyEditSquareTest) // 用于vc输入框获取焦点
                this.visibility = View.VISIBLE
                this.setOnTextChangedListener { text ->
                    if (text.isNotEmpty()) {
                        this@views.verifyFailToast.visibility = View.INVISIBLE // 输入完之后错误 toast 消失
                    }

                    // Only a length of exactly six starts verification. getAuthCode is suspend, so
                    // it is launched through mainThread rather than called directly.
                    if (text.length == VERIFY_LENGTH) {
                        dismissInput()
                        if (NetworkUtil2.isNetworkAvailable(this@SMSActivity)) {
                            mainThread {
                                getAuthCode(countryCode ?: "", phoneNum ?: "", text)
                            }
                        } else {
                            CustomToast.makeBottomText(this@SMSActivity, R.string.net_status_unavailable, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            // It starts hidden; the countdown's final tick makes it visible.
            sendAgain {
                this.visibility = View.GONE
                setOnClickListener {
                    // 不能连续快速点击
                    if (ClickGuard.isFastClick()) {
                        return@setOnClickListener
                    }
                    if (NetworkUtil2.isNetworkAvailable(this@SMSActivity)) {
                        mainThread {
                            resendSmsCode(countryCode ?: "", phoneNum ?: "")
                        }
                    } else {
                        mainThread {
                            CustomToast.makeBottomText(
                                this@SMSActivity,
                                R.string.net_status_unavailable,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
            verifyCountdown {
                this.visibility = View.GONE
            }
        }
    }

    override fun getPageId(): Int {
        return 203
    }

    /**
     * The number is only reformatted when both the country code and the phone number are
     * non-empty; otherwise tvSendNum keeps its layout text. Every call also resets the error label
     * and the input and restarts the timer.
     */
    private fun updateUi() {
        val areaCode = countryCode
        val phoneNumber = phoneNum
        if (!TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(phoneNumber)) {
            val sb = StringBuffer(phoneNumber!!)
            // The second offset counts the space already inserted, so "13800138000" becomes "138
            // 0013 8000". A shorter number gets only the spaces that fit.
            if (sb.length >= 3) sb.insert(3, " ")
            if (sb.length >= 8) sb.insert(8, " ")
            binding.tvSendNum.text =
                getString(R.string.confirm_phone_number_send_des_new, sb)
        }
        binding.verifyFailToast.visibility = View.INVISIBLE
        clearInput()
        processCountdown()
    }

    /**
     * timerLeft is decremented on the Timer thread and read inside runOnUiThread. timer is
     * replaced on each restart.
     */
    private var timerLeft = 0
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null

    /**
     * Cancelling the previous Timer first means a resend never leaves two countdowns ticking. With
     * delay 0, the first run happens immediately, so the label shows 59, then 58, and so on down
     * to 1. On the 60th run timerLeft hits 0 and the resend link replaces the label.
     */
    private fun processCountdown() {
        // 初始化
        timerLeft = SMS_COUNTDOWN
        timer?.cancel()
        timer = Timer()
        timerTask = object: TimerTask() {
            override fun run() {
                timerLeft--
                if (timerLeft == 0) {
                    // 计时结束
                    stopCountdown()
                }
                // A finishing activity gets no further view updates, though the timer keeps
                // running until onDestroy stops it.
                if (!isFinishing) {
                    runOnUiThread {
                        if (timerLeft > 0) {
                            binding.verifyCountdown.apply {
                                visibility = View.VISIBLE
                                text = getString(R.string.validate_sms_code_countdown_new, timerLeft)
                            }
                            binding.sendAgain.visibility = View.GONE
                        } else {
                            binding.verifyCountdown.visibility = View.GONE
                            binding.sendAgain.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
        timer?.schedule(timerTask, 0, 1000)
    }

    /**
     * This is a no-op when timer is already null. timerTask is not cleared, but it is replaced on
     * the next processCountdown.
     */
    private fun stopCountdown() {
        timer?.cancel()
        timer = null
    }

    private fun initIntent() {
        intent.let {
            countryCode = it.getStringExtra(KEY_COUNTRY_CODE)
            phoneNum = it.getStringExtra(KEY_PHONE_NUM)
        }
        countryCode = countryCode ?: ""
        phoneNum = phoneNum ?: ""
    }

    // 键盘弹起
    private fun showInput() {
        // post defers the request until the view's message queue runs, after the view is attached.
        binding.verifyEditSquareTest.post {
            binding.verifyEditSquareTest.Show(this, Keyboard.SHOW_FLAG.DEFAULT, 300L)
        }
    }

    // 隐藏键盘
    private fun dismissInput() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.verifyEditSquareTest.windowToken, 0) //强制隐藏键盘
    }

    /**
     * This is a single Runnable instance, so removeCallbacks in onResume cancels exactly the one
     * posted by onPause.
     */
    private val clearOnPauseTask = Runnable {
        dismissInput()
        clearInput()
    }

    override fun onResume() {
        super.onResume()
        // Returning within 2 s cancels the pending clear, so a partly typed code survives a short
        // trip away from the page.
        binding.verifyEditSquareTest.removeCallbacks(clearOnPauseTask)
        showInput()
    }

    override fun onPause() {
        try {
            // Hiding the keyboard and clearing the code wait 2 s on the view's message queue
            // instead of happening during onPause, and are cancelled if the page resumes first.
            binding.verifyEditSquareTest.postDelayed(clearOnPauseTask, 2000L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onPause()
    }

    override fun onBackPressed() {
        onBack()
    }

    /**
     * Both handled keys close this page; any other key is ignored. Registration lasts from
     * onCreate to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginEvent(event: LoginEvent) {
        when(event.eventKey) {
            LOGIN_EVENT_KEY.NICKNAME_ACTIVITY_BACK -> {
                this@SMSActivity.finish()
            }
            LOGIN_EVENT_KEY.CLOSE_LOGIN_PAGE -> {
                this@SMSActivity.finish()
            }
            else -> {}
        }
    }
    /**
     * initIntent must run before updateUi, because updateUi formats countryCode and phoneNum and
     * starts the countdown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.root.setPadding(0, DisplayUtils2.getStatusBarHeight(this), 0, 0)
        initIntent()
        EventBusHelper.getInstance().register(this)
        updateUi()
        Global.appManager.monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_VERIFY.value, EventReportType.SHOW)
    }

    /**
     * Stopping the countdown here keeps the Timer thread from outliving the activity.
     */
    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        stopCountdown()
        super.onDestroy()
    }

    /**
     * The keyboard is hidden before the dialog appears. Only the listener passed here finishes the
     * activity, when KxActionDialog calls its onClick.
     */
    private fun onBack() {
        dismissInput()
        val title = getString(R.string.login_verify_back_title)
        val btnPositive = getString(R.string.go_back)
        val btnNeutral = getString(R.string.mend_update_wait)
        KxActionDialog(
            "", title, btnNeutral, btnPositive, false, null,
            object : KxActionDialogClickListener {
                override fun onClick(dialog: AlertDialog) {
                    super.onClick(dialog)
                    this@SMSActivity.finish()
                }
            }).showDialog(this)
    }

    /**
     * withWaiting wraps the whole request, and ioGet runs the gateway call off the main thread. If
     * authKey is empty, nothing further happens: no event, no message, and the input is left as
     * typed. Only CodesException is caught here.
     */
    suspend fun getAuthCode(countryCode: String, phoneNum: String, smsCode: String): Unit = withWaiting {
        try {
            Global.appManager.monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_VERIFY_SEND_REQ.value)
            val gateway = appManager.network.gateway
            val api = apiLoginSmsVerify().apply {
                model.countryCode = countryCode
                model.mobile = phoneNum
                model.smsCode = smsCode
            }
            val response = ioGet { gateway.request(api, ApiLoginSmsVerify.Response.Data::class) }
            val authKey = response.model.authKey
            if (!TextUtils.isEmpty(authKey)) {
                Global.appManager.monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_VERIFY_SEND_RESP.value, null, mapOf("result" to 1))
                LoginRequest().apply {
                    this.channelId = LOGIN_CHANNEL_ID.SMS
                    this.authCode = authKey
                }.let {
                    authLogin(it)
                }
            }

        } catch (e: CodesException) {
            // Any CodesException shows its message, with a leading space, in the error label and
            // reports result 0.
            binding.verifyFailToast.text = " ${e.message}"
            binding.verifyFailToast.visibility = View.VISIBLE
            Global.appManager.monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_VERIFY_SEND_RESP.value, null, mapOf("result" to 0))
            // 验证码错误 单独处理
            if (e.code == Codes.SMS_VERIFYCODE_ERROR) {
                CustomToast.makeBottomCharSequence(this@SMSActivity, getString(R.string.login_verify_code_error), Toast.LENGTH_SHORT)
                    .show()
                val shake = AnimationUtils.loadAnimation(this@SMSActivity, R.anim.anim_shake) // 输入验证码错误，抖动
                binding.verifyFailToast.startAnimation(shake)
                clearInput()
                showInput()
            }
        }
    }

    /**
     * After the login-failure dialog is dismissed, the user starts over with an empty code and the
     * keyboard up.
     */
    override fun onLoginFailDialogClickOk() {
        super.onLoginFailDialogClickOk()
        clearInput()
        showInput()
    }

    /**
     * The response body is not used; reaching the next line means the send succeeded. Restarting
     * the countdown hides the resend link again on its first tick. On CodesException, the
     * countdown is not restarted, so the link stays visible for another try. An empty error
     * message falls back to the send_failed string.
     */
    suspend fun resendSmsCode(countryCode: String, phone: String): Unit = withWaiting {
        try {
            val gateway = appManager.network.gateway
            val api = apiLoginSmsSend().apply {
                this.model.countryCode = countryCode
                this.model.mobile = phone
            }
            ioGet { gateway.request(api, ApiLoginSmsSend.Response::class) }
            CustomToast
                .makeBottomText(
                this@SMSActivity,
                    R.string.login_verify_toast_sms_success,
                Toast.LENGTH_LONG
                )
                .show()
            processCountdown()
            showInput()
        } catch (e: CodesException) {
            val msg = if (TextUtils.isEmpty(e.message)) {
                getString(R.string.send_failed)
            } else {
                e.message
            }
            CustomToast.makeBottomCharSequence(this@SMSActivity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Both the display view and the backing edit are cleared so they cannot disagree about the
     * current code.
     */
    private fun clearInput() {
        binding.verifyEditSquare.clearVcText()
        binding.verifyEditSquareTest.setText("")
    }

}
