/*
 * Shows a three-column grid of recommended photo-wall backgrounds fed by
 * RecommendPhotoWallViewModel, with pull-to-refresh and load-more. The activity observes the view
 * model's LiveData (VIP flag, item list, page state, refresh and load-more states, toast text) and
 * mirrors each onto the adapter, RefreshLayout and StateView, while user gestures call back into
 * onRefresh, onLoadMore and dressUpPhotoWall. Tapping an item opens PreviewPhotoWallActivity in
 * recommend mode, and an image picked through MediaPickActivity opens the same preview in custom
 * mode. The VIP flag is seeded in initData and can later be raised by a VipPayCheckEvent, whose
 * EventBus subscription lasts from onCreate to onDestroy.
 */
package com.jaltabex.lxy.contacts.personal.backgroundwall

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.api.generate.all.api.webuic.user.PhotoWallInsertRequest
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.mediakit.pick.MediaPickActivity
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
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomToast
import unnamed.ProcessUtils
import unnamed.RefreshLayout

class RecommendPhotoWallActivity : BaseActionBarActivity() {

    /**
     * EXTRA_SOURCE is read in onCreate and forwarded as the page-view event's "source" parameter
     * only when it is non-blank.
     */
    companion object {
        const val EXTRA_SOURCE = "source"
    }

    /**
     * The first lambda handles a tap on an item, the second handles the apply action, and isVip
     * lets the adapter ask for the current flag; all read liveIsVip, which initData fills before
     * the first refresh is requested.
     */
    private val adapter: RecommendPhotoWallAdapter by lazy {
        RecommendPhotoWallAdapter(
            {
                val previewIntent = Intent(
                    this@RecommendPhotoWallActivity,
                    PreviewPhotoWallActivity::class.java
                )
                // These extras mark a recommended item: no switching or zooming, full-screen taken
                // from the item, and the recommend id and file type passed through.
                it.let {
                    previewIntent.putExtra("key_img_path", it.photoUrl)
                    previewIntent.putExtra("key_is_recommend", true)
                    previewIntent.putExtra("key_is_full_screen", it.isFullScreen())
                    previewIntent.putExtra("key_can_switch", false)
                    previewIntent.putExtra("key_can_zoom", false)
                    previewIntent.putExtra("key_recommend_id", it.id)
                    previewIntent.putExtra("key_recommend_file_type", it.fileType)
                    startActivity(previewIntent)
                }
                // Dynamic adds 2 and full-screen adds 1, so a dynamic full-screen item reports 3
                // and a static normal one reports 0; the apply handler below uses the same
                // mapping.
                val category = if (it.isDynamicImg()) {
                    if (it.isFullScreen()) {
                        3L //动态全屏
                    } else {
                        2L //动态普通
                    }
                } else {
                    if (it.isFullScreen()) {
                        1L //静态全屏
                    } else {
                        0L //静态普通
                    }
                }

                getAppManager().monitor.event.onEvent(
                    EventId.KX_PHOTO_WALL_PAGE_RECOMMEND_BACKGROUND_CLICK, EventReportType.CLICK,
                    mutableMapOf<String, Any>(
                        "id" to it.id,
                        "category" to category
                    )
                )
            },
            {
                // VIP users get the photo applied at once, while others are sent to the VIP page;
                // the click is reported in both cases.
                if (viewModel.liveIsVip.value!!) {
                    mainThread {
                        showBaseProgressBar()
                        // The request copies id, URL, size type and file type from the item, with
                        // photoSort fixed at 1 and customize at 0 on this path.
                        val request = PhotoWallInsertRequest().apply {
                            configId = it.id
                            photoUrl = it.photoUrl
                            photoSort = 1
                            sizeType = it.sizeType
                            fileType = it.fileType
                            customize = 0
                        }
                        viewModel.dressUpPhotoWall(request)
                        hideBaseProgressBar()
                    }
                } else {
                    PhotoWallHelper.openVipPage()
                }

                val category = if (it.isDynamicImg()) {
                    if (it.isFullScreen()) {
                        3L //动态全屏
                    } else {
                        2L //动态普通
                    }
                } else {
                    if (it.isFullScreen()) {
                        1L //静态全屏
                    } else {
                        0L //静态普通
                    }
                }
                // userIdentity is 0 for a VIP and 1 otherwise, the same split the page-view event
                // in onCreate uses.
                val userIdentity = if (viewModel.liveIsVip.value == true) {
                    0L
                } else {
                    1L
                }
                getAppManager().monitor.event.onEvent(
                    EventId.KX_PHOTO_WALL_PAGE_RECOMMEND_CLICK, EventReportType.CLICK,
                    mutableMapOf<String, Any>(
                        "id" to it.id,
                        "category" to category,
                        "userIdentity" to userIdentity
                    )
                )
            },
            isVip = { viewModel.liveIsVip.value!! })
    }

    /**
     * These views are resolved lazily with findViewById, so they must not be touched before
     * setContentView in onCreate.
     */
    private val selectAlbumArea: View by lazy { findViewById(R.id.select_album_area) }
    private val refreshLayout: RefreshLayout by lazy { findViewById(R.id.refresh_layout) }
    private val rv: RecyclerView by lazy { findViewById(R.id.rv_recommend_photo_wall) }
    private val stateView: StateView by lazy { findViewById(R.id.state_view) }
    private val openVip by lazy { findViewById<View>(R.id.iv_open_vip) }
    private val openVipHighlight by lazy { findViewById<View>(R.id.iv_highlight_open_vip) }

    /**
     * Obtained through viewModels(), so the same view model instance is kept across configuration
     * changes of this activity.
     */
    internal val viewModel: RecommendPhotoWallViewModel by viewModels()

    private val pageId = 1010

    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires; results without data or without RESULT_OK are dropped.
     */
    private val pickPhotoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.data != null && result.resultCode == Activity.RESULT_OK) {
            resolvePickImageData(result)
        }
    }

    override fun getPageId(): Int {
        return pageId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView has to come before the init calls because every view field is resolved
        // lazily from this layout.
        setContentView(R.layout.activity_recommend_photo_wall)
        EventBusHelper.getInstance().register(this)
        initIntent()
        initToolbar()
        initView()
        initLiveData()
        initData()

        // liveIsVip has already been set by initData at this point, so the page view reports 1 for
        // non-VIP users and 0 for VIP users.
        val eventParams = mutableMapOf<String, Any>(
            "userIdentity" to if (viewModel.liveIsVip.value != true) 1 else 0
        )

        val source = intent.getStringExtra(EXTRA_SOURCE)
        if (!source.isNullOrBlank()) {
            eventParams["source"] = source
        }
        getAppManager().monitor.event.onEvent(
            EventId.KX_PHOTO_WALL_PAGE_VIEW, EventReportType.VIEW,
            eventParams
        )
    }

    private fun initIntent() {

    }

    private fun initToolbar() {
        initToolbar(-1)
        findViewById<TextView>(R.id.actionbar_title).text = getString(R.string.tool_bar_recommend_photo_wall)
        // The "my photo wall" action opens MyPhotoWallActivity and reports the click.
        val myPhotoWall = findViewById<View>(R.id.action_my_photo_wall)
        myPhotoWall.setOnClickListener {
            val wallIntent = Intent(this, MyPhotoWallActivity::class.java)
            startActivity(wallIntent)
            getAppManager().monitor.event.onEvent(
                EventId.KX_PHOTO_WALL_MY_BUTTON_CLIK, EventReportType.CLICK)
        }
    }

    private fun initView() {
        selectAlbumArea.setOnClickListener {
            // The picked image comes back through pickPhotoLauncher and is handled by
            // resolvePickImageData.
            pickPhotoLauncher.launch(Intent(this, MediaPickActivity::class.java).apply {
                putExtra("select_mode_key", 4)
                putExtra("from", "from_photo_wall")
            })

            getAppManager().monitor.event.onEvent(
                EventId.KX_PHOTO_WALL_PAGE_PERSONAL_CLICK, EventReportType.CLICK
            )
        }
        openVip.setOnClickListener {
            PhotoWallHelper.openVipPage()

            getAppManager().monitor.event.onEvent(
                EventId.KX_PHOTO_WALL_PAGE_VIPBUTTON_CLICK, EventReportType.CLICK)
        }
        rv.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        rv.adapter = adapter
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setRefreshFooter(PullRefreshLoadFooter(Global.appShared.application))
        // Both listeners only forward to the view model; the spinner or footer stops when the
        // refresh or load-more state observer later calls finishRefresh or finishLoadMore.
        refreshLayout.setOnRefreshListener {
            mainThread {
                viewModel.onRefresh()
            }
        }
        refreshLayout.setOnLoadMoreListener {
            mainThread {
                viewModel.onLoadMore()
            }
        }

        // Taps on the state text retry only while the page is in ERROR; in any other state they
        // are ignored.
        stateView.findViewById<View>(com.jaltabex.lxy.uikit.R.id.tv_moments_load_state_text).setOnClickListener {
            // 错误页面点击重试
            if (stateView.state == PageState.State.ERROR) {
                autoRefresh()
            }
        }
    }

    /**
     * Returns silently when the result carries no path or the path fails validation; otherwise the
     * preview opens in custom mode with zoom and switching allowed, not full-screen, and no
     * recommend id.
     */
    private fun resolvePickImageData(result: ActivityResult) {
        val imagePath = result.data?.getStringExtra("media_pick_photo_key") ?: return
        if (!ProcessUtils.isValidPath(imagePath)) {
            return
        }
        val previewIntent =
            Intent(this@RecommendPhotoWallActivity, PreviewPhotoWallActivity::class.java)
        previewIntent.apply {
            putExtra("key_img_path", imagePath)
            putExtra("key_is_recommend", false)
            putExtra("key_is_full_screen", false)
            putExtra("key_can_switch", true)
            putExtra("key_can_zoom", true)
        }
        startActivity(previewIntent)
    }

    private fun initLiveData() {
        // A VIP change rebinds the adapter so items reflect the new flag, and hides the open-VIP
        // button for VIP users, which also stops the highlight loop from replaying.
        viewModel.liveIsVip.observe(this) {
            adapter.refresh()
            openVip.isVisible = !it
            if (!it) {
                openVip.visibility = View.VISIBLE
            } else {
                openVip.visibility = View.GONE
            }
        }
        viewModel.liveDataList.observe(this) {
            adapter.updateList(it)
        }
        viewModel.liveEmptyViewState.observe(this) {
            stateView.setState(it)
        }
        viewModel.liveRefreshState.observe(this) {
            // DISABLE stops and locks pull-to-refresh; COMPLETE stops it and scrolls to the top so
            // the new first page is shown; ERROR only stops the spinner and leaves refresh enabled
            // as before.
            when (it) {
                RefreshState.DISABLE -> {
                    refreshLayout.finishRefresh()
                    refreshLayout.setEnableRefresh(false)
                }

                RefreshState.NORMAL -> {
                    refreshLayout.setEnableRefresh(true)
                }

                RefreshState.LOADING -> {
                    refreshLayout.setEnableRefresh(true)
                }

                RefreshState.COMPLETE -> {
                    refreshLayout.finishRefresh()
                    refreshLayout.setEnableRefresh(true)
                    rv.scrollToPosition(0)
                }

                RefreshState.ERROR -> {
                    refreshLayout.finishRefresh()
                }
            }
        }

        viewModel.liveLoadMoreState.observe(this) {
            // DISABLE and END stop the footer and turn load-more off; COMPLETE and ERROR stop it
            // but keep load-more on, so a failed page can be retried by pulling again.
            when (it) {
                LoadMoreState.DISABLE -> {
                    refreshLayout.finishLoadMore()
                    refreshLayout.setEnableLoadMore(false)
                }

                LoadMoreState.NORMAL -> {
                    refreshLayout.setEnableLoadMore(true)
                }

                LoadMoreState.LOADING -> {
                    refreshLayout.setEnableLoadMore(true)
                }

                LoadMoreState.COMPLETE -> {
                    refreshLayout.finishLoadMore()
                    refreshLayout.setEnableLoadMore(true)
                }

                LoadMoreState.END -> {
                    refreshLayout.finishLoadMore()
                    refreshLayout.setEnableLoadMore(false)
                }

                LoadMoreState.ERROR -> {
                    refreshLayout.finishLoadMore()
                    refreshLayout.setEnableLoadMore(true)
                }
            }
        }
        viewModel.liveToastMsg.observe(this) {
            // Empty messages are skipped; the toast is built on the application context rather
            // than this activity.
            if (it.isNotEmpty()) {
                CustomToast.makeBottomCharSequence(getAppShared().getApplicationContext(), it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The state view is switched to LOADING before the refresh is requested, so it shows loading
     * until the view model posts the next page state.
     */
    private fun autoRefresh() {
        mainThread {
            viewModel.liveEmptyViewState.value = PageState.State.LOADING
            viewModel.onRefresh()
        }
    }

    private fun initData() {
        // Defaults to not-VIP when the self contact info is absent, so liveIsVip always holds a
        // value before any list is shown.
        viewModel.liveIsVip.value =
            getAppManager().contact.getSelfContactItemInfo()?.isVip() ?: false
        autoRefresh()
        // Posting to the button's queue defers the animation until after layout, so the widths
        // read in startPopsAnimTrans come from a measured view.
        openVip.post {
            startPopsAnimTrans()
        }
    }

    private fun startPopsAnimTrans() {
        // The highlight starts one of its own widths to the left and ends at the button's width:
        // with a 40 px highlight and a 200 px button, translationX runs from -40 to 200, sweeping
        // across the button.
        val offset: Float = -openVipHighlight.measuredWidth + 0f
        val end: Float = openVip.measuredWidth + 0f
        val animator = ObjectAnimator.ofFloat(openVipHighlight, "translationX", offset, end)
        animator.duration = 700
        // The two listeners together make the highlight visible only while a sweep runs: shown on
        // start, hidden on end.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                openVipHighlight.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                openVipHighlight.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        // The loop replays the 700 ms sweep every 2700 ms, leaving about 2000 ms between sweeps.
        // It only plays while the button is visible and stops once the activity is finishing or
        // destroyed. The animator must be started on the main thread.
        ioThread {
            while (!isFinishing && !isDestroyed) {
                if (openVip.isVisible) {
                    withContext(Dispatchers.Main) {
                        animator.start()
                    }
                }
                delay(2700)
            }
        }
    }

    override fun onDestroy() {
        // Unregistering here ends the EventBus subscription opened in onCreate, so no VIP event is
        // delivered to a destroyed activity.
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread because the handler sets a LiveData value directly; only a
     * positive vipType sets VIP, and no event ever clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveVipPayCheckEvent(event: VipPayCheckEvent) {
        if (event.vipType > 0) {
            viewModel.liveIsVip.value = true
        }
    }
}
