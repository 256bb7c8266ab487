/*
 * Renders an invitation card for a group photo and lets the invitee accept or refuse it. The
 * layout is inflated in onCreateView, and onViewCreated then starts the observers on the
 * activity-scoped GroupPhotoVM. When that view model's info turns into an invitee_pending bean,
 * the card content and click handlers are bound. The personal portrait LiveData decides whether
 * the confirm button is enabled. Agent-finished events arrive over EventBus for as long as the
 * fragment is attached and are forwarded to the same view model.
 */
package com.jaltabex.lxy.ai.groupphoto

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.agents.event.AgentAskFinishedEvent
import com.jaltabex.lxy.ai.databinding.LayoutFragmentGroupPhotoApplyBinding
import com.jaltabex.lxy.ai.groupphoto.bean.GroupPhotoBean
import com.jaltabex.lxy.ai.groupphoto.bean.GroupPhotoScene
import com.jaltabex.lxy.ai.groupphoto.vm.GroupPhotoVM
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.widget.getDp
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ImageLoader2

class GroupPhotoApplyFragment : BaseFragment() {

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is created here and read by every later method, so none of them may run
        // before onCreateView.
        binding = LayoutFragmentGroupPhotoApplyBinding.inflate(inflater, container, false)
        // Shrink the preview on short screens so the whole card fits
        binding.rootView.doOnPreDraw {
            val layoutParams = binding.rlPreview.layoutParams
            // Below 710dp the preview keeps its 394dp share minus the shortfall, so it shrinks by
            // the missing 316dp. For example, a 650dp root gives a 334dp preview, and a 710dp root
            // or taller gives exactly 394dp.
            if (it.height < getDp(710)) {
                layoutParams.height = it.height - ((getDp(710) - getDp(394)))
            } else {
                layoutParams.height = getDp(394)
            }
            binding.rlPreview.layoutParams = layoutParams
        }
        binding.rootView.doOnPreDraw {
            // The show event is sent at first draw; if info has not loaded yet the ssid value is
            // null.
            appManager.monitor.event.onEvent(
                EventId.KX_HEPAI_RECEIVECARD_PAGE_SHOW, EventReportType.SHOW, mapOf(
                    "ssid" to vm.info.value?.inviteId
                )
            )
        }
        return binding.rootView
    }

    internal lateinit var binding: LayoutFragmentGroupPhotoApplyBinding
    /**
     * Scoped to the activity, so the invitation data and the portrait state are shared with
     * whatever else in that activity uses GroupPhotoVM.
     */
    internal val vm: GroupPhotoVM by activityViewModels()

    @SuppressLint("SetTextI18n")
    private fun initView(bean: GroupPhotoBean) {
        // Returns without binding anything if the fragment is no longer attached when info
        // arrives.
        val c = context ?: return
        binding.tvTitle.text = bean.title
        ImageLoader2.with(c)
            .load(bean.inviterImage)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    CircleCrop()
                )
            )
            .error(R.drawable.ic_group_photo_default_portrait)
            .into(binding.ivInvitorAvatar)
        ImageLoader2.with(c)
            .load(bean.showImage)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCornersTransformation(getDp(15), 0)
                )
            )
            .into(binding.ivPreview)

        // Accepting only forwards to the view model; this button is enabled only while a portrait
        // URL is present, as set in updateSelfImage.
        binding.btnConfirm.setOnClickListener {
            vm.accept()
            appManager.monitor.event.onEvent(
                EventId.KX_HEPAI_RECEIVECARD_ACCEPTBTN_CLICK, EventReportType.CLICK, mapOf(
                    "ssid" to bean.inviteId
                )
            )
        }
        binding.btnReject.setOnClickListener {
            vm.refuse()
            appManager.monitor.event.onEvent(
                EventId.KX_HEPAI_RECEIVECARD_REFUSEBTN_CLICK, EventReportType.CLICK, mapOf(
                    "ssid" to bean.inviteId
                )
            )
        }

        binding.itemGroupPersonalPortrait.layout.setOnClickListener {
            val currentActivity = activity ?: return@setOnClickListener
            // With no portrait yet, tapping starts generation; otherwise it opens the digital
            // human picker with the current image. A selected image URL is passed back to the view
            // model, and the portrait is queried again when the result asks for a refresh.
            if (vm.personalPortrait.value.isNullOrEmpty()) {
                vm.genPersonalPortrait(currentActivity)
            } else {
                appManager.ai.agents.launchMineDigitalHuman(
                    activity = currentActivity,
                    currentImageUrl = vm.personalPortrait.value.orEmpty()
                ) { result ->
                    result.imageUrl?.let { vm.onDigitalAvatarSelected(it) }
                    if (result.shouldRefreshCurrentImage) {
                        vm.queryPersonalPortrait()
                    }
                }
            }
        }
    }

    private fun observeData() {
        vm.info.observe(viewLifecycleOwner) {
            // Card content and listeners are bound only for the invitee_pending scene; other
            // scenes leave the view untouched.
            if (it.scene == GroupPhotoScene.invitee_pending) {
                initView(it)
            }
        }

        vm.personalPortrait.observe(viewLifecycleOwner) {
            updateSelfImage(it)
        }
        // Once a portrait image is shown, the label stays at the idle text regardless of the
        // generating flag.
        vm.agentGenerating.observe(viewLifecycleOwner) {
            if (binding.itemGroupPersonalPortrait.ivPersonalPortrait.isVisible) {
                binding.itemGroupPersonalPortrait.tvImprovePersonalPortrait.text = "待设置"
            } else {
                binding.itemGroupPersonalPortrait.tvImprovePersonalPortrait.text =
                    if (it) "生成中..." else "待设置"
            }
        }
        // The query is started after the observers are registered, so its result reaches
        // updateSelfImage.
        vm.queryPersonalPortrait()
    }

    private fun updateSelfImage(portraitUrl: String) {
        val c = context ?: return
        val vb = binding.itemGroupPersonalPortrait
        // A non-empty URL shows the circular portrait and enables confirm; an empty one hides it,
        // shows the prompt label and disables confirm.
        if (portraitUrl.isNotEmpty()) {
            vb.bgPersonalPortrait.visibility = View.VISIBLE
            vb.ivPersonalPortrait.visibility = View.VISIBLE
            vb.tvImprovePersonalPortrait.isVisible = false
            ImageLoader2
                .with(c)
                .load(portraitUrl)
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        CircleCrop()
                    )
                )
                .into(vb.ivPersonalPortrait)
            binding.btnConfirm.isEnabled = true
        } else {
            vb.bgPersonalPortrait.visibility = View.GONE
            vb.ivPersonalPortrait.visibility = View.GONE
            vb.tvImprovePersonalPortrait.isVisible = true
            binding.btnConfirm.isEnabled = false
        }
        vb.tvImprovePersonalPortrait.isVisible = portraitUrl.isEmpty()
    }

    /**
     * Delivered on the main thread and handed to the view model unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgentAskFinishedEvent(event: AgentAskFinishedEvent) {
        vm.onAgentAskFinishedEvent(event)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration is tied to attach and detach, so events still arrive while the view is
        // destroyed but the fragment is attached.
        EventBusHelper.getInstance().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBusHelper.getInstance().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, which exists only from this point on.
        observeData()
    }

}
