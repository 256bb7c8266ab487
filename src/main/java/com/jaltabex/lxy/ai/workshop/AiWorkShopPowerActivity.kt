/*
 * Shows the AI workshop power balance through Power_Screen, backed by AiWorkShopPowerVM. onCreate
 * sets the content, registers the activity on the app event bus, starts a power load and a tips
 * check on the IO dispatcher, and reports a page-show event tagged with the launch source. Later
 * bus events refresh the tips or reload the power, and each close through finish returns the
 * latest power as the activity result. Bus registration lasts from onCreate until onDestroy.
 */
package com.jaltabex.lxy.ai.workshop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.ai.workshop.screen.Power_Screen
import com.jaltabex.lxy.api.generate.all.api.kxai.IncentiveVideo.ApiPowerQuery
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.AiWorkShopPayEvent
import com.jaltabex.lxy.eventbus.AiWorkShopPowerRewardEvent
import com.jaltabex.lxy.eventbus.AppEventBus
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.vip.event.VipPayCheckEvent
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomToast

class AiWorkShopPowerActivity : BaseActionBarActivity() {

    companion object {
        const val EXTRA_CURRENT_POWER = "current_power"
        const val EXTRA_KEY_SOURCE = "extra_key_source"

        /**
         * Passes the source as its string value; onCreate falls back to IndexIcon when the extra
         * is absent.
         */
        fun launchAiPower(context: Context, source: PowerSource = PowerSource.IndexIcon) {
            val intent = Intent(context, AiWorkShopPowerActivity::class.java)
            intent.putExtra(EXTRA_KEY_SOURCE, source.value)
            context.startActivity(intent)
        }
    }

    private val viewModel by viewModels<AiWorkShopPowerVM>()

    @Preview
    @Composable
    private fun PreviewUI() {
        Power_Screen(viewModel) {
            finish()
        }
    }

    /**
     * The screen's close callback routes here, so that exit returns RESULT_OK with the current
     * power, or 0 while liveDataPower is still empty.
     */
    override fun finish() {
        val data = Intent()
        data.putExtra(EXTRA_CURRENT_POWER, viewModel.liveDataPower.value?.currentPower ?: 0)
        setResult(Activity.RESULT_OK, data)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Power_Screen(viewModel) {
                finish()
            }
        }
        AppEventBus.getInstance().register(this)
        loadData()
        checkGaiTips()

        // Null when the activity was started without launchAiPower's extra.
        var source = intent.getStringExtra(EXTRA_KEY_SOURCE)
        if (null == source) {
            source = PowerSource.IndexIcon.value
        }
        // The fallback above makes source non-null, so the non-null assertion holds.
        appManager.monitor.event.onEvent(
            EventId.KX_AIWS_TOKEN_PAGE_SHOW,
            EventReportType.SHOW,
            hashMapOf("source" to source!!)
        )
        appManager.monitor.event.pageShowTime(this, PageName.AIWS_TOKEN_PAGE)

    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops bus callbacks from reaching a destroyed
        // activity.
        AppEventBus.getInstance().unregister(this)
        super.onDestroy()
    }

    private fun checkGaiTips() {
        // Runs the tips check off the main thread; unlike loadData, it catches no exception here.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                viewModel.checkGaiTips()
            }
        }
    }

    private fun loadData() {
        lifecycleScope.launch {
            // Set on the main thread before switching to IO, so the screen shows loading at once.
            viewModel.liveDataLoading.value = true
            // Only CodesException is caught and toasted; the flag is cleared however the load ends.
            try {
                withContext(Dispatchers.IO) {
                    viewModel.loadData()
                }
            } catch (e: CodesException) {
                CustomToast.makeText(appShared.applicationContext, e.message, Toast.LENGTH_SHORT).show()
            } finally {
                viewModel.liveDataLoading.value = false
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAiWorkShopPayEvent(event: AiWorkShopPayEvent) {
        // Passes the power added by a payment to the view model's tips.
        viewModel.updatePayTips(event.addPower)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAiWorkShopPowerRewardEvent(event: AiWorkShopPowerRewardEvent) {
        // A reward only rechecks the tips; the power total is not reloaded here.
        checkGaiTips()
    }

    // 监听VIP支付状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveVipPayCheckEvent(event: VipPayCheckEvent) {
        // Only a positive vipType reloads power; zero or negative values are ignored.
        if (event.vipType > 0) {
            loadData()
        }
    }

}
