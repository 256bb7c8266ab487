/*
 * Shows a list of recommended users and lets the user add them all with one button or skip the
 * page. onCreate inflates the binding, sets up the toolbar, wires the click handlers and
 * subscribes to the view model's LiveData, then starts the load. The view model owns all state
 * (toast text, page state, progress, button visibility, list items, finish signal), and the
 * activity only renders it and reports click and show events.
 */
package com.jaltabex.lxy.contacts.onekey.lowdeal

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.ActivityLowDealRecommendBinding
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import unnamed.CustomToast

/**
 * 今日用户推荐页。
 */
class LowDealRecommendActivity : BaseActionBarActivity() {


    private lateinit var binding: com.jaltabex.lxy.contacts.databinding.ActivityLowDealRecommendBinding
    /**
     * Obtained through viewModels(), so it is scoped to this activity and kept across
     * configuration changes.
     */
    private val viewModel: LowDealRecommendViewModel by viewModels()

    override fun getPageId(): Int {
        return 1219
    }

    private fun initToolbar() {
        val toolbar = initToolbar("今日用户推荐", false)
        setSupportActionBar(toolbar)
    }

    private fun initView() {
        binding.recommendList.apply {

            layoutManager = LinearLayoutManager(this@LowDealRecommendActivity, LinearLayoutManager.VERTICAL, false)

            // The adapter is handed the view model itself, so rows can read from or call into the
            // same state the activity observes.
            adapter = LowDealRecommendAdapter(viewModel)

        }

        binding.actionAddFriend.setOnClickListener {
            viewModel.onOneKeyAdd()
            // 点击添加好友
            appManager.monitor.event.onEvent(EventId.KX_FRD_PAGE_CLICK, EventReportType.CLICK, hashMapOf<String, Any>().apply {

                // On click eventList is called with true, while the show event at page display
                // uses false.
                put("users", viewModel.eventList(true))

            })
        }

        binding.stateView.setOnClickListener {
            // Taps on the state view only retry while the error page is shown; in loading, empty
            // or normal state they do nothing.
            if (viewModel.isErrorPage) {
                viewModel.loadingRecommend()
            }
        }

        binding.toolbar.actionButton.setOnClickListener {
            // 点击跳过
            appManager.monitor.event.onEvent(EventId.KX_FRD_PAGE_SKIP, EventReportType.CLICK)
            // Skipping reports the event and closes the page without adding anyone.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLowDealRecommendBinding.inflate(layoutInflater)

        setContentView(binding.root)

        initToolbar()

        initView()

        viewModel.toast.observe(this) {
            CustomToast.makeBottomCharSequence(applicationContext, it, Toast.LENGTH_SHORT).show()
        }

        viewModel.uiState.observe(this) {

            when (it) {
                UIState.LOADING -> binding.stateView.setState(PageState.State.LOADING)

                UIState.ERROR -> binding.stateView.setState(PageState.State.ERROR)

                UIState.EMPTY -> binding.stateView.setState(PageState.State.EMPTY)

                UIState.NORMAL -> binding.stateView.setState(PageState.State.NORMAL)

                else -> {}
            }

            // Fires on every non-loading emission, so a retry that ends in error, empty or normal
            // reports another show event; status is 0 for error and 1 otherwise.
            if (it != UIState.LOADING) {
                // 页面展示事件，页面出现时上报
                appManager.monitor.event.onEvent(EventId.KX_FRD_PAGE_SHOW, EventReportType.SHOW, hashMapOf<String, Any>().apply {
                    put("users", viewModel.eventList(false))
                    put("status", if (it == UIState.ERROR) 0 else 1)
                })
            }

        }

        viewModel.progressLoading.observe(this) {
            if (it) {
                showBaseProgressBar(Global.appShared.application.getString(R.string.progress_sending), false)
            } else {
                hideBaseProgressBar()
            }
        }

        viewModel.oneKeyBtnEnable.observe(this) {
            // GONE also removes the button's space from the layout.
            binding.actionAddFriend.visibility = if (it) View.VISIBLE else View.GONE
        }

        // The cast relies on initView having set a LowDealRecommendAdapter before any list
        // emission arrives.
        viewModel.items.observe(this) {
            (binding.recommendList.adapter as LowDealRecommendAdapter).submitList(it)
        }

        viewModel.finishAction.observe(this) {
            // Only true closes the page; false is ignored.
            if (it) {
                finish()
            }
        }

        // The load starts last, after every observer is attached.
        viewModel.loadingRecommend()


    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides a progress bar that may still be showing when the page is destroyed mid-send.
        hideBaseProgressBar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // 返回时上报跳过事件
            appManager.monitor.event.onEvent(EventId.KX_FRD_PAGE_SKIP, EventReportType.CLICK)
            // The toolbar's up arrow counts as a skip, then behaves like the back key.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
