/*
 * Shows the real-name agreement with a checkbox that gates the Next button, backed by a view model
 * that holds the checked state. Tapping the checkbox flips the stored value. The observer in
 * initView redraws the checkbox image and enables Next from that value. The agreement text opens a
 * browser page, and Next replaces this screen with the real-name form.
 */
package com.jaltabex.lxy.settings.realname

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.settings.R
import com.jaltabex.lxy.uikit.R as UikitR
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import unnamed.AiIntimacyUrlProvider

class RealNameAgreementActivity: BaseActionBarActivity(){

    private val viewModel: RealNameAgreementViewModel by viewModels()
    private val selectedImg: ImageView by lazy { findViewById(R.id.img_select) }
    private val tvAgreement: TextView by lazy { findViewById(R.id.tv_agreement) }
    private val tvNext: View by lazy { findViewById(R.id.tv_next) }

    override fun getPageId(): Int {
        return 1115
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_realname_agreement)

        initView()
        initListener()
        initData()
    }

    private fun initData() {
        // Runs on every onCreate, so a recreated activity starts unchecked even though the view
        // model outlives it.
        viewModel.setAgreementSelected(false)
    }

    private fun initListener() {
        selectedImg.setOnClickListener {
            // The non-null assertion relies on the LiveData being created with false, so a value
            // is always present.
            viewModel.setAgreementSelected(!viewModel.agreementSelected.value!!)
        }
        tvAgreement.setOnClickListener {
            startActivity(getAppManager().webview.getBrowserIntent(AiIntimacyUrlProvider.getRealNameUrl()))
        }
        tvNext.setOnClickListener {
            startActivity(Intent(this,RealNameActivity::class.java))
            // Finishing here keeps the agreement page off the back stack behind the form.
            finish()
        }
    }

    private fun initView() {
        initToolbar(R.string.string_setting_real_name)
        viewModel.agreementSelected.observe(this) {
            selectedImg.setImageResource(
                if (it) UikitR.drawable.ic_checkbox_checked_small
                else
                    UikitR.drawable.ic_checkbox_unchecked_small
            )
            // Next is enabled only while the box is checked.
            tvNext.isEnabled = it
        }
    }
}
