/*
 * Shows people found nearby by a location scan as a horizontal carousel that snaps one card at a
 * time. The carousel is fed by the items LiveData of PeopleRadarViewModel, and an animated scan
 * view with the user's avatar stands in while that list is empty. A cursor loader watches contact
 * requests of one source type, drops expired ones and passes the rest to the view model through
 * updateRequestList. Location permission is requested in onCreate and checked again in each
 * onResume, and the view model's location client is started whenever permission is held. Scroll
 * settles and list updates report the centered card's adapter position to the view model, and
 * contact-change events from the event bus are forwarded to it.
 */
package com.jaltabex.lxy.nearby.radar

import android.annotation.SuppressLint
import android.database.Cursor
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import coil3.request.transformations
import coil3.size.Scale
import coil3.transform.CircleCropTransformation
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.eventbus.ContactChangedEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.nearby.databinding.LayoutActivityPeopleRadarBinding
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.lxy.uikit.widget.dp
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import com.jaltabex.tk.kernel.compat.InitLoader
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ContactRequestUris
import unnamed.Logger2

/**
 * The activity is its own loader callback, so the cursor that onCreateLoader builds comes back to
 * onLoadFinished here.
 */
class PeopleRadarActivity : BaseActionBarActivity(), ILoaderCallbacks<Cursor> {

    companion object {
        private const val RADAR_CONTRACT_LOADER_ID = 1012
    }

    private lateinit var binding: LayoutActivityPeopleRadarBinding

    override fun getPageId(): Int = 1225

    private val viewModel: PeopleRadarViewModel by viewModels()

    /**
     * This is set only when the deny dialog sends the user to app settings. onResume then finishes
     * the page if location is still not granted, instead of asking again.
     */
    private var jumpToSetting = false

    /**
     * A card's action passes its item to viewModel.addFriend.
     */
    private val mAdapter: PeopleRadarAdapter by lazy { PeopleRadarAdapter {
        viewModel.addFriend(it)
    } }

    private val mLayoutManager: LinearLayoutManager by lazy {
        val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        manager
    }

    /**
     * findSnapView on this helper gives the child nearest the center, and updateMiddlePos reports
     * that child's position.
     */
    private val snapHelper: PagerSnapHelper by lazy {
        val helper = PagerSnapHelper()
        helper
    }

    /**
     * Events arrive only between the register call in onCreate and the unregister call in
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactChanged(event: ContactChangedEvent?) {
        viewModel.onContactChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.getInstance().register(this)

        binding = LayoutActivityPeopleRadarBinding.inflate(layoutInflater)

        setContentView(binding.root)

        initToolbar()
        initLocationScan()

        val recycler = binding.recycler
        recycler.layoutManager = mLayoutManager
        recycler.adapter = mAdapter

        snapHelper.attachToRecyclerView(recycler)

        // This fires only on scroll state changes such as drag, settle and idle, not on every
        // scrolled pixel, so the middle position is reported once per settle.
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                updateMiddlePos(recyclerView)
            }
        })

        // Pads the first and last items so that they can be snapped to the center
        recycler.addItemDecoration(object: RecyclerView.ItemDecoration() {
            private val ITEM_MARGIN = 15.dp
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // A 134dp card is centered by padding it with half of the remaining width. On a
                // 360dp recycler, the first card gets (360-134)*0.5 = 113dp on the left, so its
                // center lands at 113+67 = 180dp, the middle.
                val parentWidth = parent.measuredWidth

                val itemWidth = 134.dp

                // count is the last adapter index. With one item it is 0, and the first branch
                // wins because when checks branches in order, so a lone card gets centering
                // padding on its left only.
                val count = state.itemCount - 1
                // A detached view gives NO_POSITION (-1) and falls into the else branch.
                val pos = parent.getChildAdapterPosition(view)

                when (pos) {
                    0 -> {
                        outRect.set(
                            ((parentWidth - itemWidth) * 0.5).toInt(),
                            0,
                            ITEM_MARGIN,
                            0
                        )
                    }
                    count -> {
                        outRect.set(
                            ITEM_MARGIN,
                            0,
                            ((parentWidth - itemWidth) * 0.5).toInt(),
                            0
                        )
                    }
                    else -> {
                        outRect.set(
                            ITEM_MARGIN,
                            0,
                            ITEM_MARGIN,
                            0
                        )
                    }
                }
            }
        })

        viewModel.items.observe(this) {
            if (it.isEmpty()) {
                binding.toolbar.title.text = "正在发现朋友..."
                showLocationScan()
                // The empty list is still submitted so that cards from an earlier result are
                // cleared.
                mAdapter.submitList(it.toMutableList())
                binding.recycler.visibility = View.GONE
            } else {
                binding.toolbar.title.text = "发现${it.size}人,持续发现中..."
                hiddenLocationScan()
                // The result-show event is reported only when the carousel goes from hidden to
                // visible, not on every update.
                if (binding.recycler.visibility != View.VISIBLE) {
                    binding.recycler.visibility = View.VISIBLE
                    appManager.monitor.event.onEvent(
                        EventId.KX_RADAR_RESULT_SHOW,
                        EventReportType.SHOW
                    )
                }
                // Offsets are recalculated after the diff is committed and laid out, because the
                // last index may have moved. Without this, the card that used to be last would
                // keep its centering padding.
                mAdapter.submitList(it.toMutableList()) {
                    binding.recycler.post {
                        binding.recycler.invalidateItemDecorations()
                        updateMiddlePos(binding.recycler)
                    }

                }
            }
        }

        // The scan description switches between a not-found message and a scanning message.
        viewModel.showErrorTip.observe(this) {
            if (it) {
                binding.scanDesc.text = "没有找到附近开启雷达的朋友"
            } else {
                binding.scanDesc.text = "正在扫描身边人,帮你找到彼此..."
            }
        }

        viewModel.showLoadingDialog.observe(this) {
            if (it) {
                showBaseProgressBar()
            } else {
                hideBaseProgressBar()
            }
        }

        // The loader is started with RADAR_CONTRACT_LOADER_ID and this activity as the callback.
        InitLoader(
            RADAR_CONTRACT_LOADER_ID,
            null,
            this
        )

        checkPermission()

        appManager.monitor.event.onEvent(EventId.KX_RADAR_SHOW, EventReportType.SHOW)
    }

    private fun checkPermission() {
        PermissionRequest(this)
            .permission(PermissionType.LOCATION, PermissionUsage.PEOPLE_RADAR_LOCATION)
            .request(object : com.jaltabex.lxy.permission2.PermissionCallback() {
                override fun onGranted() {
                    viewModel.initLocationClient()
                }

                override fun onDeny(
                    grantedList: List<String>,
                    deniedList: List<String>,
                    showDenyDialog: Boolean
                ) {
                    // Every denial shows the settings dialog, whatever the lists or the
                    // showDenyDialog flag hold.
                    showPermissionDeny()
                }
            })
    }

    private fun showPermissionDeny() {
        // The dialog cannot be cancelled, so the user must either open settings or leave the page.
        MaterialDialogBuilder(this)
            .title("权限申请")
            .content("在设置-应用-口信-权限中开启定位权限，以正常使用雷达扫描功能")
            .positiveText("去设置")
            .negativeText("取消")
            .cancelable(false)
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onNegative(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                    onBackPressed()
                }

                override fun onPositive(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                    appManager.appHandler.jumpToAppDetailSetting()
                    jumpToSetting = true
                }


            })
            .build()
            .show()
    }

    private fun showLocationScan() {
        binding.scanDesc.visibility = View.VISIBLE
        binding.userIcon.visibility = View.VISIBLE
        binding.userIconBg.visibility = View.VISIBLE
    }

    private fun hiddenLocationScan() {
        binding.scanDesc.visibility = View.GONE
        binding.userIcon.visibility = View.GONE
        binding.userIconBg.visibility = View.GONE
    }

    private fun initToolbar() {
        binding.toolbar.backButton.setOnClickListener {
            onBackPressed()
        }
    }

    private fun initLocationScan() {
        binding.toolbar.root.setBackgroundColor(Color.TRANSPARENT)
        binding.pagScan.apply {
            setPath("assets://pag_radar_scan.pag")
            setRepeatCount(-1)
            play()
        }
        // The avatar is loaded only when the user's own contact info exists. Otherwise userIcon
        // keeps whatever the layout gives it.
        val userInfo = appManager.contact.getSelfContactItemInfo()
        if (userInfo != null) {
            val userIcon = binding.userIcon
            val imageLoader = SingletonImageLoader.get(userIcon.context)
            val request = ImageRequest.Builder(userIcon.context)
                .data(userInfo.bigIconURL)
                .target(userIcon)
                .apply {
                    transformations(CircleCropTransformation())
                    scale(Scale.FILL)
                }
                .build()
            imageLoader.enqueue(request)
        }
    }

    /**
     * The id and args are ignored. The loader selects requests whose source_type is "15", newest
     * send_time first.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val loader = CursorLoader(
            this,
            ContactRequestUris.CONTENT_URI,
            null,
            "source_type=?",
            arrayOf("15"),
            "send_time DESC"
        )
        return loader
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (data != null) {
            Logger2.log("BaseActionBarActivity", "onLoadFinished count:" + data.count)
            // Only requests that have not expired reach the view model.
            val list = ContactRequestsVo.buildFromCursorForNewContact(data).filter { !it.isExpired }
            viewModel.updateRequestList(list)
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {

    }

    override fun onPause() {
        super.onPause()
        // Scanning is paused here and started again in onResume, so it runs only while the page is
        // in front.
        viewModel.pauseScanning()
    }

    override fun onResume() {
        super.onResume()

        // The spread operator passes the permission array as varargs.
        val hasPermission = appManager.permission.hasSelfPermissions(*PermissionType.LOCATION.permissionList)

        if (hasPermission) {
            viewModel.initLocationClient()
        } else if (jumpToSetting) {
            // 需要权限，用户返回选择不授权，就结束页面
            finish()
        }

        // startScanning runs after the permission branch, even when finish() has just been called.
        viewModel.startScanning()
    }

    private fun updateMiddlePos(recyclerView: RecyclerView) {
        // findSnapView returns null when the layout manager has no children, for example on an
        // empty list, and then nothing is reported.
        val view = snapHelper.findSnapView(this.mLayoutManager)
        if (view != null) {
            viewModel.updateMidPos(recyclerView.getChildAdapterPosition(view))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.getInstance().unregister(this)
    }

    override fun onStop() {
        super.onStop()
        // The scan animation pauses while the page is hidden. onRestart resumes it, and its first
        // play comes from initLocationScan.
        binding.pagScan.pause()
    }

    override fun onRestart() {
        super.onRestart()
        binding.pagScan.play()
    }

}
