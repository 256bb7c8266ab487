/*
 * Runs the avatar step of profile setup. It shows the avatar held by the shared InitProfileVM. The
 * user can pick a photo through a storage permission and MediaPickActivity, or ask for an AI
 * avatar, and must confirm the choice before the step advances. Step state flows from stepState
 * into renderAvatar, which only takes the server avatar while no local choice has been made. The
 * fields selectedAvatarUrl, isCustomAvatar and isCommittedAvatar decide what confirm does: advance
 * at once, upload a local path, or submit an AI id. The content area and skip button stay hidden
 * until the welcome line finishes typing on the first resume.
 */
package com.jaltabex.lxy.initprofile.steps

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jaltabex.lxy.api.generate.all.api.webuic.userInfo.UserAvatar
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.initprofile.InitProfileAvatarSource
import com.jaltabex.lxy.initprofile.InitProfileVM
import com.jaltabex.lxy.initprofile.R
import com.jaltabex.lxy.initprofile.StepUiState
import com.jaltabex.lxy.initprofile.WelcomeMessage
import com.jaltabex.lxy.initprofile.databinding.FragmentInitAvatarBinding
import com.jaltabex.lxy.mediakit.pick.MediaPickActivity
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.uikit.widget.getDp
import com.jaltabex.tk.kernel.core.getAppShared
import kotlinx.coroutines.launch
import unnamed.ProcessUtils

/**
 * 头像设置子页面
 * - 展示当前头像，支持 AI 生成和拍照上传
 * - Skip 按钮延迟显示，需等待引导词打字动画完成
 */
class AvatarFragment : Fragment() {

    /**
     * Scoped to the hosting activity, so step state and the callbacks passed to it are shared with
     * the activity rather than tied to this fragment's view.
     */
    private val viewModel: InitProfileVM by activityViewModels()

    companion object {
        private const val CHOOSE_HEAD_IMAGE_REQUEST_CODE = 1
        private const val DEFAULT_AVATAR_PATH = "avatar/u/c/default"

        // 头像类型: 0: ai头像; 1: 用户上传头像
        private const val AVATAR_TYPE_AI = 0
        private const val AVATAR_TYPE_USER_UPLOAD = 1

    }

    private var _binding: FragmentInitAvatarBinding? = null
    /**
     * Throws before onCreateView or after onDestroyView has nulled _binding, so callbacks that can
     * fire late use _binding? instead.
     */
    private val binding get() = _binding!!

    /**
     * Kept on the fragment instance, not the view, so the typing animation starts at most once per
     * instance.
     */
    private var hasShownAnimation = false
    /**
     * Counts AI button taps for this instance; it is incremented before reporting, so the first
     * tap reports click_number 1.
     */
    private var avatarAiButtonClickNumber: Int = 0

    // 当前选择的头像 URL
    private var selectedAvatarUrl: String? = null
    // 是否为自定义头像（用户上传）
    private var isCustomAvatar: Boolean = false
    // 当前头像是否为后端已提交的头像
    private var isCommittedAvatar: Boolean = false

    // 当前页面的欢迎词列表
    private val kouxinerMessages = listOf(
        WelcomeMessage("上传一张喜欢的照片作头像吧，悄悄告诉你，真人照片可提升社交魅力！", 0L)
    )

    /**
     * 返回当前选择的头像类型
     */
    private fun getSelectedAvatarType(): Int {
        return if (isCustomAvatar) AVATAR_TYPE_USER_UPLOAD else AVATAR_TYPE_AI
    }

    /**
     * The picker opens only from onGranted, with select mode 1; its result comes back in
     * onActivityResult under CHOOSE_HEAD_IMAGE_REQUEST_CODE.
     */
    private fun goTakePhoto() {
        val permissionType = PermissionType.WRITE_SDCARD
        val request = PermissionRequest(this)
            .permission(permissionType, PermissionUsage.MEDIA_PICK_STORAGE_HEADICON)
        request.request(object : PermissionCallback() {
            override fun onGranted() {
                this@AvatarFragment.startActivityForResult(
                    Intent(getAppShared().application, MediaPickActivity::class.java).apply {
                        putExtra("select_mode_key", 1)
                        putExtra("from", "from_register")
                    },
                    CHOOSE_HEAD_IMAGE_REQUEST_CODE
                )
            }
        })
    }

    private fun isDefaultAvatarUrl(avatarUrl: String): Boolean {
        // Substring match, so a full URL with a host prefix around the default path still counts
        // as the default avatar.
        return avatarUrl.contains(DEFAULT_AVATAR_PATH)
    }

    private fun loadAvatar(url: String) {
        Glide.with(this)
            .load(ProcessUtils.getImageUrl(url))
            .apply(
                RequestOptions()
                    .transform(RoundedCorners(getDp(26)))
                    .error(R.drawable.ic_default_avatar)
            )
            .into(binding.avatarPreview)
        // Callers set selectedAvatarUrl before calling, so this refresh enables confirm for the
        // new choice.
        updateButtonState()
    }

    /**
     * Shows the camera placeholder and disables confirm; hasCurrentSelection is not touched here.
     */
    private fun clearAvatarSelection() {
        selectedAvatarUrl = null
        isCustomAvatar = false
        isCommittedAvatar = false
        binding.avatarPreview.setImageResource(R.drawable.icon_profile_camera_new)
        updateButtonState()
    }

    private fun observeViewModel() {
        // Collection runs only while the view is at least STARTED and is cancelled when the view
        // is destroyed; non-Avatar states are ignored.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stepState.collect { state ->
                    if (state is StepUiState.Avatar) {
                        renderAvatar(state)
                    }
                }
            }
        }
    }

    private fun renderAvatar(state: StepUiState.Avatar) {
        // After a local photo or AI pick, server emissions no longer replace the preview; only the
        // button is refreshed.
        if (hasCurrentSelection) {
            updateButtonState()
            return
        }

        // A blank URL is treated the same as null.
        val avatarUrl = state.avatarUrl?.takeUnless { it.isBlank() }
        if (avatarUrl == null) {
            clearAvatarSelection()
            return
        }

        // The server's default avatar counts as no avatar, so the user sees the placeholder and
        // must choose.
        if (isDefaultAvatarUrl(avatarUrl)) {
            clearAvatarSelection()
            return
        }

        // Skips reloading the image when the same committed URL is emitted again.
        if (selectedAvatarUrl == avatarUrl && isCommittedAvatar) {
            updateButtonState()
            return
        }

        selectedAvatarUrl = avatarUrl
        // The source only sets the reported avatar type; confirm still calls goNext directly
        // because the avatar is already committed.
        isCustomAvatar = state.avatarSource == InitProfileAvatarSource.USER_UPLOAD
        isCommittedAvatar = true
        loadAvatar(avatarUrl)
    }

    private fun setupUI() {
        // 点击头像区域，上报埋点后选择照片上传
        binding.avatarPreview.setOnClickListener {
            getAppManager().monitor.event.onEvent(
                EventId.KX_CLIENT_LOGIN_PROFILE_AVATAR_UPLOAD,
                EventReportType.CLICK
            )
            goTakePhoto()
        }

        // AI 生成头像
        binding.avatarGen.setOnClickListener {
            avatarAiButtonClickNumber++
            getAppManager().monitor.event.onEvent(
                EventId.KX_CLIENT_LOGIN_PROFILE_AVATER_AI_BTN_CLICK,
                EventReportType.CLICK,
                hashMapOf<String, Any>("click_number" to avatarAiButtonClickNumber)
            )
            viewModel.generateAiAvatar { avatar: UserAvatar ->
                // 选择 AI 默认头像，使用返回的 thumbUrl 显示图片，id 保存为 avatarUrl
                selectedAvatarUrl = avatar.id
                isCustomAvatar = false
                isCommittedAvatar = false
                hasCurrentSelection = true
                loadAvatar(ProcessUtils.getImageUrl(avatar.thumbUrl))
            }
        }

        // 下一步按钮，点击后提交头像到服务端
        binding.btnConfirm.setOnClickListener {
            // Nothing is selected, so the click does nothing; confirm is normally disabled in this
            // state anyway.
            val url = selectedAvatarUrl ?: return@setOnClickListener

            // 埋点: 点击提交头像
            getAppManager().monitor.event.onEvent(
                EventId.KX_CLIENT_LOGIN_PROFILE_AVATAR_CLICK,
                EventReportType.CLICK,
                hashMapOf<String, Any>("avater_type" to getSelectedAvatarType())
            )

            // The server already holds this avatar, so the step advances without submitting again.
            if (isCommittedAvatar) {
                viewModel.goNext()
                return@setOnClickListener
            }

            // goNext runs only from the completion callback, so the step advances after the
            // ViewModel finishes the upload or submission.
            if (isCustomAvatar) {
                viewModel.uploadAvatar(url) { viewModel.goNext() }
            } else {
                viewModel.useDefaultAvatar(url) { viewModel.goNext() }
            }
        }

        // Skip 按钮，调用 viewModel.skip()
        binding.btnSkipAvatar.setOnClickListener {
            getAppManager().monitor.event.onEvent(
                EventId.KX_CLIENT_LOGIN_PROFILE_AVATAR_SKIP,
                EventReportType.CLICK
            )
            viewModel.skip()
        }

        // 初始禁用确认按钮
        updateButtonState()
    }

    /**
     * 启动欢迎词打字动画，动画完成后显示 Skip 按钮并允许跳过
     */
    private fun startTypingAnimation() {
        _binding?.apply {
            // Both stay hidden until typing ends, so the user cannot skip or pick before the
            // message is shown.
            contentArea.visibility = View.INVISIBLE
            btnSkipAvatar.visibility = View.INVISIBLE
            typingMessageView.startTyping(kouxinerMessages) {
                // Re-checked because typing can finish after the view has been destroyed.
                _binding?.apply {
                    contentArea.visibility = View.VISIBLE
                    btnSkipAvatar.visibility = View.VISIBLE
                    // 渐显内容区域
                    contentArea.startAnimation(AlphaAnimation(0f, 1f).apply {
                        // Fades in over 300 ms; fillAfter keeps the final full opacity.
                        duration = 300
                        fillAfter = true
                    })
                    // 告知 ViewModel Skip 按钮已就绪
                    viewModel.setSkipButtonReady(true)
                }
            }
        }
    }

    /**
     * Set to true by a photo pick or an AI result and never reset in this class, so a local choice
     * wins over later server state.
     */
    private var hasCurrentSelection = false;
    private fun updateButtonState() {
        // Confirm is enabled whenever a path, URL or AI id is held.
        binding.btnConfirm.isEnabled = selectedAvatarUrl != null
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            CHOOSE_HEAD_IMAGE_REQUEST_CODE -> {
                // Only a successful pick with data and a valid path is taken; anything else leaves
                // the current selection unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val mediaPickUrl = data.getStringExtra("media_pick_photo_key")
                    if (ProcessUtils.isValidPath(mediaPickUrl)) {
                        selectedAvatarUrl = mediaPickUrl
                        // Marked custom and uncommitted, so confirm uploads this local path.
                        isCustomAvatar = true
                        isCommittedAvatar = false
                        hasCurrentSelection = true
                        loadAvatar(mediaPickUrl!!)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding = FragmentInitAvatarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the binding does not hold views after the view's lifetime ends.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // 首次进入时启动打字动画
        if (!hasShownAnimation) {
            hasShownAnimation = true
            startTypingAnimation()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and the disabled confirm state are set before the first render can enable the
        // button.
        setupUI()
        observeViewModel()
    }
}
