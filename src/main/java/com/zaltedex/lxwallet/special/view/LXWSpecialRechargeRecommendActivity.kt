/*
 * Lists the special recharge channels and the user's special recharge balance, and opens either
 * the order list or a channel's recharge list. LXWSpecialRechargeRecommendViewModel supplies the
 * channel list, which is kept in recommendListData for tap handling and passed to the adapter.
 * LXWHomeViewModel supplies the balance shown in mBalanceTv. The channel list is fetched once in
 * initData, while the balance is fetched again on every onResume. Both view models are lateinit,
 * so initViewModel must create them before initData or onResume uses them.
 */
package com.zaltedex.lxwallet.special.view

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import android.content.Intent
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.zaltedex.lxwallet.R
import com.zaltedex.lxwallet.base.LXWBaseActivity
import com.zaltedex.lxwallet.common.LXWLoadStateType
import com.zaltedex.lxwallet.home.viewmodel.LXWHomeViewModel
import com.zaltedex.lxwallet.iface.LXWRecyclerItemListener
import com.zaltedex.lxwallet.special.adapter.LXWSpecialRechargeRecommendAdapter
import com.zaltedex.lxwallet.special.response.SpecialRechargeData
import com.zaltedex.lxwallet.special.viewmodel.LXWSpecialRechargeRecommendViewModel
import com.zaltedex.lxwallet.widget.LXWCustomTitleBar


/**
 * 专项充值列表
 */
class LXWSpecialRechargeRecommendActivity : LXWBaseActivity(), LXWRecyclerItemListener {
    private val mTitleBar: LXWCustomTitleBar get() = findViewById(R.id.mTitleBar)
    private val mRecyclerView: RecyclerView get() = findViewById(R.id.mRecyclerView)
    private val mBalanceTv: TextView get() = findViewById(R.id.mBalanceTv)

    private lateinit var mViewModel: LXWSpecialRechargeRecommendViewModel
    private lateinit var homeViewModel: LXWHomeViewModel

    private lateinit var recommendListData: List<SpecialRechargeData>

    private lateinit var mAdapter: LXWSpecialRechargeRecommendAdapter

    override fun getLayoutId(): Int {
        return R.layout.lx_wallet_special_recharge_recommend_activity
    }

    /**
     * Opens the order list screen with no extras. The title bar's right text calls it.
     */
    fun doOrderList() {
        var intent = Intent()
        intent.setClass(this, LXWSpecialRechargeOrderListActivity::class.java)
        startActivity(intent)
    }


    override fun initData() {
        super.initData()
        mViewModel.getSpecialRechargeRecommendData()
    }

    override fun initListener() {
        super.initListener()
        mTitleBar.setTitleClickListener(object : LXWCustomTitleBar.TitleClickListener {
            override fun onLeftImageClick() {
                onBackPressed()
            }

            override fun onRightImageClick() {
            }

            override fun onRightTextClick() {
                doOrderList()
            }
        })

    }

    override fun initView() {
        super.initView()
        // The adapter starts with an empty list, and refreshData fills it once the recommend
        // response arrives.
        var itemData = ArrayList<SpecialRechargeData>()
        val mLayoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        // The activity is also passed as the item listener, so row taps arrive in onItemListener.
        mAdapter = LXWSpecialRechargeRecommendAdapter(this, itemData, this)
        mRecyclerView.adapter = mAdapter
    }

    override fun initViewModel() {
        super.initViewModel()

        mViewModel =
            ViewModelProviders.of(this).get(LXWSpecialRechargeRecommendViewModel::class.java)
        mViewModel.recommendLiveData.observe(this, Observer {
            it ?: throw NullPointerException()

            // Kept separately because onItemListener looks up the tapped channel here. It stays
            // unassigned until the first response arrives.
            recommendListData = it.resultObject.list
            mAdapter.refreshData(it.resultObject.list)
        })

        homeViewModel =
            ViewModelProviders.of(this).get(LXWHomeViewModel::class.java)
        homeViewModel.specialBalanceLiveData.observe(this, Observer {
            // Unlike the other observers, this one ignores a null balance, and the previous text
            // stays.
            it ?: return@Observer
            // The balance value is substituted unchanged into the lx_wallet_amount format string.
            mBalanceTv.text =
                String.format(getString(R.string.lx_wallet_amount), it.resultObject.balance)
        })


        mViewModel.loadState.observe(this, Observer {
            it ?: throw NullPointerException()
            // Only LOADING and SUCCESS change the indicator. Any other code leaves it as it was.
            when (it.code) {
                LXWLoadStateType.LOADING -> showLoading()
                LXWLoadStateType.SUCCESS -> dismissLoading()
            }
        })
    }

    override fun onItemListener(view: View, position: Int) {
        // position is used directly as an index into recommendListData, with no header offset. For
        // example, position 0 sends the first channel's payChannel as the "channel" extra.
        var channel = recommendListData[position].payChannel
        var intent = Intent()
        intent.putExtra("channel", channel)
        intent.setClass(this, LXWSpecialRechargeListActivity::class.java)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first start and on every return to the screen, so the balance is requested
        // again each time.
        homeViewModel.getSpecialRechargeBalance()
    }
}
