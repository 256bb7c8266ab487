/*
 * A bottom-sheet dialog lets the user page through plays for one aid in a horizontal gallery, read
 * the selected play's name, description and price, and confirm a choice. The companion's show
 * waits until the host lifecycle is resumed, then reuses any panel already registered under the
 * tag or creates one, and hands it the confirm callback. Once the view exists, the panel gives the
 * view model its aid, wires the views, observes its LiveData and asks for a refresh. Page changes
 * are mapped to real list indexes before they reach the view model. Confirming runs a power check
 * first, and EventBus power or VIP events, received from attach to detach, ask the view model to
 * update power.
 */
package com.jaltabex.lxy.ai.cosplay

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaltabex.lxy.ai.benpkg.findInnerRecyclerView
import com.jaltabex.lxy.ai.common.AiLoopPagerHelper
import com.jaltabex.lxy.ai.common.AiViewPagerTouchInterceptionHelper
import com.jaltabex.lxy.ai.common.CosplayPlayNonOverlapGalleryTransformer
import com.jaltabex.lxy.ai.databinding.LayoutFragmentCosplayPlayPanelBinding
import com.jaltabex.lxy.api.generate.all.api.play.play.Play
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.PowerChangeEvent
import com.jaltabex.lxy.gallery.browser.effect.RecyclerViewHorizontalEdgeEffect
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.pay.POWER_PAY_SOURCE
import com.jaltabex.lxy.pay.POWER_TYPE
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.widget.getDp
import com.jaltabex.lxy.vip.event.VipPayCheckEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomToast

class CosplayPlayPanel : BottomSheetDialogFragment() {

    companion object {
        private const val EXTRA_AID = "extra_aid"
        private const val EXTRA_HOLDER_HEIGHT = "extra_holder_height"

        /**
         * The minimum sheet height in pixels, converted from 597dp once when the companion loads,
         * and the floor that holderHeight is clamped to.
         */
        private val HOLDER_MINI_HEIGHT = 597.getDp()

        private const val COSPLAY_PLAY_PANEL_TAG = "COSPLAY_PLAY_PANEL_TAG"

        @JvmOverloads
        fun show(
            fragmentManager: FragmentManager,
            lifecycle: Lifecycle,
            aid: String,
            holderHeight: Int = HOLDER_MINI_HEIGHT,
            onConfirmed: (playId: String, playName: String) -> Unit,
        ) {
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                showNow(fragmentManager, aid, holderHeight, onConfirmed)
            } else {
                // The observer shows the panel on the first ON_RESUME only and then removes
                // itself, so later resumes of the same lifecycle never show it again.
                lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_RESUME) {
                            showNow(fragmentManager, aid, holderHeight, onConfirmed)
                            source.lifecycle.removeObserver(this)
                        }
                    }
                })
            }
        }

        private fun showNow(
            fragmentManager: FragmentManager,
            aid: String,
            holderHeight: Int,
            onConfirmed: (playId: String, playName: String) -> Unit,
        ) {
            // A panel already held under the tag is reused, so a second call only swaps its
            // callback; that panel keeps its first aid and holderHeight arguments.
            var dialog = (fragmentManager.findFragmentByTag(COSPLAY_PLAY_PANEL_TAG) as? CosplayPlayPanel)
            if (dialog == null) {
                dialog = CosplayPlayPanel()
                dialog.arguments = bundleOf(
                    EXTRA_AID to aid,
                    EXTRA_HOLDER_HEIGHT to holderHeight,
                )
            }
            dialog.onConfirmedAction = onConfirmed
            // Nothing is shown when the panel is already added, and any exception from showNow is
            // caught and dropped, so the panel just does not appear.
            if (!dialog.isAdded) {
                runCatching {
                    dialog.showNow(fragmentManager, COSPLAY_PLAY_PANEL_TAG)
                }
            }
        }
    }

    private lateinit var binding: LayoutFragmentCosplayPlayPanelBinding

    /**
     * Set by the companion after the panel is built rather than passed through arguments, and
     * cleared in onDestroy.
     */
    private var onConfirmedAction: ((playId: String, playName: String) -> Unit)? = null

    /**
     * A missing arguments bundle or key yields an empty aid.
     */
    internal val aid: String by lazy { arguments?.getString(EXTRA_AID, "") ?: "" }
    /**
     * The value is clamped upward: a requested height below HOLDER_MINI_HEIGHT, or no argument at
     * all, gives exactly HOLDER_MINI_HEIGHT, while a taller value is kept as is.
     */
    private val holderHeight: Int by lazy {
        val v = arguments?.getInt(EXTRA_HOLDER_HEIGHT, HOLDER_MINI_HEIGHT) ?: HOLDER_MINI_HEIGHT
        if (v < HOLDER_MINI_HEIGHT) HOLDER_MINI_HEIGHT else v
    }
    internal val viewModel by viewModels<CosplayPlayPanelVM>()

    private val pagerAdapter by lazy { CosplayPlayPagerAdapter() }
    /**
     * The size of the last list of plays, used to map gallery positions back to list indexes; it
     * stays 0 until the first list arrives.
     */
    private var realPlayCount = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration here is paired with unregister in onDetach, so events reach the panel only
        // while it is attached.
        EventBusHelper.getInstance().register(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.GroupPhotoBottomSheetDialog)
        // The confirm callback is not saved with the panel, so one restored by the system could
        // never hand back a play: it closes instead.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LayoutFragmentCosplayPlayPanelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        onConfirmedAction = null
        super.onDestroy()
    }

    override fun onDetach() {
        EventBusHelper.getInstance().unregister(this)
        super.onDetach()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPowerChangeEvent(event: PowerChangeEvent) {
        viewModel.updatePower(event.account)
    }

    /**
     * The dialog's sheet container exists by onStart, and setting its layout height, peek height
     * and max height all to holderHeight opens the sheet at that fixed height with no taller
     * expanded state.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let {
            val bottomSheet = it.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                bottomSheet.layoutParams.height = holderHeight
                BottomSheetBehavior.from(bottomSheet).peekHeight = holderHeight
                BottomSheetBehavior.from(bottomSheet).maxHeight = holderHeight
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // aid must be set before refresh so the first load uses it, and initView attaches the
        // adapter before bindViewModel can deliver a list.
        viewModel.aid = aid
        initView()
        bindViewModel()
        viewModel.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipPayCheck(@Suppress("UNUSED_PARAMETER") event: VipPayCheckEvent) {
        viewModel.updatePower()
    }

    private fun bindViewModel() {
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            when (state) {
                CosplayPlayPanelVM.UIState.LOADING -> {
                    // Only NORMAL hides the state overlay; LOADING, EMPTY and ERROR show it with
                    // the matching page state.
                    binding.uiState.visibility = View.VISIBLE
                    binding.stateView.state = PageState.State.LOADING
                }
                CosplayPlayPanelVM.UIState.EMPTY -> {
                    binding.uiState.visibility = View.VISIBLE
                    binding.stateView.state = PageState.State.EMPTY
                }
                CosplayPlayPanelVM.UIState.ERROR -> {
                    binding.uiState.visibility = View.VISIBLE
                    binding.stateView.state = PageState.State.ERROR
                }
                CosplayPlayPanelVM.UIState.NORMAL -> {
                    binding.uiState.visibility = View.GONE
                    binding.stateView.state = PageState.State.NORMAL
                }
            }
        }

        viewModel.plays.observe(viewLifecycleOwner) { plays: List<Play> ->
            realPlayCount = plays.size
            pagerAdapter.submitList(plays) {
                // 列表提交完成后，将 pager 定位到循环的初始显示位置（已在该位置则跳过）。
                if (plays.isNotEmpty()) {
                    val targetPos = AiLoopPagerHelper.getInitialDisplayPosition(plays.size)
                    if (binding.playGallery.currentItem != targetPos) {
                        binding.playGallery.setCurrentItem(targetPos, false)
                    }
                }
            }
        }

        viewModel.selectedPlay.observe(viewLifecycleOwner) { selectedPlay ->
            binding.playTitle.text = selectedPlay?.playName ?: ""
            binding.playDesc.text = selectedPlay?.playDesc ?: ""
        }

        viewModel.toast.observe(viewLifecycleOwner) { toast ->
            if (toast.isNotEmpty()) {
                CustomToast.makeBottomCharSequence(
                    requireContext(),
                    toast,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        viewModel.buttonState.observe(viewLifecycleOwner) { state ->
            binding.btnConfirm.isEnabled = state.first
            if (state.second > 0) {
                binding.tvPrice.text = "${state.second}算力"
                binding.tvPrice.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.shape_gray_bg_radius_15)
                binding.tvPrice.setCompoundDrawablesWithIntrinsicBounds(
                    com.jaltabex.lxy.ai.agents.R.drawable.ic_ai_gent_chat_power_logo,
                    0,
                    0,
                    0
                )
            } else {
                binding.tvPrice.text = "免费"
                binding.tvPrice.setBackgroundResource(com.jaltabex.lxy.ai.agents.R.drawable.shape_power_free_bg_radius_15)
                binding.tvPrice.setCompoundDrawablesWithIntrinsicBounds(
                    com.jaltabex.lxy.ai.agents.R.drawable.ic_ai_gent_chat_power_logo_free,
                    0,
                    0,
                    0
                )
            }
        }
    }

    private fun initView() {
        binding.close.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.playGallery.adapter = pagerAdapter
        // Three pages on each side stay attached, so neighbors can be drawn beside the current
        // page.
        binding.playGallery.offscreenPageLimit = 3
        binding.playGallery.setPageTransformer(CosplayPlayNonOverlapGalleryTransformer())
        // Clipping is turned off on the inner RecyclerView so pages moved by the transformer can
        // draw outside their own bounds, and the touch helper and horizontal edge effect are
        // installed on it.
        binding.playGallery.findInnerRecyclerView()?.apply {
            clipChildren = false
            clipToPadding = false
            AiViewPagerTouchInterceptionHelper.install(this)
            edgeEffectFactory = RecyclerViewHorizontalEdgeEffect()
        }
        binding.playGallery.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The raw pager position is converted with realPlayCount before the view model
                // sees it.
                viewModel.onPageSelected(
                    AiLoopPagerHelper.getRealPosition(
                        displayPosition = position,
                        realItemCount = realPlayCount
                    )
                )
            }
        })
        binding.btnConfirm.setOnClickListener {
            // The view lifecycle scope cancels a pending power check if the view is destroyed
            // first.
            viewLifecycleOwner.lifecycleScope.launch {
                // The click is reported before the check, so it is logged whether power is short
                // or not; with no selection the report returns early.
                reportCosplayStartButtonClick()
                when (val result = viewModel.confirmWithPowerCheck()) {
                    is CosplayPlayPanelVM.ConfirmResult.PowerLack -> {
                        // The shortfall amount, this panel's aid and the cosplay source go to the
                        // power purchase flow, and the panel stays open.
                        getAppManager().payment.openPowerPay(
                            POWER_PAY_SOURCE.COSPLAY_PLAY, result.shortBy, POWER_TYPE.PAY, aid
                        )
                    }
                    is CosplayPlayPanelVM.ConfirmResult.Success -> {
                        // The callback runs before dismissal, because onDestroy later clears
                        // onConfirmedAction.
                        onConfirmedAction?.invoke(result.play.playId, result.play.playName)
                        dismissAllowingStateLoss()
                    }
                    // No play is selected, so there is nothing to confirm.
                    null -> {}
                }
            }
        }
        binding.stateView.setOnClickListener {
            // Taps on the state view retry only from ERROR; taps in other states are ignored.
            if (binding.stateView.state == PageState.State.ERROR) {
                viewModel.refresh()
            }
        }
    }

    private fun reportCosplayStartButtonClick() {
        // Without a selected play nothing is reported.
        val selectedPlay = viewModel.selectedPlay.value ?: return
        // The play's price is reported no lower than 0, so a negative playPower is sent as 0, next
        // to the user's current power and account uid.
        getAppManager().monitor.event.onEvent(
            EventId.KX_AI_COSPLAY_START_BUTTON_CLICK,
            EventReportType.CLICK,
            mapOf(
                "ai_uid" to aid,
                "plot_name" to selectedPlay.playName,
                "plot_id" to selectedPlay.playId,
                "user_token" to viewModel.currentPower,
                "plot_token" to selectedPlay.playPower.coerceAtLeast(0),
                "uid" to getAppManager().account.accountUid,
            )
        )
    }
}
