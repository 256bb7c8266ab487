/*
 * A bottom sheet lets the user pick one picture and an aspect ratio for an image prompt, then
 * builds a task message and passes it to a callback supplied by the caller. show() puts the prompt
 * in the arguments and the callback in a field. onCreateView wires clicks in initView and
 * observers in initLifeData, which calls guideVm.init only after every observer is registered. The
 * picked file path travels from the media picker through launcher into guideVm.uploadPic. From
 * there, the view model's live data drive the thumbnail, progress ring, button state and toasts.
 * The send button stores the message and dismisses the sheet; onDismiss then hands the message to
 * the callback.
 */
package com.jaltabex.lxy.ai.agents.chat.input

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.AgentPrompt
import com.jaltabex.lxy.ai.agents.chat.AgentsChatterVM
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAgentImgPromptBinding
import com.jaltabex.lxy.ai.agents.manager.AiAgentAgreementManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.uikit.widget.getDp
import com.jaltabex.tk.kernel.core.appShared
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.ClickGuard
import unnamed.CustomToast
import unnamed.ImageLoader2

class AgentImagePromptDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * Fragment tag passed to showNow for this sheet.
         */
        private const val PANEL_TAG = "upload_pic_panel_tag"
        /**
         * Arguments key under which show() stores the prompt and the lazy prompt property reads it
         * back.
         */
        const val EXTRA_PROMPT_IMG = "extra_prompt_img"

        /**
         * The committer lives only in a field, not in the arguments, so an instance rebuilt by the
         * system has none and closes itself.
         */
        fun show(fragmentManager: FragmentManager, prompt: AgentPrompt, commit: (AgentMessage) -> Unit) {
            val dialog = AgentImagePromptDialog()
            dialog.setCommitter(commit)
            if (!dialog.isAdded) {
                // Any exception thrown while showing, such as one from a fragment manager whose
                // state is already saved, is swallowed: the sheet then does not appear and the
                // callback is never called.
                runCatching {
                    val bundle = Bundle()
                    bundle.putParcelable(EXTRA_PROMPT_IMG, prompt)
                    dialog.arguments = bundle
                    // showNow runs the transaction at once, so the sheet is added before show()
                    // returns.
                    dialog.showNow(fragmentManager, PANEL_TAG)
                }
            }
        }
    }

    /**
     * Assigned in onCreateView before initView and initLifeData run, which all listeners and
     * observers rely on.
     */
    private lateinit var mBinding: LayoutFragmentAgentImgPromptBinding

    /**
     * chatVm and inputVm are shared with the host activity, while guideVm belongs to this sheet
     * alone.
     */
    private val chatVm by activityViewModels<AgentsChatterVM>()
    private val inputVm by activityViewModels<AgentsInputVM>()
    private val guideVm by viewModels<AgentPromptVM>()
    /**
     * Set only by the send closure and cleared in onDismiss; null means the sheet closed without
     * sending.
     */
    private var message: AgentMessage? = null
    /**
     * Starts as a no-op, so a sheet shown without setCommitter drops its message.
     */
    private var commit: (AgentMessage) -> Unit = {}

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is started. A cancelled result, missing data or an empty path leaves the current
     * picture untouched.
     */
    internal val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK && null != it.data) {
            val path = it.data?.getStringExtra("media_pick_photo_key")
            if (!path.isNullOrEmpty()) {
                guideVm.uploadPic(path)
            }
        }
    }

    /**
     * Lazy, so the arguments are read on first use; if they are missing, a default AgentPrompt is
     * used.
     */
    private val prompt: AgentPrompt by lazy {
        arguments?.getParcelable<AgentPrompt>(EXTRA_PROMPT_IMG) ?: AgentPrompt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before onCreateDialog builds the dialog, or the style has no effect.
        setStyle(STYLE_NORMAL, R.style.AiAgentsBottomSheetDialog)
        // The committer is not saved with the sheet, so one restored by the system could never
        // send: it closes instead.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // An outside tap closes the sheet through onDismiss; since message is still null then,
            // nothing is delivered.
            it.setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mBinding = LayoutFragmentAgentImgPromptBinding.inflate(inflater, container, false)
        initView()
        initLifeData()
        return mBinding.root
    }

    /**
     * Every close path ends here, including the close icon, an outside tap, send and a successful
     * send status. This makes it the one place that delivers the message; clearing the message
     * stops a second delivery if onDismiss runs again.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        message?.let {
            commit(it)
            message = null
        }
    }

    /**
     * After layout, this pins the sheet height, peek height and max height to the measured content
     * height, so the sheet opens fully and cannot be dragged taller; for example, a measured 900
     * px sets all three to 900.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        bottomSheet.doOnPreDraw {
            bottomSheet.layoutParams.height = bottomSheet.measuredHeight
            BottomSheetBehavior.from(bottomSheet).peekHeight = bottomSheet.measuredHeight
            BottomSheetBehavior.from(bottomSheet).maxHeight = bottomSheet.measuredHeight
        }
    }

    fun setCommitter(commit: (AgentMessage) -> Unit) {
        this.commit = commit
    }

    private fun initLifeData() {
        // The view matching the chosen aspect is marked selected and the others are cleared; a
        // null value clears all five.
        guideVm.liveSelectedPicAspect.observe(viewLifecycleOwner) {
            mBinding.aspect169View.setItemSelected(it == AgentPromptVM.PicAspect.SIZE_16_9)
            mBinding.aspect43View.setItemSelected(it == AgentPromptVM.PicAspect.SIZE_4_3)
            mBinding.aspect11View.setItemSelected(it == AgentPromptVM.PicAspect.SIZE_1_1)
            mBinding.aspect34View.setItemSelected(it == AgentPromptVM.PicAspect.SIZE_3_4)
            mBinding.aspect916View.setItemSelected(it == AgentPromptVM.PicAspect.SIZE_9_16)
        }
        // The delete icon shows only while a picture is present. A null item restores the empty
        // upload background instead of the thumbnail.
        guideVm.liveSelectedPicItem.observe(viewLifecycleOwner) {
            mBinding.ivDelete.isVisible = it != null
            if (null != it) {
                ImageLoader2.with(appShared.application)
                    .load(it.displayThumbUrl)
                    .placeholder(R.drawable.shape_image_prompt_img_load_placeholder)
                    .transform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(getDp(10), 0)))
                    .into(mBinding.ivUpload)
            } else mBinding.ivUpload.setImageResource(R.drawable.ic_agent_upload_img_bg)
        }
        guideVm.liveUploadBtnEnable.observe(viewLifecycleOwner) {
            mBinding.btnUpload.isEnabled = it
        }
        guideVm.liveToast.observe(viewLifecycleOwner) {
            CustomToast.makeBottomCharSequence(appShared.application, it, Toast.LENGTH_SHORT).show()
        }
        // Values from 0 to 99 show the mask and the ring, raising values below 5 to 5 so the ring
        // stays visible: 3 becomes 0.05 and 42 becomes 0.42. Any other value, including 100, hides
        // both.
        guideVm.liveUploadProgress.observe(viewLifecycleOwner) {
            if (it in 0..<100) {
                mBinding.cpvUploadProgress.setProgress((if (it < 5) 5 else it) / 100f)
                mBinding.ivUploadMask.isVisible = true
                mBinding.cpvUploadProgress.isVisible = true
            } else {
                mBinding.ivUploadMask.isVisible = false
                mBinding.cpvUploadProgress.isVisible = false
            }
        }
        // Acts only when the pair's list starts with 2 and its boolean is true; an empty list is
        // ignored. In that case it clears the input and closes the sheet without a message.
        inputVm.liveSendStatus.observe(viewLifecycleOwner) {
            val first = it.first.firstOrNull() ?: return@observe
            val response = it.second
            if (response && first == 2) {
                inputVm.clearInput(true)
                dismissAllowingStateLoss()
            }
        }
        guideVm.init(prompt)
    }

    private fun initView() {
        mBinding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        mBinding.tvPrice.isVisible = true
        // The paid branch shows the prompt's price with its unit suffix and the paid icon;
        // otherwise the free label and free styling are used.
        if (prompt.needFee()) {
            mBinding.tvPrice.text = "${prompt.price}算力"
            mBinding.tvPrice.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.shape_gray_bg_radius_15)
            mBinding.tvPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ai_gent_chat_power_logo, 0, 0, 0)
        } else {
            mBinding.tvPrice.text = "免费"
            mBinding.tvPrice.setBackgroundResource(R.drawable.shape_power_free_bg_radius_15)
            mBinding.tvPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ai_gent_chat_power_logo_free, 0, 0, 0)
        }
        // Each of the five aspect views maps to one PicAspect; the observer above then updates the
        // selection.
        mBinding.aspect169View.setOnClickListener {
            guideVm.selectPicAspect(AgentPromptVM.PicAspect.SIZE_16_9)
        }
        mBinding.aspect43View.setOnClickListener {
            guideVm.selectPicAspect(AgentPromptVM.PicAspect.SIZE_4_3)
        }
        mBinding.aspect11View.setOnClickListener {
            guideVm.selectPicAspect(AgentPromptVM.PicAspect.SIZE_1_1)
        }
        mBinding.aspect34View.setOnClickListener {
            guideVm.selectPicAspect(AgentPromptVM.PicAspect.SIZE_3_4)
        }
        mBinding.aspect916View.setOnClickListener {
            guideVm.selectPicAspect(AgentPromptVM.PicAspect.SIZE_9_16)
        }
        // Rapid taps are ignored, and a picked picture must be deleted before another can be
        // chosen. The picker result arrives through launcher.
        mBinding.ivUpload.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            if (guideVm.liveSelectedPicItem.value != null) return@setOnClickListener
            PermissionRequest(this).permission(PermissionType.WRITE_SDCARD, PermissionUsage.CHAT_SEND_IMAGE)
                .request(object : PermissionCallback() {
                    override fun onGranted() {
                        appManager.mediaPick.startMediaPickActivity(
                            1,
                            1,
                            4,
                            "from_ai_agents", launcher
                        )
                    }
                })
        }

        // The liveSelectedPicItem observer then hides the delete icon and restores the empty
        // upload image.
        mBinding.ivDelete.setOnClickListener {
            guideVm.clearPicItem()
        }

        mBinding.btnUpload.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // Both a picture and an aspect are required; if either is missing, the tap does
            // nothing.
            val currentPic = guideVm.liveSelectedPicItem.value ?: return@setOnClickListener
            val currentAspect = guideVm.liveSelectedPicAspect.value ?: return@setOnClickListener
            // The message carries a copy of the prompt with the picture URL (an empty string if it
            // has none) and the aspect value, and the prompt word as its text. The closure reports
            // the click, then dismisses, and onDismiss delivers the message.
            val send = {
                message = AgentMessage.TaskMessageSender(
                    agentId = inputVm.agentId,
                    ext = AgentMessage.TaskMessageSender.Extension(
                        prompt = prompt.copy(imageList = listOf(currentPic.url ?: ""), imageScale = currentAspect.value),
                        imgList = listOf(currentPic)
                    ),
                    text = prompt.promptWord
                )
                appManager.monitor.event.onEvent(
                    EventId.KX_AITOOLS_CREATIVE_POSTBTN_CLICK, EventReportType.CLICK,
                    mapOf("agent_id" to inputVm.agentId, "source" to chatVm.source, "type" to prompt.promptType)
                )
                dismissAllowingStateLoss()
            }
            // Sending requires the AI agreement to be confirmed first
            if (!AiAgentAgreementManager.isAiAgreementConfirmed()) {
                // With no context nothing happens. If the user declines the agreement, the sheet
                // stays open with its picture.
                context?.let { ctx ->
                    AiAgentAgreementManager.showAiAgreement(ctx) { confirmed ->
                        if (confirmed) {
                            send()
                        }
                    }
                }
            } else {
                send()
            }
        }
        // The show event is reported each time onCreateView builds the view, since initView runs
        // from there.
        appManager.monitor.event.onEvent(
            EventId.KX_AITOOLS_CHATVIEWPOP_SHOW, EventReportType.SHOW,
            mapOf("agent_id" to inputVm.agentId, "source" to chatVm.source, "type" to prompt.promptType)
        )
    }
}
