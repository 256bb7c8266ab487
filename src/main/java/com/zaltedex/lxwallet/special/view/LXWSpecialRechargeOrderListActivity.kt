/*
 * Shows the user's special recharge orders in a pull-to-refresh list and opens an order's detail
 * screen when a row is tapped. The view model fetches the orders and publishes them through
 * orderDataLiveData, and the observer stores them in orderList and hands them to the adapter.
 * loadState drives the loading indicator. initViewModel must run before initData, which calls the
 * lateinit mViewModel, and initView must run before data arrives so mAdapter exists.
 */
package com.zaltedex.lxwallet.special.view

import com.velvilor.wallet.framework.widget.stickylistheaders.SPRefreshListView

import android.content.Intent
import android.view.View
import android.widget.AdapterView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.velvilor.analytics.api.auto.AutoDataInstrumented
import com.velvilor.analytics.api.auto.SPAutoTrackApi
import com.velvilor.wallet.framework.widget.stickylistheaders.SPOnRefreshListener
import com.zaltedex.lxwallet.R
import com.zaltedex.lxwallet.base.LXWBaseActivity
import com.zaltedex.lxwallet.common.LXWLoadStateType
import com.zaltedex.lxwallet.special.adapter.LXWSpecialRechargeOrderListAdapter
import com.zaltedex.lxwallet.special.response.Order
import com.zaltedex.lxwallet.special.viewmodel.LXWSpecialRechargeOrderListViewModel
import com.zaltedex.lxwallet.widget.LXWCustomTitleBar


class LXWSpecialRechargeOrderListActivity : LXWBaseActivity(), SPOnRefreshListener {
    /**
     * Each access looks the view up again with findViewById rather than caching it.
     */
    private val mListView: SPRefreshListView get() = findViewById(R.id.mListView)
    private val mTitleBar: LXWCustomTitleBar get() = findViewById(R.id.mTitleBar)

    private lateinit var mViewModel: LXWSpecialRechargeOrderListViewModel
    private lateinit var mAdapter: LXWSpecialRechargeOrderListAdapter
    private lateinit var orderList: List<Order>

    override fun getLayoutId(): Int {
        return R.layout.lx_wallet_special_recharge_order_list_actvity

    }

    override fun initData() {
        super.initData()
        mViewModel.getOrderListData()
    }

    override fun initListener() {
        super.initListener()
        mListView.setOnRefreshListener(this)

        mTitleBar.setTitleClickListener(object : LXWCustomTitleBar.TitleClickListener {
            override fun onLeftImageClick() {
                onBackPressed()
            }

            override fun onRightImageClick() {
            }

            override fun onRightTextClick() {
            }
        })

        mListView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            @AutoDataInstrumented
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                SPAutoTrackApi.trackListView(parent, view, position)
                // The list has a header row, so item positions are shifted by one
                val intent = Intent()
                // Example: tapping list position 3 reads orderList[2], the third order, and
                // orderId and orderType are the only extras the detail screen receives.
                intent.putExtra("orderId", orderList[position - 1].orderId)
                intent.putExtra("orderType", orderList[position - 1].orderType)
                intent.setClass(
                    this@LXWSpecialRechargeOrderListActivity,
                    LXWSpecialRechargeOrderDetailActivity::class.java
                )
                startActivity(intent)
            }
        })
        
    }

    override fun initView() {
        super.initView()
        // Starts empty so the adapter can be built and attached before the first response. The
        // observer later replaces orderList with the fetched list.
        orderList = ArrayList()
        mAdapter = LXWSpecialRechargeOrderListAdapter(this, orderList)
        mListView.adapter = mAdapter

    }

    override fun initViewModel() {
        super.initViewModel()

        mViewModel =
            ViewModelProviders.of(this).get(LXWSpecialRechargeOrderListViewModel::class.java)
        mViewModel.orderDataLiveData.observe(this, Observer {
            // A null emission throws instead of clearing the list.
            it ?: throw NullPointerException()

            orderList = it.resultObject.list
            mAdapter.refreshData(orderList)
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

    override fun onRefresh() {
        // The refresh indicator closes as soon as the request is issued, without waiting for the
        // new list. The list changes later, through orderDataLiveData.
        mViewModel.getOrderListData()
        mListView.refreshComplete()
    }
}
