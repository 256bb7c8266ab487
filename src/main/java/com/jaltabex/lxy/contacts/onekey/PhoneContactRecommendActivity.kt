/*
 * Shows friend recommendations built from the phone's contacts and lets the user send one
 * add-friend request for the chosen entries, or skip the screen. onCreate sets up the toolbar,
 * list, button listener and LiveData observers before initData loads anything. The view model
 * holds the shared state: recommendList feeds the list and the show event, selectRecommendItems
 * feeds click logging, addFriendsData is what the button sends, and a status LiveData drives the
 * button. Adding and skipping both finish the activity.
 */
package com.jaltabex.lxy.contacts.onekey

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ClickGuard
import unnamed.ToastHelper as ToastUtil
import com.jaltabex.lxy.uikit.R as UikitR

@SuppressLint("NotifyDataSetChanged")
class PhoneContactRecommendActivity : BaseActionBarActivity() {

    /**
     * Also handed to the list adapter in initView, so the adapter and this activity read the same
     * recommendation and selection state.
     */
    internal val viewModel: PhoneContactRecommendViewModel by viewModels()
    private val mRvRecommend: RecyclerView by lazy {
        findViewById(R.id.rv_recommend)
    }
    private val mTvAddFriend: TextView by lazy {
        findViewById(R.id.tv_action_add_friend)
    }
    private val uploadPhoneContactProgress: View by lazy {
        findViewById(R.id.progress_layout)
    }
    private val mEmptyLayout: View by lazy {
        findViewById(R.id.empty_layout)
    }

    /**
     * Null until initView runs, so the safe call in initData only refreshes the list once initView
     * has run.
     */
    private var mRecommendAdapter: PhoneContactRecommendListAdapter? = null

    private fun initData() {
        lifecycleScope.launch {
            uploadPhoneContactProgress.visibility = View.VISIBLE
            // A CodesException from uploading or loading skips the list refresh and button update.
            // The steps after the try still run: the progress view is hidden, the empty layout
            // follows recommendList, and the show event is logged.
            try {
                // Upload the phone contacts only when the contact permission is granted
                if (appManager.permission.hasSelfPermissions(*PermissionType.CONTACT.permissionList)) {
                    viewModel.uploadPhoneContact()
                }
                viewModel.loadData()
                mRvRecommend.visibility = if (viewModel.recommendList.isNotEmpty()) View.VISIBLE else View.GONE
                mRecommendAdapter?.notifyDataSetChanged()
                viewModel.updateAddFriendButtonStatus()
            } catch (e: CodesException) {
                // A null or empty exception message falls back to the generic network error text.
                val err = if (TextUtils.isEmpty(e.message)) getString(UikitR.string.toast_net_err) else e.message
                toastMsg(err)
            }
            uploadPhoneContactProgress.visibility = View.GONE
            mEmptyLayout.visibility = if (viewModel.recommendList.isEmpty()) View.VISIBLE else View.GONE
            // Runs once per load, after both success and failure.
            logShow()
        }
    }

    private fun initListener() {
        mTvAddFriend.setOnClickListener {
            // Taps that ClickGuard reports as fast are ignored; only other taps log the click and
            // send the request.
            if (!ClickGuard.isFastClick()) {
                logAddFriendClick()
                // 发送添加好友申请
                lifecycleScope.launch {
                    showBaseProgressBar()
                    // The request runs on the IO dispatcher while the coroutine waits on the main
                    // thread with the progress bar shown.
                    val result = withContext(Dispatchers.IO) {
                        appManager.addFriendRequest.addFriendRequest(viewModel.addFriendsData)
                    }
                    if (result.isSuccess) {
                        toastMsg(appShared.applicationContext.getString(R.string.recommend_friend_send_succeed))
                    } else {
                        toastMsg(result.errMsg)
                    }
                    hideBaseProgressBar()
                    // The screen closes whether or not the request succeeded; the result toast
                    // uses the application context, so it still shows after finish.
                    finish()
                }
            }
        }
    }

    private fun initToolbar() {
        val toolbar = initToolbar("", false)
        toolbar.title = ""
        findViewById<TextView>(UikitR.id.title).text = "好友推荐"
        findViewById<TextView>(UikitR.id.action_button).text = "跳过"
        // Skipping logs its event before closing the screen.
        findViewById<View>(UikitR.id.action_button).setOnClickListener {
            skip()
        }
        setSupportActionBar(toolbar)
    }

    private fun initView() {
        mRvRecommend.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        mRecommendAdapter = PhoneContactRecommendListAdapter(viewModel)
        mRvRecommend.adapter = mRecommendAdapter
    }

    private fun logAddFriendClick() {
        // The three fields are joined in the same item order, so entries at the same index belong
        // together; two items give, for example, "a,b", "1,2" and "0,3".
        viewModel.selectRecommendItems.let {
            appManager.monitor.event.onEvent(
                EventId.KX_FRIENDRECO_LANDPAGE_ADDCLICK,
                EventReportType.CLICK,
                mapOf(
                    "tuids" to it.joinToString(separator = ",") { it.uid },
                    "sourcetype" to it.joinToString(separator = ",") { it.sourceType.toString() },
                    "subtype" to it.joinToString(separator = ",") { it.subType.toString() }
                )
            )
        }
    }

    private fun logShow() {
        // Unlike the add-click log, entries with an empty uid are left out of this event.
        viewModel.recommendList.filter { it.uid.isNotEmpty() }.let {
            appManager.monitor.event.onEvent(
                EventId.KX_FRIENDRECO_LANDPAGE_SHOW,
                EventReportType.SHOW,
                mapOf(
                    "tuids" to it.joinToString(separator = ",") { it.uid },
                    "sourcetype" to it.joinToString(separator = ",") { it.sourceType.toString() },
                    "subtype" to it.joinToString(separator = ",") { it.subType.toString() }
                )
            )
        }
    }

    private fun logSkip() {
        // The skip event is sent only when there was something to recommend.
        if (viewModel.recommendList.isNotEmpty()) {
            appManager.monitor.event.onEvent(
                EventId.KX_FRIENDRECO_LANDPAGE_SKIPCLICK,
                EventReportType.CLICK
            )
        }
    }

    private fun observerLiveData() {
        viewModel.liveDataAddFriendButtonStatus.observe(this) {
            // Status 2 and 1 enable the button with the one-key and single add labels; any other
            // value disables it and keeps the last text.
            when (it) {
                2 -> {
                    mTvAddFriend.isEnabled = true
                    mTvAddFriend.text = "一键添加"
                }

                1 -> {
                    mTvAddFriend.isEnabled = true
                    mTvAddFriend.text = "添加"
                }

                else -> {
                    mTvAddFriend.isEnabled = false
                }
            }
        }
        viewModel.liveDataToastMsg.observe(this) {
            // Null or empty messages from the view model are ignored.
            if (!it.isNullOrEmpty()) {
                toastMsg(it)
            }
        }
    }

    private fun skip() {
        logSkip()
        finish()
    }

    internal fun toastMsg(err: String?) {
        // Uses the application context, so the toast does not depend on this activity staying
        // alive.
        ToastUtil.makeText(appShared.applicationContext, err, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_contact_recommend)
        initToolbar()
        initView()
        initListener()
        observerLiveData()
        // Called last, because loading updates the adapter and the button status LiveData set up
        // above.
        initData()
    }
}
