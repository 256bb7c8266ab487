/*
 * Runs the "mine" tab screen: it inflates the layout, sends clicks to MineViewModel, and redraws
 * its header, power, tab badge, dialogs and progress bar from the view model's LiveData. As the
 * page scrolls, it fades the toolbar from transparent to white by comparing the avatar's current
 * screen position with one it has recorded. It drives an ad banner through resume, pause and
 * destroy, and it reacts to EventBus events and to one local broadcast. The order matters:
 * onCreate registers the listeners, onCreateView sets rootView (every view getter reads it), and
 * onViewCreated then wires the toolbar, the views and the observers. mOriginalPosition,
 * mToolbarAlpha and mToolbarTransparent carry the scroll state from one scroll callback to the
 * next.
 */
package com.jaltabex.main.maintab.mine

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import androidx.core.view.OneShotPreDrawListener
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.adkit.config.KxAdBizType
import com.jaltabex.lxy.adkit.manager.AdBannerLoadManager
import com.jaltabex.lxy.contacts.widget.VipBannerView
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.dynamictab.event.UpdateMainTabBadgeEvent
import com.jaltabex.lxy.eventbus.ContactChangedEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.PowerChangeEvent
import com.jaltabex.lxy.eventbus.StatusChangedEvent
import com.jaltabex.lxy.eventbus.WSMEnterEvent
import com.jaltabex.lxy.main.R
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.main.maintab.mine.view.MineUserInfoView
import com.jaltabex.main.maintab.mine.view.OnMineUserInfoClickListener
import com.jaltabex.tk.kernel.core.appShared
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ClickGuard
import unnamed.CustomToast
import unnamed.DisplayUtils2
import unnamed.ImageLoader2
import unnamed.StringEllipsizer
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import com.jaltabex.lxy.contacts.R as ContactsR
import com.jaltabex.lxy.uikit.R as UikitR

class MineFragment : BaseFragment() {

    companion object {
        const val TAG: String = "MineFragment"
    }

    /**
     * Each of these getters calls findViewById on every access, so none can be used before
     * onCreateView assigns rootView.
     */
    private val mToolbar: Toolbar get() = run {
        rootView.findViewById(R.id.toolbar)
    }
    private val mTitlePortraitView: ImageView get() = run {
        rootView.findViewById(R.id.iv_title_portrait)
    }
    private val mTitleNameView: TextView get() = run {
        rootView.findViewById(R.id.tv_title_name)
    }
    private val mGetPowerView: TextView get() = run {
        rootView.findViewById(R.id.tv_get_power)
    }
    private val mQrView: ImageView get() = run {
        rootView.findViewById(R.id.iv_qr_info)
    }
    private val mSettingView: ImageView get() = run {
        rootView.findViewById(R.id.iv_setting)
    }
    private val mHeaderView: ViewGroup get() = run {
        rootView.findViewById(R.id.header_layout)
    }
    private val mCellGroupView: ViewGroup get() = run {
        rootView.findViewById(R.id.cell_layout)
    }
    private val mUserInfoView: MineUserInfoView get() = run {
        rootView.findViewById(R.id.user_info)
    }
    private val mVipBannerView: VipBannerView get() = run {
        rootView.findViewById(R.id.vip_banner)
    }
    private val mAdBannerView: FrameLayout get() = run {
        rootView.findViewById(R.id.layout_ad_banner)
    }
    private val mLayoutItemWallet: View get() = run {
        rootView.findViewById(R.id.layout_mine_tab_item_wallet)
    }
    private val mLayoutItemHome: View get() = run {
        rootView.findViewById(R.id.layout_mine_tab_item_home)
    }

    /**
     * Computed once, on the first scroll. Because the alpha formula doubles the distance moved,
     * the toolbar turns fully opaque after half this height: with a height of 200, moving up 100
     * pixels gives alpha 1.
     */
    private val mScrollOffset by lazy { mUserInfoView.getAvatarViewHeigth() }
    private var mToolbarTransparent = true
    /**
     * Status bar height plus 60dp. initToolBar uses this one value for the toolbar height and for
     * the header's top margin, so the header begins just below the toolbar.
     */
    private val toolbarHeigth by lazy {
        DisplayUtils2.getStatusBarHeight(context) + DisplayUtils2.dp2px(context, 60)
    }
    private val mScroller get() = run {
        rootView.findViewById<NestedScrollView>(R.id.scroller)
    }
    /**
     * The pending delayed refresh started by onContactChanged. A newer event cancels it.
     */
    private var job: Job? = null

    private val adBannerLoadManager by lazy {
        // The banner is 20dp narrower than the screen and has a 360:150 aspect ratio, using
        // integer division. For example, a width of 1060 gives a height of 1060 * 150 / 360 = 441.
        val width = DisplayUtils2.getScreenWidth() - DisplayUtils2.dp2px(appShared.application, 20)
        AdBannerLoadManager(
            requireActivity(),
            KxAdBizType.MEPAGE,
            AdConfigManager.mineBannerConfig.unitId,
            AdConfigManager.mineBannerConfig.intervalTime,
            mAdBannerView,
            width,
            width * 150 / 360
        )
    }

    /**
     * Registered in a field initializer so that registration happens before the fragment is
     * started, as AndroidX requires. A picked image is passed on only when the result is OK and
     * carries data.
     */
    private val pickLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.data != null && it.resultCode == Activity.RESULT_OK) {
            it.data?.getStringExtra("media_pick_photo_key")?.let { imgData ->
                vm.resolvePickImageData(imgData)
            }
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are dropped when the view is destroyed.
     * vm.init() runs last, after every observer has been attached.
     */
    private fun initLiveData() {
        vm.liveMyContactItemInfo.observe(viewLifecycleOwner) {
            // Any exception from image loading or view updates is swallowed, so a failed refresh
            // leaves the previous header in place.
            runCatching {
                ImageLoader2.with(this).load(it.getHeadIconURL()).into(mTitlePortraitView)
                mTitleNameView.text = StringEllipsizer.ellipsize(it.getNameForNick(), 16)
                updateVipBanner()
                mUserInfoView.update(it)
            }
        }
        vm.livePower.observe(viewLifecycleOwner) {
            mUserInfoView.updatePower(it)
        }
        // Converts the view model's red count into a badge update for the tab keyed "tab_mine".
        vm.liveTabRedCount.observe(viewLifecycleOwner) { redCount->
            EventBusHelper.getInstance().post(UpdateMainTabBadgeEvent("tab_mine", redCount))
        }
        // Each emission builds and shows a new guide dialog. The callback does nothing if the
        // fragment has already lost its context.
        vm.liveShowUploadPortraitGuide.observe(viewLifecycleOwner) {
            runCatching {
                UploadPortraitGuideDialog(
                    requireActivity()
                ) { isUpload ->
                    // 引导上传头像点击响应
                    val ctx = context ?: return@UploadPortraitGuideDialog
                    vm.onPortraitGuideClick(ctx, pickLauncher, isUpload)
                }.show()
            }
        }
        vm.liveToast.observe(viewLifecycleOwner){
            CustomToast.makeText(context, it, Toast.LENGTH_SHORT).show()
        }
        // States other than LOADING and NORMAL leave the progress bar unchanged.
        vm.liveState.observe(viewLifecycleOwner) { state ->
            when (state) {
                MineViewModel.State.LOADING -> {
                    showBaseProgressBar(resources.getString(ContactsR.string.settings_uploading), false)
                }
                MineViewModel.State.NORMAL -> {
                    hideBaseProgressBar()
                }
                else -> {}
            }
        }
        vm.livePowerSignInEnable.observe(viewLifecycleOwner) {
            mGetPowerView.visibility = if (it) View.VISIBLE else View.GONE
            if (it) {
                // Formats the reward into the string resource and renders it as HTML.
                mGetPowerView.text = Html.fromHtml(appShared.application.getString(R.string.mine_get_account, vm.powerSignReward))
            }
        }

        vm.init()
    }

    private fun initToolBar() {
        // Top padding the height of the status bar keeps the toolbar's contents below the status
        // bar.
        mToolbar.setPadding(0, DisplayUtils2.getStatusBarHeight(activity), 0, 0)
        mToolbar.setBackgroundResource(UikitR.color.transparent)
        // 调整高度
        mToolbar.layoutParams.height = toolbarHeigth
        // 调整位置
        val params = mHeaderView.layoutParams
        // The cast assumes the header's layout params are FrameLayout params; any other type
        // throws ClassCastException.
        params?.run {
            (this as FrameLayout.LayoutParams).topMargin = toolbarHeigth
            mHeaderView.layoutParams = this
        }
    }

    private fun initView() {
        mUserInfoView.setOnClickListener(object : OnMineUserInfoClickListener {
            override fun onAvatarClick(v: View) {
                // 点击头像
                ClickGuard.isFastClick().takeUnless { it } ?: return
                activity ?: return
                vm.onAvatarClick(requireActivity(), pickLauncher)
            }

            override fun onEditClick(v: View) {
                // 点击编辑
                ClickGuard.isFastClick().takeUnless { it } ?: return
                activity ?: return
                vm.onEditClick(requireActivity())
            }

            override fun onPowerClick(v: View) {
                // 点击充值
                ClickGuard.isFastClick().takeUnless { it } ?: return
                activity ?: return
                vm.onPowerClick(requireActivity())
            }

            override fun onWSMClick(v: View) {
                // 点击 WSM
                ClickGuard.isFastClick().takeUnless { it } ?: return
                activity ?: return
                vm.onWSMClick(requireActivity())
            }

            override fun onContactClick(v: View) {
                ClickGuard.isFastClick().takeUnless { it } ?: return
                activity ?: return
                vm.onContactClick()
            }

            override fun onPraiseClick(v: View) {
                ClickGuard.isFastClick().takeUnless { it } ?: return
                activity ?: return
                vm.onPraiseClick()
            }
        })

        mGetPowerView.setOnClickListener {
            // 点击领取充值
            ClickGuard.isFastClick().takeUnless { it } ?: return@setOnClickListener
            activity ?: return@setOnClickListener
            vm.onGetPowerClick()
        }

        mQrView.setOnClickListener {
            // 点击二维码
            onCLickCheck {
                vm.onCLickQr(it)
            }
        }
        mSettingView.setOnClickListener {
            // 点击设置
            onCLickCheck {
                vm.onCLickSetting(it)
            }
        }

        mVipBannerView.setOnClickListener {
            // 点击vip
            onCLickCheck{
                vm.onCLickVip(it)
            }
        }

        // Does nothing once the fragment has no context.
        mLayoutItemWallet.setOnClickListener{
            // 点击钱包
            val ctx = context ?: return@setOnClickListener
            vm.onPowerClick(ctx)
        }

        mLayoutItemHome.setOnClickListener {
            // 点击步入世界
            val ctx = context ?: return@setOnClickListener
            vm.onCLickHome(ctx)
        }

        // Looked up once per view; the listener belongs to this view's scroller.
        val userInfoView = mUserInfoView
        val toolbar = mToolbar
        val titlePortraitView = mTitlePortraitView
        val titleNameView = mTitleNameView
        val getPowerView = mGetPowerView
        val qrView = mQrView
        val settingView = mSettingView
        // Any exception inside the callback is caught, so a failed update leaves the toolbar in
        // its last state.
        mScroller.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            kotlin.runCatching {
                val avatarLocation = userInfoView.getAvatarViewLocationOnScreen()
                // The reference position is reset when none has been recorded yet, when the page
                // is back at the top, or when the avatar sits lower than the recorded spot. This
                // way the baseline always follows the avatar's lowest screen position.
                if (mOriginalPosition == 0 || scrollY == 0 || mOriginalPosition < avatarLocation[1]) {
                    mOriginalPosition = avatarLocation[1]
                }
                // Alpha is clamped to [0, 1]. For example, with a baseline of 400, an avatar now
                // at 350 and an offset of 200, alpha = 2 * 50 / 200 = 0.5.
                mToolbarAlpha = max(0f, min(
                    (2f * (mOriginalPosition - avatarLocation[1]) / mScrollOffset), 1f))
                // The flag makes the fully opaque setup run only once per crossing. Later scrolls
                // that stay at alpha 1 change nothing.
                if (mToolbarAlpha == 1f && mToolbarTransparent) {
                    mToolbarTransparent = false
                    toolbar.setBackgroundColor(Color.WHITE)
                    titlePortraitView.alpha = 1f
                    titleNameView.alpha = 1f
                    getPowerView.visibility = View.GONE
                    qrView.setImageResource(R.drawable.icon_mine_tab_my_qr2)
                    settingView.setImageResource(R.drawable.icon_mine_tab_setting2)
                } else if (mToolbarAlpha < 1f) {
                    mToolbarTransparent = true
                    // -1 is opaque white, and only its alpha channel is replaced. For example,
                    // alpha 0.5 gives 255 * 0.5 = 127.5, which rounds to 128.
                    val color = ColorUtils.setAlphaComponent(-1, (255f * mToolbarAlpha).roundToInt())
                    toolbar.setBackgroundColor(color)
                    // The sign-in button appears only when the toolbar is fully transparent and
                    // sign-in is enabled.
                    getPowerView.visibility= if(vm.powerSignEnable && mToolbarAlpha == 0f) View.VISIBLE else View.GONE
                    // Title views reach full opacity at the halfway point: 0.25 gives 0.5, and any
                    // value above 0.5 gives 1. Above 0.5 the icons also switch to their second
                    // drawables.
                    titlePortraitView.alpha = if (mToolbarAlpha > 0.5f) 1f else mToolbarAlpha / 0.5f
                    titleNameView.alpha = if (mToolbarAlpha > 0.5f) 1f else mToolbarAlpha / 0.5f
                    qrView.setImageResource(if(mToolbarAlpha > 0.5f) R.drawable.icon_mine_tab_my_qr2 else R.drawable.icon_mine_tab_my_qr)
                    settingView.setImageResource(if(mToolbarAlpha > 0.5f)R.drawable.icon_mine_tab_setting2 else R.drawable.icon_mine_tab_setting)
                }
            }
        })
        // Posted so the scroll to the top runs after the current layout pass.
        mScroller.post {
            mScroller.scrollTo(0, 0)
        }
    }

    /**
     * Runs the block with the host activity only when the tap is not a fast repeat and the
     * fragment is attached.
     */
    private fun onCLickCheck(block: (Activity) -> Unit) {
        // 防连点
        if (ClickGuard.isFastClick()) {
            return
        }
        block(activity ?: return)
    }

    /**
     * Reads the self contact from appManager rather than from the observed LiveData value, and
     * does nothing when that contact is null. The show event is logged only while the fragment is
     * resumed and the banner is visible.
     */
    private fun updateVipBanner() {
        val selfContactItemInfo = appManager.contact.getSelfContactItemInfo() ?: return
        mVipBannerView.updateVipInfo(selfContactItemInfo)
        if (isResumed && mVipBannerView.visibility == View.VISIBLE) {
            vm.logVipShow()
        }
    }

    /**
     * Zero means no avatar position has been recorded yet, and the scroll listener treats it that
     * way.
     */
    private var mOriginalPosition = 0
    private var mToolbarAlpha = 0f

    private val vm: MineViewModel by viewModels()
    /**
     * Reloads the user's own info when the move-to-front broadcast arrives.
     */
    private val broadCastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // 刷新UI
            when(intent.action){
                "com.valnora.mobile.ACTION_NOTIFY_MOVE_FRONT" -> {
                    vm.getSelfUserInfo()
                }
            }
        }
    }

    private lateinit var rootView: View

    override fun initLoad() {
        super.initLoad()
        // The result comes back through liveShowUploadPortraitGuide, which initLiveData observes.
        vm.checkUploadPortraitGuide()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactChanged(event: ContactChangedEvent?) {
        // 取消上一次未完成的刷新，延迟后从本地更新用户信息
        if (job?.isActive == true) {
            job?.cancel()
        }
        // A burst of events results in a single local update, 300ms after the last one, because
        // each event restarts the delay.
        job = CoroutineScope(Dispatchers.Main).launch {
            delay(300)
            vm.updateUserFromLocal()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so these subscriptions follow the
        // fragment's lifecycle rather than its view's.
        EventBusHelper.getInstance().register(this)
        //移动到前台，更新个人信息
        LocalBroadcastManager.getInstance(appShared.application).registerReceiver(
            broadCastReceiver,
            IntentFilter("com.valnora.mobile.ACTION_NOTIFY_MOVE_FRONT")
        )
        vm.logShowTime(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every view getter above depends on this assignment.
        rootView = inflater.inflate(R.layout.layout_fragment_mine, container, false)
        //确保占满父布局
        OneShotPreDrawListener.add(rootView) {
            mCellGroupView.run {
                layoutParams = layoutParams.apply {
                    minimumHeight = mScroller.height
                }
            }
        }
        return rootView
    }

    override fun onDestroy() {
        // Reading the lazy property here creates the manager if nothing has used it yet.
        adBannerLoadManager.onDestroy()
        EventBusHelper.getInstance().unregister(this)
        //移动到前台，更新个人信息
        LocalBroadcastManager.getInstance(appShared.application).unregisterReceiver(broadCastReceiver)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        adBannerLoadManager.onPause()
        vm.pause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPowerChangeEvent(event: PowerChangeEvent) {
        vm.updatePower(event.account)
    }

    override fun onResume() {
        super.onResume()
        // 是否有广告
        if(AdConfigManager.mineBannerConfig.isAdEnable()) {
            adBannerLoadManager.onResume()
            adBannerLoadManager.startLoad(false)
        }else {
            adBannerLoadManager.onDestroy()
        }
        vm.resume()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatusChanged(event: StatusChangedEvent<*>) {
        when (event.type) {
            // Type 9 is the only type this fragment reacts to; it makes the view model refresh the
            // power sign-in state.
            9 -> {
                vm.updatePowerSignIn()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is sized first, then the view listeners are attached, and the LiveData
        // observers go last.
        initToolBar()
        initView()
        initLiveData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWSMEnter(event: WSMEnterEvent?) {
        // Entering WSM clears its unread count.
        vm.clearWhoSeeMeUnRead()
    }
}
