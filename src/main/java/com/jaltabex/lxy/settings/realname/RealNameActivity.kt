/*
 * Collects a real name and identity card number, submits them, and opens the success page when the
 * submission succeeds. Each edit is passed to the view model, which drives the submit button's
 * enabled state through the LiveData observed in initView. On submit, both fields are trimmed and
 * sent to the view model. A null result refreshes the shared real-name info, passes the trimmed
 * values to the success page and closes this form, while a non-null result shows its message in a
 * toast.
 */
package com.jaltabex.lxy.settings.realname

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.settings.R
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.core.mainThread
import unnamed.CustomToast

class RealNameActivity: BaseActionBarActivity() {
    private val viewMould : RealNameViewModel by viewModels()
    private val etRealName : EditText by lazy { findViewById(R.id.et_real_name) }
    private val etRealIdentityCard : EditText by lazy { findViewById(R.id.et_real_identity_card) }
    private val tvSubmit : TextView by lazy { findViewById(R.id.tv_submit) }
    override fun getPageId(): Int {
        return 1116
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_realname)
        initView()
        initListener()
        // Runs after initListener, so clearing the fields fires both watchers and the view model
        // is given the empty values at startup.
        initData()
    }

    private fun initData() {
        etRealName.setText("")
        etRealIdentityCard.setText("")
    }

    private fun initListener() {
        etRealName.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                // Passes the raw, untrimmed text, while submit sends trimmed values, so
                // surrounding spaces can affect the enabled state but are not submitted.
                viewMould.setRealNameValid(etRealName.text.toString())
            }
        })

        etRealIdentityCard.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                viewMould.setIdentityCard(etRealIdentityCard.text.toString())
            }
        })
        tvSubmit.setOnClickListener{
            mainThread {
                // Trimming, for example "  Li Wei " to "Li Wei", is applied to both the request
                // and the extras handed to the success page.
                val trim_realname = etRealName.text.toString().trim()
                val trim_identitycard = etRealIdentityCard.text.toString().trim()
                showBaseProgressBar()
                // A null result is treated as success, and any non-null result is shown as an
                // error using its message.
                val errorData = viewMould.submit(trim_realname, trim_identitycard)
                errorData?.let {
                    CustomToast.makeBottomCharSequence(
                        this@RealNameActivity,
                        it.message,
                        Toast.LENGTH_SHORT
                    ).show()
                } ?: let {
                    // Refreshes the app-wide real-name state before moving on, so other screens
                    // can see the new verification.
                    getAppManager().realNameManager.updateRealNameInfo()
                    val intent = Intent(this@RealNameActivity, RealNameSuccessActivity::class.java)
                    intent.putExtra("key_real_name",trim_realname)
                    intent.putExtra("key_real_identity_card",trim_identitycard)
                    startActivity(intent)
                    // Removes the form from the back stack, so Back from the success page does not
                    // return to it.
                    finish()
                }
                // Runs after both branches, so the progress bar is hidden whether the submission
                // failed or succeeded.
                hideBaseProgressBar()
            }
        }
    }

    private fun initView() {
        initToolbar(R.string.string_setting_real_name)
        viewMould.getSubmitBtnEnable().observe(this) {
            tvSubmit.isEnabled = it
        }
    }
}
