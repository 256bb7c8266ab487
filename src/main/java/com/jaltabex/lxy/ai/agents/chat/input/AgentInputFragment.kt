/*
 * Chat input panel for an agent conversation. It holds the text box, a "+" panel with image and
 * camera items, a category chip, a picture preview with upload progress, and a send button. User
 * actions go to the activity-scoped AgentsInputVM, and the fragment redraws itself from that
 * model's LiveData. Chat-wide effects go to AgentsChatterVM, and outgoing text goes to the host
 * activity through ISendMsg. Keyboard height reports from InputResizeHelper size a spacer under
 * the input, and a back press closes the keyboard, then the add panel, then the category, in that
 * order.
 */
package com.jaltabex.lxy.ai.agents.chat.input

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.ai.agents.chat.AgentsChatterVM
import com.jaltabex.lxy.ai.agents.chat.ISendMsg
import com.jaltabex.lxy.ai.agents.chat.MESSAGE_FROM
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAgentInputBinding
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.widget.InputResizeHelper
import com.jaltabex.lxy.uikit.widget.getDp
import com.jaltabex.tk.kernel.core.appShared
import java.io.File
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.ClickGuard
import unnamed.CustomToast
import unnamed.EmojiKeyboardHelper
import unnamed.ImageLoader2

/**
 * Registered as the soft-input listener in onCreate, so keyboard changes arrive through
 * onSoftKeyboardStatusChanged.
 */
class AgentInputFragment : BaseFragment(), InputResizeHelper.SoftInputStateChangeListener {

    private lateinit var binding: LayoutFragmentAgentInputBinding

    /**
     * Both view models are scoped to the activity, so their state is shared with the activity and
     * its other fragments and outlives this fragment's view.
     */
    private val vm: AgentsInputVM by activityViewModels()
    private val chatVM: AgentsChatterVM by activityViewModels()

    /**
     * Built when the fragment is constructed. Grid item types other than image and camera are
     * ignored. Each handled item asks for its permission first and opens the picker only from
     * onGranted.
     */
    private val gridAdapter = AgentInputGridAdapter().apply {
        setOnItemClickListener(object : AgentInputGridAdapter.OnItemClickListener {
            override fun onItemClick(type: AgentInputItemManager.InputItemType) {
                when (type) {
                    AgentInputItemManager.InputItemType.INPUT_ITEM_IMAGE -> {
                        // A rapid second tap returns early, so two permission requests or pickers
                        // are not stacked.
                        if (ClickGuard.isFastClick()) {
                            return
                        }

                        PermissionRequest(this@AgentInputFragment).permission(
                            PermissionType.WRITE_SDCARD, PermissionUsage.CHAT_SEND_IMAGE
                        ).request(object : PermissionCallback() {
                            override fun onGranted() {
                                // The picked result comes back through pickLauncher, which reads
                                // the chosen path from the result intent.
                                appManager.mediaPick.startMediaPickActivity(
                                    1,
                                    1,
                                    4,
                                    "from_ai_agents",
                                    pickLauncher
                                )
                            }
                        })
                    }

                    AgentInputItemManager.InputItemType.INPUT_ITEM_CAMERA -> {
                        if (ClickGuard.isFastClick()) {
                            return
                        }

                        PermissionRequest(this@AgentInputFragment).permission(
                            PermissionType.CAMERA, PermissionUsage.MEDIA_PICK_CAMERA
                        ).request(object : PermissionCallback() {
                            override fun onGranted() {
                                // The target path is kept in a field before launching, because the
                                // capture result is read back by captureLauncher from capturePath,
                                // not from the returned intent.
                                capturePath = appManager.fileDir.tempCachePathForCamera
                                appManager.mediaPick.startImageCapture(capturePath!!, captureLauncher)
                            }
                        })
                    }

                    else -> {}
                }
            }
        })
    }

    /**
     * Written only just before a camera launch and read only by captureLauncher.
     */
    internal var capturePath: String? = null

    /**
     * Both launchers are created as property initializers, so they are registered before the
     * fragment starts, as the Activity Result API requires.
     */
    internal val pickLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                // runCatching swallows any exception from reading the extra or starting the
                // upload, so a bad result is silently dropped.
                kotlin.runCatching {
                    val path = it.data?.getStringExtra("media_pick_photo_key")
                    if (!path.isNullOrEmpty()) {
                        vm.uploadPic(path)
                    }
                }
            }
        }

    internal val captureLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                kotlin.runCatching {
                    val path = capturePath
                    // Uploads only when the file was actually written at the stored path; a null
                    // path or a missing file does nothing.
                    if (path != null && File(path).exists()) {
                        vm.uploadPic(path)
                    }
                }
            }
        }

    private fun initLiveData() {
        vm.liveAddState.observe(viewLifecycleOwner, {

            // While the panel is open the add button shows the keyboard icon and the grid is
            // visible; any other state hides both.
            if (it == AgentsInputVM.AddState.STATE_ADD_SHOW) {
                binding.addButton.setImageResource(R.drawable.selector_input_keyboard_icon)
                binding.addArea.visibility = View.VISIBLE
                binding.addAreaGridView.visibility = View.VISIBLE

                // Opening the panel reports to the chat model the same way a keyboard opening does
                // in onSoftKeyboardStatusChanged.
                chatVM.notifySoftKeyboardShow()
            } else {
                binding.addButton.setImageResource(R.drawable.selector_input_add_icon)
                binding.addArea.visibility = View.GONE
                binding.addAreaGridView.visibility = View.GONE
            }
        })

        vm.liveSoftKeyboardShow.observe(viewLifecycleOwner, { show ->
            if (show) {
                EmojiKeyboardHelper.showKeyboard(activity, binding.editMessage)
            } else {
                EmojiKeyboardHelper.hideKeyboard(activity, binding.editMessage)
            }
            // 清空editText的焦点
            binding.editMessage.clearFocus()
        })

        // Uses the application context, so the toast does not depend on this fragment still being
        // attached.
        vm.liveToast.observe(viewLifecycleOwner) {
            CustomToast.makeBottomCharSequence(appShared.application, it, Toast.LENGTH_SHORT).show()
        }

        vm.liveSelectedPicItem.observe(viewLifecycleOwner) {
            binding.uploadArea.visibility = if (it != null) View.VISIBLE else View.GONE
            if (it != null) {
                ImageLoader2.with(appShared.application)
                    .load(it.localUrl)
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCornersTransformation(10.getDp(), 0)
                        )
                    )
                    .into(binding.ivUpload)
            }
        }

        vm.liveUploadProgress.observe(viewLifecycleOwner) {
            // Values 0 to 99 show the mask and ring, and anything else hides them. The ring never
            // drops below 5%, so 0 becomes 0.05 and 42 becomes 0.42.
            if (it in 0..99) {
                binding.cpvUploadProgress.setProgress(it.coerceAtLeast(5) / 100f)
                binding.ivUploadMask.visibility = View.VISIBLE
                binding.cpvUploadProgress.visibility = View.VISIBLE
            } else {
                binding.ivUploadMask.visibility = View.GONE
                binding.cpvUploadProgress.visibility = View.GONE
            }
        }

        // There are three layouts. Enabled shows an active send button. Disabled with a category
        // shows a greyed send button. Disabled without a category shows the add button instead.
        vm.liveSendEnable.observe(viewLifecycleOwner) { enable ->
            if (enable) {
                binding.sendButton.isEnabled = true
                binding.sendButton.visibility = View.VISIBLE
                binding.addButton.visibility = View.GONE
            } else {
                // 有选中分类的时候
                if (vm.liveSelectCate.value != null) {
                    binding.sendButton.isEnabled = false
                    binding.sendButton.visibility = View.VISIBLE
                    binding.addButton.visibility = View.GONE
                } else {
                    // 没有选中分类，显示+号，没有文本内容
                    binding.sendButton.isEnabled = false
                    binding.sendButton.visibility = View.GONE
                    binding.addButton.visibility = View.VISIBLE
                }
            }
        }

        vm.liveSendStatus.observe(viewLifecycleOwner) {
            // The input is cleared only when the first element of the status list exists and is
            // not 2 and the flag is true. For example, ([1], true) clears, while ([2], true),
            // ([1], false) and ([], true) keep the input.
            val status = it.first.firstOrNull()
            if (status != null && it.second && status != 2) {
                vm.clearCate()
                // Emptying the text also fires afterTextChanged, which reports no text to the view
                // model.
                binding.editMessage.setText("")
                vm.clearInput()
            }
        }

        vm.liveSelectCate.observe(viewLifecycleOwner) {
            binding.cateView.visibility = if (it != null) View.VISIBLE else View.GONE
            if (it != null) {
                binding.cateView.initView(it)
                // Reported each time a non-null category is shown. Type 3 matches the value the
                // send click reports when a category prompt is included.
                appManager.monitor.event.onEvent(
                    EventId.KX_AITOOLS_CHATVIEWPOP_SHOW, EventReportType.SHOW,
                    mapOf(
                        "agent_id" to vm.agentId,
                        "source" to chatVM.source,
                        "type" to 3
                    )
                )
            }
        }
    }

    private fun initView() {
        /**
         * 点击增加按钮
         */
        binding.addButton.setOnClickListener {
            vm.onAddClick()
        }

        binding.addAreaGridView.apply {
            // The page builder is set up before the adapter is attached.
            init(gridAdapter.pageBuilder)
            setVerticalGravity(Gravity.CENTER_VERTICAL)
            setAdapter(gridAdapter.adapter)
        }

        // Half the grid padding goes on the top and half on the bottom; a gridPadding of 20 gives
        // 10 on each side.
        binding.addAreaGridView.setPadding(
            10.getDp(), gridAdapter.gridPadding / 2,
            10.getDp(), gridAdapter.gridPadding / 2
        )

        binding.editMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The text is trimmed first, so whitespace-only input such as "  " counts as
                // empty.
                vm.inputTextStatus(!s?.trim().isNullOrEmpty())
            }
        })

        // Sending does not clear the box here. Clearing happens in the liveSendStatus observer
        // once the send result arrives.
        binding.sendButton.setOnClickListener {
            val catePrompt = vm.getCatePrompt()
            var message = binding.editMessage.text.toString().trim()
            if (catePrompt.isNotEmpty()) {
                // The category prompt goes before the typed text. For example, the prompt "P" and
                // the text "hi" become "P。\nhi".
                message = "$catePrompt。\n$message"
            }
            (activity as? ISendMsg)?.sendMessageByScroll(message, from = MESSAGE_FROM.FROM_INPUT)

            // This event is reported even when the host activity is not an ISendMsg and nothing
            // was sent. Its type is 3 with a category prompt, otherwise 0.
            appManager.monitor.event.onEvent(
                EventId.KX_AITOOLS_CREATIVE_POSTBTN_CLICK, EventReportType.CLICK,
                mapOf(
                    "agent_id" to vm.agentId,
                    "source" to chatVM.source,
                    "type" to if (catePrompt.isNotEmpty()) 3 else 0
                )
            )
        }

        binding.ivUploadDelete.setOnClickListener {
            vm.clearPicItem()
        }
    }

    /**
     * Each press undoes only the top layer: keyboard first, then the add panel, then the category.
     * It falls through to the base class only when none is active.
     */
    override fun onBackPressed(): Boolean {
        if (vm.liveSoftKeyboardShow.value == true) {
            vm.hideSoftKeyboard()
            return true
        } else if (vm.liveAddState.value == AgentsInputVM.AddState.STATE_ADD_SHOW) {
            vm.hideAddPanel()
            return true
        } else if (vm.liveSelectCate.value != null) {
            vm.clearCate()
            return true
        }

        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hooks keyboard tracking into the activity window once per fragment instance.
        InputResizeHelper.assistActivity(requireActivity(), this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before initView and initLiveData run, since both use it.
        binding = LayoutFragmentAgentInputBinding.inflate(inflater, container, false)

        initView()
        initLiveData()

        return binding.root
    }

    override fun onSoftKeyboardStatusChanged(state: Int, height: Int) {
        binding.apply {
            // State 0 is treated as the keyboard showing. The spacer takes the keyboard's height
            // so the input sits above it, and any other state collapses the spacer.
            if (state == 0) {
                if (softArea.visibility != View.VISIBLE) {
                    softArea.visibility = View.VISIBLE
                }

                val params = softArea.layoutParams
                if (params.height != height) {
                    // Resize mode is switched on only when a positive spacer height is already
                    // set. The first report (from 0 to 800, say) only sizes the spacer, while a
                    // later change (800 to 900) also sets ADJUST_RESIZE.
                    if (params.height > 0) {
                        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    }

                    params.height = height
                    softArea.layoutParams = params
                }

                // The keyboard and the add panel are never left open together: a showing keyboard
                // closes the panel.
                vm.hideAddPanel()

                chatVM.notifySoftKeyboardShow()
            } else {
                softArea.visibility = View.GONE
                // Tells the view model the keyboard is gone, so the keyboard state it holds, which
                // onBackPressed also checks, is reset.
                vm.resetSoftKeyboard()
            }
        }
    }
}
