/*
 * The activity shows a home screen with a total-balance card above two balance cards, one for the
 * wallet and one for special recharge, and a three-column grid of sub apps. Data comes from
 * LXWHomeViewModel through LiveData observers registered in initViewModel, and those observers
 * write into the views and the balance fields. The two balance responses are added into
 * mBalanceCount, which onResume and onAuthSucceed reset to zero before requesting both balances
 * again. Card taps, grid taps and the settings button check login first and otherwise call
 * doLogin, whose callback reports back to this activity's auth handlers.
 */
package com.zaltedex.lxwallet.home.view

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.velvilor.analytics.api.auto.AutoDataInstrumented
import com.velvilor.analytics.api.auto.SPAutoTrackApi
import com.velvilor.core.appertizers.SPError
import com.velvilor.core.util.SPAmountUtil
import com.velvilor.wallet.bizbase.moduleservices.SPModuleServiceManager
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthCallback
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIUser
import com.velvilor.wallet.bizbase.store.SPStoreFactory
import com.velvilor.wallet.charge_transfer_withdraw.response.SPWalletBalanceResp
import com.velvilor.wallet.framework.widget.SPAlertDialog
import com.velvilor.wallet.home.activity.SPRemainActivity
import com.velvilor.wallet.home.bean.SPSubApp
import com.velvilor.wallet.home.homepage.bean.SPHomeInfoResp
import com.velvilor.wallet.home.manager.SPHomeCommonHelper
import com.velvilor.wallet.home.setting.SPSettingActivity
import com.zaltedex.lxwallet.R
import com.zaltedex.lxwallet.base.LXWBaseActivity
import com.zaltedex.lxwallet.common.LXWDisplayUtils
import com.zaltedex.lxwallet.common.LXWLoadState
import com.zaltedex.lxwallet.common.LXWLoadStateType
import com.zaltedex.lxwallet.home.adapter.LXWHomeGridAdapter
import com.zaltedex.lxwallet.home.response.LXWBalanceResp
import com.zaltedex.lxwallet.home.viewmodel.LXWHomeViewModel
import com.zaltedex.lxwallet.iface.LXWRecyclerItemListener
import com.zaltedex.lxwallet.special.view.LXWSpecialRechargeRecommendActivity
import com.zaltedex.lxwallet.widget.LXWCustomTitleBar

/**
 * The activity serves as the click listener for the two balance cards and as the item listener for
 * the grid adapter.
 */
class LXWHomeActivity : LXWBaseActivity(), View.OnClickListener, LXWRecyclerItemListener {
    /**
     * Each view property is a getter that calls findViewById on every access rather than caching
     * the view, so it only resolves once the layout has been set.
     */
    private val mHeaderLeftView: View get() = findViewById(R.id.mHeaderLeftView)
    private val mHeaderRightView: View get() = findViewById(R.id.mHeaderRightView)
    private val mTitleBar: LXWCustomTitleBar get() = findViewById(R.id.mTitleBar)
    private val mRecyclerView: RecyclerView get() = findViewById(R.id.mRecyclerView)
    private val mHeaderView: View get() = findViewById(R.id.mHeaderView)
    private val mBalanceCountTv: TextView get() = findViewById(R.id.mBalanceCountTv)
    private val mSpecialBalanceTv: TextView get() = findViewById(R.id.mSpecialBalanceTv)
    private val mWalletBalanceTv: TextView get() = findViewById(R.id.mWalletBalanceTv)
    private var mAdapter: LXWHomeGridAdapter? = null
    /**
     * mWalletBalance and mSpecialBalance keep the raw balance strings from the last responses;
     * mSpecialBalance stays empty until its first response arrives.
     */
    private var mWalletBalance: String = ""
    private var mSpecialBalance: String = ""
    /**
     * mBalanceCount is a running total of both balances. For example, a special balance of "12.50"
     * and a wallet balance of "7.50" give 20.0 once both observers have run.
     */
    private var mBalanceCount: Double = 0.0
    /**
     * subList starts as the empty list built in initView and is replaced by the grid observer.
     * onItemListener indexes it by grid position, so it must hold the same items the adapter
     * shows.
     */
    private lateinit var subList: List<SPSubApp>
    private var taichiKey: String = ""
    /**
     * homeViewModel is lateinit, so initData, onResume and onAuthSucceed fail unless initViewModel
     * has assigned it first.
     */
    private lateinit var homeViewModel: LXWHomeViewModel


    override fun getLayoutId(): Int {
        return R.layout.lx_wallet_home_activity
    }

    override fun initData() {
        super.initData()
        // The key is forwarded unchanged to the settings and wallet-balance screens.
        taichiKey = intent.getStringExtra("taichiKey")
        // Both requests return asynchronously; their results reach the screen only through the
        // observers registered in initViewModel.
        homeViewModel.getGridData()
        homeViewModel.getPayManagerData()

    }

    override fun initListener() {
        super.initListener()
        mHeaderLeftView.setOnClickListener(this)
        mHeaderRightView.setOnClickListener(this)
        mTitleBar.setTitleClickListener(object : LXWCustomTitleBar.TitleClickListener {
            override fun onLeftImageClick() {
                onBackPressed()
            }

            override fun onRightImageClick() {
                doSetting()
            }

            // Taps on the title bar's right text have no effect.
            override fun onRightTextClick() {

            }

        })
    }

    override fun initView() {
        super.initView()
        mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        subList = ArrayList<SPSubApp>()
        // The adapter gets the same list instance that subList holds, along with this activity as
        // its item listener.
        mAdapter = LXWHomeGridAdapter(this, subList as ArrayList<SPSubApp>, this)
        mRecyclerView.adapter = mAdapter
        initViewParams()
    }

    override fun initViewModel() {
        super.initViewModel()
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // survives configuration changes.
        homeViewModel = ViewModelProviders.of(this).get(LXWHomeViewModel::class.java)
        homeViewModel.getSpecialBalanceLiveData()
                .observe(this, object : Observer<LXWBalanceResp> {
                    override fun onChanged(resp: LXWBalanceResp) {
                        if (resp != null) {
                            mSpecialBalance = resp.getResultObject().getBalance()
                            // Each special-balance response adds to the total instead of replacing
                            // it, so the total is correct only if it was reset before this round
                            // of requests.
                            mBalanceCount += mSpecialBalance.toDouble()
                            mBalanceCountTv.text = SPAmountUtil.decimalFormat(mBalanceCount.toString())
                            mSpecialBalanceTv.setText(resp.getResultObject().getBalance())
                        }
                    }

                })
        homeViewModel.getWalletBalanceLiveData()
                .observe(this, object : Observer<SPWalletBalanceResp> {
                    override fun onChanged(resp: SPWalletBalanceResp) {
                        if (resp != null) {
                            mWalletBalance = resp.resultObject.availableBalance
                            // The wallet-balance observer adds to the same running total as the
                            // special-balance observer. Whichever response arrives second makes
                            // the displayed total complete.
                            mBalanceCount += mWalletBalance.toDouble()
                            mBalanceCountTv.text = SPAmountUtil.decimalFormat(mBalanceCount.toString())
                            mWalletBalanceTv.text = resp.resultObject.availableBalance
                        }
                    }

                })
        homeViewModel.getGridLiveData()
                .observe(this, object : Observer<SPHomeInfoResp> {
                    override fun onChanged(resp: SPHomeInfoResp) {
                        if (resp != null) {
                            // Only the first category's sub apps are used. Reassigning subList
                            // keeps onItemListener's positions in step with the list handed to the
                            // adapter.
                            subList = resp.resultObject.categoryList.get(0).subAppList
                            mAdapter?.let {
                                    it.refreshData(resp.resultObject.categoryList.get(0).subAppList)
                            }
                        }
                    }
                })
        homeViewModel.getLoadState()
                .observe(this, object : Observer<LXWLoadState> {
                    override fun onChanged(state: LXWLoadState) {
                        if (state != null) {
                            // Only SUCCESS and LOADING are handled; any other code leaves the
                            // loading indicator as it is.
                            when (state.getCode()) {
                                LXWLoadStateType.SUCCESS -> {
                                    dismissLoading()
                                }
                                LXWLoadStateType.LOADING -> {
                                    showLoading()
                                }
                            }
                        }
                    }

                })

    }

    // Header card fills the screen width minus margins; the two balance cards share the rest side by side
    private fun initViewParams() {
        // As an example, assume a window 1080 px wide where dip2px(20) is 60. The header then
        // becomes 1020 px wide and 642 px tall (1020 × 0.63 = 642.6, truncated).
        var viewParams = mHeaderView.layoutParams
        viewParams.width = LXWDisplayUtils.getWindowWidth(this) - LXWDisplayUtils.dip2px(this, 20)
        viewParams.height = (viewParams.width * 0.63).toInt()
        mHeaderView.layoutParams = viewParams
        var leftParams = mHeaderLeftView.layoutParams
        var rightParams = mHeaderRightView.layoutParams
        // With the same 1080 px window and dip2px(56) = 168, each side card is (1080 − 168) / 2 =
        // 456 px wide and 218 px tall (456 × 0.48 = 218.88, truncated).
        var viewWidth = (LXWDisplayUtils.getWindowWidth(this) - LXWDisplayUtils.dip2px(this, 56)) / 2
        leftParams.width = viewWidth
        rightParams.width = viewWidth
        var viewHeight = (viewWidth * 0.48).toInt()
        leftParams.height = viewHeight
        rightParams.height = viewHeight
        mHeaderLeftView.layoutParams = leftParams
        mHeaderRightView.layoutParams = rightParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The entry auth check and the login attempt run only on a fresh launch, not when the
        // activity is restored from saved state. They run before super.onCreate.
        if (savedInstanceState == null) {
            preCheckWalletEntryAuthInfo()
            loginWalletIfPossible()
        }
        super.onCreate(savedInstanceState)
    }

    override fun onAuthFail(spError: SPError?) {
        super.onAuthFail(spError)
        // The toast shows the auth error's message.
        Toast.makeText(this, spError!!.message, Toast.LENGTH_SHORT).show()
    }

    override fun onAuthSucceed(spiUser: SPIUser?) {
        super.onAuthSucceed(spiUser)
        // The total is reset before both balances are requested, so the two responses are summed
        // from zero after a login.
        mBalanceCount = 0.0
        homeViewModel.getSpecialRechargeBalance()
        homeViewModel.getWalletBalance()
    }


    override fun onItemListener(view: View, position: Int) {
        var item = subList.get(position)
        // The tapped item's sub-app type is recorded through SPSubApp before any navigation
        // happens.
        SPSubApp.setSubAppType(item);
        if (isLogin()) {
            // The no-duty flag is stored per sub app in the global store, under "noDuty_" plus the
            // item's name.
            var noduty0rNot = SPStoreFactory.globalStore().get("noDuty_" + item.name)
            // Show the no-duty notice before opening the sub app while its stored flag is "1"
            if (!TextUtils.isEmpty(item.noDuty) && "1" == item.noDuty && !TextUtils.isEmpty(item.noDutyCompany) && "1" == noduty0rNot) {
                // The notice also requires the item's noDuty to be "1" and a non-empty
                // noDutyCompany, which fills in the message. Confirming sets the stored flag to
                // "0", so the notice shows only until the user acknowledges it once.
                alert(getString(R.string.lx_wallet_no_duty_title),
                        getString(R.string.lx_wallet_no_duty_message, item.noDutyCompany),
                        getString(R.string.lx_wallet_know),
                        object : SPAlertDialog.onPositiveListener {
                            override fun onPositive() {
                                SPStoreFactory.globalStore().set("noDuty_" + item.name, "0")
                                SPHomeCommonHelper.homeSubAppsSkip(this@LXWHomeActivity, item, mAdapter)
                            }
                        },
                        null, null, true)
            } else {
                SPHomeCommonHelper.homeSubAppsSkip(this@LXWHomeActivity, item, mAdapter);
            }
        } else {
            // Tapping a grid item while logged out starts login instead of opening the sub app.
            doLogin()
        }
    }

    fun doLogin() {
        val authService = SPModuleServiceManager.getInstance().authService
        // The login result is routed through LXWHomeDoLoginCallback into this activity's own auth
        // handlers.
        authService.doAppLogin(this, LXWHomeDoLoginCallback())
    }

    @AutoDataInstrumented
    override fun onClick(v: View?) {
        // The click is reported to analytics before it is dispatched to either card.
        SPAutoTrackApi.trackViewOnClick(v)
        if (v == mHeaderLeftView) {
            doWalletBalance()
        } else if (v == mHeaderRightView) {
            doSpecialRecharge()
        }
    }

    override fun onResume() {
        super.onResume()
        // The balances are refreshed every time the screen becomes visible while logged in. The
        // total is zeroed first so the results are not added onto the old sum.
        if (isLogin()) {
            mBalanceCount = 0.0
            homeViewModel.getSpecialRechargeBalance()
            homeViewModel.getWalletBalance()
        }
    }

    private fun doSetting() {
        if (isLogin()) {
            var intent = Intent()
            intent.putExtra("taichiKey", taichiKey)
            intent.setClass(this, SPSettingActivity::class.java)
            startActivity(intent)
        } else {
            doLogin()

        }
    }

    private fun doWalletBalance() {
        if (isLogin()) {
            var intent = Intent()
            intent.putExtra("taichiKey", taichiKey)
            intent.setClass(this, SPRemainActivity::class.java)
            startActivity(intent)
        } else {
            doLogin()
        }
    }

    private fun doSpecialRecharge() {
        if (isLogin()) {
            var intent = Intent()
            // The special balance is passed as its raw string, which is empty if no response has
            // arrived yet.
            intent.putExtra("SPECIAL_RECHARGE_BALANCE", mSpecialBalance)
            intent.setClass(this, LXWSpecialRechargeRecommendActivity::class.java)
            startActivity(intent)
        } else {
            doLogin()
        }
    }


    /**
     * Login started from this page reports to the page's own auth callbacks, so a successful login
     * refreshes both balances.
     */
    inner class LXWHomeDoLoginCallback : SPIAuthCallback {
        override fun onAuthStart() {
            this@LXWHomeActivity.onAuthStart()
        }

        /**
         * Forwarding here means a login started from this page also resets and reloads both
         * balances.
         */
        override fun onAuthSucceed(user: SPIUser?) {
            this@LXWHomeActivity.onAuthSucceed(user)
        }

        override fun onAuthFail(error: SPError?) {
            this@LXWHomeActivity.onAuthFail(error)
        }
    }
}
