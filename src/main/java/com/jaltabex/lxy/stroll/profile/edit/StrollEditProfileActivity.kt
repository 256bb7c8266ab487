/*
 * Hosts a profile edit screen with an avatar and rows for nickname, gender, region, birthday,
 * signature and tags. onCreate reads the avatar and nickname extras and sends LoadProfile to the
 * view model, whose state is collected and drawn by updateUI. Row taps open other screens through
 * activity result launchers or a birthday dialog, and each result becomes an intent sent to the
 * view model. View model events either show a toast, which also reports saves, or close the
 * screen. Back press, toolbar navigation and the NavigateBack event each call setResultForChanges
 * before leaving, so the caller receives any avatar or nickname change.
 */
package com.jaltabex.lxy.stroll.profile.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jaltabex.lxy.stroll.databinding.ActivityStrollEditProfileBinding
import com.jaltabex.lxy.stroll.util.formatDisplayName
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.widget.birthday.BirthdaySelectDialog
import kotlinx.coroutines.launch
import unnamed.ClickGuard
import unnamed.CustomToast
import unnamed.DisplayUtils2
import unnamed.ImageLoader2

/**
 * 编辑资料页面
 * 使用 MVI 架构
 */
class StrollEditProfileActivity : BaseActionBarActivity() {
    
    /**
     * Assigned in onCreate before any other method touches the views; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityStrollEditProfileBinding
    /**
     * Created lazily by viewModels() and kept across configuration changes; click handlers read
     * state.value synchronously to get the current values.
     */
    private val viewModel: StrollEditProfileViewModel by viewModels()
    
    companion object {
        // Both keys are written by getIntent and read back in onCreate.
        private const val EXTRA_AVATAR = "extra_avatar"
        private const val EXTRA_NICKNAME = "extra_nickname"
        
        // 返回结果常量
        const val RESULT_AVATAR_CHANGED = "result_avatar_changed"
        // The new avatar and nickname are added to the result only when the matching changed flag
        // is set, so callers should check the flag first.
        const val RESULT_NEW_AVATAR = "result_new_avatar"
        const val RESULT_NICKNAME_CHANGED = "result_nickname_changed"
        const val RESULT_NEW_NICKNAME = "result_new_nickname"

        // Key the tags screen uses for the selected tag list in its result.
        private const val RESULT_EXTRA_TAG_LIST = "RESULT_EXTRA_TAG_LIST"
        // Sent as the "type" extra to the address screen.
        private const val TYPE_PROVINCE = 1

        // These screens are addressed by class name through setClassName, so there is no
        // compile-time reference; if a class is absent at runtime, launching it throws
        // ActivityNotFoundException.
        private const val ADDRESS_INFO_ACTIVITY_CLASS_NAME = "com.jaltabex.lxy.contacts.personal.AddressInfoActivity"
        private const val SELECT_GENDER_ACTIVITY_CLASS_NAME = "com.jaltabex.lxy.contacts.personal.SelectGenderActivity"
        private const val HOBBIES_TAG_ACTIVITY_CLASS_NAME = "com.jaltabex.lxy.contacts.hobby.HobbiesTagActivity"
        
        fun getIntent(context: android.content.Context, avatar: String, nickname: String): Intent {
            return Intent(context, StrollEditProfileActivity::class.java).apply {
                putExtra(EXTRA_AVATAR, avatar)
                putExtra(EXTRA_NICKNAME, nickname)
            }
        }
        
        // Uses startActivity, not a result launch, so callers that need the RESULT_ extras must
        // launch getIntent for a result instead.
        fun start(context: android.content.Context, avatar: String, nickname: String) {
            context.startActivity(getIntent(context, avatar, nickname))
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStrollEditProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs on every onCreate, so a recreated activity reports the show event again.
        com.jaltabex.lxy.stroll.util.StrollEventTracker.reportShow(
            com.jaltabex.lxy.monitor.EventId.KX_STROLL_EDIT_PROFILE_SHOW
        )
        
        // Views must be wired and collectors started only after binding is set above.
        initToolbar()
        initViews()
        observeState()
        observeEvents()
        
        // 加载数据
        val avatar = intent.getStringExtra(EXTRA_AVATAR) ?: ""
        val nickname = intent.getStringExtra(EXTRA_NICKNAME) ?: ""
        // Missing extras become empty strings. LoadProfile is sent again whenever the activity is
        // recreated, even though the view model survives.
        viewModel.sendIntent(StrollEditProfileIntent.LoadProfile(avatar, nickname))
    }
    
    private fun initToolbar() {
        initToolbar("编辑资料")
    }
    
    private fun initViews() {
        // 设置各行的文本
        binding.nicknameRow.label.text = "逛逛昵称"
        binding.genderRow.label.text = "性别"
        binding.regionRow.label.text = "地区"
        binding.birthdayRow.label.text = "出生日期"
        binding.signatureRow.label.text = "签名"
        binding.tagsRow.label.text = "社交标签"
        
        // 相机图标点击
            binding.cameraIcon.setOnClickListener {
            // 启动媒体选择Activity
            val intent = Intent(this, com.jaltabex.lxy.mediakit.pick.MediaPickActivity::class.java)
            // The camera icon and the avatar image launch the same picker with identical extras.
            intent.putExtra("select_mode_key", 1)
            intent.putExtra("from", "from_person_info")
            avatarLauncher.launch(intent)
        }

        // 头像点击
        binding.avatarImage.setOnClickListener {
            // 启动媒体选择Activity
            val intent = Intent(this, com.jaltabex.lxy.mediakit.pick.MediaPickActivity::class.java)
            intent.putExtra("select_mode_key", 1)
            intent.putExtra("from", "from_person_info")
            avatarLauncher.launch(intent)
        }
        
        // 昵称点击
        binding.nicknameRow.root.setOnClickListener {
            // Takes a snapshot of the current nickname so the editor opens prefilled.
            val currentNickname = viewModel.state.value.nickname
            // Mode 0 is used for the nickname here and mode 1 for the signature below; both
            // results come back under "info".
            val intent = StrollSimpleEditActivity.getIntent(this, 0, currentNickname)
            nicknameLauncher.launch(intent)
        }
        
        // 性别点击
        binding.genderRow.root.setOnClickListener {
            // Passes the current gender code under the "gender" extra, which is the same key read
            // from the result.
            genderLauncher.launch(buildSelectGenderIntent(viewModel.state.value.gender))
        }
        
        // 地区点击
        binding.regionRow.root.setOnClickListener {
            regionLauncher.launch(buildAddressInfoIntent())
        }
        
        // 日期点击
        binding.birthdayRow.root.setOnClickListener {
            showBirthdaySelectDialog()
        }
        
        // 签名点击
        binding.signatureRow.root.setOnClickListener {
            val currentSignature = viewModel.state.value.signature
            val intent = StrollSimpleEditActivity.getIntent(this, 1, currentSignature)
            signatureLauncher.launch(intent)
        }

        // 社交标签点击
        binding.tagsRow.root.setOnClickListener {
            tagsLauncher.launch(buildHobbiesTagIntent())
        }
    }
    
    private fun observeState() {
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts on return, so no
            // views are updated while the screen is hidden.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    updateUI(state)
                }
            }
        }
    }
    
    private fun observeEvents() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Events are handled only while STARTED, the same window as state.
                viewModel.event.collect { event ->
                    handleEvent(event)
                }
            }
        }
    }
    
    private fun updateUI(state: StrollEditProfileState) {
        // 更新头像
        if (state.avatar.isNotEmpty()) {
            // An empty avatar skips loading and leaves the view's current image unchanged.
            ImageLoader2.get(this)
                .load(state.avatar)
                .circleCrop()
                .into(binding.avatarImage)
        }
        
        // 更新昵称
        val displayName = if (state.nickname.isNotEmpty()) {
            // formatDisplayName is applied only to non-empty nicknames; an empty one shows "未设置".
            formatDisplayName(state.nickname)
        } else {
            "未设置"
        }
        binding.nicknameRow.value.text = displayName
        
        // 更新性别
        binding.genderRow.value.text = when (state.gender) {
            // Only 0 and 1 are mapped. Any other code, including the -1 that the gender launcher
            // can pass on, shows as unset.
            0 -> "男"
            1 -> "女"
            else -> "未设置"
        }
        
        // 更新地区
        binding.regionRow.value.text = if (state.region.isNotEmpty()) {
            state.region
        } else {
            "未设置"
        }
        
        // 更新生日
        binding.birthdayRow.value.text = if (state.birthday.isNotEmpty()) {
            state.birthday
        } else {
            "未设置"
        }
        
        // 更新签名
        binding.signatureRow.value.text = if (state.signature.isNotEmpty()) {
            state.signature
        } else {
            "未设置"
        }

        // 更新社交标签
        binding.tagsRow.value.text = if (state.tags.isNotEmpty()) {
            // For example, tags ["a", "b"] display as "a、b".
            state.tags.joinToString("、")
        } else {
            "未设置"
        }
    }
    
    private fun handleEvent(event: StrollEditProfileEvent) {
        when (event) {
            is StrollEditProfileEvent.ShowToast -> {
                // Reporting runs before the toast and depends only on the message text.
                reportEditSaveIfNeeded(event.message)
                CustomToast.makeBottomCharSequence(
                    this,
                    event.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
            is StrollEditProfileEvent.NavigateBack -> {
                // 返回时通过Intent传递结果
                setResultForChanges()
                // The result must be set before finish() so that the caller receives it.
                finish()
            }
            // The view model emits no other events; the screen opens its pickers itself.
            else -> Unit
        }
    }

    private fun reportEditSaveIfNeeded(message: String) {
        val editType = when {
            // Matching is by message prefix. Any message starting with neither prefix returns
            // without reporting.
            message.startsWith("昵称更新成功") -> "nickname"
            message.startsWith("头像更新成功") -> "avatar"
            else -> return
        }
        com.jaltabex.lxy.stroll.util.StrollEventTracker.reportClick(
            com.jaltabex.lxy.monitor.EventId.KX_STROLL_EDIT_PROFILE_SAVE_CLICK,
            mapOf("edit_type" to editType)
        )
    }
    
    /**
     * 设置返回结果
     */
    private fun setResultForChanges() {
        // Reads the state at exit time, so the result reflects every change made on this screen.
        val state = viewModel.state.value
        val resultIntent = Intent()
        
        if (state.avatarChanged) {
            resultIntent.putExtra(RESULT_AVATAR_CHANGED, true)
            resultIntent.putExtra(RESULT_NEW_AVATAR, state.avatar)
        }
        
        if (state.nicknameChanged) {
            resultIntent.putExtra(RESULT_NICKNAME_CHANGED, true)
            resultIntent.putExtra(RESULT_NEW_NICKNAME, state.nickname)
        }
        
        // RESULT_OK is set even when nothing changed. In that case the intent carries no extras,
        // and getBooleanExtra on the flags returns the caller's default.
        setResult(Activity.RESULT_OK, resultIntent)
    }
    
    override fun onBackPressed() {
        // setResult is called before super so the result is attached before the activity finishes.
        setResultForChanges()
        super.onBackPressed()
    }

    
    override fun onNavigationClick(view: View) {
        setResultForChanges()
        super.onNavigationClick(view)
    }
    override fun getPageId(): Int {
        return 1807
    }

    // 性别选择启动器
        private val genderLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // Launchers are registered in property initializers, during construction and therefore
            // before STARTED, as registerForActivityResult requires. getIntExtra with a -1 default
            // returns null here only when data is null; a missing "gender" extra sends -1.
            val selectedGender = result.data?.getIntExtra("gender", -1)
            if (selectedGender != null) {
                viewModel.sendIntent(StrollEditProfileIntent.UpdateGender(selectedGender))
            }
        }
    }
    
    // 地区选择启动器
        private val regionLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // A null data intent drops the result. Missing country, province or city extras are
            // sent as empty strings.
            result.data?.let { data ->
                val country = data.getStringExtra("country") ?: ""
                val province = data.getStringExtra("province") ?: ""
                val city = data.getStringExtra("city") ?: ""
                viewModel.sendIntent(StrollEditProfileIntent.UpdateRegion(country, province, city))
            }
        }
    }
    
    // 昵称编辑启动器
        private val nicknameLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // A null value is ignored, but an empty string is still sent as the new nickname.
            val newNickname = result.data?.getStringExtra("info")
            if (newNickname != null) {
                viewModel.sendIntent(StrollEditProfileIntent.UpdateNickname(newNickname))
            }
        }
    }
    
    // 签名编辑启动器
        private val signatureLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // Reads the same "info" key as the nickname editor, because the screen that returns it
            // is shared.
            val newSignature = result.data?.getStringExtra("info")
            if (newSignature != null) {
                viewModel.sendIntent(StrollEditProfileIntent.UpdateSignature(newSignature))
            }
        }
    }

    // 社交标签启动器
        private val tagsLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // A null list is ignored. toList copies the ArrayList into a read-only List before it
            // is sent.
            val selectedTags = result.data?.getStringArrayListExtra(RESULT_EXTRA_TAG_LIST)
            if (selectedTags != null) {
                viewModel.sendIntent(StrollEditProfileIntent.UpdateTags(selectedTags.toList()))
            }
        }
    }

    // 头像选择启动器
        private val avatarLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // The picked photo is passed on as a string under "media_pick_photo_key"; the view
            // model decides how to upload or store it.
            val photoResult = result.data?.getStringExtra("media_pick_photo_key")
            if (photoResult != null) {
                viewModel.sendIntent(StrollEditProfileIntent.UpdateAvatar(photoResult))
            }
        }
    }

    private fun buildAddressInfoIntent(): Intent {
        return Intent().apply {
            // Resolves the class name against this app's package.
            setClassName(this@StrollEditProfileActivity, ADDRESS_INFO_ACTIVITY_CLASS_NAME)
            putExtra("type", TYPE_PROVINCE)
        }
    }

    private fun buildSelectGenderIntent(gender: Int): Intent {
        return Intent().apply {
            // The current gender code goes in so the picker receives the existing value.
            setClassName(this@StrollEditProfileActivity, SELECT_GENDER_ACTIVITY_CLASS_NAME)
            putExtra("gender", gender)
        }
    }

    private fun buildHobbiesTagIntent(): Intent {
        return Intent().apply {
            setClassName(this@StrollEditProfileActivity, HOBBIES_TAG_ACTIVITY_CLASS_NAME)
        }
    }

    private fun showBirthdaySelectDialog() {
        // 防止重复点击
        if (ClickGuard.isFastClick()) {
            return
        }

        // The dialog's callback forwards the chosen birthday to the view model, which produces the
        // string shown in the row.
        val dialog = BirthdaySelectDialog(this) { birthday ->
            viewModel.sendIntent(StrollEditProfileIntent.UpdateBirthday(birthday))
        }
        dialog.setShowCloseButton(false)
        // The height is given in dp and converted to pixels for this device's density.
        dialog.setHeight(DisplayUtils2.dpToPx(this, 398))
        dialog.show()
    }
}
