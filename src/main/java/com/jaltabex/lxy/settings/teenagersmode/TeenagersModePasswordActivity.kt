/*
 * Lets the user set or clear the teenager-mode password with a four-character code, choosing which
 * by whether teenager mode is open when the activity is constructed. Typing goes into an EditText
 * that the VerifyCodeView is bound to, and the action button sends the code through
 * setTeenagersMode with a ResultListener. On success the page finishes, and on failure it resets
 * for another try. Pausing schedules a delayed wipe of the code and keyboard, which resuming
 * cancels.
 */
package com.jaltabex.lxy.settings.teenagersmode

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.jaltabex.lxy.config.ResultListener
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.settings.R
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.ui.UIButton
import com.jaltabex.lxy.uikit.verifycode.VerifyCodeView
import com.jaltabex.tk.kernel.compat.Keyboard
import com.jaltabex.tk.kernel.compat.Show
import com.jaltabex.tk.kernel.jvm.CodesException
import unnamed.CustomToast
import unnamed.AiIntimacyUrlProvider

class TeenagersModePasswordActivity : BaseActionBarActivity() {

    private val tvTitle: TextView by lazy { findViewById(R.id.tv_title) }
    private val tvSubTitle: TextView by lazy { findViewById(R.id.tv_sub_title) }
    private val etEdit: EditText by lazy { findViewById<EditText>(R.id.verify_edit_square_test) }
    private val verifyCodeView: VerifyCodeView by lazy { findViewById<VerifyCodeView>(R.id.verify_edit_square) }
    private val tvForgetPassword: TextView by lazy { findViewById(R.id.tv_forget_password) }
    private val actionButton: UIButton by lazy { findViewById(R.id.btn_action) }
    /**
     * Read once at construction, before onCreate, so the texts and the flag sent on click reflect
     * the mode at launch, not any change while the page is open.
     */
    private val isOpen = getAppManager().teenagerMode.isOpen()

    /**
     * Posted in onPause and removed in onResume, so input is wiped only if the page stays in the
     * background for the whole delay.
     */
    private val clearOnPauseTask = Runnable {
        dismissInput()
        clearInput()
    }

    /**
     * super runs first and normally finishes the activity, and the code and keyboard are then
     * cleared after it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        clearInput()
        dismissInput()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teenagers_mode_password)
        initToolbar("")
        initView()
        clearInput()
    }

    override fun onPause() {
        try {
            // Hides the keyboard and clears the code 2000 ms after the pause, unless the
            // page has come back by then.
            etEdit.postDelayed(clearOnPauseTask, 2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Cancels a wipe still pending from onPause; when none is queued this does nothing.
        etEdit.removeCallbacks(clearOnPauseTask)
        showInput()
    }

    fun clearInput() {
        verifyCodeView.clearVcText()
        etEdit.setText("")
    }

    fun dismissInput() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(etEdit.windowToken, 0)
    }

    private fun initView() {
        if (isOpen) {
            tvTitle.text = "清除青少年模式独立密码"
            tvSubTitle.text = "青少年模式下相关功能限制将被解除"
            actionButton.text = "清除，并关闭青少年模式"
            tvForgetPassword.visibility = View.VISIBLE
        } else {
            tvTitle.text = "设置青少年模式独立密码"
            tvSubTitle.text = "使用独立密码管理青少年模式"
            actionButton.text = "设置，并开启青少年模式"
            tvForgetPassword.visibility = View.GONE
        }
        etEdit.setText("")
        // Stays disabled until the text listener below sees exactly four characters.
        actionButton.isEnabled = false
        verifyCodeView.clearVcText()
        verifyCodeView.setEditText(etEdit)
        verifyCodeView.visibility = View.VISIBLE

        // isNotEmpty is implied by length == 4; for example, three characters keep the button off,
        // a fourth turns it on, and deleting one turns it off again.
        verifyCodeView.setOnTextChangedListener { text ->
            actionButton.isEnabled =
                text.isNotEmpty() && text.length == 4
        }

        // Sends the inverse of isOpen with the entered code, so an open mode is turned off and a
        // closed one turned on.
        actionButton.setOnClickListener {
            showBaseProgressBar()
            //是否开启青少年模式
            getAppManager().teenagerMode.setTeenagersMode(
                !isOpen,
                verifyCodeView.vcText,
                object : ResultListener {
                    override fun onSuccess() {
                        hideBaseProgressBar()
                        clearInput()
                        dismissInput()
                        finish()
                    }

                    // The page stays open: the code is wiped, the keyboard is shown again for a
                    // retry, and the exception message appears as a bottom toast.
                    override fun onFail(codesException: CodesException) {
                        hideBaseProgressBar()
                        clearInput()
                        showInput()
                        CustomToast.makeBottomCharSequence(
                            this@TeenagersModePasswordActivity,
                            codesException.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                })
        }
        // Only reachable when isOpen is true, since initView hides this link otherwise.
        tvForgetPassword.setOnClickListener {
            val intent = getAppManager().webview
                .getBrowserIntent(AiIntimacyUrlProvider.getTeenagersModeFeedBackUrl())
            startActivity(intent)
        }
    }

    fun showInput() {
        // Posted to the view's queue so the keyboard request runs after the pending layout work.
        etEdit.post {
            etEdit.Show(
                this@TeenagersModePasswordActivity,
                Keyboard.SHOW_FLAG.IMPLICIT,
                300
            )
        }
    }

    override fun getPageId(): Int {
        return 1113
    }
}
