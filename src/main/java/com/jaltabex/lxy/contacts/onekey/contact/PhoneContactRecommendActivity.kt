/*
 * Shows friend recommendations drawn from phone contacts and lets the user send friend requests
 * one row at a time, send them in bulk, or skip. onCreate builds the toolbar, list and listeners
 * and observes the view model's button status. initData then uploads contacts when the contact
 * permission check passes and loads the recommend list into the adapter. The screen and the
 * adapter share the view model's recommendList; its items are changed in place after a single add
 * and then redrawn. Requests run on Dispatchers.IO inside lifecycleScope with a progress bar
 * around them, and analytics events are reported on show, skip and add clicks.
 */
package com.jaltabex.lxy.contacts.onekey.contact

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.DialogPhoneContactFinishEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ClickGuard
import unnamed.CustomToast

@SuppressLint("NotifyDataSetChanged")
@StabilityInferred(parameters = 0)
class PhoneContactRecommendActivity : BaseActionBarActivity() {
    private val pageId: Int = 1206
    /**
     * Created in initView; it is nullable, so the refresh calls elsewhere use safe calls and do
     * nothing before it exists.
     */
    private var mRecommendAdapter: PhoneContactRecommendListAdapter? = null
    private val viewModel by viewModels<PhoneContactRecommendViewModel>()
    /**
     * These lazy lookups resolve on first access, so they must not be touched before
     * setContentView runs in onCreate.
     */
    private val mRvRecommend by lazy { findViewById<RecyclerView>(R.id.rv_recommend) }
    private val mTvAddFriend by lazy { findViewById<TextView>(R.id.tv_action_add_friend) }
    private val uploadPhoneContactProgress by lazy { findViewById<View>(R.id.progress_layout) }
    private val mEmptyLayout by lazy { findViewById<View>(R.id.empty_layout) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_contact_recommend)
        // Order matters: views exist only after setContentView, and initData refreshes the adapter
        // that initView creates, so initData runs last.
        initToolbar()
        initView()
        initListener()
        observerLiveData()
        initData()
    }

    private fun initToolbar() {
        // The toolbar's own title is cleared and the text goes into the layout's custom title view
        // instead.
        val toolBar = initToolbar("", false)
        toolBar.title = ""
        findViewById<TextView>(com.jaltabex.lxy.uikit.R.id.title).text = "添加手机联系人"
        findViewById<TextView>(com.jaltabex.lxy.uikit.R.id.action_button).text = "跳过"
        findViewById<View>(com.jaltabex.lxy.uikit.R.id.action_button).setOnClickListener {
            skip()
        }
        setSupportActionBar(toolBar)
    }

    /**
     * Back presses are swallowed because super is not called, so the user leaves through the skip
     * action or the bulk add, both of which call finish.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        //不做跳过处理
    }

    private fun initView() {
        mRvRecommend.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        // The lambda runs when a single row's add action is clicked, with it being that row's
        // recommend item.
        mRecommendAdapter = PhoneContactRecommendListAdapter(viewModel) {
            // Launched without waiting, so the click event below is reported before the request
            // completes.
            lifecycleScope.launch {
                showBaseProgressBar()
                val ret = withContext(Dispatchers.IO) {
                    val manager = getAppManager()
                    manager.addFriendRequest
                        .addFriendRequest(viewModel.getAddFriendsData(listOf(it)))
                }

                // The item's state changes only on success; on failure the row is left as it was
                // and the returned error message is shown.
                if (ret.isSuccess) {
                    toastMsg(
                        getApplicationContext(getAppShared()).getString(
                            R.string.recommend_friend_send_succeed
                        )
                    )
                    // 1: added directly, 2: request sent
                    it.acceptStatus =
                        if (ret.isAddSuccess)
                            1L
                        else
                            2L
                    // Deselecting the item and recomputing the button status keeps the bulk add
                    // button in step with what is still selected.
                    it.isSelected = false
                    mRecommendAdapter?.notifyDataSetChanged()
                    viewModel.updateAddFriendButtonStatus()
                } else {
                    toastMsg(ret.errMsg)
                }
                // Reached in both branches, so the progress bar is hidden whether or not the
                // request succeeded.
                hideBaseProgressBar()
            }

            getAppManager().monitor.event.onEvent(
                EventId.KX_ZFXPB_CLICK,
                EventReportType.CLICK,
                mapOf(
                    "tuid" to it.uid,
                    "sourcetype" to it.sourceType,
                    "subtype" to it.subType
                )
            )
        }

        mRvRecommend.adapter = mRecommendAdapter
        // With no item animator, the full notifyDataSetChanged refreshes redraw rows without
        // change animations.
        mRvRecommend.itemAnimator = null
    }

    private fun initListener() {
        mTvAddFriend.setOnClickListener {
            // Taps that ClickGuard reports as too fast are ignored, so one tap sends one bulk
            // request.
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }

            // Logged before the request starts, from the same current selection that the request
            // sends.
            logAddFriendClick()

            lifecycleScope.launch {
                showBaseProgressBar()
                val ret = withContext(Dispatchers.IO) {
                    val manager = getAppManager()
                    manager.addFriendRequest
                        .addFriendRequest(viewModel.getAddFriendsData(viewModel.getSelectRecommendItems()))
                }

                if (ret.isSuccess) {
                    toastMsg(
                        getApplicationContext(getAppShared()).getString(
                            R.string.recommend_friend_send_succeed
                        )
                    )
                } else {
                    toastMsg(ret.errMsg)
                }
                hideBaseProgressBar()
                // The screen closes after a bulk add whether the request succeeded or failed; the
                // toast is built on the application context rather than this activity.
                finish()
            }
        }
    }

    private fun initData() {
        lifecycleScope.launch {
            uploadPhoneContactProgress.visibility = View.VISIBLE
            try {
                // The upload runs only when the permission check passes; loadData still runs
                // without it.
                if (getAppManager().permission.hasSelfPermissions(*PermissionType.CONTACT.permissionList)) {
                    viewModel.uploadPhoneContact()
                }

                viewModel.loadData()
                mRvRecommend.visibility =
                    if (viewModel.recommendList.isNotEmpty()) View.VISIBLE else View.GONE

                mRecommendAdapter?.notifyDataSetChanged()
                viewModel.updateAddFriendButtonStatus()
            } catch (e: CodesException) {
                toastMsg(if (TextUtils.isEmpty(e.message)) getString(com.jaltabex.lxy.uikit.R.string.toast_net_err) else e.message!!)
            }
            // Reached after success or after a caught CodesException, so in both cases the
            // progress layout is hidden and the empty layout is decided.
            uploadPhoneContactProgress.visibility =
                View.GONE

            mEmptyLayout.visibility =
                if (viewModel.recommendList.isNotEmpty()) View.GONE else View.VISIBLE

            // Sent after loading, so the event reports the list as it was loaded.
            logShow()
        }
    }

    private fun toastMsg(msg: String) {
        CustomToast.makeBottomCharSequence(
            getApplicationContext(getAppShared()),
            msg,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun skip() {
        logSkip()
        finish()
    }

    private fun logSkip() {
        // Items with an empty uid are left out, so the three joined fields line up by position;
        // for example, uids a, empty and b give tuids "a,b".
        val recommendUsers = viewModel.recommendList.filter {
            it.uid.isNotEmpty()
        }
        getAppManager().monitor.event.onEvent(
            EventId.KX_ZFXPB_SKIPCLICK,
            EventReportType.CLICK,
            mapOf(
                "tuids" to recommendUsers.joinToString(",") { it.uid },
                "sourcetype" to recommendUsers.joinToString(",") { it.sourceType.toString() },
                "subtype" to recommendUsers.joinToString(",") { it.subType.toString() },
            )
        )
    }

    private fun logAddFriendClick() {
        // Unlike the skip and show events, this selection is not filtered for empty uids.
        val recommendUsers = viewModel.getSelectRecommendItems()
        getAppManager().monitor.event.onEvent(
            EventId.KX_ZFXPB_ADDCLICK,
            EventReportType.CLICK,
            mapOf(
                "tuids" to recommendUsers.joinToString(",") { it.uid },
                "sourcetype" to recommendUsers.joinToString(",") { it.sourceType.toString() },
                "subtype" to recommendUsers.joinToString(",") { it.subType.toString() },
            )
        )
    }

    private fun logShow() {
        val recommendUsers = viewModel.recommendList.filter {
            it.uid.isNotEmpty()
        }
        getAppManager().monitor.event.onEvent(
            EventId.KX_ZFXPB_SHOW,
            EventReportType.SHOW,
            mapOf(
                "tuids" to recommendUsers.joinToString(",") { it.uid },
                "sourcetype" to recommendUsers.joinToString(",") { it.sourceType.toString() },
                "subtype" to recommendUsers.joinToString(",") { it.subType.toString() },
            )
        )
    }

    private fun observerLiveData() {
        viewModel.liveDataAddFriendButtonStatus
            .observe(this, Observer<Int> {
                // Values 1 and 2 enable the button with different labels; any other value disables
                // it and leaves its text unchanged.
                when (it) {
                    1 -> {
                        mTvAddFriend.isEnabled = true
                        mTvAddFriend.text = "添加"
                    }

                    2 -> {
                        mTvAddFriend.isEnabled = true
                        mTvAddFriend.text = "一键添加"
                    }

                    else -> {
                        mTvAddFriend.isEnabled = false
                    }
                }
            })
    }

    override fun finish() {
        // Posted before super.finish on every finish call, including those from skip and the bulk
        // add.
        EventBusHelper.getInstance().post(DialogPhoneContactFinishEvent())
        super.finish()
    }

    override fun getPageId(): Int {
        return pageId
    }
}
