/*
 * Shows a Compose screen for one expose-card type, seeded from launch-intent extras and refreshed
 * through ExposeCardVM. On create it pushes the passed ExposeData into the view model, starts a
 * query, registers on the event bus and reports a page-show event for PeopleNearby and WantMeet.
 * Buying goes through the payment module. A BuyExposeCardEvent then updates the card count, and
 * the flag set before buying makes the next onResume query once more. On finish the current
 * ExposeData is returned as the activity result, so the caller receives the latest state.
 */
package com.jaltabex.lxy.trade.expose

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.trade.expose.bean.ExposeData
import com.jaltabex.lxy.trade.expose.event.BuyExposeCardEvent
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.vip.event.VipPayCheckEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ToastManager

class ExposeCardActivity : BaseActionBarActivity() {

    /**
     * Set by jumpBuy and cleared in onResume, so only the first resume after opening payment
     * triggers a re-query.
     */
    private var needQueryExposeAfterBuy = false

    /**
     * Read from EXTRA_KEY_FROM, defaulting to 0, and passed to the screen and to the PeopleNearby
     * show event.
     */
    private var trackingFrom: Int = 0

    private val viewModel: ExposeCardVM by viewModels()
    private var exposeCardType: ExposeCardType = ExposeCardType.PeopleNearby

    override fun getPageId(): Int {
        return 1217
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The type is set here before setContent and queryExpose, which both read it.
        exposeCardType =
            intent.getSerializableExtra(EXTRA_KEY_TYPE) as ExposeCardType
        trackingFrom = intent.getIntExtra(EXTRA_KEY_FROM, 0)

        // 更新下传进来的值
        val exposeData =
            intent.getSerializableExtra(EXTRA_KEY_EXPOSE_DATA) as ExposeData
        // Seeds the view model so the screen has the caller's data before the query returns.
        viewModel.updateData(exposeData)

        setContent {
            ExposeCard_Screen(
                vm = viewModel,
                exposeCardType = exposeCardType,
                from = trackingFrom,
                jumpBuy = this::jumpBuy,
                backClick = { finish() }
            )
        }

        lifecycleScope.launch {
            viewModel.queryExpose(exposeCardType)
        }

        // Pairs with unregister in onDestroy; both subscriber methods run on the main thread.
        EventBusHelper.getInstance().register(this)

        if (exposeCardType == ExposeCardType.PeopleNearby) {
            getAppManager().monitor.event.onEvent(
                EventId.KX_NEARBY_BOOST_PAGE_SHOW,
                EventReportType.SHOW,
                mapOf("from" to trackingFrom)
            )
        }
        if (exposeCardType == ExposeCardType.WantMeet) {
            getAppManager().monitor.event.onEvent(
                EventId.KX_WANTMEET_BOOST_PAGE_SHOW,
                EventReportType.SHOW
            )
        }

        // Empty strings are skipped, so posting an empty tip shows no toast.
        viewModel.liveDataToastTip.observe(this) {
            if (it.isNotEmpty()) {
                ToastManager.getInstance().show(this, it, 0)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.getInstance().unregister(this)
    }

    /**
     * The view model's ExposeData at this moment, including purchase updates, goes back with
     * RESULT_OK; backClick also ends here.
     */
    override fun finish() {
        val resultIntent = Intent()
        resultIntent.putExtra(
            EXTRA_KEY_EXPOSE_DATA,
            viewModel.stateExposeData.value as? ExposeData
        )
        setResult(RESULT_OK, resultIntent)
        super.finish()
    }

    private fun jumpBuy(type: ExposeCardType) {
        needQueryExposeAfterBuy = true
        // PeopleNearby maps to 0 and every other type maps to 1.
        getAppManager().payment.openExposePay(if (type == ExposeCardType.PeopleNearby) 0 else 1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveBuyExposeCardEvent(event: BuyExposeCardEvent) {
        // Clones the current data and replaces only exposeCards, so the other fields keep their
        // values while the state receives a new object.
        val exposeData = viewModel.stateExposeData.value as? ExposeData
        viewModel.updateData(
            exposeData!!.clone().apply {
                exposeCards = event.exposeCards
            }
        )
        viewModel.liveDataToastTip.postValue(
            "成功购买，现共有${event.exposeCards}张置顶卡"
        )

        // After a purchase, if no expose is active, the tip is shown and showDialogFrom is marked
        // "buy".
        if (!viewModel.stateExposeData.value?.isInExpose()!!) {
            viewModel.stateShowExposeTip.value = true
            viewModel.showDialogFrom = "buy"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveVipPayCheckEvent(event: VipPayCheckEvent) {
        // Only a positive vipType leads to a refresh and the tip check.
        if (event.vipType > 0) {//已开通vip
            lifecycleScope.launch {
                viewModel.queryExpose(exposeCardType)
            }
            if (!(viewModel.stateExposeData.value?.isInExpose()!!)) {
                viewModel.stateShowExposeTip.value = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Ordinary resumes return early without querying.
        if (!needQueryExposeAfterBuy) {
            return
        }
        needQueryExposeAfterBuy = false
        lifecycleScope.launch {
            viewModel.queryExpose(exposeCardType)
        }
    }


    companion object {
        const val EXTRA_KEY_TYPE = "extra_key_type"
        const val EXTRA_KEY_EXPOSE_DATA = "extra_key_expose_data"
        const val EXTRA_KEY_FROM = "extra_key_from"

        fun getLaunchExposeIntent(
            context: Context,
            type: ExposeCardType = ExposeCardType.PeopleNearby,
            exposeData: ExposeData = ExposeData(),
            from: Int = 0
        ): Intent {
            // The defaults let callers pass only a context; ExposeData travels as a Serializable
            // extra and is read back with getSerializableExtra.
            return Intent(context, ExposeCardActivity::class.java)
                .putExtra(EXTRA_KEY_TYPE, type)
                .putExtra(EXTRA_KEY_EXPOSE_DATA, exposeData)
                .putExtra(EXTRA_KEY_FROM, from)
        }
    }
}
