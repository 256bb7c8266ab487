package com.jaltabex.lxy.contacts.recommend

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.api.generate.all.api.helpproxy.hp.ApiFeedbackAdd
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.launch
import unnamed.IntentUtils

/**
 * Feedback on the enhanced contact recommendations, offered after the user ignores them: one of
 * the given reasons and/or free text, sent to the help service. Once sent, the user is not asked
 * again (EnhancedContactPlugin reads the flag).
 */
class EnhancedRecommendFeedbackActivity : BaseActionBarActivity() {

    companion object {
        /** Kept per account; EnhancedContactPlugin reads it under the same key. */
        const val KEY_HAS_FEEDBACK = "key_contact_enhanced_has_feedback"
        const val FEEDBACK_SCENE = "enhanced_recommend"
    }

    private lateinit var options: RadioGroup
    private lateinit var input: EditText
    private lateinit var submit: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val toolbar = Toolbar(this)
        root.addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)))

        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(16), dp(12), dp(16), dp(16))
        }
        content.addView(label(getString(R.string.enhanced_recommend_feedback_tip), 13f, 0xFF888888.toInt()))
        content.addView(label(getString(R.string.enhanced_recommend_feedback_option_title), 16f, 0xFF222222.toInt()))
        options = RadioGroup(this).apply { orientation = RadioGroup.VERTICAL }
        for (text in listOf(R.string.enhanced_recommend_feedback_option_1, R.string.enhanced_recommend_feedback_option_2)) {
            options.addView(RadioButton(this).apply { setText(text) })
        }
        content.addView(options)
        content.addView(label(getString(R.string.enhanced_recommend_feedback_edit_title), 16f, 0xFF222222.toInt()))
        input = EditText(this).apply {
            setHint(R.string.enhanced_recommend_feedback_edit_hint)
            minLines = 3
        }
        content.addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        submit = Button(this).apply {
            setText(R.string.enhanced_recommend_feedback_submit)
            setOnClickListener { submitFeedback() }
        }
        content.addView(submit, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)).apply { topMargin = dp(24) })
        root.addView(ScrollView(this).apply { addView(content) }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        setContentView(root)
        initToolbar(toolbar, getString(R.string.enhanced_recommend_feedback), true, true)
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    private fun label(text: String, sizeSp: Float, color: Int) = TextView(this).apply {
        this.text = text
        textSize = sizeSp
        setTextColor(color)
        setPadding(0, dp(12), 0, dp(8))
    }

    /** Needs a reason or some text; a failed send leaves the page open to try again. */
    private fun submitFeedback() {
        val checked = options.findViewById<RadioButton>(options.checkedRadioButtonId)
        val problem = checked?.text?.toString().orEmpty()
        val details = input.text.toString().trim()
        if (TextUtils.isEmpty(problem) && TextUtils.isEmpty(details)) {
            Toast.makeText(this, R.string.enhanced_recommend_feedback_option_title, Toast.LENGTH_SHORT).show()
            return
        }
        submit.isEnabled = false
        lifecycleScope.launch {
            val sent = runCatching {
                val body = ApiFeedbackAdd.Request().apply {
                    uid = getAppManager().user.uid.toLongOrNull() ?: 0L
                    scene = FEEDBACK_SCENE
                    this.problem = problem
                    problemDetails = details
                    feedback = if (TextUtils.isEmpty(details)) problem else details
                    manufacturer = getAppManager().deviceInfo.deviceManufacturer
                    deviceName = getAppManager().deviceInfo.deviceModel
                    versionName = getAppManager().deviceInfo.clientVersionDesc
                    createTime = System.currentTimeMillis()
                }
                val api = HttpApi<ApiFeedbackAdd.Response, ApiFeedbackAdd.Request, AsParameters, AsRequest>(
                    body, AsParameters(), AsRequest().apply {
                        path = ApiFeedbackAdd.PATH
                        method = ApiFeedbackAdd.METHOD
                    })
                ioGet { getAppManager().network.gateway.request(api, ApiFeedbackAdd.Response::class) }
            }.isSuccess
            if (isFinishing) return@launch
            if (sent) {
                SPUtil.saveValue(SPUtil.SCENE.CONTACT, IntentUtils.appendUid(KEY_HAS_FEEDBACK), true)
                Toast.makeText(this@EnhancedRecommendFeedbackActivity, R.string.enhanced_recommend_feedback_success, Toast.LENGTH_SHORT).show()
                setResult(RESULT_OK)
                finish()
            } else {
                submit.isEnabled = true
                Toast.makeText(this@EnhancedRecommendFeedbackActivity, R.string.net_status_unavailable, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
