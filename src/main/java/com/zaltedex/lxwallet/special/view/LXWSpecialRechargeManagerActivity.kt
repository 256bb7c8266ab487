/*
 * Lists the user's special recharge balance details and fetches them again from the view model
 * each time the screen resumes. initView binds an adapter to an empty list, initViewModel attaches
 * observers to the list data and the load state, and onResume starts the load, so results reach
 * the screen only through those observers. When the returned details are empty, the screen opens
 * the reminder page with the balance and closes itself; otherwise the adapter is refreshed with
 * the new list. The load state shows or hides the base activity's loading indicator.
 */
package com.zaltedex.lxwallet.special.view

import androidx.recyclerview.widget.RecyclerView

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltedex.lxwallet.R
import com.zaltedex.lxwallet.base.LXWBaseActivity
import com.zaltedex.lxwallet.common.LXWLoadState
import com.zaltedex.lxwallet.common.LXWLoadStateType
import com.zaltedex.lxwallet.home.response.BalanceDetail
import com.zaltedex.lxwallet.home.response.LXWBalanceResp
import com.zaltedex.lxwallet.special.adapter.LXWSpecialRechargeManagerAdapter
import com.zaltedex.lxwallet.special.viewmodel.LXWSpecialRechargeManagerViewModel
import com.zaltedex.lxwallet.widget.LXWCustomTitleBar

class LXWSpecialRechargeManagerActivity : LXWBaseActivity() {
    private val mTitleBar: LXWCustomTitleBar get() = findViewById(R.id.mTitleBar)
    private val mRecyclerView: RecyclerView get() = findViewById(R.id.mRecyclerView)

    private lateinit var mViewModel: LXWSpecialRechargeManagerViewModel

    /**
     * Starts as an empty ArrayList in initView and is then replaced by each non-empty details list
     * from the response.
     */
    private lateinit var dataList: List<BalanceDetail>

    private lateinit var mAdapter: LXWSpecialRechargeManagerAdapter

    override fun getLayoutId(): Int {
        return R.layout.lx_wallet_special_recharge_manager_activity
    }

    override fun initData() {
       super.initData()
    }

    override fun initListener() {
        super.initListener()
        mTitleBar.setTitleClickListener(object : LXWCustomTitleBar.TitleClickListener {
            override fun onLeftImageClick() {
                this@LXWSpecialRechargeManagerActivity.onBackPressed()
            }

            override fun onRightTextClick() {
            }

            override fun onRightImageClick() {
            }

        })
    }

    override fun initView() {
        super.initView()
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        dataList = ArrayList<BalanceDetail>()
        // The cast holds because an ArrayList was assigned just above; reassigning dataList later
        // does not change the list passed here, so new data reaches the adapter through
        // refreshData.
        mAdapter = LXWSpecialRechargeManagerAdapter(this, dataList as ArrayList<BalanceDetail>)
        mRecyclerView.adapter = mAdapter
    }

    override fun initViewModel() {
        super.initViewModel()
        mViewModel = ViewModelProviders.of(this).get(LXWSpecialRechargeManagerViewModel::class.java)
        mViewModel.managerDataLiveData.observe(
            this,
            object : Observer<LXWBalanceResp> {
                // resp!! throws if the live data emits null; a response with zero details but a
                // balance goes to the reminder page instead of showing an empty list.
                override fun onChanged(resp: LXWBalanceResp) {
                    // Nothing left to manage: switch to the reminder page
                    if (resp!!.resultObject.details.isEmpty()) {
                        val intent = Intent()
                        intent.putExtra(
                            "REMINDER_TYPE",
                            "REMINDER_TYPE_RECHARGE"
                        )
                        intent.putExtra(
                            "SPECIAL_RECHARGE_BALANCE",
                            resp.resultObject.balance
                        )
                        intent.setClass(
                            this@LXWSpecialRechargeManagerActivity,
                            LXWReminderPageActivity::class.java
                        )
                        startActivity(intent)
                        // Finishing this screen means returning from the reminder page does not
                        // land back on an empty list.
                        finish()
                    } else {
                        dataList = resp.resultObject.details
                        mAdapter.refreshData(dataList)
                    }
                }
            })
        mViewModel.loadState.observe(this, object : Observer<LXWLoadState> {
            override fun onChanged(state: LXWLoadState) {
                // Only LOADING and SUCCESS change the indicator; any other code leaves it as it
                // is.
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

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first after creation, so the list reloads when the
        // user comes back from another screen; mViewModel must already be set by initViewModel
        // here.
        mViewModel.getManagerListData()
    }

}
