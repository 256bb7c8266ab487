/*
 * Shows a bottom sheet where the user picks one photo, uploads it and turns it into a task message
 * built from a prompt. The prompt comes in as a Parcelable argument. The picker's result key goes
 * to guideVm, whose LiveData drive the thumbnail, the progress ring and the toasts. The upload
 * button first checks that both an image and an aspect are set and that the agreement is
 * confirmed, then stores a message and dismisses. onDismiss hands that message to the committer.
 * The committer lives only in memory, so show sets it before showing the sheet.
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
import androidx.core.view.OneShotPreDrawListener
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
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentGroupPhotoUploadDialogBinding
import com.jaltabex.lxy.ai.agents.manager.AiAgentAgreementManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.uikit.widget.getDp
import com.jaltabex.tk.kernel.core.getAppShared
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.ClickGuard
import unnamed.CustomToast
import unnamed.ImageLoader2

class GroupPhotoUploadDialog : BottomSheetDialogFragment() {
    private lateinit var mBinding: LayoutFragmentGroupPhotoUploadDialogBinding
    private val chatVm: AgentsChatterVM by activityViewModels()
    private val inputVm: AgentsInputVM by activityViewModels()
    private val guideVm: AgentPromptVM by viewModels()
    /**
     * Defaults to a no-op, so a sheet with no committer set builds the message but sends it
     * nowhere.
     */
    private var commit: (AgentMessage) -> Unit = {}
    /**
     * Holds the message between the button tap and onDismiss, and is cleared after sending so a
     * later dismiss cannot send it twice.
     */
    private var message: AgentMessage? = null
    /**
     * Registered at construction, because registration has to happen before the fragment is
     * created.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // A cancelled pick, or one with no data or an empty key, leaves the current selection
        // untouched.
        if (it.resultCode == Activity.RESULT_OK && it.data != null) {
            val key = it.data?.getStringExtra("media_pick_photo_key")
            if (!key.isNullOrEmpty()) {
                guideVm.uploadPic(key)
            }
        }
    }

    /**
     * Read once on first use; with no arguments it falls back to a default AgentPrompt rather than
     * failing.
     */
    private val prompt by lazy { arguments?.getParcelable<AgentPrompt>(EXTRA_PROMPT_IMG) ?: AgentPrompt() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AiAgentsBottomSheetDialog)
        // The committer is not saved with the sheet, so one restored by the system could never
        // send: it closes instead.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = LayoutFragmentGroupPhotoUploadDialogBinding.inflate(inflater, container, false)
        initView()
        initLifeData()
        return mBinding.root
    }

    private fun initLifeData() {
        // A null item shows the upload tip and the placeholder; otherwise the thumbnail is
        // center-cropped with 24dp corners.
        guideVm.liveSelectedPicItem.observe(viewLifecycleOwner) { media ->
            mBinding.tvUploadTip.isVisible = media == null
            if (media != null) {
                ImageLoader2.with(getAppShared().application).load(media.displayThumbUrl)
                    .placeholder(R.drawable.ic_group_photo_placeholder)
                    .transform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(24.getDp(), 0)))
                    .into(mBinding.ivUpload)
            } else {
                mBinding.ivUpload.setImageResource(R.drawable.ic_group_photo_placeholder)
            }
        }
        guideVm.liveToast.observe(viewLifecycleOwner) { msg ->
            CustomToast.makeBottomCharSequence(getAppShared().application, msg, Toast.LENGTH_SHORT).show()
        }
        // Each progress emission resets the thumbnail to the placeholder. For example, progress 2
        // draws the ring at 0.05 and 40 draws it at 0.40, while 100 or a negative value hides both
        // the ring and the mask.
        guideVm.liveUploadProgress.observe(viewLifecycleOwner) { progress ->
            mBinding.ivUpload.setImageResource(R.drawable.ic_group_photo_placeholder)
            // Show at least 5% so the ring is visible right after the upload starts
            val start = if (progress < 5) 5 else progress
            if (progress in 0..99) {
                mBinding.cpvUploadProgress.setProgress(start.toFloat() / 100)
                mBinding.ivUploadMask.isVisible = true
                mBinding.cpvUploadProgress.isVisible = true
            } else {
                mBinding.ivUploadMask.isVisible = false
                mBinding.cpvUploadProgress.isVisible = false
            }
        }
        // Only a final status whose first code is 2 clears the input and closes the sheet; an
        // empty code list gives null and is ignored.
        inputVm.liveSendStatus.observe(viewLifecycleOwner) {
            val code = it.first.getOrNull(0)
            val isFinal = it.second
            if (code != null && isFinal && code == 2) {
                inputVm.clearInput(true)
                dismissAllowingStateLoss()
            }
        }
        // Called after every observer is registered, so the first values it posts reach the UI.
        guideVm.init(prompt)
    }

    private fun initView() {
        mBinding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        mBinding.tvPrice.isVisible = true
        // Paid prompts show the price with the power icon; free prompts show the free label with
        // their own background and icon.
        if (prompt.needFee()) {
            mBinding.tvPrice.text = "${prompt.price}算力"
            mBinding.tvPrice.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.shape_gray_bg_radius_15)
            mBinding.tvPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ai_gent_chat_power_logo, 0, 0, 0)
        } else {
            mBinding.tvPrice.text = "免费"
            mBinding.tvPrice.setBackgroundResource(R.drawable.shape_power_free_bg_radius_15)
            mBinding.tvPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ai_gent_chat_power_logo_free, 0,0,0)
        }
        mBinding.ivUpload.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // Permission is asked on every tap; the picker opens only once it is granted, and its
            // result returns through launcher.
            PermissionRequest(this).permission(PermissionType.WRITE_SDCARD, PermissionUsage.CHAT_SEND_IMAGE).request(object : PermissionCallback() {
                override fun onGranted() {
                    getAppManager().mediaPick.startMediaPickActivity(1, 1, 4, "from_ai_agents", launcher)
                }
            })
        }
        mBinding.btnUpload.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // Both the uploaded item and its aspect must exist; until then the tap does nothing.
            val item = guideVm.liveSelectedPicItem.value ?: return@setOnClickListener
            val picAspect = guideVm.liveSelectedPicAspect.value ?: return@setOnClickListener
            // Builds the message from a copy of the prompt whose scale and image list are replaced
            // by the picked aspect and the uploaded URL, with an empty string if the URL is null.
            // It then logs the click and dismisses; the actual send happens in onDismiss.
            val loginAction = {
                val promptWord = prompt.promptWord
                message = AgentMessage.TaskMessageSender(
                    agentId = inputVm.agentId,
                    text = promptWord,
                    ext = AgentMessage.TaskMessageSender.Extension(
                        prompt.copy(imageScale = picAspect.value, imageList = listOf(item.url.orEmpty())), listOf(item)
                    )
                )
                getAppManager().monitor.event.onEvent(EventId.KX_AITOOLS_CREATIVE_POSTBTN_CLICK, EventReportType.CLICK, mapOf("agent_id" to inputVm.agentId, "source" to chatVm.source, "type" to prompt.promptType))
                dismissAllowingStateLoss()
            }
            // Without a confirmed agreement the dialog is shown, and the action runs only if the
            // callback reports true. With a null context nothing happens at all.
            if(!AiAgentAgreementManager.isAiAgreementConfirmed()){
                context?.let { act ->
                    AiAgentAgreementManager.showAiAgreement(act) {
                        if(it){
                            loginAction.invoke()
                        }
                    }
                }
                return@setOnClickListener
            }
            loginAction.invoke()
        }
        // Logged each time the view is created, not just once per sheet.
        getAppManager().monitor.event.onEvent(EventId.KX_AITOOLS_CHATVIEWPOP_SHOW, EventReportType.SHOW, mapOf("agent_id" to inputVm.agentId, "source" to chatVm.source, "type" to prompt.promptType))
    }

    fun setCommitter(commit: (AgentMessage) -> Unit) {
        this.commit = commit
    }

    /**
     * Closing through the X, a tap outside or a back press leaves message null, so nothing is
     * committed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        message?.let {
            commit.invoke(it)
            message = null
        }
    }

    override fun onStart() {
        super.onStart()
        // Fix the bottom sheet to its measured content height
        val bottomSheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            // Waits for the first pre-draw so the measured height is known, then pins height, peek
            // height and max height to it. The sheet then opens fully expanded and cannot grow
            // past its content.
            OneShotPreDrawListener.add(bottomSheet) {
                bottomSheet.layoutParams.height = bottomSheet.measuredHeight
                BottomSheetBehavior.from(bottomSheet).peekHeight = bottomSheet.measuredHeight
                BottomSheetBehavior.from(bottomSheet).maxHeight = bottomSheet.measuredHeight
            }
        }
    }

    companion object {
        const val EXTRA_PROMPT_IMG = "extra_prompt_img"

        /**
         * A fixed tag, so showNow registers the sheet under the same name every time.
         */
        private const val PANEL_TAG = "upload_pic_panel_tag"

        /**
         * The committer is set before showNow because it is not part of the arguments. runCatching
         * swallows any failure from showNow, such as one after state is saved, and in that case
         * the sheet just does not appear.
         */
        fun show(fragmentManager: FragmentManager, prompt: AgentPrompt, commit: (AgentMessage)-> Unit) {
            val f = GroupPhotoUploadDialog()
            f.setCommitter(commit)
            if (!f.isAdded) runCatching {
                f.arguments = Bundle().apply {
                    putParcelable(EXTRA_PROMPT_IMG, prompt)
                }
                f.showNow(fragmentManager, PANEL_TAG)
            }
        }
    }
}
