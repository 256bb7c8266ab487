/*
 * Shows a tabbed list of recharge options and pays for the option picked on the current tab. When
 * the list view model emits, the list observer stores the payment data and builds one fragment per
 * channel (SDP, WX, ALIPAY) whose data is present. It then binds those fragments to the pager and
 * tab strip and jumps to the tab named by the "channel" extra. The pay button maps the selected
 * tab and position to a platform string and a list entry, and asks the pre-order view model for an
 * order. The pre-order observer passes the returned pay info and request parameters to the
 * recharge interface for the platform saved in mPayPlatform, and payResult reacts to the code it
 * gets back.
 */
package com.zaltedex.lxwallet.special.view

import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.tabs.TabLayout
import com.velvilor.core.util.SPBehaviorUtil
import com.velvilor.wallet.bizbase.hybrid.util.SPWebUtil
import com.velvilor.wallet.bizbase.moduleservices.SPModuleServiceManager
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIUser
import com.velvilor.wallet.bizbase.other.SPHostAppInfoHelper
import com.velvilor.wallet.bizbase.other.SPHostAppServiceProxy
import com.zaltedex.lxwallet.R
import com.zaltedex.lxwallet.base.LXWBaseActivity
import com.zaltedex.lxwallet.common.LXWLoadState
import com.zaltedex.lxwallet.common.LXWLoadStateType
import com.zaltedex.lxwallet.common.LXWRechargeServiceProxy
import com.zaltedex.lxwallet.common.TabLayoutUtil
import com.zaltedex.lxwallet.home.adapter.LXWTabAdapter
import com.zaltedex.lxwallet.iface.LXWRechargePayCallback
import com.zaltedex.lxwallet.special.LXWRechargeClickListener
import com.zaltedex.lxwallet.special.response.LXWSpecialRechargeListResp
import com.zaltedex.lxwallet.special.response.LXWSpecialRechargePaymentResp
import com.zaltedex.lxwallet.special.response.PaymentData
import com.zaltedex.lxwallet.special.response.SpecialRechargeListData
import com.zaltedex.lxwallet.special.viewmodel.LXWSpecialRechargeListViewModel
import com.zaltedex.lxwallet.special.viewmodel.LXWSpecialRechargePreOrderViewModel
import com.zaltedex.lxwallet.widget.LXWCustomTitleBar

class LXWSpecialRechargeListActivity : LXWBaseActivity() {
    /**
     * These view properties are getters, so each access calls findViewById again rather than
     * holding a cached view.
     */
    private val mViewPager: ViewPager get() = findViewById(R.id.mViewPager)
    private val mPayBtn: Button get() = findViewById(R.id.mPayBtn)
    private val mTab: TabLayout get() = findViewById(R.id.mTab)
    private val mProtocolTv: TextView get() = findViewById(R.id.mProtocolTv)
    private val mTitleBar: LXWCustomTitleBar get() = findViewById(R.id.mTitleBar)
    private lateinit var mViewModel: LXWSpecialRechargeListViewModel
    private lateinit var mAdapter: LXWTabAdapter
    /**
     * tabName and fragments are parallel lists: tabName[i] labels fragments[i], and the list
     * observer relies on this when it turns a channel label into a pager position with indexOf.
     */
    private val tabName = mutableListOf<String>()
    private var fragments = mutableListOf<LXWSpecialRechargeListFragment>()
    /**
     * Set by the list observer. The pay button indexes into it, so it must be assigned before a
     * pay click gets past the position check.
     */
    private lateinit var paymentData: PaymentData
    private lateinit var mPreOrderViewModel: LXWSpecialRechargePreOrderViewModel
    /**
     * Created in initListener and handed to every fragment in addFragments.
     */
    private lateinit var rechargeClickListener: LXWRechargeClickListener
    /**
     * Written by doRecharge just before the pre-order request and read when that request's result
     * arrives, so the payment uses the platform of the latest click.
     */
    lateinit var mPayPlatform:String

    override fun getLayoutId(): Int {
        return R.layout.lx_wallet_special_recharge_activity
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The tabs and their fragments are built again from the list the page fetches, and the
        // fragments hold that list and the click listener only in memory, so no saved state is
        // passed on for the fragment manager to make them again from.
        super.onCreate(null)
    }

    override fun initData() {
        super.initData()
        // The "channel" extra picks the tab once the list arrives; see the list observer.
        mViewModel.getSpecialRechargeListData()
    }

    override fun initListener() {
        super.initListener()
        rechargeClickListener = object : LXWRechargeClickListener {
            override fun onClick() {
                mPayBtn.isEnabled = true
            }
        }
        mPayBtn.setOnClickListener {
            // Ignores rapid repeat taps so one press does not send two pre-order requests.
            if (SPBehaviorUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // The position comes from the fragment on the pager's current page, and a negative
            // value means nothing is picked. Each fragment was built from the same channel list
            // that the matching tab label selects below, so the position indexes that list.
            val selectedPosition = mAdapter.getFragmentList()[mViewPager.currentItem].getSelectedPosition()
            if (selectedPosition >= 0) {
                // The tab label picks both the platform string and the channel list. For example,
                // position 2 on the WX tab calls doRecharge("wechat", paymentData.WX[2]). A label
                // that matches none of the three branches does nothing.
                when (mTab.getTabAt(mTab.selectedTabPosition)?.text) {
                    "钱包" -> doRecharge("zaltedex", paymentData.SDP!![selectedPosition])
                    "微信" -> doRecharge("wechat", paymentData.WX!![selectedPosition])
                    "支付宝" -> doRecharge("alipay", paymentData.ALIPAY!![selectedPosition])
                }
            } else {
                Toast.makeText(this, "您还没有选择", Toast.LENGTH_SHORT).show()
            }
        }
        mProtocolTv.setOnClickListener {
            SPWebUtil.startLocalBrowser(this, "https://protocol.example/help/chongzhi.html")
        }
        // Only the left image acts, as a back press; the right-side callbacks are empty.
        mTitleBar.setTitleClickListener(object : LXWCustomTitleBar.TitleClickListener {
            override fun onLeftImageClick() {
                onBackPressed()
            }

            override fun onRightImageClick() {
            }

            override fun onRightTextClick() {
            }
        })
    }

    /**
     * Tabs are appended in the fixed order SDP, WX, ALIPAY, and a null channel gets no tab. A
     * response with only WX and ALIPAY yields two tabs, at positions 0 and 1.
     */
    private fun addFragments(data: LXWSpecialRechargeListResp) {
        if (data.resultObject.data.SDP != null) {
            tabName.add("钱包")
            fragments.add(LXWSpecialRechargeListFragment(data.resultObject.data.SDP, rechargeClickListener))
        }
        if (data.resultObject.data.WX != null) {
            tabName.add("微信")
            fragments.add(LXWSpecialRechargeListFragment(data.resultObject.data.WX, rechargeClickListener))
        }
        if (data.resultObject.data.ALIPAY != null) {
            tabName.add("支付宝")
            fragments.add(LXWSpecialRechargeListFragment(data.resultObject.data.ALIPAY, rechargeClickListener))
        }
    }


    override fun initView() {
        super.initView()
        // A limit of 3 keeps up to three pages on each side attached. With at most three tabs, no
        // fragment's view is torn down while the user switches tabs.
        mViewPager.offscreenPageLimit = 3
    }

    override fun initViewModel() {
        super.initViewModel()
        // Both view models are scoped to this activity through ViewModelProviders.of(this).
        mViewModel = ViewModelProviders.of(this).get(LXWSpecialRechargeListViewModel::class.java)
        mPreOrderViewModel =
            ViewModelProviders.of(this).get(LXWSpecialRechargePreOrderViewModel::class.java)

        mPreOrderViewModel.preOderLiveData.observe(this, object : Observer<LXWSpecialRechargePaymentResp> {
            override fun onChanged(resp: LXWSpecialRechargePaymentResp) {
                // uhid is added only when the auth service and its user are both present.
                // outTradeNo, imei and appId are always put in the map.
                val map = HashMap<String, String>()

                if (SPModuleServiceManager.getInstance().authService != null) {
                    val user: SPIUser? = SPModuleServiceManager.getInstance().authService.userInfo
                    if (user != null) {
                        map.put("uhid", user.uhid)
                    }
                }

                map.put("outTradeNo", resp!!.resultObject.outTradeNo)

                val imei = SPHostAppServiceProxy.getInstance().imei
                map.put("imei", imei)

                val appId = SPHostAppInfoHelper.getAppletId()
                map.put("appId", appId)

                val payInterface =
                    LXWRechargeServiceProxy.getInstance().getRechargeInterface()
                // The platform comes from mPayPlatform, which the latest pay click set, and the
                // pay info comes from the pre-order response.
                payInterface.startRecharge(
                    mPayPlatform,
                    true,
                    resp.resultObject.payInfo,
                    map,
                    object : LXWRechargePayCallback {
                        // Only the result code is forwarded; msg and the returned map are not
                        // used.
                        override fun onPayBack(code: Int, msg: String?, map: Any?) {
                            payResult(code)
                        }
                    })
            }
        })

        mViewModel.getListLiveData().observe(this, object : Observer<LXWSpecialRechargeListResp> {
            override fun onChanged(resp: LXWSpecialRechargeListResp) {
                // Kept so the pay button can turn a tab and position back into a
                // SpecialRechargeListData entry.
                paymentData = resp!!.resultObject.data
                addFragments(resp)
                // The adapter is given the same fragment and label lists, so page i carries the
                // label tabName[i].
                mAdapter = LXWTabAdapter(supportFragmentManager, fragments, tabName)
                mViewPager.adapter = mAdapter
                //关联tab
                mTab.setupWithViewPager(mViewPager)
                mTab.tabMode = TabLayout.MODE_FIXED
                mTab.tabGravity = TabLayout.GRAVITY_FILL
                TabLayoutUtil.reflex(mTab)
                // For example, channel "ALIPAY" with tabs [WX, ALIPAY] sets currentItem to 1. A
                // missing or unknown extra, or a channel without data, leaves the pager on its
                // first page.
                val channelTab = when (intent.getStringExtra("channel")) {
                    "SDP" -> "钱包"
                    "WX" -> "微信"
                    "ALIPAY" -> "支付宝"
                    else -> null
                }
                if (channelTab != null && tabName.contains(channelTab)) {
                    mViewPager.currentItem = tabName.indexOf(channelTab)
                }

            }
        })

        // ERROR and SUCCESS are handled alike here: both only hide the loading indicator, and no
        // error message is shown from this observer.
        mViewModel.getLoadState().observe(this, object : Observer<LXWLoadState> {
            override fun onChanged(state: LXWLoadState) {
                when (state!!.code) {
                    LXWLoadStateType.ERROR -> {
                        dismissLoading()
                    }
                    LXWLoadStateType.SUCCESS -> {
                        dismissLoading()
                    }
                    LXWLoadStateType.LOADING -> {
                        showLoading()
                    }
                }
            }
        })

        // This observer drives the same loading indicator as the list load, with the same
        // handling.
        mPreOrderViewModel.loadState.observe(this, object : Observer<LXWLoadState> {
            override fun onChanged(state: LXWLoadState) {
                when (state!!.code) {
                    LXWLoadStateType.ERROR -> {
                        dismissLoading()
                    }
                    LXWLoadStateType.SUCCESS -> {
                        dismissLoading()
                    }
                    LXWLoadStateType.LOADING -> {
                        showLoading()
                    }
                }
            }

        })
    }

    private fun doRecharge(platform: String, data: SpecialRechargeListData) {
        // The platform is stored before the request because the pre-order observer reads it only
        // when the response comes back.
        mPayPlatform = platform
        mPreOrderViewModel.getSpecialRechargePreOderData(data)
    }


    // Result codes: 0 success, -1 pending, -2 failed, -3 cancelled
    fun payResult(code: Int) {
        // Code 0 opens the reminder page with REMINDER_TYPE set to the recharge-result value. The
        // other listed codes only show a toast, and any code outside the four cases does nothing.
        when (code) {
            0 -> {
                //充值成功  跳入充值详情
                val intent = Intent()
                //传递充值结果(充值状态)
                intent.putExtra("REMINDER_TYPE", "REMINDER_TYPE_RECHARGE_RESULT")
                intent.setClass(this@LXWSpecialRechargeListActivity, LXWReminderPageActivity::class.java)
                startActivity(intent)
            }
            -3 -> {
                Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show()
            }
            -2 -> {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show()
            }
            -1 -> {
               Toast.makeText(this, "支付中", Toast.LENGTH_SHORT).show()
            }
        }

    }
}
