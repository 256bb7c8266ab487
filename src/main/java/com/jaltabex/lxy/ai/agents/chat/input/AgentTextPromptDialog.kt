/*
 * Bottom sheet dialog where the user edits an agent prompt's text, picks one of five picture
 * aspect ratios and sends the result as a task message. `show` stores the callback and puts the
 * prompt in the arguments. `onCreateView` inflates the layout, wires the controls in `initView`
 * and attaches observers in `initLifeData`. The send button only builds `message` and closes the
 * dialog; `onDismiss` then hands `message` to the callback. The chat and input view models are
 * shared with the host activity, while the aspect choice lives in a view model scoped to this
 * dialog.
 */
package com.jaltabex.lxy.ai.agents.chat.input

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.AgentPrompt
import com.jaltabex.lxy.ai.agents.chat.AgentsChatterVM
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAgentTextPromptBinding
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.widget.getDp
import com.jaltabex.tk.kernel.compat.Keyboard
import com.jaltabex.tk.kernel.compat.Show
import com.jaltabex.tk.kernel.core.appShared

import unnamed.CustomToast
import unnamed.DisplayUtils2

class AgentTextPromptDialog : DialogFragment() {
    companion object {
        private const val EXTRA_PROMPT_TEXT = "extra_prompt_text"
        private const val PANEL_TAG = "upload_pic_panel_tag"

        fun show(
            fragmentManager: FragmentManager,
            prompt: AgentPrompt,
            commit: (message: AgentMessage) -> Unit
        ) {
            // The committer is kept in a field, not in the arguments. Only an instance created
            // here has it; one recreated by the system closes itself.
            val dialog = AgentTextPromptDialog()
            dialog.setCommitter(commit)
            if (!dialog.isAdded) {
                runCatching {
                    val bundle = Bundle()
                    bundle.putParcelable(EXTRA_PROMPT_TEXT, prompt)
                    dialog.arguments = bundle
                    // `showNow` adds the fragment synchronously. Any exception it throws is
                    // swallowed by `runCatching`, so a failure leaves no dialog and reports no
                    // error.
                    dialog.showNow(fragmentManager, PANEL_TAG)
                }
            }
        }
    }

    /**
     * Arguments are read once, on first access. If the arguments or the entry are missing, a
     * default `AgentPrompt` is used instead.
     */
    private val prompt by lazy {
        arguments?.getParcelable<AgentPrompt>(EXTRA_PROMPT_TEXT) ?: AgentPrompt()
    }

    private val chatVm by activityViewModels<AgentsChatterVM>()
    private val inputVm by activityViewModels<AgentsInputVM>()
    /**
     * Scoped to this fragment, so each dialog starts with its own aspect selection, while `chatVm`
     * and `inputVm` are shared with the activity.
     */
    private val guideVm by viewModels<AgentPromptVM>()

    /**
     * Set only by the send button and consumed in `onDismiss`. A null value means the dialog
     * closed without sending, so the committer is not called.
     */
    private var message: AgentMessage? = null

    private lateinit var mBinding: LayoutFragmentAgentTextPromptBinding

    /**
     * Defaults to a no-op, so an instance that never received a committer does nothing when it
     * closes.
     */
    private var commit: (message: AgentMessage) -> Unit = {}

    private fun initLifeData() {
        // Exactly one aspect view is highlighted: the one whose size equals the live value. For
        // example, `SIZE_4_3` selects `aspect43View` and deselects the other four.
        guideVm.liveSelectedPicAspect.observe(viewLifecycleOwner) {
            mBinding.aspect169View.setItemSelected(
                it == AgentPromptVM.PicAspect.SIZE_16_9
            )
            mBinding.aspect43View.setItemSelected(
                it == AgentPromptVM.PicAspect.SIZE_4_3
            )
            mBinding.aspect11View.setItemSelected(
                it == AgentPromptVM.PicAspect.SIZE_1_1
            )
            mBinding.aspect34View.setItemSelected(
                it == AgentPromptVM.PicAspect.SIZE_3_4
            )
            mBinding.aspect916View.setItemSelected(
                it == AgentPromptVM.PicAspect.SIZE_9_16
            )
        }
        guideVm.liveToast.observe(viewLifecycleOwner) {
            CustomToast.makeBottomCharSequence(appShared.application, it, Toast.LENGTH_SHORT).show()
        }
        inputVm.liveSendStatus.observe(viewLifecycleOwner) {
            // An empty id list is ignored. The dialog closes and clears the input only when the
            // flag in `second` is true and the first id is 2.
            val id = it.first.firstOrNull() ?: return@observe
            if (it.second && id == 2) {
                inputVm.clearInput(true)
                dismissAllowingStateLoss()
            }
        }
        // Called after all three observers are attached, passing the prompt read from the
        // arguments.
        guideVm.init(prompt)
    }

    private fun initView() {
        val binding = mBinding

        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Paid prompts show their price with the power logo and 10dp side padding. Free prompts
        // show a fixed label with the free logo, the free background and 8dp padding.
        if (prompt.needFee()) {
            binding.tvPrice.text = prompt.price.toString()
            binding.tvPrice.setPadding(getDp(10), 0, getDp(10), 0)
            binding.tvPrice.setBackgroundResource(R.drawable.shape_gray_bg_radius_15)
            binding.tvPrice.setCompoundDrawablesWithIntrinsicBounds(
                com.jaltabex.lxy.ai.agents.R.drawable.ic_ai_gent_chat_power_logo,
                0,
                0,
                0
            )
        } else {
            binding.tvPrice.text = "免费"
            binding.tvPrice.setPadding(getDp(8), 0, getDp(8), 0)
            binding.tvPrice.setBackgroundResource(com.jaltabex.lxy.ai.agents.R.drawable.shape_power_free_bg_radius_15)
            binding.tvPrice.setCompoundDrawablesWithIntrinsicBounds(
                com.jaltabex.lxy.ai.agents.R.drawable.ic_ai_gent_chat_power_logo_free,
                0,
                0,
                0
            )
        }

        binding.editMessage.setText(prompt.promptWord)
        // Places the cursor after the prefilled text, or at 0 if the text is null.
        binding.editMessage.setSelection(binding.editMessage.text?.length ?: 0)

        // The watcher is added after `setText`, so the prefilled text does not trigger it. The
        // button's first state therefore comes from the layout until the user edits.
        binding.editMessage.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Whitespace-only text counts as empty: it disables the send button and switches
                // the label colour.
                override fun afterTextChanged(s: Editable?) {
                    // After the fragment detaches there is no context to resolve colours, so the
                    // update is skipped.
                    val context = context ?: return
                    if (s?.trim().isNullOrEmpty()) {
                        binding.sendButton.isEnabled = false
                        binding.tvSendText.setTextColor(
                            ContextCompat.getColor(context, R.color.new_ui_color_F2)
                        )
                    } else {
                        binding.sendButton.isEnabled = true
                        binding.tvSendText.setTextColor(
                            ContextCompat.getColor(context, R.color.new_ui_color_F5)
                        )
                    }
                }

            }
        )

        binding.aspect169View.setOnClickListener {
            guideVm.selectPicAspect(AgentPromptVM.PicAspect.SIZE_16_9)
        }
        binding.aspect43View.setOnClickListener {
            guideVm.selectPicAspect(AgentPromptVM.PicAspect.SIZE_4_3)
        }
        binding.aspect11View.setOnClickListener {
            guideVm.selectPicAspect(AgentPromptVM.PicAspect.SIZE_1_1)
        }
        binding.aspect34View.setOnClickListener {
            guideVm.selectPicAspect(AgentPromptVM.PicAspect.SIZE_3_4)
        }
        binding.aspect916View.setOnClickListener {
            guideVm.selectPicAspect(AgentPromptVM.PicAspect.SIZE_9_16)
        }
        binding.sendButton.setOnClickListener {
            // With no aspect selected, the click does nothing.
            val picAspect = guideVm.liveSelectedPicAspect.value ?: return@setOnClickListener
            // The same trimmed text becomes both the message text and the copied prompt's
            // `promptWord`. The selected aspect's `value` becomes `imageScale`.
            val prompt = mBinding.editMessage.text?.trim()?.toString() ?: ""
            message = AgentMessage.TaskMessageSender(
                agentId = inputVm.agentId,
                text = prompt,
                ext = AgentMessage.TaskMessageSender.Extension(
                    this.prompt.copy(
                        promptWord = prompt,
                        imageScale = picAspect.value
                    )
                )
            )
            appManager.monitor.event.onEvent(
                eventId = EventId.KX_AITOOLS_CREATIVE_POSTBTN_CLICK,
                type = EventReportType.CLICK,
                data = mapOf(
                    "agent_id" to inputVm.agentId,
                    "source" to chatVm.source,
                    "type" to this.prompt.promptType
                )
            )
            // The message is delivered through `onDismiss` rather than here, so it is sent only
            // once the dialog has actually closed.
            dismissAllowingStateLoss()
        }
        // Reported once each time the view is created.
        appManager.monitor.event.onEvent(
            eventId = EventId.KX_AITOOLS_CHATVIEWPOP_SHOW,
            type = EventReportType.SHOW,
            data = mapOf(
                "agent_id" to inputVm.agentId,
                "source" to chatVm.source,
                "type" to prompt.promptType
            )
        )
    }

    /**
     * Hides the keyboard before closing. `runCatching` absorbs failures such as a null context
     * failing the non-null cast, or `mBinding` not yet being assigned.
     */
    override fun dismiss() {
        runCatching {
            val imm = (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            imm.hideSoftInputFromWindow(mBinding.editMessage.windowToken, 0)
        }
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is created, which is why it is done in
        // `onCreate`.
        setStyle(STYLE_NORMAL, R.style.TboxTheme)
        // The committer is not saved with the sheet, so one restored by the system could never
        // send: it closes instead.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Tapping outside also closes the dialog. `onDismiss` still runs, but it commits nothing
        // unless send was pressed.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must be assigned first, because `initView` and `initLifeData` both read `mBinding`.
        mBinding = LayoutFragmentAgentTextPromptBinding.inflate(inflater, container, false)
        initView()
        initLifeData()
        mBinding.editMessage.Show(Keyboard.SHOW_FLAG.IMPLICIT, 100)
        return mBinding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Commits at most once, then clears the field, so a second dismiss callback cannot send
        // the same message again.
        message?.let {
            commit(it)
            message = null
        }
    }

    override fun onStart() {
        super.onStart()
        // Window settings are applied in `onStart`, once the dialog's window exists. The sheet is
        // anchored to the bottom, stretched to the full screen width with wrapped height, and
        // resizes with the keyboard; the keyboard state on entry is set to hidden.
        dialog?.window?.run {
            setWindowAnimations(R.style.comment_dialog_WindowAnim)
            setGravity(Gravity.BOTTOM)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
            val size = DisplayUtils2.getScreenSize(this@AgentTextPromptDialog.context)
            attributes = attributes.apply {
                width = size.x
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }

    /**
     * Must be called before the dialog closes for the message to reach anyone; `show` does this
     * right after construction.
     */
    fun setCommitter(commit: (message: AgentMessage) -> Unit) {
        this.commit = commit
    }

}
