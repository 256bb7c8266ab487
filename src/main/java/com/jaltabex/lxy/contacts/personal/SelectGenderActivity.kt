/*
 * Lets the user pick male (0) or female (1) and hands the choice back to the caller as an activity
 * result under EXTRA_GENDER; nothing here sends the new gender to the server. onCreate reads the
 * starting gender from the launch intent, sets up the toolbar and item clicks, then asks the
 * server whether a change is still allowed. That answer, kept in allowStatus, decides on each tap
 * of the other gender whether a confirmation dialog or a VIP payment prompt appears. A VIP payment
 * event from the event bus re-runs the server check so the flag can refresh after paying.
 */
package com.jaltabex.lxy.contacts.personal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserSexUpdateCheck
import com.jaltabex.lxy.api.user.UserSexUpdateCheck
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.LayoutActivityGenderSelectBinding
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.uikit.R.id as UiKitId
import com.jaltabex.lxy.uikit.R.color as UiKitColor
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.lxy.vip.VipBiz
import com.jaltabex.lxy.vip.event.VipPayCheckEvent
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectGenderActivity : BaseActionBarActivity() {

    /**
     * Gender passed in at launch; -1 when the extra is missing, which matches neither item, so no
     * arrow shows and both taps take the change path.
     */
    private var origGender = -1

    private val binding by lazy {
        LayoutActivityGenderSelectBinding.inflate(layoutInflater)
    }
    private val maleItemView: View by lazy {
        findViewById<View>(R.id.male)
    }
    private val femaleItemView: View by lazy {
        findViewById<View>(R.id.female)
    }
    private val maleSelectView: View by lazy {
        findViewById<View>(R.id.arrow_male_selected)
    }
    private val femaleSelectView: View by lazy {
        findViewById<View>(R.id.arrow_female_selected)
    }

    /**
     * Stays true until the async check completes, so taps made before the response arrives get the
     * confirmation dialog.
     */
    private var allowStatus = true // 默认允许修改，防止接口获取不到读服务器最新值
    private fun checkAllowedStatus() {
        // Runs on lifecycleScope so the request is tied to the activity's lifetime; ioGet moves
        // the network call off the main thread and the result is written back to allowStatus.
        lifecycleScope.launch {
            allowStatus = try {
                val gateway = appManager.network.gateway
                val api = UserSexUpdateCheck()
                val respGet = ioGet {
                    gateway.request(api, ApiUserSexUpdateCheck.Response.Data::class)
                }.model
                // 1:可以修改性别 0:已经 修改过不能再修改
                respGet.allowStatus == 1
            } catch (e: Throwable) {
                // Any thrown error, including a failed request or missing model, leaves the change
                // allowed.
                true
            }
        }
    }

    private fun initToolBar() {
        val toolbarLayout = initToolbar("", false)
        toolbarLayout.setBackgroundColor(toolbarLayout.resources.getColor(UiKitColor.new_ui_color_D5, theme))
        toolbarLayout.findViewById<TextView>(UiKitId.title).setText(R.string.complete_gender_title)
        // Finishing here without setResult leaves the caller with RESULT_CANCELED.
        toolbarLayout.findViewById<TextView>(UiKitId.action_button).text = "取消"
        toolbarLayout.findViewById<View>(UiKitId.action_button).setOnClickListener {
            finish()
        }
    }

    /**
     * Tapping the already selected gender returns it at once with no dialog; the click is reported
     * in every branch.
     */
    private fun initUI() {
        updateGenderStatus(origGender)
        maleItemView.setOnClickListener {
            if (origGender == 0) {
                // 未做修改，直接退出
                selectResult(origGender)
            } else {
                // Reached only when the tapped gender differs from origGender.
                if (allowStatus) {
                    showConfirmDialog(0)
                } else {
                    showLimitedDialog()
                }
            }
            appManager.monitor.event.onClick(
                EventId.KX_PROFILE_MODGENDER_CLICK,
                hashMapOf(
                    "option" to 0 // 0:男 1:女
                )
            )
        }
        femaleItemView.setOnClickListener {
            if (origGender == 1) {
                selectResult(origGender)
            } else {
                if (allowStatus) {
                    showConfirmDialog(1)
                } else {
                    showLimitedDialog()
                }
            }
            appManager.monitor.event.onClick(
                EventId.KX_PROFILE_MODGENDER_CLICK,
                hashMapOf(
                    "option" to 1 // 0:男 1:女
                )
            )
        }
    }

    /**
     * Result is only delivered if the caller started this activity for a result; finish() closes
     * the page right after.
     */
    private fun selectResult(gender: Int) {
        val intent = Intent()
        intent.putExtra(EXTRA_GENDER, gender)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun showConfirmDialog(gender: Int) {
        // Previews the new arrow while the dialog is open; onNegative puts the arrow back to
        // origGender.
        updateGenderStatus(gender)
        // cancelable(false) forces a button choice, so either the arrow is restored or a result is
        // set.
        MaterialDialogBuilder(this)
            .title("提示")
            .content("终生仅支持修改一次性别，请您确认是否修改？")
            .negativeText("放弃")
            .negativeColorRes(UiKitColor.material_dialog_negative_color)
            .positiveText("确认修改")
            .positiveColorRes(UiKitColor.material_dialog_positive_color)
            .cancelable(false)
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onNegative(dialog: MaterialDialog) {
                    dialog.dismiss()
                    updateGenderStatus(origGender)
                    appManager.monitor.event.onClick(
                        EventId.KX_PROFILE_MODGENDERPOP_CLICK,
                        hashMapOf(
                            "option" to 0 // 1： 确认修改 0：放弃
                        )
                    )
                }

                override fun onPositive(dialog: MaterialDialog) {
                    dialog.dismiss()
                    // finish() inside selectResult does not stop this method, so the event report
                    // below still runs.
                    selectResult(gender)
                    appManager.monitor.event.onClick(
                        EventId.KX_PROFILE_MODGENDERPOP_CLICK,
                        hashMapOf(
                            "option" to 1 // 1： 确认修改 0：放弃
                        )
                    )
                }
            })
            .build().show()
        appManager.monitor.event.onEvent(EventId.KX_PROFILE_MODGENDERPOP_SHOW, EventReportType.SHOW)
    }

    private fun showLimitedDialog() {
        MaterialDialogBuilder(this)
            .title("提示")
            .content("性别终生只允许修改一次，你曾经已经修改过一次。如果希望再次修改，需开通 VIP 年卡会员")
            .negativeText(" 关闭弹窗")
            .negativeColorRes(UiKitColor.material_dialog_negative_color)
            .positiveText("开通会员")
            .positiveColorRes(UiKitColor.material_dialog_positive_color)
            .cancelable(false)
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onNegative(dialog: MaterialDialog) {
                    dialog.dismiss()
                }

                // Opens the VIP payment page tagged with the gender-change biz; allowStatus is not
                // touched here and is refreshed only through receiveVipPayCheckEvent.
                override fun onPositive(dialog: MaterialDialog) {
                    val intentData = IntentData().apply {
                        pageId = PageLink.PAGE_ID.VIP_PAY.value
                        model = PageLink.VipPayParam().apply {
                            biz = VipBiz.CHANGE_GENDER.value
                        }
                    }
                    appManager.router.open(intentData)
                    dialog.dismiss()
                }
            })
            .build()
            .show()
    }

    /**
     * Shows at most one arrow; any value other than 0 or 1, such as -1, hides both.
     */
    private fun updateGenderStatus(gender: Int) {
        maleSelectView.visibility = if (gender == 0) View.VISIBLE else View.GONE
        femaleSelectView.visibility = if (gender == 1) View.VISIBLE else View.GONE
    }

    override fun getPageId(): Int {
        return 1004
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be read before initUI, since updateGenderStatus and the click handlers compare
        // against it.
        origGender = intent.getIntExtra(EXTRA_GENDER, -1)
        setContentView(binding.root)
        initToolBar()
        initUI()
        // Started after the handlers are set, so early taps rely on the default allowStatus.
        checkAllowedStatus()
        // Paired with unregister in onDestroy so the bus does not keep delivering to a destroyed
        // activity.
        EventBusHelper.getInstance().register(this)
        appManager.monitor.event.onEvent(EventId.KX_PROFILE_MODGENDER_SHOW, EventReportType.SHOW)
    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveVipPayCheckEvent(event: VipPayCheckEvent) {
        // Only a positive vipType triggers a new server check; zero or negative values leave
        // allowStatus unchanged.
        if (event.vipType > 0) checkAllowedStatus()
    }

    companion object {
        const val EXTRA_GENDER = "gender"

        /**
         * Builds the launch intent with the current gender, e.g. 1 shows the female arrow on open.
         */
        fun getIntent(context: Context, gender: Int): Intent {
            val intent = Intent(context, SelectGenderActivity::class.java)
            intent.putExtra(EXTRA_GENDER, gender)
            return intent
        }
    }
}
