/*
 * Shows a single order's details. It reads the order id and type from the launching intent, asks
 * the view model to load the detail, and renders the result as an icon, amount, description and a
 * column of label and value rows. initData uses mViewModel directly, so initViewModel must have
 * assigned it first. Each result clears the row container and adds one row per non-empty field,
 * with each label taken by position from a string array. The help button opens a browser on a
 * server URL looked up by key, and the load state shows or hides the base activity's loading
 * indicator.
 */
package com.zaltedex.lxwallet.special.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.velvilor.core.util.SPResourcesUtil
import com.velvilor.wallet.bizbase.hybrid.util.SPWebUtil
import com.velvilor.wallet.bizbase.other.SPServerUrlManager
import com.zaltedex.lxwallet.R
import com.zaltedex.lxwallet.base.LXWBaseActivity
import com.zaltedex.lxwallet.common.LXWLoadState
import com.zaltedex.lxwallet.common.LXWLoadStateType
import com.zaltedex.lxwallet.special.response.LXWSpecialRechargeOrderDetailResp
import com.zaltedex.lxwallet.special.viewmodel.LXWSpecialRechargeOrderDetailViewModel
import com.zaltedex.lxwallet.widget.LXWCustomTitleBar

class LXWSpecialRechargeOrderDetailActivity : LXWBaseActivity() {
    private val mTitleBar: LXWCustomTitleBar get() = findViewById(R.id.mTitleBar)
    private val mHelpBtn: View get() = findViewById(R.id.mHelpBtn)
    private val mIconImg: ImageView get() = findViewById(R.id.mIconImg)
    private val mAmountTv: TextView get() = findViewById(R.id.mAmountTv)
    private val mDesTv: TextView get() = findViewById(R.id.mDesTv)
    private val mContainer: LinearLayout get() = findViewById(R.id.mContainer)
    private lateinit var mViewModel: LXWSpecialRechargeOrderDetailViewModel

    override fun getLayoutId(): Int {
        return R.layout.lx_wallet_special_recharge_order_detail_activity
    }

    override fun initData() {
        super.initData()
        // Both extras are force-unwrapped below, so launching without "orderId" or "orderType"
        // throws.
        val orderId = intent.getStringExtra("orderId")
        val orderType = intent.getStringExtra("orderType")
        mViewModel.getOrderDetailData(orderId!!, orderType!!)
    }

    override fun initListener() {
        super.initListener()
        mTitleBar.setTitleClickListener(object : LXWCustomTitleBar.TitleClickListener {
            override fun onLeftImageClick() {
                this@LXWSpecialRechargeOrderDetailActivity.onBackPressed()
            }

            override fun onRightTextClick() {
            }

            override fun onRightImageClick() {
            }

        })
        // The URL is fetched from the server URL manager under the key "OnlineContact" at click
        // time, not when the screen is created.
        mHelpBtn.setOnClickListener {
            SPWebUtil.startBrowser(
                this,
                SPServerUrlManager.getInstance().getServerUrl("OnlineContact")
            )
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        mViewModel = ViewModelProviders.of(this).get(LXWSpecialRechargeOrderDetailViewModel::class.java)
        mViewModel.orderDetailLiveData.observe(
            this,
            object : Observer<LXWSpecialRechargeOrderDetailResp> {
                override fun onChanged(resp: LXWSpecialRechargeOrderDetailResp) {
                    // Labels are read by fixed indices 0 to 4 below, so the array needs at least
                    // five entries in the order status, body, time, pay channel, order id.
                    val strings = SPResourcesUtil.getStringArray(R.array.lx_wallet_order_details_type)
                    // resp!! throws on a null emission. The two refund types get the refund icon,
                    // DEPOSIT and DEPOSIT_GIVEN get the recharge icon, and any other type string,
                    // including an unrecognised one, falls through to the pay icon.
                    if(resp!!.resultObject.detail.orderType == "DEPOSIT_REFUND"|| resp.resultObject.detail.orderType == "DEPOSIT_GIVEN_REFUND"){
                        mIconImg.setImageResource(R.drawable.lx_wallet_order_detail_refund)
                    }else if(resp.resultObject.detail.orderType == "DEPOSIT_GIVEN" || resp.resultObject.detail.orderType == "DEPOSIT"){
                        mIconImg.setImageResource(R.drawable.lx_wallet_order_detail_recharge)
                    }else{
                        mIconImg.setImageResource(R.drawable.lx_wallet_order_detail_pay)
                    }
                    // Amount and description are shown exactly as the response gives them, with no
                    // formatting here.
                    mAmountTv.text = resp.resultObject.detail.amount
                    mDesTv.text = resp.resultObject.detail.orderTypeDes
                    // Clearing first means a repeated emission replaces the rows instead of adding
                    // a second set.
                    mContainer.removeAllViews()
                    // Empty fields add no row, so if only the time and order id are filled, the
                    // container holds two rows labelled strings[2] and strings[4]; rows always
                    // keep this fixed order.
                    if (resp.resultObject.detail.statusDes.isNotEmpty()) {
                        val orderStatusView = LXWOrderDetailItemView(this@LXWSpecialRechargeOrderDetailActivity)
                        orderStatusView.setData(strings[0], resp.resultObject.detail.statusDes)
                        mContainer.addView(orderStatusView)
                    }
                    // This row's presence depends on body being non-empty, and the value
                    // shown is body.
                    if (resp.resultObject.detail.body.isNotEmpty()) {
                        val orderBodyView = LXWOrderDetailItemView(this@LXWSpecialRechargeOrderDetailActivity)
                        orderBodyView.setData(strings[1], resp.resultObject.detail.body)
                        mContainer.addView(orderBodyView)
                    }
                    if (resp.resultObject.detail.orderTime.isNotEmpty()) {
                        val orderTimeView = LXWOrderDetailItemView(this@LXWSpecialRechargeOrderDetailActivity)
                        orderTimeView.setData(strings[2], resp.resultObject.detail.orderTime)
                        mContainer.addView(orderTimeView)
                    }
                    if (resp.resultObject.detail.payChannelDes.isNotEmpty()) {
                        val payChannelView = LXWOrderDetailItemView(this@LXWSpecialRechargeOrderDetailActivity)
                        payChannelView.setData(strings[3], resp.resultObject.detail.payChannelDes)
                        mContainer.addView(payChannelView)
                    }
                    // The order id shown is the one from the response, not the intent extra used
                    // to request it.
                    if (resp.resultObject.detail.orderId.isNotEmpty()) {
                        val orderIdView = LXWOrderDetailItemView(this@LXWSpecialRechargeOrderDetailActivity)
                        orderIdView.setData(strings[4], resp.resultObject.detail.orderId)
                        mContainer.addView(orderIdView)
                    }
                }
            })
        mViewModel.loadState.observe(this, object : Observer<LXWLoadState> {
            override fun onChanged(state: LXWLoadState) {
                // Codes other than LOADING and SUCCESS are ignored here and do not touch the
                // indicator.
                when (state!!.code) {
                    LXWLoadStateType.LOADING -> {
                        showLoading()
                    }
                    LXWLoadStateType.SUCCESS -> {
                        dismissLoading()
                    }
                    else -> {
                    }
                }
            }

        })
    }
}
