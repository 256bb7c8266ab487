/*
 * Shows the name and identity card number passed in the launching intent in masked form and lets
 * the user cancel real-name verification. onCreate reads both extras, closes the page if either is
 * empty, and otherwise fills the views through the view model's masking methods and wires the
 * cancel button. Confirming the cancel dialog runs the view model's cancel request inside
 * mainThread with a progress bar shown. Success refreshes the app's real-name info, shows a toast
 * and closes the page; a failure shows the exception's message in an error dialog.
 */
package com.jaltabex.lxy.settings.realname

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.settings.R
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.widget.dialog.KxActionDialog
import com.jaltabex.lxy.uikit.widget.dialog.KxActionDialogClickListener
import com.jaltabex.tk.kernel.core.mainThread
import unnamed.CustomToast

// 实名认证成功页面
class RealNameSuccessActivity : BaseActionBarActivity() {
    companion object {
        /**
         * Intent extra keys that the launching screen must fill; a missing extra is read as an
         * empty string, which closes the page.
         */
        const val KEY_REAL_NAME = "key_real_name"
        const val KEY_REAL_IDENTITY_CARD = "key_real_identity_card"
    }

    private val viewMould by viewModels<RealNameSuccessViewModel>()
    private val tvName by lazy { findViewById<TextView>(R.id.tv_name) }
    private val tvIdentityCard by lazy { findViewById<TextView>(R.id.tv_identity_card) }
    private val tvCancelRealName by lazy { findViewById<TextView>(R.id.tv_cancel_real_name) }
    /**
     * Both are assigned only in initIntent, so initIntent must run before anything reads them.
     */
    private lateinit var realNameStr: String
    private lateinit var realIdentityCardStr: String

    private fun initIntent() {
        realNameStr = intent.getStringExtra(KEY_REAL_NAME) ?: ""
        realIdentityCardStr = intent.getStringExtra(KEY_REAL_IDENTITY_CARD) ?: ""
    }

    private fun initListener() {
        tvCancelRealName.setOnClickListener {
            showCancelRealNameDialog()
        }
    }

    private fun initView() {
        initToolbar(R.string.string_setting_real_name)
        // The view model masks every character except the last, e.g. "abc" shows as "**c".
        tvName.text = viewMould.getSimpleName(realNameStr)
        tvIdentityCard.text = viewMould.getSimpleIdentityCard(realIdentityCardStr)
    }

    private fun initData() {

    }

    private fun showCancelRealNameDialog() {
        KxActionDialog(
            titleText = "取消实名认证",
            contentText = "取消实名认证后会影响部分功能使用，请谨慎操作",
            negativeText = "我再想想",
            positiveText = "确定取消",
            positiveClickListener = object : KxActionDialogClickListener {
                override fun onClick(dialog: AlertDialog) {
                    super.onClick(dialog)
                    // cancelRealName is a suspend function, so it is called inside this mainThread
                    // block rather than directly in the click handler.
                    mainThread {
                        showBaseProgressBar()
                        val result = viewMould.cancelRealName()
                        // A null result means the request raised no CodesException; a non-null
                        // result carries the failure.
                        if (result == null) {
                            appManager.realNameManager.updateRealNameInfo()
                            CustomToast.makeBottomCharSequence(this@RealNameSuccessActivity, "取消实名认证成功", Toast.LENGTH_SHORT).show()
                            finish()
                        } else {
                            showErrorDialog(result.message)
                        }
                        // Reached after either branch, so the progress bar is hidden on success
                        // and on a reported error alike.
                        hideBaseProgressBar()
                    }
                }
            }
        ).showDialog(this)
    }

    private fun showErrorDialog(error: String?) {
        KxActionDialog(
            contentText = error ?: "",
            negativeText = getString(com.jaltabex.lxy.uikit.R.string.alert_dialog_ok)
        ).showDialog(this)
    }


    override fun getPageId(): Int {
        return 1117
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_realname_sucess)
        // Must run before the emptiness check and initView, because both read the lateinit fields
        // it sets.
        initIntent()
        // Without both the name and the identity card there is nothing to show
        if (realNameStr.isEmpty() || realIdentityCardStr.isEmpty()) {
            finish()
            return
        }
        initView()
        initListener()
        initData()
    }
}
