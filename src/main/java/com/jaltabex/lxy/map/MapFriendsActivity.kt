/*
 * Shows the signed-in user and their friends on an AMap map and lets the user send stickers to a
 * friend from a bottom sheet. onCreate restores the saved zoom, queries ghost mode and asks for
 * location permission; once permission is granted, configMap wires location and camera listeners
 * that upload the user's position and load friends through the view model. LiveData observers then
 * pass each friend list into MarkersOverlay, whose cluster taps open a story, a profile, the
 * sticker sheet or a crowd dialog. Ghost mode, set from GhostModeActivity's result, skips uploads
 * and friend loading and clears markers. The fields mapCurrentLatLng, isGhostMode, showingUserId
 * and stickerBehavior are shared by all of these paths.
 */
package com.jaltabex.lxy.map

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MyLocationStyle
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.MpUser
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.StickerTemplate
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.map.ghostmode.GhostModeActivity
import com.jaltabex.lxy.map.overlay.IRegionClickListener
import com.jaltabex.lxy.map.overlay.MapFriendEntity
import com.jaltabex.lxy.map.overlay.MarkersOverlay
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.userstory.UserStoryListActivity
import com.jaltabex.lxy.mapkit.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import unnamed.DebugLog
import unnamed.ImageLoader
import unnamed.NetworkUtils
import unnamed.CustomToast

class MapFriendsActivity : FragmentActivity() {

    /**
     * Resolved on first access through findViewById, so this is only usable after setContentView
     * in onCreate; the same applies to every lazy view below.
     */
    private val mMapView by lazy { findViewById<MapView>(R.id.mapview_friends_activity) }

    private val ivBack by lazy { findViewById<ImageView>(R.id.iv_back_map_friends) }
    private val ivMore by lazy { findViewById<ImageView>(R.id.iv_more_map_friends) }
    private val ivGhost by lazy { findViewById<ImageView>(R.id.iv_ghost_map_friends) }
    private val ivTopMask by lazy { findViewById<ImageView>(R.id.iv_mask_top_map_friends) }
    private val ivFullMask by lazy { findViewById<ImageView>(R.id.iv_mask_full_map) }
    private val ivBackToMe by lazy { findViewById<ImageView>(R.id.iv_back_to_me_map_friends) }
    /**
     * Hosts the full-screen animated effect that stickerBombEffect shows and hides again.
     */
    internal val ivStickerEffect by lazy { findViewById<ImageView>(R.id.iv_sticker_effect_map) }
    private val tvGhostTips by lazy { findViewById<TextView>(R.id.tv_ghost_tip_map_friends) }
    internal val tvSwitchTips by lazy { findViewById<TextView>(R.id.tv_ghost_switch_tips_friends) }

    /**
     * Same AMap instance that configMap reaches through mMapView.map.
     */
    private val mAMap by lazy { mMapView.map }
    private val vm: MapFriendsViewModel by viewModels() // by lazy 自动生成、自动获取 activity级别的VM
    /**
     * Starts at 15, is replaced in preRequest by the value saved under SP_KEY_USER_MAP_ZOOM_LEVEL,
     * and is written back on ON_STOP, so the map reopens at the user's last zoom.
     */
    private var currentZoomLevel = 15f
    /**
     * Makes configMap run its setup once, although both the permission callback and every
     * ON_RESUME call it.
     */
    private var hasInitialized = false
    /**
     * Written by ghostModeLauncher and by the liveGhostState observer; while true, location
     * uploads, friend loading and marker updates are skipped.
     */
    private var isGhostMode = false
    /**
     * Last usable position, null until the first location callback; back-to-me, friend reloads and
     * adding the self marker do nothing while it is null.
     */
    private var mapCurrentLatLng: LatLng? = null

    /**
     * These two keys hold the last good coordinates as strings, read back when a fix arrives with
     * a zero coordinate.
     */
    private val SP_KEY_LAST_MY_LATITUDE = "sp_key_last_my_latitude"
    private val SP_KEY_LAST_MY_LONGITUDE = "sp_key_last_my_longitude"

    private var overlay: MarkersOverlay = MarkersOverlay()
    /**
     * Uid of the friend whose sticker sheet was last opened; used to detect a second tap on the
     * same friend and to hide the sheet when that friend leaves the list.
     */
    private var showingUserId: String? = null
    /**
     * Assigned in preRequest; listeners that read it only run on user or map events after
     * onCreate.
     */
    private lateinit var stickerBehavior: BottomSheetBehavior<View>

    /**
     * Loop that replays received stickers for the friend in the open sheet; chatReceiveSticker
     * cancels and replaces it on every sheet opening.
     */
    private var receiveStickerJob: Job? = null // 协程任务

    companion object {
        private const val SP_KEY_SHOWED_GHOST_TIPS = "sp_key_showed_ghost_tips"
        private const val SP_KEY_USER_MAP_ZOOM_LEVEL = "sp_key_user_map_zoom_level"
        /**
         * Used both as the extra sent to GhostModeActivity and as the extra read back from its
         * result.
         */
        const val INTENT_KEY_GHOST_MODE = "intent_key_ghost_mode"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_friends)

        immersionStatusBar()

        preRequest()

        initListener()

        // An observer added while the activity is being created still receives ON_CREATE, so the
        // MapView gets onCreate with the saved state and the later lifecycle calls in order.
        lifecycle.addObserver(object : LifecycleEventObserver {

            var enterTime = System.currentTimeMillis()

            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        mMapView.onCreate(savedInstanceState)
                        Global.appManager.monitor.event.onEvent(EventId.KX_MAP_VIEW, EventReportType.SHOW, null)
                        // Reset when ON_CREATE arrives; ON_DESTROY reports the difference in
                        // milliseconds as the stay time.
                        enterTime = System.currentTimeMillis()
                    }
                    Lifecycle.Event.ON_RESUME -> {
                        // Checked on each resume so that permission granted outside the app (for
                        // example in system settings) still sets up the map; hasInitialized turns
                        // repeat calls into no-ops.
                        if (Global.appManager.permission.hasSelfPermissions(
                                *PermissionType.LOCATION.permissionList)) {
                            configMap()
                        }
                        mMapView.onResume()
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        mMapView.onPause()
                    }
                    Lifecycle.Event.ON_STOP -> {
                        // Read from the live camera so the user's latest pinch zoom is persisted,
                        // not the restored value.
                        currentZoomLevel = mAMap.cameraPosition.zoom
                        SPUtil.saveValue(SPUtil.SCENE.CHAT, SP_KEY_USER_MAP_ZOOM_LEVEL, currentZoomLevel)
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        // Overlay is torn down before the MapView it draws on.
                        overlay.onDestroy()
                        mMapView.onDestroy()
                        Global.appManager.monitor.event.onEvent(EventId.KX_MAP_STAYTIME, EventReportType.SHOW, mapOf("staytime" to (System.currentTimeMillis() - enterTime)))
                    }
                    else -> {
                    }
                }
            }
        })

        observeData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The MapView keeps its own state and must be given the bundle explicitly.
        mMapView.onSaveInstanceState(outState)
    }

    private fun checkLocationPermission() {
        // Only the granted path configures the map; after a denial nothing is set up until a later
        // resume finds the permission held.
        PermissionRequest(this).permission(PermissionType.LOCATION, PermissionUsage.PEOPLE_MAP_LOCATION)
            .request(object : PermissionCallback() {
                override fun onGranted() {
                    configMap()
                    DebugLog.d("测试", "地图Map页面 判断有权限")
                }
            })
    }

    /**
     * The default color 0 is fully transparent. The plus signs bind tighter than or, so the three
     * distinct flag bits are summed first and then OR-ed into the current visibility, which for
     * distinct bits equals OR-ing each one.
     */
    private fun colorNavBar(@ColorInt color: Int = 0) {
        transparentNavigationBar(false, color,
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN + View.SYSTEM_UI_FLAG_LAYOUT_STABLE + View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }

    private fun configMap() {
        // Guard makes the listener registration below happen once per activity instance.
        if (hasInitialized) return

        val myLocationStyle = MyLocationStyle()
        // Location callbacks are requested every 5000 ms, which drives
        // setOnMyLocationChangeListener below.
        myLocationStyle.interval(5000)
        myLocationStyle.myLocationType(1)
        myLocationStyle.showMyLocation(false) // 隐藏原生定位
        myLocationStyle.strokeWidth(0f)
        myLocationStyle.radiusFillColor(android.graphics.Color.TRANSPARENT)
        val myIcon = layoutInflater.inflate(R.layout.view_person_icon_map, null)
        val icon = BitmapDescriptorFactory.fromView(myIcon)
        myLocationStyle.myLocationIcon(icon)

        mMapView.map.apply {

            setMyLocationStyle(myLocationStyle)

            uiSettings.apply {
                isMyLocationButtonEnabled = false
                isZoomControlsEnabled = false
                isScaleControlsEnabled = true // 比例尺
            }

            // Turning this on starts the location updates; without it the change listener never
            // fires.
            isMyLocationEnabled = true

            // Applies the zoom restored in preRequest before the first location arrives.
            moveCamera(CameraUpdateFactory.zoomTo(currentZoomLevel))

            setOnMapLoadedListener {
            }

            setOnMyLocationChangeListener { p0: Location ->

                if (p0.latitude != 0.0 && p0.longitude != 0.0) {

                    DebugLog.d("测试", "configMap: 定位经纬度 正确 $p0")

                    mapCurrentLatLng = LatLng(p0.latitude, p0.longitude)

                    // 存储当前的经纬度
                    SPUtil.saveValue(SPUtil.SCENE.CHAT, SP_KEY_LAST_MY_LATITUDE, p0.latitude.toString())
                    SPUtil.saveValue(SPUtil.SCENE.CHAT, SP_KEY_LAST_MY_LONGITUDE, p0.longitude.toString())

                } else {
                    // lat 0.0 或 lng 0.0 的情况，使用缓存中的
                    DebugLog.w("测试", "configMap: 定位经纬度 异常 0.0 $p0")

                    // The coordinates are cached as strings, so a missing or malformed entry
                    // parses to null and defaults to 0.0 here.
                    val latCache = SPUtil.getString(SPUtil.SCENE.CHAT, SP_KEY_LAST_MY_LATITUDE).toDoubleOrNull() ?: 0.0
                    val lngCache = SPUtil.getString(SPUtil.SCENE.CHAT, SP_KEY_LAST_MY_LONGITUDE).toDoubleOrNull() ?: 0.0

                    mapCurrentLatLng = LatLng(latCache, lngCache)
                }

                mapCurrentLatLng?.let {

                    if (it.latitude == 0.0 || it.longitude == 0.0) return@let

                    // In ghost mode the position is still kept locally and the camera still
                    // follows it, but nothing is sent to the view model.
                    if (!isGhostMode) {
                        vm.updateMyLocation(it.latitude, it.longitude)
                    }

                    // 移动地图
                    animateCamera(CameraUpdateFactory.newLatLng(it))
                }
            }

            addOnCameraChangeListener(object : AMap.OnCameraChangeListener {
                override fun onCameraChange(p0: CameraPosition?) {
                }

                // Each time a pan or zoom settles, friends are requested for the new center at the
                // truncated zoom, for example 15.7 becomes 15; offline, only a toast is shown and
                // nothing is loaded.
                override fun onCameraChangeFinish(p0: CameraPosition?) {

                    if (!isGhostMode) {
                        if (!NetworkUtils.isNetworkAvailable(this@MapFriendsActivity)) { // unavailable
                            CustomToast.makeText(this@MapFriendsActivity, R.string.net_status_unavailable, Toast.LENGTH_LONG).show()
                            return
                        }

                        p0?.target?.let {
                            vm.loadFriends(mAMap.cameraPosition.zoom.toInt(), it, false)
                        }
                    }
                }
            })

        }

        // Set only after all listeners are attached, so a later call returns at the guard.
        hasInitialized = true

        // Called only from here, so the overlay is initialized once, together with the map.
        configMarkerLayer()

        // A tap on empty map closes the sticker sheet if it is expanded.
        mAMap.setOnMapClickListener {
            if (stickerBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                stickerBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    private fun configMarkerLayer() {

        // The overlay gets the application context, not the activity, plus the map it draws on.
        overlay.initConfig(applicationContext, mAMap)

        overlay.setOnClusterClickListener(object : IRegionClickListener {
            // Picks one of three outcomes for a single friend and reports it as itemType: 3 opens
            // the story list when the friend has a story, 2 opens the profile when the same
            // friend's sheet is already expanded, and 1 opens the sticker sheet otherwise. Several
            // friends open the crowd dialog, and an empty cluster only shows a toast.
            override fun onClick(marker: Marker, friends: List<MapFriendEntity>) {
                val itemType: Int
                when {
                    friends.size == 1 -> {

                        // 检查好友是否有story
                        val story = friends.first().story
                        if (story != null) {
                            itemType = 3
                            // Launched for a result so that storyActivityLauncher reloads friends
                            // when the story screen returns.
                            storyActivityLauncher.launch(Intent(this@MapFriendsActivity, UserStoryListActivity::class.java).also {
                                it.putExtra("extra_key_uid", story.uid.toString())
                                it.putExtra("extra_key_first_story_id", story.storyId)
                                it.putExtra("extra_key_from_type", StoryFromType.Map)
                            })
                        } else if (showingUserId == friends.first().uid && stickerBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                            // 点击了同一个好友的聚合点 并且面板已经显示了
                            itemType = 2

                            launchUserDetail(friends.first())
                            appManager.monitor.event.onClick(EventId.KX_MAP_FRIEND_PROFILE)
                        } else {
                            itemType = 1

                            // The sheet is expanded before showStickerSheet fills it with this
                            // friend's data and listeners.
                            stickerBehavior.state = BottomSheetBehavior.STATE_EXPANDED

                            showStickerSheet(friends, marker)
                        }

                        appManager.monitor.event.onClick(
                            EventId.KX_MAP_FRIEND_PROFILE_CLICK,
                            mapOf("to" to itemType, "to_uid" to friends.first().uid, "postion" to 2)
                        )
                    }
                    friends.size > 1 -> {
                        showCrowd(friends)

                        appManager.monitor.event.onClick(EventId.KX_MAP_FRIEND_PROFILE_CLICK, mapOf("to" to 1, "postion" to 1))
                    }
                    else -> {
                        CustomToast.makeText(this@MapFriendsActivity, "聚合点人数 < 1 的异常", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    /**
     * @param dialog 底部弹窗dialog：去掉背景暗化和底色，并在显示/消失时切换导航栏颜色
     */
    private fun configSheetEffect(dialog: BottomSheetDialog) {
        val window = dialog.window
        val attributes = window?.attributes
        // Dimming is turned off and the sheet container is made transparent, so the map stays
        // visible behind the dialog's own layout.
        attributes?.dimAmount = 0f
        val sheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        sheet?.setBackgroundColor(android.graphics.Color.TRANSPARENT)

        // Showing the dialog paints the navigation bar a dark color, and dismissing it resets the
        // bar to transparent through colorNavBar's default.
        dialog.setOnDismissListener {
            colorNavBar()
        }

        dialog.setOnShowListener {
            val c = android.graphics.Color.parseColor("#E5000000")
            colorNavBar(c)
        }
    }

    private fun dp2px(dp: Float): Int {
        // Result is truncated toward zero; for example, 60 dp at density 3.0 becomes 180 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
    }

    /**
     * Every toggle is derived from isGhostMode alone; this is called from the liveGhostState
     * observer after the flag is updated.
     */
    private fun ghostUIStatus() {
        //setUp ghost mode UI status
        ivGhost.setImageResource(if (isGhostMode) R.drawable.ic_map_ghost_on else R.drawable.ic_map_ghost_off)
        ivTopMask.setImageResource(if (isGhostMode) R.drawable.img_top_mask_gray else R.drawable.img_map_top_mask)
        ivBackToMe.visibility = if (isGhostMode) View.GONE else View.VISIBLE
        ivFullMask.visibility = if (isGhostMode) View.VISIBLE else View.GONE
        tvGhostTips.visibility = if (isGhostMode) View.VISIBLE else View.GONE
    }

    private fun immersionStatusBar() {
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // This assignment replaces all earlier visibility flags; colorNavBar then ORs in
            // further layout flags, so the order of these two steps matters.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            // status bar background
            statusBarColor = android.graphics.Color.TRANSPARENT

            // NavigationBar color
            colorNavBar()
        }
    }

    private fun initListener() {

        // 返回
        ivBack.setOnClickListener {
            // Back first collapses an open sticker sheet and only leaves the screen when no sheet
            // is expanded.
            if (stickerBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                stickerBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            } else {
                onBackPressed()
            }
        }


        // 好友列表
        ivMore.setOnClickListener {

            // Implicit intent, handled by whichever activity declares this action with the default
            // category.
            Intent("jaltabex.intent.action.CONTACT_ACTIVITY").apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                startActivity(this)
            }

            appManager.monitor.event.onClick(EventId.KX_MAP_NEARBY_CLICK)
        }

        // 回到我身边
        ivBackToMe.setOnClickListener {
            // Jumps without animation to the last known position of the user.
            mAMap.moveCamera(mapCurrentLatLng?.let { CameraUpdateFactory.newLatLng(it) })
        }

        // 鬼模式
        ivGhost.setOnClickListener {
            val intent = Intent(this, GhostModeActivity::class.java)
            // The current state is passed in so the ghost-mode screen can show it; the answer
            // comes back in ghostModeLauncher.
            intent.putExtra(INTENT_KEY_GHOST_MODE, isGhostMode)
            ghostModeLauncher.launch(intent)
        }
    }

    private fun launchUserDetail(person: MapFriendEntity) {
        // Only the uid is filled in; the user-detail intent is built from that single field.
        val contactFromCache = ContactInfoItem().apply { uid = person.uid }
        startActivity(appManager.intentHandler.notifyUserDetailIntent(contactFromCache))
    }

    /**
     * Registered as a property initializer, so registration happens at construction, before the
     * activity is started, as the Activity Result API requires. Only RESULT_OK changes the state,
     * and a missing extra means false. Posting to liveGhostState lets its observer apply the UI
     * and location side effects.
     */
    private val ghostModeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            isGhostMode = result.data?.getBooleanExtra(INTENT_KEY_GHOST_MODE, false) ?: false

            vm.liveGhostState.postValue(isGhostMode)
        }
    }

    /**
     * Rebuilds the full marker list from scratch on each friend update, with the user first and
     * then the friends.
     */
    private fun loadFriendsPosition(users: List<MpUser>?) {

        // 选中好友不在则消失弹框
        users?.find { it.uid.toString() == showingUserId }
            ?: let { if (stickerBehavior.state == BottomSheetBehavior.STATE_EXPANDED) stickerBehavior.state = BottomSheetBehavior.STATE_HIDDEN }

        val personsOnMap = mutableListOf<MapFriendEntity>()

        // 先放自己
        val selfContactItemInfo = appManager.contact.getSelfContactItemInfo()
        // Without the user's own contact info, the method returns before the overlay is touched,
        // so the previous markers stay on the map.
        if (selfContactItemInfo == null) {
            DebugLog.e("测试", "个人信息不能为null啊")
            return
        }

        // The self entry is added only once a location is known; no story is passed for it.
        mapCurrentLatLng?.let {
            personsOnMap.add(
                MapFriendEntity(
                    it, appManager.user.uid, selfContactItemInfo.gender,
                    selfContactItemInfo.nickName, selfContactItemInfo.iconURL
                )
            )
        }

        // 后放好友
        personsOnMap.addAll(users?.map {
            val info = Global.appManager.contact.getContactFromCache(it.uid.toString())
            // A local remark name wins over the server nickname; for example, an empty remark
            // falls back to it.nickname.
            var nickName = info?.remarkName ?: ""
            if (TextUtils.isEmpty(nickName)) nickName = it.nickname
            MapFriendEntity(LatLng(it.latitude, it.longitude), it.uid.toString(), it.sex, nickName, it.headIconUrl, it.story)
        } ?: emptyList())

        // The overlay receives the whole list every time, not a difference from the previous one.
        overlay.updateFriends(personsOnMap)
    }

    private fun observeData() {

        // This offline check happens once at startup; the camera listener repeats it per camera
        // move.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CustomToast.makeText(this@MapFriendsActivity, R.string.net_status_unavailable, Toast.LENGTH_LONG).show()
        }

        // Fills vm.stickerList, which showStickerSheet later hands to the sticker adapter.
        vm.getStickers()

        // 更新我的地址成功后加载好友
        vm.liveUpdateLocation.observe(this) {
            // Friends are loaded only after the view model reports a true location update, and
            // never in ghost mode.
            if (it && !isGhostMode) {
                mapCurrentLatLng?.let {
                    vm.loadFriends(mAMap.cameraPosition.zoom.toInt(), it, true)
                }
            }
        }

        vm.liveGhostState.observe(this) {
            isGhostMode = it

            ghostUIStatus()

            // Entering ghost mode removes every marker currently on screen and closes the sheet.
            // Leaving it uploads the location again, which then reloads friends through
            // liveUpdateLocation.
            if (isGhostMode) {
                mAMap.mapScreenMarkers.forEach { marker ->
                    marker.remove()
                }

                // 进入鬼模式收起面板
                if (stickerBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    stickerBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                }
            } else {
                mapCurrentLatLng?.let {
                    vm.updateMyLocation(it.latitude, it.longitude)
                }
            }

            Global.appManager.monitor.event.onEvent(EventId.KX_MAP_GHOST_VIEW,EventReportType.SHOW,mapOf("status" to if(!isGhostMode) "off" else "on"))
        }

        vm.liveFriends.observe(this) {

            // Avatars and first story thumbnails are preloaded even in ghost mode, although
            // markers are only placed when ghost mode is off.
            it?.forEach {
                val storyMediaFirst = it.story?.mediaList?.firstOrNull()

                ImageLoader.with(this).load(it.headIconUrl).preload()

                if (storyMediaFirst?.thumbUrl != null) {

                    ImageLoader.with(this).load(storyMediaFirst!!.thumbUrl).preload()

                }
            }

            if (!isGhostMode) {
                loadFriendsPosition(it)

                // The count is null when the list is null.
                Global.appManager.monitor.event.onEvent(EventId.KX_PROFILE_STORY_SHOW,EventReportType.SHOW, mapOf(Pair("count",it?.size)))
            }
        }
    }

    private fun onWriteSDCardCheck(usage: PermissionUsage, user: MapFriendEntity) {
        // The activity and the target friend are handed to SdCardPermissionCallback, which handles
        // the grant.
        PermissionRequest(this).permission(PermissionType.WRITE_SDCARD, usage).request(SdCardPermissionCallback(usage, this, user))
    }

    // 点击表情动画
    private fun playClickEffect(sticker: StickerTemplate, rect: Rect) {
        val ivFlySticker = ImageView(this)
        ivFlySticker.x = rect.left.toFloat()
        ivFlySticker.y = rect.top.toFloat()

        Glide.with(ivFlySticker).load(sticker.img).into(ivFlySticker)
        val lpFlySticker = FrameLayout.LayoutParams(dp2px(60f), dp2px(60f))
        // addContentView places the view in the android.R.id.content frame, the same ViewGroup as
        // rootView, so removeView in onAnimationEnd can detach it.
        this.addContentView(ivFlySticker, lpFlySticker)

        val flyAnim = ObjectAnimator.ofFloat(ivFlySticker, "scaleX", 0.2f, 1.4f, 0.2f)
        val flyAnimY = ObjectAnimator.ofFloat(ivFlySticker, "scaleY", 0.2f, 1.4f, 0.2f)
        val flyAlpha = ObjectAnimator.ofFloat(ivFlySticker, "alpha", 0.5f, 1f, 0.5f)
        val flyPsx = ObjectAnimator.ofFloat(ivFlySticker, "translationX", ivFlySticker.x, resources.displayMetrics.widthPixels / 2f - dp2px(30f))
        val flyPsy = ObjectAnimator.ofFloat(ivFlySticker, "translationY", ivFlySticker.y, resources.displayMetrics.heightPixels / 2f)
        val animSet = AnimatorSet()
        animSet.duration = 1000
        animSet.playTogether(flyAnim, flyAnimY, flyAlpha, flyPsx, flyPsy)
        animSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                rootView.removeView(ivFlySticker)
            }

            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

        })
        animSet.start()
    }

    // 接受动画
    internal fun playReceiveEffect(sticker: StickerDataHelper.StickerMsgWithSender) {
        val ivFlySticker = ImageView(this)
        // Both axes subtract 30 dp, half of the 60 dp view, to center it on screen.
        ivFlySticker.x = ivFlySticker.resources.displayMetrics.widthPixels / 2f - dp2px(30f)
        ivFlySticker.y = ivFlySticker.resources.displayMetrics.heightPixels / 2f - dp2px(30f)

        Glide.with(ivFlySticker).load(sticker.img).into(ivFlySticker)
        val lpFlySticker = FrameLayout.LayoutParams(dp2px(60f), dp2px(60f))
        this.addContentView(ivFlySticker, lpFlySticker)

        val flyAnim = ObjectAnimator.ofFloat(ivFlySticker, "scaleX", 0.1f, 3f)
        val flyAnimY = ObjectAnimator.ofFloat(ivFlySticker, "scaleY", 0.1f, 3f)
        val flyAlpha = ObjectAnimator.ofFloat(ivFlySticker, "alpha", 0.5f, 1f)
        val animSet = AnimatorSet()
        animSet.duration = 250
        animSet.playTogether(flyAnim, flyAnimY, flyAlpha)
        animSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                rootView.removeView(ivFlySticker)
                sticker.read = 1
            }

            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

        })
        animSet.start()
    }

    private fun preRequest() {
        // Ghost state is queried first so that liveGhostState can set up the UI as soon as the
        // answer arrives.
        vm.queryUserGhostMode()

        SPUtil.SCENE.CHAT.let {
            // The saved zoom must be loaded before checkLocationPermission can reach configMap,
            // which applies it.
            currentZoomLevel = SPUtil.getFloat(it, SP_KEY_USER_MAP_ZOOM_LEVEL, currentZoomLevel)
        }

        // 高德隐私合规
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)

        checkLocationPermission()

        stickerBehavior = BottomSheetBehavior.from(findViewById(R.id.cl_stickers_map))
        stickerBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        SPUtil.SCENE.CHAT.let {
            val showedGhostTips = SPUtil.getBoolean(it, SP_KEY_SHOWED_GHOST_TIPS, false)
            // The tip shows until the first timer run, 3000 ms later, which hides it on the UI
            // thread, stores the flag and cancels the timer, so the tip appears only once per
            // install.
            if (!showedGhostTips) {
                tvSwitchTips.visibility = View.VISIBLE

                val hideTipsTimer = Timer("hideTips")
                hideTipsTimer.schedule(object : TimerTask() {
                    override fun run() {
                        tvSwitchTips.post { tvSwitchTips.visibility = View.GONE }
                        SPUtil.saveValue(SPUtil.SCENE.CHAT, SP_KEY_SHOWED_GHOST_TIPS, true)
                        cancel()
                        hideTipsTimer.cancel()
                    }
                }, 3000, 3000)
            }
        }
    }

    /**
     * Any return from the story screen, whatever its result, triggers a fresh friend load at the
     * current zoom.
     */
    private val storyActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        mapCurrentLatLng?.let {
            vm.loadFriends(mAMap.cameraPosition.zoom.toInt(), it, true)
        }
    }

    /**
     * Runs on the sticker click timer thread. A uid that is not numeric sends nothing, and each
     * send gets a random id between 1 and Int.MAX_VALUE − 1.
     */
    internal fun sendToServer(user: MapFriendEntity, sticker: StickerTemplate, clickCount: Int) {
        user.uid.toLongOrNull()?.let {
            vm.sendStickerToFriend(it, sticker.templateId, Random.nextInt(1, Int.MAX_VALUE).toLong(), clickCount)
        }
    }

    /**
     * The dialog lists the cluster's friends followed by vm.mapNearbyPersons, but the title counts
     * only the cluster; for example, 3 friends and 5 nearby users show a title of 3 above 8 rows.
     */
    private fun showCrowd(friends: List<MapFriendEntity>) {

        appManager.monitor.event.onEvent(EventId.KX_MAP_FRIEND_PROFILE_VIEW, EventReportType.SHOW, mapOf(Pair("count", friends.size)))

        stickerBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.sheet_map_friends)
        dialog.dismissWithAnimation = true

        val friendsTotal = friends + vm.mapNearbyPersons
        dialog.findViewById<TextView>(R.id.tv_title_sheet_map_friends)?.text =
            friends.size.toString() + "个好友在附近"
        dialog.findViewById<RecyclerView>(R.id.rv_sheet_map_friends)?.adapter =
            SheetMapFriendsAdapter(friendsTotal, {
                if (it.isNearby) {
                    launchUserDetail(it)
                } else {
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(it.latLng, 19f))
                    dialog.dismiss()
                    stickerBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    showStickerSheet(arrayListOf(it))

                    appManager.monitor.event.onClick(EventId.KX_MAP_FRIENDLIST_PROFILE_CLICK, mapOf("to" to 1, "to_uid" to it.uid))
                }
            }, {
                // Second callback opens the profile for friends only.
                if (!it.isNearby) {
                    launchUserDetail(it)

                    appManager.monitor.event.onClick(EventId.KX_MAP_FRIEND_PROFILE)
                }
            }) {
                // Third callback sends a contact request to the chosen user.
                Global.appManager.contactsRequest.gotoContactRequestSend(
                    this@MapFriendsActivity, it.uid, "", it.showName, it.headIcon,
                    it.sex, 24, 1, 0
                )
            }

        configSheetEffect(dialog)
        dialog.show()
    }

    /**
     * Fills the persistent sticker sheet for the first entry of friends; an empty list only shows
     * a toast. Listeners are set again on each call so they capture the current friend.
     */
    private fun showStickerSheet(friends: List<MapFriendEntity>, marker: Marker? = null) {

        val friend = friends.getOrNull(0) ?: let {
            CustomToast.makeText(this, "聊天对象不能null", Toast.LENGTH_SHORT).show()
            return
        }

        marker?.let {
            mAMap.moveCamera(CameraUpdateFactory.newLatLng(it.position))
        }

        // Restarts the received-sticker loop for this friend before the sheet is shown.
        chatReceiveSticker(friend.uid)

        showingUserId = friend.uid

        val list = vm.stickerList

        val enterInput = findViewById<TextView>(R.id.tv_chat_sheet_map_stickers)
        enterInput?.setOnClickListener {
            appManager.chat.startChat(this, ContactInfoItem().apply { uid = friend.uid; gender = friend.sex }, false, false, "")

            appManager.monitor.event.onClick(EventId.KX_MAP_FRIEND_MSG_CLICK, mapOf("to_uid" to friend.uid))
        }

        // 输入框背景
        findViewById<View>(R.id.v_bg_sheet_input_map_stickers).setOnClickListener {
            enterInput?.callOnClick()
        }

        val tvTitle = findViewById<TextView>(R.id.tv_title_sheet_map_stickers)
        tvTitle.setOnClickListener {
            appManager.chat.startChat(this, ContactInfoItem().apply { uid = friend.uid; gender = friend.sex }, false, false, "")
            appManager.monitor.event.onClick(EventId.KX_MAP_FRIEND_PROFILE)
        }

        // 发送图片
        findViewById<ImageView>(R.id.iv_camera_sheet_input_map_stickers).setOnClickListener {
            onWriteSDCardCheck(PermissionUsage.CHAT_SEND_IMAGE, friend)
            appManager.monitor.event.onClick(EventId.KX_MAP_FRIEND_PHOTO_CLICK)
        }

        // 对方昵称，点击进入资料页
        val tvMessage = findViewById<TextView>(R.id.tv_message_sheet_map_stickers)
        tvMessage.text = friend.showName
        tvMessage.setOnClickListener {
            launchUserDetail(friend)

            appManager.monitor.event.onClick(EventId.KX_MAP_FRIEND_PROFILE, mapOf("to_uid" to friend.uid))
        }

        // These holders are created anew on each call and shared by all clicks in this sheet
        // session, so opening another friend starts every counter from zero.
        val quickCount = Ref.IntRef()
        val preClickIndex = Ref.IntRef()
        val sliceClickCount = Ref.IntRef()
        val seconds = Ref.IntRef()
        // Starts at the sheet's opening time, so a first tap within 2 seconds of opening already
        // counts as quick.
        val lastClickTimeMills = Ref.LongRef().apply { element = System.currentTimeMillis() }
        val timerObj = Ref.ObjectRef<Timer>()

        findViewById<RecyclerView>(R.id.rv_sheet_map_stickers)?.adapter =
            SheetMapStickersAdapter(list) { sticker, rect ->

                mAMap.animateCamera(CameraUpdateFactory.newLatLng(friend.latLng))

                playClickEffect(sticker, rect)

                // Switching to a different sticker resets all counters and stops the running send
                // timer, so clicks on different stickers are never sent together.
                val clickingIndex = list.indexOf(sticker)
                when (preClickIndex.element) { // current != pre 表情不一样了
                    clickingIndex -> {
                        // do nothing
                    }
                    else -> {
                        quickCount.element = 0
                        sliceClickCount.element = 0
                        seconds.element = 0
                        timerObj.element?.cancel()
                        timerObj.element = null
                        preClickIndex.element = clickingIndex
                    }
                }

                // Locked because the timer thread reads and zeroes this count.
                synchronized(sliceClickCount) {
                    sliceClickCount.element++
                }
                // quickCount counts taps that each follow the previous one by less than 2 seconds;
                // any pause of 2 seconds or more resets it to 0.
                if (System.currentTimeMillis() - lastClickTimeMills.element < 2000L) { // 2秒
                    quickCount.element++
                } else {
                    quickCount.element = 0
                }
                lastClickTimeMills.element = System.currentTimeMillis()

                // Only one timer runs per sticker streak. Each tick it sends the clicks gathered
                // since the last tick and then zeroes them; a tick with no clicks stops the timer.
                // For example, 4 clicks within one second become one send with clickCount 4.
                if (synchronized(sliceClickCount) { timerObj.element == null }) {

                    val stickerClickTimer = Timer("stickerClickCounter")

                    stickerClickTimer.schedule(object : TimerTask() {
                        override fun run() {
                            seconds.element++
                            val count = synchronized(sliceClickCount) {
                                val c = sliceClickCount.element
                                sliceClickCount.element = 0
                                if (c == 0 && timerObj.element === stickerClickTimer) timerObj.element = null
                                c
                            }
                            if (count > 0) {
                                sendToServer(friend, sticker, count)
                            } else {
                                stickerClickTimer.cancel()
                            }
                        }
                    }, 0, 1000)

                    timerObj.element = stickerClickTimer
                }

                appManager.monitor.event.onClick(EventId.KX_MAP_FRIEND_EMOJI_CLICK, mapOf("id" to sticker.templateId, "to_uid" to friend.uid))

                // Bomb effects trigger at exactly 15, 35 and 60 quick taps.
                when (quickCount.element) { //点击效果
                    15 -> stickerBombEffect(R.drawable.anim_stickers_level_one)
                    35 -> stickerBombEffect(R.drawable.anim_stickers_level_two)
                    60 -> stickerBombEffect(R.drawable.anim_stickers_level_three)
                }

                // After 60, the level-three effect repeats at every fifth quick tap from 65 up to
                // 1000; higher counts show nothing.
                for (i in 65..1000 step 5) {
                    if (quickCount.element == i) {
                        stickerBombEffect(R.drawable.anim_stickers_level_three)
                    }
                }
            }
    }

    private fun stickerBombEffect(res: Int) {
        ivStickerEffect.visibility = View.VISIBLE
        // The effect is loaded with Glide and shown once, then the view hides itself at the end of
        // the animation.
        Glide.with(ivStickerEffect).load(res)
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide continue its normal handling of the failure.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    (resource as WebpDrawable).apply {
                        // One loop only, so the end callback fires and hides the view after a
                        // single playback.
                        setLoopCount(1)
                        registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                            override fun onAnimationEnd(drawable: Drawable) {
                                unregisterAnimationCallback(this)
                                ivStickerEffect.visibility = View.GONE
                            }
                        })
                    }
                    // Returning false lets Glide place the drawable into ivStickerEffect itself.
                    return false
                }
            })
            .into(ivStickerEffect)
    }

    private fun chatReceiveSticker(uid: String) {
        // A helper is built for the given friend's uid, and its chat data feeds the replay loop
        // below.
        val stickerDataHelper = StickerDataHelper(this, uid)

        val timeCount = Ref.IntRef()
        val timerCounterHasStopped = Ref.BooleanRef() // false default
        val receiveStickerTimer = Timer("ReceiveStickerCounter")
        receiveStickerTimer
            .schedule(object : TimerTask() {
                override fun run() {
                    if (timerCounterHasStopped.element) {
                        cancel()
                    } else {
                        timeCount.element++
                    }
                }
            }, 0, 3000)

        // Insertion-ordered and de-duplicated by equality, so each received sticker is stored once
        // in arrival order.
        val history: MutableSet<StickerDataHelper.StickerMsgWithSender> = LinkedHashSet()

        stickerDataHelper.observeChatData().observe(this) { stickers ->
            stickers?.let { history.addAll(it) }
        }

        // Only one replay loop runs at a time; the previous friend's loop is cancelled here.
        receiveStickerJob?.cancel()

        // 启动协程
        receiveStickerJob = lifecycleScope.launch {

            // 循环播放未读的表情
            while (isActive) {
                // filter builds a copy before forEach, and the LiveData observer and this
                // coroutine both run on the main thread, so the set is not modified during
                // iteration.
                history.filter { it.read == 0 }.forEach { playReceiveEffect(it) }
                delay(1000L)
            }
        }
        // Runs both when the job is cancelled here on the next sheet opening and when
        // lifecycleScope is cancelled at destroy, and stops the companion timer in both cases.
        receiveStickerJob?.invokeOnCompletion {
            timerCounterHasStopped.element = true
            receiveStickerTimer.cancel()
        }
    }

    /**
     * 设置导航栏颜色及系统UI可见性
     */
    private fun transparentNavigationBar(
        isForced: Boolean,
        color: Int,
        visibilityOption: Int
    ) {
        // Contrast enforcement exists only from API 29, so older devices just get the color and
        // the flags. The visibility assignment replaces all existing flags with visibilityOption.
        val window = window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = isForced
        }
        window.navigationBarColor = color
        window.decorView.systemUiVisibility = visibilityOption
    }
    /**
     * The activity's content frame, the parent that addContentView adds to, so the sticker
     * animations can remove their views from it.
     */
    private val rootView: ViewGroup by lazy { findViewById(android.R.id.content) }

}
