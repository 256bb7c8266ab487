/*
 * Shows a paged list of nearby users, with feed ads when the ad config enables them, once location
 * permission is granted and a location fix arrives. onCreate wires the views, persisted state and
 * LiveData observers, then requests permission. A grant runs initLocationClient, which asks
 * PeopleNearbyViewModel for a location. The location result triggers getNearby, and the loaded
 * rows come back through liveListData into PeopleNearbyAdapter. The gender filter lives in mGender
 * and is persisted per uid through SPUtil, so the menu, the title icon and every fetch read the
 * same value. Exposures, clicks and filter changes are reported through appManager.monitor, while
 * EventBus events refresh the list, the greet bar and boosted items.
 */
package com.jaltabex.lxy.nearby

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import coil3.request.transformations
import coil3.size.Scale
import coil3.transform.CircleCropTransformation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.adkit.config.KxAdBizType
import com.jaltabex.lxy.adkit.view.inter.InsertScreenAdLoadManager
import com.jaltabex.lxy.adkit.view.inter.NearbyInterstitialHelper
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.contacts.widget.ContactRequestGreetBar
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.ContactChangedEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.StatusChangedEvent
import com.jaltabex.lxy.glide.utils.WebpLoader
import com.jaltabex.lxy.location.LocationProvider
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.nearby.bean.PeopleNearbyItem
import com.jaltabex.lxy.nearby.event.NearbyExposeExpiredEvent
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.trade.expose.ExposeCardActivity
import com.jaltabex.lxy.trade.expose.bean.ExposeData
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.BaseRecyclerView
import com.jaltabex.lxy.uikit.listui.list.ListItemShowHelper
import com.jaltabex.lxy.uikit.listui.list.ListItemShowListener
import com.jaltabex.lxy.uikit.listui.widget.PullRefreshLoadFooter
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.jvm.whenTrue
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import org.libpag.PAGImageView
import unnamed.CustomToast
import unnamed.DisplayUtils
import unnamed.FeedAdController
import unnamed.FeedAdHelper
import unnamed.FeedLoadListener
import unnamed.IntentUtils

/**
 * Activity hosting the nearby list; loaded items, the location result, the paging flag and ad data
 * are held in PeopleNearbyViewModel and only observed here.
 */
class PeopleNearbyActivity : BaseActionBarActivity() {

    companion object {
        private val TAG = PeopleNearbyActivity::class.java.simpleName
        /**
         * Location timeout in milliseconds: 30 * 1000 = 30 000 ms, i.e. 30 seconds.
         */
        const val TIMEOUT_LOCATION = 30 * 1000L
        /**
         * Age limit for a last known location in milliseconds: 30 * 60 * 1000 = 1 800 000 ms, i.e.
         * 30 minutes.
         */
        const val LAST_LOCATION_TIMEOUT = 30 * 60 * 1000L
        const val ONE_HOUR_PEOPLE_NEARBY_FOOT = 21600000

        /**
         * Gender filter values held in mGender and persisted under the uid-scoped
         * last_nearby_gender key; SELECT_GENDER_ALL hides the title gender icon.
         */
        const val SELECT_GENDER_MALE = 0
        const val SELECT_GENDER_FEMALE = 1
        const val SELECT_GENDER_ALL = 2

        /**
         * Entry codes read from the key_from extra into mFromType and sent as the from field of
         * tracking events; FROM_CONTACT_ALERT and FROM_SECRETARY also call setBack2MainTab with
         * tab_contacts in initData.
         */
        const val FROM_DEFAULT = 0
        const val FROM_SECRETARY = 1
        const val FROM_NEARBY = 3
        const val FROM_RECOMMEND = 4
        const val FROM_REQUEST = 6
        const val FROM_SECRETARY_PUSH_NEARBY = 7
        const val FROM_PUSH_NOTIFICATION = 8
        const val FROM_MOMENT = 9
        const val FROM_LITTLE_SEC_RESULT = 10
        const val FROM_LITTLE_SEC_OVERDUE = 11
        const val FROM_COMPLETE_GENDER = 12
        const val FROM_CONTACT_ALERT = 13
        const val FROM_DISCOVER_GUIDE = 14
        const val FROM_NEW_CONTACT_ENHANCED = 15
        const val FROM_LOCAL_CONTACT_ENHANCED = 16
        const val FROM_NEW_CONTACT_TOTAL = 17
        const val FROM_MESSAGE_ITEM = 18
        const val FROM_STROLL = 19

        /**
         * Contact-count ceiling for the contact-sync banner: 21 contacts hide it, while 20 can
         * still show it when phone contact sync is off and no nearby requests are pending.
         */
        private const val MAX_UPLOAD_CONTACT = 20
    }

    /**
     * Resolved lazily through the base class initToolbar(-1); the no-argument initToolbar in this
     * class is a separate method that configures this toolbar.
     */
    private val mToolbar: Toolbar by lazy { initToolbar(-1) }
    private val mActionView: View by lazy { findViewById(com.jaltabex.lxy.uikit.R.id.action_view) }
    //标题右上角的性别标识
    private val mActionGender: ImageView by lazy { findViewById(com.jaltabex.lxy.uikit.R.id.actionbar_gender) }
    //标题右上角⬇️图标（筛选性别）
    private val mActionMore: View by lazy { findViewById(com.jaltabex.lxy.uikit.R.id.action_more) }
    //标题右上角⬇️图标上方的红点
    private val mActionMoreRed: View by lazy { findViewById(com.jaltabex.lxy.uikit.R.id.action_more_red) }
    //标题右上角火箭图标（热度上涨）
    private val mPlacementActionView: ImageView by lazy { findViewById(com.jaltabex.lxy.uikit.R.id.action_placement) }
    //used for placement
    private val mPlacementCardCountView: TextView by lazy { findViewById(com.jaltabex.lxy.uikit.R.id.placement_card_count) }

    /**
     * Item animations are switched off on first access, so list updates from submitList are
     * applied without change animations.
     */
    private val mPeopleRecyclerView: BaseRecyclerView by lazy { findViewById<BaseRecyclerView>(R.id.peoplenearby_list).apply {
        itemAnimator = null
    } }

    private val mSmartRefreshLayout: SmartRefreshLayout by lazy { findViewById(R.id.refresh_layout) }
    //标题文案（附近的人）
    private val mTitleView: TextView by lazy { findViewById(com.jaltabex.lxy.uikit.R.id.actionbar_title) }
    private val pagScanBg: PAGImageView by lazy { findViewById(R.id.pag_scan_nearby) }
    private val ivAvatarScan: ImageView by lazy { findViewById(R.id.iv_user_icon_scan_nearby) }
    //未授权定位权限时，展示该区域
    private val mPermissionArea: View by lazy { findViewById(R.id.permission_fail) }
    private val mPermissionButton: TextView by lazy { findViewById(R.id.btn_enter_nearby) }
    private val mPermissionDes: TextView by lazy { findViewById(R.id.tv_btn_desc_scan_nearby) }
    //新的推荐通知
    private val mGreetArea: ContactRequestGreetBar by lazy { findViewById(R.id.nearby_greeting_area) }
    //同步通讯录
    private val mFriendsArea: RelativeLayout by lazy { findViewById(R.id.more_friends_area) }
    //同步通讯录 tip
    private val mUploadContactsTipTv: TextView by lazy { findViewById(R.id.nearby_more_friends_tip) }
    //未搜索到任何数据
    private val mGetNearbyFailArea: LinearLayout by lazy { findViewById(R.id.get_neearby_fail) }
    private val locFailTv: TextView by lazy { findViewById(R.id.loc_fail_tv) }

    /**
     * Current gender filter, one of the SELECT_GENDER_* values; set from preferences in initData
     * and from the filter menu, and passed to every viewModel.getNearby call.
     */
    private var mGender = 0
    /**
     * Entry code from the key_from extra; internal, so other classes in this module can read it,
     * and also returned by getTrackingFrom.
     */
    internal var mFromType = 0
    private val mNearbyMenuHelper = PeopleNearbyMenuHelper()
    /**
     * Makes initLocationClient run once, even though both the permission callbacks and every
     * onResume with permission call it.
     */
    private var mLocationInit = false
    /**
     * Last location-services dialog, kept so showLocationServiceOnLag does not open a second copy
     * while one is still showing.
     */
    private var mLocationServiceDialog: MaterialDialog? = null
    /**
     * Last visible adapter position, updated from the scroll listener and handed to
     * listItemShowHelper to bound the window of shown items.
     */
    private var mLastItemPosition = 0
    /**
     * Reports exposure of user rows: when the list settles, the helper passes the shown items
     * here, and one SHOW event is sent with a JSON array describing them.
     */
    internal val listItemShowHelper: ListItemShowHelper<PeopleNearbyItem> by lazy {
        ListItemShowHelper<PeopleNearbyItem>(object : ListItemShowListener<PeopleNearbyItem>{
            override fun onItemShowWhenIdle(showItemList: List<PeopleNearbyItem>) {
                if (showItemList.isNotEmpty()) {
                    val array = JSONArray()
                    // Ad rows (isUser false) are skipped, but the index still counts them, so
                    // seqnum is index plus getFromIndex(); e.g. with a from index of 10, the third
                    // shown row gets seqnum 12 whatever the rows before it are.
                    showItemList.forEachIndexed { index, it ->
                        it as PeopleNearbyItem
                        if (it.isUser) {
                            val obj = JSONObject()
                            obj.put("exid", it.userInfo?.exid)
                            obj.put("seqnum", index + listItemShowHelper.getFromIndex())
                            obj.put("gender", it.userInfo?.sex)
                            obj.put("distance", it.userInfo?.distance)
                            obj.put("nickname", it.userInfo?.nickname)
                            obj.put("lastactivetime", it.userInfo?.timeDifference)
                            array.put(obj)
                        }
                    }
                    // Nothing is sent for an empty window, but a window holding only ads still
                    // sends an event with an empty list array.
                    appManager.monitor.event.onEvent(EventId.KX_NEARBY_USER_SHOW, EventReportType.SHOW, hashMapOf(
                        "list" to array,
                        "from" to mFromType
                    ))
                }
            }
        })
    }
    /**
     * Built lazily with the nearby feed ad unit; the adapter receives it on creation, and onPause,
     * onResume and onDestroy call it, so it is created even when ads are disabled.
     */
    private val mAdFeedHelper: FeedAdHelper<PeopleNearbyItem> by lazy {
        FeedAdHelper(this, AdConfigManager.peopleNearbyFeedConfig.unitId, KxAdBizType.NEARBY)
    }

    /**
     * Interstitial manager, notified on each user-row click and asked to checkShow in every
     * onResume.
     */
    private val mInterstitialHelper: InsertScreenAdLoadManager by lazy {
        NearbyInterstitialHelper(this)
    }

    /**
     * Result of the boost card screen: on OK with ExposeData, the view model updates the matching
     * item. If updateExposeItem returns true, the list scrolls to the top after a 100 ms delay.
     */
    internal val exposeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK && it.data != null) {
            try {
                // A missing or mistyped extra makes this cast throw, and the empty catch below
                // drops the result.
                val exposeData = it.data?.getSerializableExtra("extra_key_expose_data") as ExposeData
                viewModel.updateExposeItem(exposeData).whenTrue {
                    mPeopleRecyclerView.postDelayed({ mPeopleRecyclerView.scrollToPosition(0) }, 100)
                }
            } catch (t: Throwable) {
            }
        }
    }

    /**
     * Result of UserDetailActivity: when it reports has_request_friend, the requested uid is
     * looked up in the contact cache, and addFriendSuccess runs unless that contact is marked
     * isAi. An uncached uid gives a null contact and still counts.
     */
    private val userDetailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            it.data?.getBooleanExtra("has_request_friend", false)?.whenTrue {
                val userId = it.data?.getStringExtra("request_friend_uid") ?: ""
                val contact = appManager.contact.getContactFromCache(userId)
                if (contact?.isAi != true) {
                    viewModel.addFriendSuccess()
                }
            }
        }
    }
    /**
     * The adapter shares mAdFeedHelper with the activity; clicks reach the detail screen only for
     * user rows, and ad rows are ignored here.
     */
    private val mAdapter: PeopleNearbyAdapter by lazy {
        PeopleNearbyAdapter(this, mAdFeedHelper).apply {
            setOnRecyclerViewItemClickListener { item, position ->
                if (item.isUser) {
                    val intent = Intent(this@PeopleNearbyActivity,
                        UserDetailActivity::class.java)
                    intent.putExtra("key_user_item_info", item.convertToContactInfo())
                    intent.putExtra("key_from", 10)
                    intent.putExtra("super_star", item.userInfo?.addLimitFlag == 1)
                    intent.putExtra("limited_flag", viewModel.friendLimited())
                    intent.putExtra("need_check_maintab_exist", false)
                    intent.putExtra(
                        "apply_extra",
                        JSONObject(mapOf("distance" to (item.userInfo?.distance ?: 0L))).toString()
                    )
                    // With CLEAR_TOP, an existing UserDetailActivity in the task is brought
                    // forward and the activities above it are cleared.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    userDetailLauncher.launch(intent)
                    mInterstitialHelper.onItemClick()
                    appManager.monitor.event.onEvent(
                        EventId.KX_NEARBY_LISTPAGE_USER_CLICK, EventReportType.CLICK, mapOf(
                            "fuid" to (item.userInfo?.let { if (it.uid == 0L) it.exid else it.uid }),
                            "is_online" to item.userInfo?.onlineStatus,
                            "distance" to item.userInfo?.distance,
                            "gender" to item.userInfo?.sex,
                            "from" to mFromType,
                            "pos" to position
                        )
                    )
                }
            }
        }
    }

    /**
     * Stays true until the first onScrolled callback. RecyclerView also sends that callback with
     * dx and dy of 0 after a layout changes the visible range, so the first screen is reported
     * without a user scroll.
     */
    private var mIsFirstVisible = true
    /**
     * Activity-scoped view model holding location, list, paging, card count and ad state; it
     * outlives configuration changes of this activity.
     */
    private val viewModel: PeopleNearbyViewModel by viewModels()

    override fun getPageId(): Int = 1215

    /**
     * Filter menu handler; it returns early without location permission, so no menu choice can
     * start a fetch before permission is granted.
     */
    private val mCustomMenuClickListener = object : PeopleNearbyMenuHelper.MenuClickListener {
        override fun onItemClicked(position: Int) {
            if (!appManager.permission.hasSelfPermissions(*PermissionType.LOCATION.permissionList)) {
                return
            }
            appManager.monitor.event.onEvent(
                EventId.KX_NEARBY_LISTPAGE_FILTER_CLICK, EventReportType.CLICK, hashMapOf(
                    "index" to position,
                    "from" to mFromType
                ).apply {
                        // Positions 0 and 1 report sex 1 and 0, the same numbers as the
                        // SELECT_GENDER_FEMALE and SELECT_GENDER_MALE values chosen for those rows
                        // below.
                        when (position) {
                            0 -> put("sex", 1)
                            1 -> put("sex", 0)
                        }
                    }
                )
            // Positions 0 to 2 set the filter, save it under the uid-scoped key, refresh the title
            // icon and request a new location, whose result reloads the list. Position 3 opens the
            // greets page, 4 clears the stored location, and any other position gives an empty
            // filter label.
            val source = when (position) {
                0 -> {
                    mGender = SELECT_GENDER_FEMALE
                    SPUtil.saveValue(
                        SPUtil.SCENE.NEARBY,
                        IntentUtils.appendUid("last_nearby_gender"),
                        mGender
                    )
                    updateTitleGender()
                    obtainLocation()
                    "female"
                }
                1 -> {
                    mGender = SELECT_GENDER_MALE
                    SPUtil.saveValue(
                        SPUtil.SCENE.NEARBY,
                        IntentUtils.appendUid("last_nearby_gender"),
                        mGender
                    )
                    updateTitleGender()
                    obtainLocation()
                    "male"
                }
                2 -> {
                    mGender = SELECT_GENDER_ALL
                    SPUtil.saveValue(
                        SPUtil.SCENE.NEARBY,
                        IntentUtils.appendUid("last_nearby_gender"),
                        mGender
                    )
                    updateTitleGender()
                    obtainLocation()
                    "all"
                }
                3 -> {goNearbyGreets("menu"); "call"}
                4 ->  {cleanLocation();"clear"}
                else -> ""
            }
            // Sent for every position that gets past the permission check, including the ones that
            // only navigate or clear.
            appManager.monitor.event.onClick(EventId.KX_NEARBY_PAGE_FILTER_ITEM_CLICK, mapOf(
                "filter" to source,
                "from" to mFromType
            ))
        }
    }

    /**
     * Blocks with a progress bar; the liveInClearLocation observer hides it and then confirms
     * success or shows a failure toast.
     */
    private fun cleanLocation() {
        showBaseProgressBar(R.string.nearby_loading_clean, false)
        viewModel.clearLocation()
    }

    /**
     * A reload resets ads only once the view model has left its initial state and ads are enabled:
     * old ads are cleared from the list data, destroyed, and a new load starts before the fetch.
     * Paging calls (isReload false) keep the current ads.
     */
    private fun getNearby(isReload: Boolean) {
        if (isReload && !viewModel.isInitStatus() && AdConfigManager.peopleNearbyFeedConfig.isAdEnable()) {
            viewModel.clearAd()
            mAdFeedHelper.destroyAds()
            mAdFeedHelper.loadAd(mPeopleRecyclerView)
        }
        viewModel.getNearby(isReload, mGender, mFromType)
    }

    /**
     * Shared by the back key and the toolbar home button. The view model is told of the exit, the
     * back click is logged, and then the activity finishes.
     */
    private fun goBack() {
        viewModel.notifyExit()
        appManager.monitor.event.onEvent(
            EventId.KX_NEARBY_LISTPAGE_BACK_CLICK, EventReportType.CLICK,
            mapOf("from" to mFromType)
        )
        finish()
    }

    private fun goNearbyGreets(from: String) {
        appManager.contact.goNearbyGreets(this, from)
    }

    /**
     * Reads the entry code and chooses the gender filter for this uid.
     */
    private fun initData() {
        intent?.also {
            mFromType = it.getIntExtra("key_from", 0)
            if (mFromType == FROM_CONTACT_ALERT) {
                setBack2MainTab(true, "tab_contacts")
            } else if (mFromType == FROM_SECRETARY) {
                setBack2MainTab(true, "tab_contacts")
            }
        }
        // On the first visit for this uid, a user whose currentUserSex is 0 gets the female
        // filter, and that choice is saved. Everyone else gets the saved filter, or
        // SELECT_GENDER_ALL when none is stored. The first-visit flag is then cleared, so this
        // default applies once.
        if (SPUtil.getBoolean(
                SPUtil.SCENE.NEARBY,
                IntentUtils.appendUid("is_first_enter_nearby"),
                true
            )
        ) {
            if (viewModel.currentUserSex == 0) {
                mGender = SELECT_GENDER_FEMALE
                SPUtil.saveValue(
                    SPUtil.SCENE.NEARBY,
                    IntentUtils.appendUid("last_nearby_gender"),
                    mGender
                )
            } else {
                mGender = SPUtil.getInt(
                    SPUtil.SCENE.NEARBY,
                    IntentUtils.appendUid("last_nearby_gender"),
                    SELECT_GENDER_ALL
                )
            }
            SPUtil.saveValue(
                SPUtil.SCENE.NEARBY,
                IntentUtils.appendUid("is_first_enter_nearby"),
                false
            )
        } else {
            mGender = SPUtil.getInt(
                SPUtil.SCENE.NEARBY,
                IntentUtils.appendUid("last_nearby_gender"),
                SELECT_GENDER_ALL
            )
        }
    }

    /**
     * Connects the view model's LiveData to the views; the observers are tied to this activity's
     * lifecycle and fire only while it is at least started.
     */
    private fun initLiveData() {
        viewModel.liveInLocation.observe(this) { location ->
            location?.apply {
                // ret 0 with a location starts a full reload. Any other result ends loading and
                // runs updateEmptyView(true). It also opens the location-settings dialog when ret
                // is 12 or the system location setting is off.
                if (ret == 0 && this.location != null) {
                    // success
                    getNearby(true)
                } else {
                    hideBaseProgressBar()
                    updateEmptyView(true)
                    if (ret == 12 || !LocationProvider.isLocationEnabled(appShared.application)) {
                        showLocationServiceOnLag()
                    }
                }
            }
        }

        viewModel.liveLoadRet.observe(this) {
            // Values of 0 or less are ignored, and only a value of 2 lets updateEmptyView show the
            // fail area. Any positive result reveals the toolbar actions and hides the permission
            // area, so updateScanUI switches the toolbar to the list look.
            if (it > 0) {
                hideBaseProgressBar()
                updateEmptyView(it == 2)
                mActionView.visibility = View.VISIBLE
                mActionMore.visibility = View.VISIBLE
                mPlacementActionView.visibility = View.VISIBLE
                mPermissionArea.visibility = View.GONE
                updateScanUI()
                // continueFlag drives paging: 1 finishes the footer and keeps load-more on, 2
                // requests a new location (which reloads), 0 and 3 finish the footer and turn
                // load-more off, and other values leave it as it is.
                when (viewModel.continueFlag) {
                    1 -> {
                        mSmartRefreshLayout.finishLoadMore()
                        mSmartRefreshLayout.setEnableLoadMore(true)
                    }
                    2 -> obtainLocation()
                    0,3 -> {
                        mSmartRefreshLayout.finishLoadMore()
                        mSmartRefreshLayout.setEnableLoadMore(false)
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }

        // On true, a dialog confirms the clear, and its OK resets the stored location time to 0
        // and closes the page; on false, a bottom toast reports the failure. The progress bar is
        // hidden in both cases.
        viewModel.liveInClearLocation.observe(this) {
            if (it) {
                hideBaseProgressBar()
                MaterialDialogBuilder(this)
                    .content(R.string.nearby_dialog_cleaned)
                    .positiveText(com.jaltabex.lxy.uikit.R.string.alert_dialog_ok)
                    .callback(object : MaterialDialog.ButtonCallback() {
                        override fun onPositive(dialog: MaterialDialog) {
                            super.onPositive(dialog)
                            // 清除成功了，把定位时间清空成0
                            appManager.appStatus.updateLocationTime(0, true)
                            finish()
                        }
                    })
                    .build().show()
            } else {
                hideBaseProgressBar()
                CustomToast.makeBottomText(this, R.string.nearby_clean_fail, Toast.LENGTH_SHORT)
                    .show()
            }
        }

        // Boost card badge: 0 hides it, counts over 99 show the ellipsis string, and the width
        // grows from 16 dp to 25 dp from 100 up. For example, 7 shows "7" at 16 dp, and 120 shows
        // the ellipsis at 25 dp.
        viewModel.cardNum.observe(this) {
            mPlacementCardCountView.text =
                if (it > 99) application.getString(R.string.notification_ellipsis) else "$it"
            mPlacementCardCountView.visibility =
                if (it > 0) View.VISIBLE else View.GONE
            if (it >= 100) {
                mPlacementCardCountView.width = DisplayUtils.dpToPx(application, 25f)
            } else {
                mPlacementCardCountView.width = DisplayUtils.dpToPx(application, 16f)
            }
        }

        // Each emission, including paging ones, goes to the adapter. More ads are requested when
        // ads are enabled and the view model asks for them, and the count of boosted rows
        // (exposeStatus 1) is logged.
        viewModel.liveListData.observe(this) {
            mAdapter.submitList(it)
            if (AdConfigManager.peopleNearbyFeedConfig.isAdEnable() && viewModel.needLoadAds()) {
                mAdFeedHelper.loadAd(mPeopleRecyclerView)
            }
            appManager.monitor.event.onEvent(EventId.KX_NEARBY_PAGE_BOOSTITEMS_SHOW, EventReportType.SHOW, mapOf(
                "num" to it.count { it.userInfo?.exposeStatus == 1 },
                "from" to mFromType
            ))
        }

        // greetHasLog makes the greet-bar SHOW event fire once per activity instance, although
        // this observer runs on every greet update.
        viewModel.liveNearbyNew.observe(this) {
            val (greetCount, currentShowList) = it
            mGreetArea.updateGreetInfo(currentShowList, greetCount)
            if (mGreetArea.visibility == View.VISIBLE && !greetHasLog) {
                greetHasLog = true
                appManager.monitor.event.onEvent(
                    EventId.NEWMSG_ALERT_TIPS_BTN_SHOW,
                    EventReportType.SHOW,
                    hashMapOf("biz" to 1)
                )
            }
        }

        viewModel.liveActionMoreRed.observe(this) {
            mActionMoreRed.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    /**
     * Set after the first greet-bar SHOW event and never reset.
     */
    private var greetHasLog = false

    /**
     * Hides the permission button and text, sets up the view model's location client and requests
     * the first location; the mLocationInit flag keeps this to one run per activity.
     */
    internal fun initLocationClient() {
        if (!mLocationInit) {
            mPermissionButton.visibility = View.GONE
            mPermissionDes.visibility = View.GONE
            viewModel.initLocationClient()
            obtainLocation()
            mLocationInit = true
        }
    }

    /**
     * Sets the title, the boost action and the filter arrow, then installs the toolbar as the
     * support action bar. The boost icon and card count appear only when the VIP config is
     * enabled, and the icon opens the boost card screen through exposeLauncher.
     */
    private fun initToolbar() {
        mTitleView.setText(R.string.nearby_title)
        if (appManager.sync.config.vipConfig.enable) {
            WebpLoader.load(com.jaltabex.lxy.uikit.R.drawable.icon_rocket, mPlacementActionView, 1)
            mPlacementActionView.setOnClickListener {
                exposeLauncher.launch(ExposeCardActivity.getLaunchExposeIntent(this, from = mFromType))
                appManager.monitor.event.onEvent(
                    EventId.KX_NEARBY_PAGE_BOOST_CLICK, EventReportType.CLICK, mapOf(
                        "bizeType" to if (appManager.contact.getSelfContactItemInfo()?.isVip() == true) 0 else 1, // 0 是VIP 1 普通用户
                        "enter" to 0, // 0 附近的人入口
                        "red" to if ((viewModel.cardNum.value ?: 0) > 0) 1 else 0, // 0 没有红点 1 有红点
                        "from" to mFromType
                    )
                )
            }
        } else {
            mPlacementActionView.visibility = View.GONE
            mPlacementCardCountView.visibility = View.GONE
        }

        // The menu is told whether the greet bar is visible, and opening it asks the view model to
        // hide the filter red dot when that dot is showing.
        mActionMore.setOnClickListener {
            mNearbyMenuHelper.showPopupMenu(
                this,
                mToolbar,
                mCustomMenuClickListener,
                mGreetArea.visibility == View.VISIBLE
            )
            if (mActionMoreRed.visibility == View.VISIBLE) {
                viewModel.hideFilterRedDot()
            }
            appManager.monitor.event.onClick(
                EventId.KX_NEARBY_PAGE_FILTER_CLICK,
                mapOf(
                    "red" to (mActionMoreRed.visibility == View.VISIBLE),
                    "from" to mFromType
                )
            )
        }
        setSupportActionBar(mToolbar)
        updateScanUI()
    }

    /**
     * Sets up the list, exposure tracking from scrolling, ad callbacks, load-more paging and the
     * click handlers for the banner, greet bar and permission button.
     */
    private fun initUI() {
        mPeopleRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mPeopleRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layout = recyclerView.layoutManager
                if (layout is LinearLayoutManager) {
                    mLastItemPosition = layout.findLastVisibleItemPosition()
                }
                // The last visible position is refreshed on every scroll-state change, but
                // exposure is evaluated only once scrolling goes idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    listItemShowHelper.onScrollIdle(mAdapter.currentList, mLastItemPosition)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only the first onScrolled call reports the initial screen through onRefresh;
                // later exposures come from onScrollIdle.
                if (mIsFirstVisible) {
                    mIsFirstVisible = false
                    val layout = recyclerView.layoutManager
                    if (layout is LinearLayoutManager) {
                        mLastItemPosition = layout.findLastVisibleItemPosition()
                        listItemShowHelper.onRefresh(mAdapter.currentList, mLastItemPosition)
                    }
                }
            }
        })

        // Ad callbacks are installed only when ads are enabled. Loaded ads are handed to the view
        // model, and a dislike is mapped back to its row by position, ignoring positions past the
        // end of the current list.
        if (AdConfigManager.peopleNearbyFeedConfig.isAdEnable()) {
            mAdFeedHelper.setListener(object : FeedLoadListener {
                // FeedAd Helper
                override fun onFeedLoaded() {
                    viewModel.updateAdList(mAdFeedHelper.feedAds)
                }

                override fun onDislikeOnClick(position: Int) {
                    if (mAdapter.currentList.size > position) {
                        val item = mAdapter.currentList[position]
                        item.feedAd?.apply { viewModel.setAdDisLike(this) }
                    }
                }
            })
        }

        // Pull-to-refresh is off; the footer's load-more is the only gesture, and it fetches the
        // next page with isReload false.
        mSmartRefreshLayout.setEnableRefresh(false)
        mSmartRefreshLayout.setOnLoadMoreListener {
            getNearby(false)
        }
        mSmartRefreshLayout.setRefreshFooter(PullRefreshLoadFooter(appShared.application))

        mPeopleRecyclerView.adapter = mAdapter

        mFriendsArea.setOnClickListener {
            appManager.contact.nearbyStartRecommendActivity(this)
        }

        mGreetArea.setOnClickListener {
            goNearbyGreets("btn")
            appManager.monitor.event.onEvent(
                EventId.NEWMSG_ALERT_TIPS_BTN_CLICK,
                EventReportType.CLICK,
                hashMapOf("biz" to 1)
            )
        }

        // When shouldShowRequestPermissionRationale is false, the app's settings page opens and
        // the source is setting. Otherwise the system request runs, and a grant starts location.
        // The click event is sent at once with the source chosen here.
        mPermissionButton.setOnClickListener {
            var source = "auth"
            if (!appManager.permission.shouldShowRequestPermissionRationale(this, *PermissionType.LOCATION.permissionList)) {
                appManager.appHandler.jumpToAppDetailSetting()
                source = "setting"
            } else {
                PermissionRequest(this)
                    .permission(PermissionType.LOCATION, PermissionUsage.PEOPLE_NEARBY_LOCATION)
                    .request(object : PermissionCallback() {
                        override fun onGranted() {
                            initLocationClient()
                            source = "auth"
                        }
                    })
            }
            appManager.monitor.event.onClick(
                EventId.KX_NEARBY_AUTH_POSITION_CLICK,
                mapOf("type" to source, "from" to mFromType)
            )
        }

        // Server-provided banner text replaces the layout text only when it is not null or blank.
        val nearbyBannerTip = appManager.sync.config.contactConfig.nearbyBannerTip
        if (!nearbyBannerTip.isNullOrBlank()) {
            mUploadContactsTipTv.text = nearbyBannerTip
        }
        updateUploadContactBanner()
        viewModel.updateGreetArea()
    }

    /**
     * No spinner is shown while the permission area is visible; the liveInLocation or liveLoadRet
     * observer hides it once a result arrives.
     */
    private fun obtainLocation() {
        if (mPermissionArea.visibility != View.VISIBLE) {
            showSimpleProgressBar()
        }
        viewModel.obtainLocation()
    }

    /**
     * Opens a non-cancelable dialog offering the system location settings. If starting the
     * settings intent throws, the exception is printed and the dialog simply closes.
     */
    private fun showLocationServiceOnLag() {
        if (mLocationServiceDialog?.isShowing == true) {
            return
        }
        val builder = MaterialDialogBuilder(this)
        builder.title(R.string.string_share_tip)
        builder.content(R.string.string_location_service_disable)
        builder.positiveText(R.string.settings_item_goto_setting)
        builder.cancelable(false)
        builder.negativeText(com.jaltabex.lxy.uikit.R.string.alert_dialog_cancel)
        builder.callback(object : MaterialDialog.ButtonCallback() {
            override fun onNegative(dialog: MaterialDialog) {
                super.onNegative(dialog)
            }
            override fun onPositive(dialog: MaterialDialog) {
                super.onPositive(dialog)
                try {
                    val intent = Intent()
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        val dialog = builder.build()
        dialog.show()
        mLocationServiceDialog = dialog
    }

    /**
     * The fail area appears only with no items at all (nextIndex 0 and itemCount 0) and showFail
     * true. Its text depends on whether liveInLocation holds any value, including a failed result,
     * not on whether the location succeeded.
     */
    private fun updateEmptyView(showFail: Boolean) {
        if (viewModel.nextIndex == 0 && viewModel.itemCount == 0) {//无数据
            if (showFail) {
                if (viewModel.liveInLocation.value != null) {//获取到定位信息，但是没有返回数据列表
                    locFailTv.setText(R.string.nearby_no_one_using)
                } else {//未获取到定位信息
                    locFailTv.setText(R.string.nearby_unable_load)
                }
                mGetNearbyFailArea.visibility = View.VISIBLE
            } else {
                mGetNearbyFailArea.visibility = View.GONE
            }
        } else {
            mGetNearbyFailArea.visibility = View.GONE
        }
    }

    /**
     * Switches the toolbar between the permission-screen look and the list look. The permission
     * screen gets a transparent toolbar, no title, the looping scan animation and the user's round
     * avatar; the list gets a white toolbar, the title and a paused animation. Title visibility is
     * set before updateTitleGender because that method reads it.
     */
    private fun updateScanUI() {
        mToolbar.setBackgroundColor(
            if (mPermissionArea.visibility == View.VISIBLE)
                Color.TRANSPARENT
            else Color.WHITE
        )
        mTitleView.visibility =
            if (mPermissionArea.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        updateTitleGender()
        if (mPermissionArea.visibility == View.VISIBLE) {
            // 扫描动画
            pagScanBg.path = "assets://pag_scan_nearby.pag"
            pagScanBg.setRepeatCount(-1)
            pagScanBg.play()
            val entity = appManager.contact.getSelfContactItemInfo()
            if (entity != null) {
                // Coil loads the user's big icon URL into the scan avatar, circle-cropped and
                // scaled to fill; nothing loads when the self contact is null.
                SingletonImageLoader.get(ivAvatarScan.context).enqueue(ImageRequest.Builder(ivAvatarScan.context)
                    .data(entity.bigIconURL)
                    .target(ivAvatarScan)
                    .apply {
                        transformations(CircleCropTransformation())
                        scale(Scale.FILL)
                    }
                    .build()
                )
            }
        } else {
            pagScanBg.pause()
        }
    }

    /**
     * The icon is hidden for the all filter or when the title is hidden. Otherwise it shows male
     * for SELECT_GENDER_MALE and female for every other value.
     */
    private fun updateTitleGender() {
        if (mGender == SELECT_GENDER_ALL || mTitleView.visibility != View.VISIBLE) {
            mActionGender.visibility = View.GONE
        } else {
            mActionGender.visibility = View.VISIBLE
        }
        mActionGender.setImageResource(
            if (mGender == SELECT_GENDER_MALE)
                com.jaltabex.lxy.uikit.R.drawable.ic_sex_male_title
            else
                com.jaltabex.lxy.uikit.R.drawable.ic_sex_female_title
        )
    }

    /**
     * Pending nearby requests take priority, and any count above 0 hides the banner. Otherwise it
     * shows only with at most MAX_UPLOAD_CONTACT contacts and phoneContact.enable false.
     */
    private fun updateUploadContactBanner() {
        val requestCount = appManager.contactRequestStatus.getNearbyRequestCountIcon().first
        if (requestCount > 0) {
            mFriendsArea.visibility = View.GONE
            return
        }
        if (appManager.contact.getContactCount() > MAX_UPLOAD_CONTACT || appManager.phoneContact.enable) {
            mFriendsArea.visibility = View.GONE
        } else {
            mFriendsArea.visibility = View.VISIBLE
        }
    }

    /**
     * 埋点统计的from页面入口标识，跟mFromType一致
     */
    fun getTrackingFrom() = mFromType

    /**
     * Skips the default back handling and routes through goBack, so the view model is notified and
     * the click logged before finishing.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        goBack()
    }

    /**
     * Resubmits a copy of the current list so the rows are diffed again after a contact change;
     * before any data loads, the list is null and null is submitted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactChanged(event: ContactChangedEvent?) {
        val list = viewModel.liveListData.value
        mAdapter.submitList(list?.toList())
    }

    /**
     * The views, saved filter, observers and listeners are wired before the permission request, so
     * a grant finds everything in place. onResume may also call initLocationClient, and
     * mLocationInit prevents a second start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_activity_peoplenearby)
        initToolbar()
        initData()
        initLiveData()
        initUI()
        EventBusHelper.getInstance().register(this)
        appManager.monitor.event.onEvent(
            EventId.KX_NEARBY_LISTPAGE_VIEW, EventReportType.SHOW,
            mapOf(
                "from" to mFromType
            )
        )
        PermissionRequest(this)
            .permission(PermissionType.LOCATION, PermissionUsage.PEOPLE_NEARBY_LOCATION)
            .request(object : PermissionCallback() {
                override fun onGranted() {
                    initLocationClient()
                }
            })
        appManager.monitor.event.pageShowTime(this, PageName.NEARBY, params = null)
    }

    /**
     * Hides the progress bar and releases the view model, ads, interstitial and EventBus
     * registration before the base class teardown.
     */
    override fun onDestroy() {
        hideBaseProgressBar()
        viewModel.destroy()
        mAdFeedHelper.destroy2()
        mInterstitialHelper.onDestroy()
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * Only the first down event of the hardware menu key opens the filter menu used by the toolbar
     * arrow; repeats and other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_MENU && event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
            mNearbyMenuHelper.showPopupMenu(this, mToolbar, mCustomMenuClickListener, mGreetArea.visibility == View.VISIBLE)
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * The toolbar home (up) button behaves like back and goes through goBack.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            goBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Feed ads pause with the page and resume in onResume.
     */
    override fun onPause() {
        super.onPause()
        mAdFeedHelper.pause2()
    }

    /**
     * Each resume refreshes the banner and greet bar. It starts location if permission is now
     * held, e.g. after returning from app settings, and labels the permission button by permission
     * and rationale state. The auth SHOW event is sent only while the permission area is visible.
     */
    override fun onResume() {
        super.onResume()
        updateUploadContactBanner()
        viewModel.updateGreetArea()
        if (appManager.permission.hasSelfPermissions(*PermissionType.LOCATION.permissionList)) {
            initLocationClient()
            mPermissionButton.text = "查看附近的人"
        } else {
            if (!appManager.permission.shouldShowRequestPermissionRationale(this, *PermissionType.LOCATION.permissionList)) {
                mPermissionButton.text = "开启定位权限"
            } else {
                mPermissionButton.text = "查看附近的人"
            }
        }
        mAdFeedHelper.resume2()
        mInterstitialHelper.checkShow()
        if (mPermissionArea.visibility == View.VISIBLE) {
            appManager.monitor.event.onEvent(
                EventId.KX_NEARBY_AUTH_POSITION_SHOW,
                EventReportType.SHOW,
                mapOf("from" to mFromType)
            )
        }
    }

    /**
     * Only status events of type 0 refresh the greet bar; all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatusChanged(event: StatusChangedEvent<*>) {
        if (event.type == 0) {
            viewModel.updateGreetArea()
        }
    }

    /**
     * Passes boost expiry on to the view model, which owns the boosted item state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveNearbyExposeExpiredEvent(event: NearbyExposeExpiredEvent?) {
        viewModel.exposeExpired()
    }
}
