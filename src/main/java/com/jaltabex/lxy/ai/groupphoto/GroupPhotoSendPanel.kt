/*
 * Shows a bottom-sheet dialog where the user browses group-photo templates in a looping horizontal
 * gallery, sets or edits their own portrait, and confirms sending to a target uid. The companion's
 * show waits until the host lifecycle is RESUMED, then showNow reuses or creates the single tagged
 * instance. The fragment renders LiveData from GroupPhotoPanelVM (UI state, uploaded photo,
 * templates, button and price state) and passes page selections, clicks and EventBus events back
 * to it. GroupPhotoLoopPagerAdapter wraps GroupPhotoPagerAdapter and maps a very large virtual
 * position range onto the real list so paging can wrap.
 */
package com.jaltabex.lxy.ai.groupphoto

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaltabex.lxy.ai.agents.event.AgentAskFinishedEvent
import com.jaltabex.lxy.ai.benpkg.findInnerRecyclerView
import com.jaltabex.lxy.ai.common.CosplayPlayNonOverlapGalleryTransformer
import com.jaltabex.lxy.ai.databinding.LayoutFragmentGroupPhotoPanelBinding
import com.jaltabex.lxy.ai.groupphoto.vm.GroupPhotoPanelVM
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.PowerChangeEvent
import com.jaltabex.lxy.gallery.browser.effect.RecyclerViewHorizontalEdgeEffect
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.pay.POWER_PAY_SOURCE
import com.jaltabex.lxy.pay.POWER_TYPE
import com.jaltabex.lxy.uikit.listui.list.PageState.State
import com.jaltabex.lxy.uikit.widget.getDp
import com.jaltabex.lxy.vip.event.VipPayCheckEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomToast
import unnamed.ImageLoader2

class GroupPhotoSendPanel : BottomSheetDialogFragment() {

    companion object {

        /**
         * Used both to look up an existing panel and to show a new one, so showNow and hidden act
         * on the same instance.
         */
        private const val GROUP_PHOTO_SEND_PANEL_TAG = "GROUP_PHOTO_SEND_PANEL_TAG"


        private const val EXTRA_SOURCE = "extra_source"
        private const val EXTRA_TO_UID = "extra_to_uid"
        private const val EXTRA_HOLDER_HEIGHT = "extra_holder_height"
        /**
         * Lower bound for the requested holder height; mHolderHeight replaces anything smaller
         * with getDp(540).
         */
        private val HOLDER_MINI_HEIGHT= getDp(400)

        /**
         * If the host is not RESUMED, an observer waits for ON_RESUME, shows once and removes
         * itself. If show is called twice before resuming, both observers fire, but the second
         * finds the already-added fragment by tag and does nothing.
         */
        @JvmOverloads
        fun show(fragmentManager: FragmentManager, lifecycle: Lifecycle, toUid: String, holderHeight: Int = getDp(565)) {
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                showNow(fragmentManager, toUid, holderHeight)
            } else {
                lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_RESUME) {
                            showNow(fragmentManager, toUid, holderHeight)
                            source.lifecycle.removeObserver(this)
                        }
                    }
                })
            }
        }

        /**
         * A panel found by tag keeps the arguments it was created with, so a new toUid or
         * holderHeight is only used when a fresh panel is built.
         */
        private fun showNow(fragmentManager: FragmentManager, toUid: String, holderHeight: Int = getDp(565), source: String = "") {
            var fragment = fragmentManager.findFragmentByTag(GROUP_PHOTO_SEND_PANEL_TAG) as? GroupPhotoSendPanel
            if (fragment == null) {
                fragment = GroupPhotoSendPanel()
                fragment.arguments = bundleOf(EXTRA_HOLDER_HEIGHT to holderHeight, EXTRA_SOURCE to source, EXTRA_TO_UID to toUid)
            }
            if (!fragment.isAdded) {
                // showNow commits synchronously and can throw, for example after state is saved;
                // runCatching drops the error and the panel is simply not shown.
                runCatching {
                    fragment.showNow(fragmentManager, GROUP_PHOTO_SEND_PANEL_TAG)
                }
            }
        }

        /**
         * Does nothing when no panel with the tag exists; dismissAllowingStateLoss also works
         * after state has been saved.
         */
        fun hidden(fragmentManager:FragmentManager){
            val dialog = fragmentManager.findFragmentByTag(GROUP_PHOTO_SEND_PANEL_TAG) as? GroupPhotoSendPanel ?: return
            dialog.dismissAllowingStateLoss()
        }
    }

    private lateinit var mBinding: LayoutFragmentGroupPhotoPanelBinding
    private val mPagerAdapter by lazy { GroupPhotoPagerAdapter() }
    /**
     * Wraps the same mPagerAdapter instance, so after the source list changes this adapter must be
     * told with notifyDataSetChanged, which the templates observer does.
     */
    private val mLoopPagerAdapter by lazy { GroupPhotoLoopPagerAdapter(mPagerAdapter) }
    private val mViewModel: GroupPhotoPanelVM by viewModels()
    /**
     * Null when there are no arguments; the value is passed to confirm unchanged.
     */
    private val mToUid by lazy { arguments?.getString(EXTRA_TO_UID, "") }
    /**
     * Example: a request of getDp(300) is below getDp(400) and becomes getDp(540), while the
     * default getDp(565) is kept.
     */
    private val mHolderHeight by lazy {
        val height = arguments?.getInt(EXTRA_HOLDER_HEIGHT, getDp(540)) ?: getDp(540)
        if (height < HOLDER_MINI_HEIGHT) getDp(540) else height
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, which is why this happens in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.GroupPhotoBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = LayoutFragmentGroupPhotoPanelBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        // The sheet container exists only once the dialog is shown, so sizing happens in onStart.
        // Setting the height, peek and max height to one value opens the sheet at full holder
        // height and stops it growing past it.
        val bottomSheet =
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?: return
        bottomSheet.layoutParams.height = mHolderHeight
        BottomSheetBehavior.from(bottomSheet).peekHeight = mHolderHeight
        BottomSheetBehavior.from(bottomSheet).maxHeight = mHolderHeight
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding.close.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // 配置 ViewPager2 画廊效果
        mBinding.photoGallery.adapter = mLoopPagerAdapter

        // Keeps three pages on each side bound so the gallery transformer can draw neighbouring
        // templates beside the current one.
        mBinding.photoGallery.offscreenPageLimit = 3
        mBinding.photoGallery.setPageTransformer  (CosplayPlayNonOverlapGalleryTransformer())

        // Turning off clipping on the inner RecyclerView lets transformed side pages draw outside
        // their own bounds.
        mBinding.photoGallery.findInnerRecyclerView()?.apply {
            clipChildren = false
            clipToPadding = false
            edgeEffectFactory = RecyclerViewHorizontalEdgeEffect()
        }

        mBinding.photoGallery.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Maps the virtual page back to a template index; with 5 templates, position
                // 1073741822 gives 1073741822 % 5 = 2.
                val realPosition = mLoopPagerAdapter.getRealPosition(position)
                mViewModel.onPageSelected(realPosition)
            }
        })

        mBinding.itemGroupPhotoMine.root.setOnClickListener {
            val activity = this.activity ?: return@setOnClickListener
            // With no uploaded photo a portrait is generated; otherwise the digital-human editor
            // opens on the current photo. Its callback may apply a new avatar and may reload
            // templates with uiStateUpdate = false. The click report's is_profile is 0 or 1 to
            // match the branch taken.
            if (mViewModel.uploadPhoto.value.isNullOrEmpty()) {
                mViewModel.genPersonalPortrait(activity)
                appManager.monitor.event.onEvent(
                    EventId.KX_HEPAI_SETPROFILEBTN_CLICK,
                    EventReportType.CLICK,
                    mapOf("is_profile" to 0)
                )
            } else {
                appManager.ai.agents.launchMineDigitalHuman(
                    activity,
                    mViewModel.uploadPhoto.value
                ) { result ->
                    val imagePath = result.imageUrl
                    if (imagePath != null) {
                        mViewModel.onDigitalAvatarSelected(imagePath)
                    }
                    if (result.shouldRefreshCurrentImage) {
                        mViewModel.refreshLoadingTemplates(uiStateUpdate = false)
                    }
                }
                appManager.monitor.event.onEvent(
                    EventId.KX_HEPAI_SETPROFILEBTN_CLICK,
                    EventReportType.CLICK,
                    mapOf("is_profile" to 1)
                )
            }
        }

        mBinding.btnConfirm.setOnClickListener {
            appManager.monitor.event.onEvent(
                EventId.KX_HEPAI_SENDBTN_CLICK,
                EventReportType.CLICK,
                emptyMap()
            )
            // Failed shows the message, PowerLack opens power payment with the shortfall converted
            // by toInt, and Success closes the panel.
            mViewModel.confirm(mToUid) { result ->
                when (result) {
                    is GroupPhotoPanelVM.ConfirmResult.Failed ->
                        CustomToast.showToast(result.msg)

                    is GroupPhotoPanelVM.ConfirmResult.PowerLack -> {
                        appManager.payment.openPowerPay(
                            POWER_PAY_SOURCE.GROUP_PHOTO_INVITE,
                            result.shortBy.toInt(),
                            POWER_TYPE.PAY
                        )
                    }

                    is GroupPhotoPanelVM.ConfirmResult.Success -> {
                        dismissAllowingStateLoss()
                    }
                }
            }
        }

        mBinding.stateView.setOnClickListener {
            // Tapping the state view retries loading only while it shows the error state.
            if (mBinding.stateView.getState() == State.ERROR) {
                mViewModel.refreshLoadingTemplates()
            }
        }

        // The overlay container is hidden only for NORMAL; every other state shows it with the
        // matching page state.
        mViewModel.uiState.observe(this){
            when (it) {
                GroupPhotoPanelVM.UIState.NORMAL -> {
                    mBinding.uiState.visibility = View.GONE
                    mBinding.stateView.state = State.NORMAL
                }
                GroupPhotoPanelVM.UIState.LOADING -> {
                    mBinding.uiState.visibility = View.VISIBLE
                    mBinding.stateView.state = State.LOADING
                }
                GroupPhotoPanelVM.UIState.EMPTY -> {
                    mBinding.uiState.visibility = View.VISIBLE
                    mBinding.stateView.state = State.EMPTY
                }
                GroupPhotoPanelVM.UIState.ERROR -> {
                    mBinding.uiState.visibility = View.VISIBLE
                    mBinding.stateView.state = State.ERROR
                }
            }

        }

        mViewModel.uploadPhoto.observe(this) {
            if (it.isEmpty()) {
                mBinding.itemGroupPhotoMine.tvImprovePersonalPortrait.visibility = View.VISIBLE
                mBinding.itemGroupPhotoMine.ivPersonalPortrait.visibility = View.GONE
                mBinding.itemGroupPhotoMine.bgPersonalPortrait.visibility = View.GONE
                // The button is enabled or disabled both here and by btnState, so whichever
                // LiveData emits last decides.
                mBinding.btnConfirm.isEnabled = false
            } else {
                mBinding.itemGroupPhotoMine.tvImprovePersonalPortrait.visibility = View.GONE
                mBinding.itemGroupPhotoMine.ivPersonalPortrait.visibility = View.VISIBLE
                mBinding.itemGroupPhotoMine.bgPersonalPortrait.visibility = View.VISIBLE
                ImageLoader2.with(this).load(it).transform(MultiTransformation(CenterCrop(), CircleCrop()))
                    .into(mBinding.itemGroupPhotoMine.ivPersonalPortrait)
                mBinding.btnConfirm.isEnabled = true
            }
        }

        mViewModel.templates.observe(this) {
            // The real index is captured before the list changes, because the loop count may jump
            // (for example from 1 to Int.MAX_VALUE) and the old currentItem would then map to
            // another template.
            val currentRealPosition = mLoopPagerAdapter.getRealPosition(mBinding.photoGallery.currentItem)
            // The callback runs after the diff is applied, so itemCount already reflects the new
            // list. Example: real index 4 with a new list of 3 is clamped to 2 and reported to the
            // ViewModel.
            mPagerAdapter.submitList(it) {
                mLoopPagerAdapter.notifyDataSetChanged()
                updatePhotoGalleryPosition(currentRealPosition)
                if (mPagerAdapter.itemCount > 0) {
                    mViewModel.onPageSelected(currentRealPosition.coerceIn(0, mPagerAdapter.itemCount - 1))
                }
            }

        }

        mViewModel.template.observe(this) {
            mBinding.photoTitle.text = it?.name ?: ""
        }

        // The first value enables the button and the second is the price. A price above zero shows
        // the cost with the power icon; zero or less shows the free styling.
        mViewModel.btnState.observe(this) {
            if (it == null) return@observe
            mBinding.btnConfirm.isEnabled = it.first
            if (it.second > 0) {
                mBinding.tvPrice.text = "${it.second}算力"
                mBinding.tvPrice.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.shape_gray_bg_radius_15)
                mBinding.tvPrice.setCompoundDrawablesWithIntrinsicBounds(
                    com.jaltabex.lxy.ai.agents.R.drawable.ic_ai_gent_chat_power_logo,
                    0,
                    0,
                    0
                )
            } else {
                mBinding.tvPrice.text = "免费"
                mBinding.tvPrice.setBackgroundResource(com.jaltabex.lxy.ai.agents.R.drawable.shape_power_free_bg_radius_15)
                mBinding.tvPrice.setCompoundDrawablesWithIntrinsicBounds(
                    com.jaltabex.lxy.ai.agents.R.drawable.ic_ai_gent_chat_power_logo_free,
                    0,
                    0,
                    0
                )
            }
        }

        // While the portrait image is visible the label stays at the unset text; only without a
        // portrait does it switch to the generating text while the agent is generating.
        mViewModel.agentGenerating.observe(this) {
            if (mBinding.itemGroupPhotoMine.ivPersonalPortrait.visibility == View.VISIBLE) {
                mBinding.itemGroupPhotoMine.tvImprovePersonalPortrait.text = "待设置"
            } else {
                mBinding.itemGroupPhotoMine.tvImprovePersonalPortrait.text =
                    if (it) "生成中..." else "待设置"
            }
        }
        // Loading starts after every observer is registered, so the first emissions are rendered.
        mViewModel.refreshLoadingTemplates()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered from attach to detach, so events can arrive when no view exists; the handlers
        // below only call the ViewModel and never touch mBinding.
        EventBusHelper.getInstance().register(this)
    }


    override fun onDetach() {
        EventBusHelper.getInstance().unregister(this)
        super.onDetach()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPowerChangeEvent(changeEvent: PowerChangeEvent) {
        // Passes the account carried by the event; the VIP handler calls updatePower with no
        // argument instead.
        mViewModel.updatePower(changeEvent.account)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipPayCheck(event: VipPayCheckEvent) {
        mViewModel.updatePower()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgentAskFinishedEvent(event: AgentAskFinishedEvent) {
        mViewModel.onAgentAskFinishedEvent(event)
    }

    /**
     * Jumps without animation to the loop position for the clamped real index; nothing happens for
     * an empty list.
     */
    private fun updatePhotoGalleryPosition(realPosition: Int) {
        val realCount = mPagerAdapter.itemCount
        if (realCount == 0) return

        val targetRealPosition = realPosition.coerceIn(0, realCount - 1)
        val targetLoopPosition = mLoopPagerAdapter.getInitialPosition(targetRealPosition)
        mBinding.photoGallery.setCurrentItem(targetLoopPosition, false)
    }

    /**
     * Reports Int.MAX_VALUE items when there are two or more templates, so swiping never reaches
     * an end. Zero or one item pass through unchanged, so a single template does not scroll.
     */
    class GroupPhotoLoopPagerAdapter(
        private val sourceAdapter: GroupPhotoPagerAdapter
    ) : RecyclerView.Adapter<GroupPhotoPagerAdapter.GroupPhotoGalleryPagerViewHolder>() {

        override fun getItemCount(): Int = when (sourceAdapter.itemCount) {
            0 -> 0
            1 -> 1
            else -> Int.MAX_VALUE
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): GroupPhotoPagerAdapter.GroupPhotoGalleryPagerViewHolder {
            // View holders come from the source adapter; only binding goes through
            // getRealPosition.
            return sourceAdapter.onCreateViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(
            holder: GroupPhotoPagerAdapter.GroupPhotoGalleryPagerViewHolder,
            position: Int
        ) {
            sourceAdapter.onBindViewHolder(holder, getRealPosition(position))
        }

        /**
         * Returns 0 for an empty list, which avoids a modulo by zero.
         */
        fun getRealPosition(position: Int): Int {
            val realCount = sourceAdapter.itemCount
            return when {
                realCount == 0 -> 0
                else -> position % realCount
            }
        }

        /**
         * Starts near the middle of the range so the user can swipe far either way. With 5 items,
         * middle = 1073741823 and middle % 5 = 3, giving base 1073741820, which maps to index 0.
         * Adding realPosition 2 gives 1073741822, which maps back to 2. With one item or none this
         * always returns 0.
         */
        fun getInitialPosition(realPosition: Int): Int {
            val realCount = sourceAdapter.itemCount
            return when {
                realCount <= 1 -> 0
                else -> {
                    val middle = Int.MAX_VALUE / 2
                    middle - (middle % realCount) + realPosition
                }
            }
        }
    }
}
