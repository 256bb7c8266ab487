/*
 * Shows the user's photo wall records in a three-column grid, with a large preview of the current
 * background, pull-to-refresh and load-more. onCreate registers with the event bus, builds the
 * toolbar and views, attaches LiveData observers and then seeds the data. Observers only turn view
 * model state into view calls: VIP flag, list, current URL, page, refresh and load-more states,
 * and toasts. User actions such as the restore button, the item dialog and the refresh gestures
 * call view model methods instead. A paid-VIP event flips the VIP flag, which redraws the adapter
 * and re-emits the current URL.
 */
package com.jaltabex.lxy.contacts.personal.backgroundwall

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.LoadMoreState
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.list.RefreshState
import com.jaltabex.lxy.uikit.listui.widget.PullRefreshLoadFooter
import com.jaltabex.lxy.uikit.listui.widget.StateView
import com.jaltabex.lxy.vip.event.VipPayCheckEvent
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.core.mainThread
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ImageLoader2
import unnamed.RefreshLayout
import unnamed.ToastHelper

class MyPhotoWallActivity : BaseActionBarActivity() {
    private lateinit var mToolbar: Toolbar
    private val viewModel: MyPhotoWallViewModel by viewModels()
    /**
     * These views are looked up lazily on first access, so nothing may touch them before
     * setContentView runs in onCreate.
     */
    private val mRefreshLayout: RefreshLayout by lazy { findViewById(R.id.refresh_layout) }
    private val mStateView: StateView by lazy { findViewById(R.id.state_view) }
    private val mRv: RecyclerView by lazy { findViewById(R.id.rv_my_photo_wall) }
    private val mBigBg: ImageView by lazy { findViewById(R.id.iv_current_bg) }
    private val mRestart: TextView by lazy { findViewById(R.id.tv_restart) }
    private var mAdapter: MyPhotoWallAdapter? = null

    /**
     * Sets the page state to LOADING before requesting, so the StateView shows its loading state
     * during the first fetch; it is also the retry path from the error text.
     */
    private fun autoRefresh() {
        mainThread {
            viewModel.liveEmptyViewState.value = PageState.State.LOADING
            viewModel.onRefresh()
        }
    }

    private fun initData() {
        // A missing self contact counts as non-VIP.
        viewModel.liveIsVip.value = getAppManager().contact.getSelfContactItemInfo()?.isVip() ?: false
        // An empty URL means no custom background; the URL observer then shows a built-in default
        // drawable instead of loading an image.
        viewModel.liveCurrentShowUrl.value = ""
        autoRefresh()
    }

    private fun initIntent() {

    }

    private fun initLiveData() {
        // When the VIP flag changes, the adapter is redrawn and the current URL is posted again
        // unchanged; this re-runs the URL observer, so the empty-URL default switches between the
        // normal and VIP drawables.
        viewModel.liveIsVip.observe(this) {
            mAdapter?.refresh()
            viewModel.liveCurrentShowUrl.postValue(viewModel.liveCurrentShowUrl.value)
        }
        viewModel.liveDataList.observe(this) {
            mAdapter?.updateList(it)
        }
        viewModel.liveCurrentShowUrl.observe(this) {
            if (it.isEmpty()) {
                mRestart.text = "设置背景"
                // The normal drawable is set first and replaced only when VIP is true, so an
                // unknown (null) VIP value falls back to normal.
                mBigBg.setImageResource(R.drawable.user_detail_bg_normal)
                if (viewModel.liveIsVip.value == true)
                    mBigBg.setImageResource(R.drawable.user_detail_bg_vip)
            } else {
                mRestart.text = "恢复默认"
                ImageLoader2.with(this@MyPhotoWallActivity)
                    .load(it)
                    .into(mBigBg)
            }
        }
        // Only the four listed states reach the StateView; any other state leaves it as it was.
        viewModel.liveEmptyViewState.observe(this) {
            when (it) {
                PageState.State.EMPTY -> mStateView.setState(PageState.State.EMPTY)
                PageState.State.ERROR -> mStateView.setState(PageState.State.ERROR)
                PageState.State.LOADING -> mStateView.setState(PageState.State.LOADING)
                PageState.State.NORMAL -> mStateView.setState(PageState.State.NORMAL)
                else -> {}
            }
        }
        // COMPLETE also scrolls to position 0 so the new first page is visible. ERROR only stops
        // the spinner and keeps whatever enabled flag pull-to-refresh already had.
        viewModel.liveRefreshState.observe(this) {
            when (it) {
                RefreshState.COMPLETE -> {
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.setEnableRefresh(true)
                    mRv.scrollToPosition(0)
                }

                RefreshState.DISABLE -> {
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.setEnableRefresh(false)
                }

                RefreshState.ERROR -> {
                    mRefreshLayout.finishRefresh()
                }

                RefreshState.LOADING -> {
                    mRefreshLayout.setEnableRefresh(true)
                }

                RefreshState.NORMAL -> {
                    mRefreshLayout.setEnableRefresh(true)
                }

                else -> {}
            }
        }
        // END and DISABLE both stop the footer and switch load-more off, so no further pages are
        // requested; ERROR leaves it on so the user can pull again to retry.
        viewModel.liveLoadMoreState.observe(this) {
            when (it) {
                LoadMoreState.COMPLETE -> {
                    mRefreshLayout.finishLoadMore()
                    mRefreshLayout.setEnableLoadMore(true)
                }

                LoadMoreState.DISABLE -> {
                    mRefreshLayout.finishLoadMore()
                    mRefreshLayout.setEnableLoadMore(false)
                }

                LoadMoreState.END -> {
                    mRefreshLayout.finishLoadMore()
                    mRefreshLayout.setEnableLoadMore(false)
                }

                LoadMoreState.ERROR -> {
                    mRefreshLayout.finishLoadMore()
                    mRefreshLayout.setEnableLoadMore(true)
                }

                LoadMoreState.LOADING -> {
                    mRefreshLayout.setEnableLoadMore(true)
                }

                LoadMoreState.NORMAL -> {
                    mRefreshLayout.setEnableLoadMore(true)
                }

                else -> {}
            }
        }
        // Empty messages are skipped; the toast uses the application context rather than this
        // activity.
        viewModel.liveToastMsg.observe(this) {
            if (it.isNotEmpty())
                ToastHelper.makeBottomCharSequence(
                    getApplicationContext(getAppShared()),
                    it,
                    Toast.LENGTH_SHORT
                ).show()
        }
    }

    private fun initToolBar() {
        // The toolbar is made transparent; its left, right and bottom padding are zeroed and its
        // top padding is kept.
        mToolbar = initToolbar("", false)
        mToolbar.setBackgroundResource(com.jaltabex.lxy.uikit.R.color.transparent)
        mToolbar.setPadding(0, mToolbar.paddingTop, 0, 0)
        setSupportActionBar(mToolbar)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
    }

    private fun initView() {
        // With no custom background the button just closes the page; otherwise it asks the view
        // model to restore the default and reports a recovery click.
        mRestart.setOnClickListener {
            if (viewModel.liveCurrentShowUrl.value.isNullOrEmpty()) {
                finish()
            } else {
                mainThread {
                    showBaseProgressBar()
                    viewModel.defaultPhotoWall()
                    hideBaseProgressBar()
                }
                getAppManager().monitor
                    .event
                    .onEvent(
                        EventId.KX_PHOTO_WALL_MY_RECOVERY,
                        EventReportType.CLICK
                    )
            }
        }

        // The adapter passes the tapped record as it; the bottom dialog's delete and use actions
        // act on that record and report its photo wall id.
        mAdapter = MyPhotoWallAdapter {
            MyPhotoWallBottomDialog(
                this, object : MyPhotoWallBottomDialog.PhotoWallActionListener {
                    override fun onDelete() {
                        mainThread {
                            showBaseProgressBar()
                            viewModel.deletePhotoWall(it)
                            hideBaseProgressBar()
                        }

                        getAppManager().monitor
                            .event
                            .onEvent(
                                EventId.KX_PHOTO_WALL_MY_RECORD_DELETE,
                                EventReportType.CLICK, mutableMapOf("id" to it.photoWall.id)
                            )
                    }

                    // Only VIP users can apply a record; others are sent to the VIP page. The use
                    // event is reported either way, with 0 for VIP and 1 for non-VIP in the
                    // identity field.
                    override fun onUse() {
                        if (viewModel.liveIsVip.value == true) {
                            mainThread {
                                showBaseProgressBar()
                                viewModel.usePhotoWall(it)
                                hideBaseProgressBar()
                            }
                        } else
                            PhotoWallHelper.openVipPage()
                        getAppManager().monitor
                            .event
                            .onEvent(
                                EventId.KX_PHOTO_WALL_MY_RECORD_USE,
                                EventReportType.CLICK, mutableMapOf(
                                    "id" to it.photoWall.id,
                                    "userIdentity " to if (viewModel.liveIsVip.value == true) {
                                        0L
                                    } else {
                                        1L
                                    }
                                )
                            )
                    }
                }).show()
        }
        // Three columns, scrolling vertically, not reversed.
        mRv.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        mRv.adapter = mAdapter

        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setRefreshFooter(PullRefreshLoadFooter(Global.appShared.application))
        // Gesture callbacks only forward to the view model; the spinners are stopped later by the
        // refresh and load-more state observers.
        mRefreshLayout.setOnRefreshListener {
            mainThread {
                viewModel.onRefresh()
            }
        }
        mRefreshLayout.setOnLoadMoreListener {
            mainThread {
                viewModel.onLoadMore()
            }
        }
        // Tapping the state text retries only while the page shows ERROR; taps in other states do
        // nothing.
        mStateView.findViewById<View>(com.jaltabex.lxy.uikit.R.id.tv_moments_load_state_text)
            .setOnClickListener {
                if (mStateView.getState() == PageState.State.ERROR) {
                    autoRefresh()
                }
            }
    }

    override fun getPageId(): Int {
        return 1011
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_photo_wall)
        // Registration here is paired with unregister in onDestroy, so the bus stops delivering to
        // this activity once it is destroyed.
        EventBusHelper.getInstance().register(this)
        initToolBar()
        initIntent()
        initView()
        initLiveData()
        initData()
        getAppManager().monitor
            .event
            .onEvent(
                EventId.KX_PHOTO_WALL_MY_VIEW,
                EventReportType.VIEW
            )

    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so the LiveData value can be set directly. A vipType of 0 or
     * below is ignored, and the flag is never set back to false here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveVipPayCheckEvent(event: VipPayCheckEvent) {
        if (event.vipType > 0) {
            viewModel.liveIsVip.value = true
        }
    }
}
