/*
 * Runs a logged-in user through profile setup in up to three steps: entering a nickname, picking a
 * portrait photo, and choosing one of the recommended avatars. InitProfileVM drives the screen.
 * Its showType LiveData decides which of the three layouts is visible, and its state LiveData
 * shows progress, reports errors, moves from the nickname step to the portrait step and finishes
 * login. The back and skip handlers read which layout is visible to decide the next step, so
 * showLayout is the only place step state is kept. onCreate must attach the observers in
 * initLiveData before it calls vm.show for the first step.
 */
package com.jaltabex.lxy.userkit.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.core.widget.doOnTextChanged

import com.jaltabex.lxy.api.generate.all.api.webuic.userInfo.UserAvatar
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.initprofile.InitProfileNewActivity
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.uikit.invoke
import com.jaltabex.lxy.uikit.widget.InputResizeHelper
import com.jaltabex.lxy.uikit.widget.KxAvatarView
import com.jaltabex.lxy.uikit.widget.dialog.KxActionDialog
import com.jaltabex.lxy.uikit.widget.dialog.KxActionDialogClickListener
import com.jaltabex.lxy.user.LOGIN_EVENT_KEY
import com.jaltabex.lxy.user.LoginEvent
import com.jaltabex.lxy.user.isNewProfileEnabled
import com.jaltabex.lxy.userkit.R
import com.jaltabex.lxy.uikit.R as UikitR
import com.jaltabex.lxy.userkit.databinding.LxyUserkitLayoutActivityInitProfileBinding
import com.jaltabex.lxy.userkit.login.vm.InitProfileState
import com.jaltabex.lxy.userkit.login.vm.InitProfileVM
import com.jaltabex.lxy.userkit.login.vm.ShowType
import com.jaltabex.tk.kernel.compat.Keyboard
import com.jaltabex.tk.kernel.compat.Show
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.jvm.Codes

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ClickGuard
import unnamed.CustomToast
import unnamed.DisplayUtils2
import unnamed.EmojiKeyboardHelper
import unnamed.ImageLoader2
import unnamed.ImageUrlUtils
import unnamed.NetworkUtil2
import unnamed.TextLengthCounter

/**
 * Also listens for soft keyboard changes through InputResizeHelper, which onCreate registers, so
 * the nickname screen can make room for the keyboard.
 */
class InitProfileActivity : BaseLoginActivity(), InputResizeHelper.SoftInputStateChangeListener {

    companion object {

        /**
         * Starts InitProfileNewActivity instead of this screen when the user's isNewProfileEnabled
         * flag is set, so callers should go through this method rather than building the Intent
         * themselves.
         */
        fun launch(context: Context) {
            val clazz = if (appManager.user.isNewProfileEnabled) InitProfileNewActivity::class.java else InitProfileActivity::class.java
            context.startActivity(Intent(context, clazz))
        }
    }

    /**
     * Assigned in onCreate, which runs after the first vm.show call. LiveData delivers to
     * observers only once the activity is started, and the ?. calls in showLayout also tolerate
     * null.
     */
    private var imm: InputMethodManager? = null
    /**
     * Set in onCreate from the current user's nickname. An empty value starts the flow at the
     * nickname step and makes back on the portrait step return to the nickname step instead of
     * opening the leave dialog.
     */
    private lateinit var originalNick: String
    /**
     * The recommended avatar whose ring is highlighted. It stays null until populateAvatarGrid
     * picks one, and btnRecommendPortraitUse is enabled only while it is non-null.
     */
    private var selectedAvatar: UserAvatar? = null
    /**
     * Passed to the router as the media picker's requestCode and matched again in
     * onActivityResult.
     */
    private val CHOOSE_HEAD_IMAGE_REQUEST_CODE = 0x01
    /**
     * Path returned by the media picker. While it is empty, btnPortraitNext stays disabled.
     */
    private var portraitUrl = ""
    /**
     * Trimmed nickname captured when btnNext is clicked and read by saveNickName.
     */
    private var inputNickName = ""
    private val NICK_MAX_LENGTH: Int = 18
    private val vm: InitProfileVM by viewModels()
    /**
     * Maps avatar id to the ring container that holds its image. It is cleared and refilled on
     * every populateAvatarGrid call, so selectAvatar can only highlight avatars that are currently
     * shown.
     */
    private var avatarViews: MutableMap<String, ViewGroup> = mutableMapOf()

    /**
     * Inflated on first access, which is setContentView in onCreate. All click and text listeners
     * are wired here once, before the layout is attached.
     */
    private val binding by lazy {
        LxyUserkitLayoutActivityInitProfileBinding.inflate(layoutInflater).also { binding ->
            binding.toolbar.invoke {
                toolbar.invoke {
                    setNavigationIcon(UikitR.drawable.ic_close_left)
                    // Routes the toolbar's close/back icon through onBackPressed so it follows the
                    // same step-aware rules as the system back key.
                    setNavigationOnClickListener {
                        onBackPressed()
                    }
                }
                binding.btnJump.invoke {
                    setOnClickListener {
                        // ClickGuard drops repeated taps so a double tap cannot skip two steps.
                        if (ClickGuard.isFastClick()) {
                            return@setOnClickListener
                        }
                        handleJump()
                    }
                }
                title.invoke {
                    text = ""
                }
            }
            binding.takePhoto.invoke {
                setOnClickListener {
                    goTakePhoto()
                    appManager.monitor.event.onEvent(
                        EventId.KX_CLIENT_LOGIN_PROFILE_AVATAR_UPLOAD,
                        EventReportType.CLICK,
                        null
                    )
                }
            }
            binding.nickEdit.invoke {
                // Cuts the text down to NICK_MAX_LENGTH through TextLengthCounter, then switches
                // to bold as soon as any text is present.
                doOnTextChanged { text, _, _, _ ->
                    TextLengthCounter.limitLength(this, text, NICK_MAX_LENGTH)

                    if (TextUtils.isEmpty(text)) {
                        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    } else {
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }
                }

                doAfterTextChanged {
                    updateNextBtn()
                    // Whitespace-only input counts as empty, so the clear button stays hidden and
                    // updateNextBtn keeps Next disabled.
                    binding.nickClear.visibility = if (TextUtils.isEmpty(text.toString().trim())) View.GONE else View.VISIBLE
                }
            }

            binding.nickClear.invoke {
                setOnClickListener {
                    // Setting empty text fires the watchers above, which hide this button and
                    // disable Next.
                    binding.nickEdit.setText("")
                }
            }

            binding.btnNext.invoke {
                setOnClickListener {
                    if (ClickGuard.isFastClick()) return@setOnClickListener
                    // The trimmed text is stored before saveNickName reads it. Success comes back
                    // as InitProfileState.NickComplete.
                    inputNickName = binding.nickEdit.text.toString().trim()
                    saveNickName()
                    appManager.monitor.event.onEvent(
                        EventId.KX_CLIENT_LOGIN_PROFILE_NAME_CLICK,
                        EventReportType.CLICK,
                        null
                    )
                }
            }

            binding.btnPortraitNext.invoke {
                setOnClickListener {
                    if (ClickGuard.isFastClick()) return@setOnClickListener
                    // The button is enabled only after onActivityResult has stored a valid path,
                    // so portraitUrl is non-empty here.
                    vm.uploadPortrait(portraitUrl)
                    appManager.monitor.event.onEvent(
                        EventId.KX_CLIENT_LOGIN_PROFILE_AVATAR_CLICK,
                        EventReportType.CLICK,
                        null
                    )
                }
            }

            binding.btnRecommendPortraitUse.invoke {
                setOnClickListener {
                    if (ClickGuard.isFastClick()) return@setOnClickListener
                    // With no avatar selected, no request is sent, but the click event is still
                    // reported.
                    selectedAvatar?.let {
                        vm.genPortraitDefault(it.id)
                    }
                    appManager.monitor.event.onEvent(
                        EventId.KX_CLIENT_LOGIN_SUGGEST_AVATAR_BTN_CLICK,
                        EventReportType.CLICK,
                        null
                    )
                }
            }

            binding.btnCustom.invoke {
                setOnClickListener {
                    if (ClickGuard.isFastClick()) return@setOnClickListener
                    goTakePhoto()
                }
            }

            // Gives the keyboard spacer the height reported by EmojiKeyboardHelper as a start
            // value. onSoftKeyboardStatusChanged replaces it with the measured height.
            val layoutParams = binding.keyboardHeight.layoutParams
            layoutParams.height = EmojiKeyboardHelper.getKeyboardHeight(Global.appShared.application)
            binding.keyboardHeight.layoutParams = layoutParams
        }
    }

    override fun getPageId(): Int = 204

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginEvent(event: LoginEvent) {
        // Only CLOSE_LOGIN_PAGE closes this screen; every other login event key is ignored here.
        when (event.eventKey) {
            LOGIN_EVENT_KEY.CLOSE_LOGIN_PAGE -> finish()
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A logged-out user leaves before the layout is set, the event bus is registered or any
        // observer is attached.
        if (!appManager.user.logined) {
            finish()
            return
        }
        setContentView(binding.root)
        // Top padding equal to the status bar height keeps the toolbar below the status bar.
        binding.root.setPadding(0, DisplayUtils2.getStatusBarHeight(this), 0, 0)
        EventBusHelper.getInstance().register(this)
        // Observers must be attached before vm.show below, and the same call starts loading the
        // recommended avatars.
        initLiveData()
        originalNick = appManager.user.current.info.nickname
        binding.nickEdit.setText(originalNick)
        binding.nickClear.visibility = if (binding.nickEdit.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A user who already has a nickname skips straight to the portrait step.
        if (originalNick.isEmpty()) {
            vm.show(ShowType.nickname)
        } else {
            vm.show(ShowType.portrait)
        }
        updateNextBtn()
        updatePortraitNextBtn()
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Registers this activity as the listener for onSoftKeyboardStatusChanged.
        InputResizeHelper.assistActivity(this, this)
        imm?.hideSoftInputFromWindow(binding.nickEdit.windowToken, 0)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * super is never called, so the system back key never closes the screen directly. Portrait
     * step: back to nickname if the user had no nickname, otherwise the leave dialog. Recommended
     * step: back to portrait. Nickname step: the leave dialog.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        if (binding.portraitLayout.visibility == View.VISIBLE) {
            if (originalNick.isEmpty()) {
                vm.show(ShowType.nickname)
            } else {
                showBackDialog()
            }
        } else if (binding.recommendPortraitLayout.visibility == View.VISIBLE) {
            vm.show(ShowType.portrait)
        } else {
            showBackDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick with data is handled. A cancel or any other request code leaves
        // the screen unchanged.
        if (requestCode == CHOOSE_HEAD_IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            val path = data.getStringExtra("media_pick_photo_key")
            // btnCustom opens the picker from the recommended step, so a result returns the user
            // to the portrait step to confirm the photo.
            if (binding.recommendPortraitLayout.visibility == View.VISIBLE) {
                vm.show(ShowType.portrait)
            }
            // An invalid path still causes the step switch above but stores nothing, so
            // btnPortraitNext keeps its previous state.
            if (ImageUrlUtils.isValid(path)) {
                portraitUrl = path!!
                ImageLoader2.fromContext(appShared.application).load(ImageUrlUtils.resolveUrl(portraitUrl)).into(binding.takePhoto)
                updatePortraitNextBtn()
            }
        }
    }

    /**
     * Skip moves from the portrait step to the recommended step. From the recommended step it asks
     * the view model for a default portrait without an avatar id. On the nickname step the button
     * is hidden and does nothing.
     */
    private fun handleJump() {
        if (isFinishing) {
            return
        }
        if (binding.portraitLayout.visibility == View.VISIBLE) {
            vm.show(ShowType.recommendPortrait)
            appManager.monitor.event.onEvent(
                EventId.KX_CLIENT_LOGIN_PROFILE_AVATAR_SKIP,
                EventReportType.CLICK,
                null
            )
        } else if (binding.recommendPortraitLayout.visibility == View.VISIBLE) {
            vm.genPortraitDefault()
            appManager.monitor.event.onEvent(
                EventId.KX_CLIENT_LOGIN_SUGGEST_AVATAR_SKIP,
                EventReportType.CLICK,
                null
            )
        }
    }

    private fun handleNetworkError(code: Codes, message: String?) {
        when (code) {
            // An expired token opens the kick-out dialog. Verify and request failures show the
            // server message. Any other code shows a generic message, or the offline message when
            // the network is down.
            Codes.USER_TOKEN_EXPIRED -> showKickOutDialog()
            Codes.VERIFY_FAILED, Codes.REQUEST_FAILED -> CustomToast.makeText(this, message, Toast.LENGTH_SHORT).show()
            else -> {
                val text = if (!NetworkUtil2.isNetworkAvailable(this)) {
                    getString(R.string.net_status_unavailable)
                } else {
                    getString(R.string.profile_fail)
                }
                CustomToast.makeText(this, text, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun goTakePhoto() {
        // The picker opens only after the storage permission is granted, and there is no handling
        // for a denial here. The chosen path comes back through onActivityResult under
        // CHOOSE_HEAD_IMAGE_REQUEST_CODE.
        PermissionRequest(this)
            .permission(PermissionType.WRITE_SDCARD, PermissionUsage.MEDIA_PICK_STORAGE_HEADICON)
            .request(object : PermissionCallback() {
                override fun onGranted() {
                    val router = appManager.router
                    val data = IntentData()
                    data.pageId = PageLink.PAGE_ID.MEDIA_PICK.value
                    data.requestCode = CHOOSE_HEAD_IMAGE_REQUEST_CODE
                    val param = PageLink.MediaPickParam()
                    param.selectMode = 1
                    param.from = "from_register"
                    data.model = param
                    router.open(data)
                }
            })
    }

    private fun initLiveData() {
        vm.showType.observe(this) {
            // The view model is expected never to post null here; a null would throw.
            showLayout(it!!)
        }
        vm.state.observe(this) { state ->
            when (state) {
                InitProfileState.Loading -> showBaseProgressBar("设置中", false)
                InitProfileState.simpleLoading -> showSimpleProgressBar()
                // A saved nickname moves the flow on to the portrait step.
                InitProfileState.NickComplete -> {
                    hideBaseProgressBar()
                    vm.show(ShowType.portrait)
                }

                // A saved portrait ends profile setup through finishLogin.
                InitProfileState.PortraitComplete -> {
                    hideBaseProgressBar()
                    finishLogin()
                }

                InitProfileState.DefaultList -> hideBaseProgressBar()
                is InitProfileState.Error -> {
                    hideBaseProgressBar()
                    handleNetworkError(state.code, state.message)
                }

                InitProfileState.Idle -> {
                }
            }
        }
        // Every new list, including one from vm.randomPortraitList, rebuilds the whole grid.
        vm.recommendAvatarsList.observe(this) {
            populateAvatarGrid(it!!)
        }
        // Requested at creation, so the list may already be loaded before the recommended step is
        // shown.
        vm.requestDefaultPortraitList()
    }

    private fun showLayout(showType: ShowType) {
        // Each branch makes exactly one of the three layouts visible, and onBackPressed,
        // handleJump and onActivityResult depend on that. The nickname step gets the close icon
        // and hides Skip; the other two get the back arrow and show Skip.
        when (showType) {
            ShowType.portrait -> {
                binding.toolbar.toolbar.setNavigationIcon(UikitR.drawable.ic_arrow_left)
                binding.nickNameLayout.visibility = View.GONE
                binding.portraitLayout.visibility = View.VISIBLE
                binding.recommendPortraitLayout.visibility = View.GONE
                binding.btnJump.visibility = View.VISIBLE
                // The keyboard only matters for the nickname field, so it is hidden on entering
                // the portrait step.
                imm?.hideSoftInputFromWindow(binding.nickEdit.windowToken, 0)
                appManager.monitor.event.onEvent(
                    EventId.KX_CLIENT_LOGIN_PROFILE_AVATAR_SHOW,
                    EventReportType.SHOW,
                    null
                )
            }

            ShowType.nickname -> {
                binding.toolbar.toolbar.setNavigationIcon(UikitR.drawable.ic_close_left)
                binding.nickNameLayout.visibility = View.VISIBLE
                binding.portraitLayout.visibility = View.GONE
                binding.recommendPortraitLayout.visibility = View.GONE
                binding.btnJump.visibility = View.GONE
                // Posted so the keyboard is requested after the layout change has been applied,
                // with the 300 ms delay handed to Show.
                binding.nickEdit.post {
                    binding.nickEdit.Show(this@InitProfileActivity, Keyboard.SHOW_FLAG.IMPLICIT, 300L)
                }
                appManager.monitor.event.onEvent(
                    EventId.KX_CLIENT_LOGIN_PROFILE_NAME_SHOW,
                    EventReportType.SHOW,
                    null
                )
            }

            ShowType.recommendPortrait -> {
                binding.toolbar.toolbar.setNavigationIcon(UikitR.drawable.ic_arrow_left)
                binding.nickNameLayout.visibility = View.GONE
                binding.portraitLayout.visibility = View.GONE
                binding.recommendPortraitLayout.visibility = View.VISIBLE
                binding.btnJump.visibility = View.VISIBLE
                // Called on every entry to this step, including each return from the portrait
                // step.
                vm.initRecommendPortrait()
                appManager.monitor.event.onEvent(
                    EventId.KX_CLIENT_LOGIN_SUGGEST_AVATAR_SHOW,
                    EventReportType.SHOW,
                    null
                )
            }
        }
    }

    private fun updateNextBtn() {
        val nick = binding.nickEdit.text.toString().trim()
        binding.btnNext.isEnabled = !TextUtils.isEmpty(nick)
    }

    private fun updatePortraitNextBtn() {
        binding.btnPortraitNext.isEnabled = !TextUtils.isEmpty(portraitUrl)
        binding.btnRecommendPortraitUse.isEnabled = selectedAvatar != null
    }

    // Lays out the recommended avatars as two rows of five slots; the last slot holds the refresh button
    private fun populateAvatarGrid(avatarList: List<UserAvatar>) {
        // Example: with 12 avatars, totalItems is 9, so indices 0 to 8 fill nine slots, 9 to 11
        // are not shown, and slot 9 is the refresh button. With 4 avatars, the first row holds
        // avatars 0 to 3 and the second row holds only the refresh button.
        val container = binding.recommendPortraitList
        container.removeAllViews()
        avatarViews.clear()
        // An empty list shows a lone refresh button, so the user can request a new list. No avatar
        // gets selected.
        if (avatarList.isEmpty()) {
            showRefreshButton(container)
            return
        }
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER_HORIZONTAL
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val totalItems = minOf(avatarList.size, 9)
        // start takes the values 0 and 5. Each row covers five of the ten slots, and every row
        // after the first gets a 10dp top margin.
        for (start in 0 until 10 step 5) {
            val row = createAvatarRow(avatarList, start, 5, totalItems, 10)
            if (start > 0) {
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.topMargin = DisplayUtils2.dp2px(this, 10F)
                row.layoutParams = params
            }
            layout.addView(row)
        }
        container.addView(layout)
        // The random pick is drawn from the shown avatars only, so it always has an entry in
        // avatarViews and its ring is highlighted. An empty list returned earlier, so random()
        // never gets an empty range.
        selectAvatar(avatarList[(0 until totalItems).random()])
    }

    /**
     * Builds slots startIndex up to the smaller of startIndex + itemsPerRow and totalGridItems.
     * Slot 9 is always the refresh button, slots below totalItems hold avatars, and the rest stay
     * empty apart from their spacers.
     */
    private fun createAvatarRow(
        avatarList: List<UserAvatar>,
        startIndex: Int,
        itemsPerRow: Int,
        totalItems: Int,
        totalGridItems: Int
    ): LinearLayout {
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER_HORIZONTAL
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val avatarSize = DisplayUtils2.dp2px(this, 38F)
        val spacing = DisplayUtils2.dp2px(this, 20F)
        DisplayUtils2.dp2px(this, 15F)
        // For the second row: min(5 + 5, 10) = 10, so the row covers slots 5 to 9.
        val end = minOf(itemsPerRow + startIndex, totalGridItems)
        for (i in startIndex until end) {
            // A 20dp spacer goes before every slot after the row's first one, even before empty
            // slots. Rows with missing avatars therefore still keep their spacers.
            if (i > startIndex) {
                val space = View(this)
                space.layoutParams = LinearLayout.LayoutParams(spacing, avatarSize)
                layout.addView(space)
            }
            // The tenth slot is the refresh button
            if (i == 9) {
                layout.addView(createSwitchButton(avatarSize))
            } else if (i < totalItems) {
                val avatar = avatarList[i]
                val avatarView = createAvatarView(avatar, avatarSize)
                // Registered by id so selectAvatar can later find this view to change its ring.
                avatarViews[avatar.id] = avatarView
                avatarView.setOnClickListener {
                    selectAvatar(avatar)
                }
                layout.addView(avatarView)
            }
        }
        return layout
    }

    /**
     * The outer frame carries a 1dp ring, and the image is shrunk by twice the border so it sits
     * inside the ring. For a 38dp slot with 1dp borders, the image is 36dp across.
     */
    private fun createAvatarView(avatar: UserAvatar, size: Int): ViewGroup {
        val borderWidth = DisplayUtils2.dp2px(this, 1F)
        val innerSize = size - borderWidth * 2
        val layout = FrameLayout(this)
        layout.layoutParams = LinearLayout.LayoutParams(size, size)
        // Color 0 is transparent, so the ring is invisible until updateAvatarSelection colors it.
        layout.background = createBorderDrawable(borderWidth, 0)
        val avatarView = KxAvatarView(this)
        val params = FrameLayout.LayoutParams(innerSize, innerSize)
        params.gravity = Gravity.CENTER
        avatarView.layoutParams = params
        avatarView.scaleType = ImageView.ScaleType.CENTER_CROP
        ImageLoader2.fromView(avatarView).load(ImageUrlUtils.resolveUrl(avatar.thumbUrl)).into(avatarView)
        layout.addView(avatarView)
        return layout
    }

    /**
     * Oval with only a stroke and a transparent fill, so the avatar image shows through the
     * middle.
     */
    private fun createBorderDrawable(borderWidth: Int, borderColor: Int): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        drawable.setStroke(borderWidth, borderColor)
        drawable.setColor(Color.TRANSPARENT)
        return drawable
    }

    private fun createSwitchButton(size: Int): ImageView {
        val button = ImageView(this)
        button.layoutParams = LinearLayout.LayoutParams(size, size)
        button.scaleType = ImageView.ScaleType.CENTER_INSIDE
        button.setImageResource(R.drawable.ic_avatar_refresh)
        button.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // The new list arrives through recommendAvatarsList, which rebuilds the grid and picks
            // a new random avatar.
            vm.randomPortraitList()
        }
        return button
    }

    /**
     * Used only when the recommended list is empty. Its button asks for a new list the same way as
     * the grid's refresh slot.
     */
    private fun showRefreshButton(container: ViewGroup) {
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER_HORIZONTAL
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val button = ImageView(this)
        button.layoutParams = LinearLayout.LayoutParams(
            DisplayUtils2.dp2px(this, 38F),
            DisplayUtils2.dp2px(this, 38F)
        )
        button.scaleType = ImageView.ScaleType.CENTER_INSIDE
        button.setImageResource(R.drawable.ic_avatar_refresh)
        button.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            vm.randomPortraitList()
        }
        layout.addView(button)
        container.addView(layout)
    }

    /**
     * Clears the previous ring, highlights the new one, shows the avatar in the large preview and
     * refreshes the button states. After a grid rebuild the old id is no longer in avatarViews, so
     * the first lookup finds nothing.
     */
    private fun selectAvatar(avatar: UserAvatar) {
        selectedAvatar?.let { previous ->
            avatarViews[previous.id]?.let {
                updateAvatarSelection(it, false)
            }
        }
        selectedAvatar = avatar
        avatarViews[avatar.id]?.let {
            updateAvatarSelection(it, true)
        }
        ImageLoader2.fromContext(appShared.application).load(ImageUrlUtils.resolveUrl(avatar.thumbUrl)).into(binding.recommendPortrait)
        updatePortraitNextBtn()
    }

    private fun updateAvatarSelection(view: ViewGroup, isSelected: Boolean) {
        // A new drawable is built on each call: a colored 1dp ring when selected, a transparent
        // one otherwise.
        view.background = createBorderDrawable(
            DisplayUtils2.dp2px(this, 1F),
            if (isSelected) Color.parseColor("#4078FD") else Color.TRANSPARENT
        )
    }

    private fun saveNickName() {
        // Sends the original nickname along with the new one. The result comes back through
        // vm.state as NickComplete or Error.
        vm.uploadNickname(inputNickName, originalNick)
    }

    private fun finishLogin() {
        // Hands completion to appHandler with a FINISH_LOGIN event and reports the completion
        // event. This method does not call finish itself.
        appManager.appHandler.finishLogin(LoginEvent(LOGIN_EVENT_KEY.FINISH_LOGIN))
        appManager.monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_PROFILE_COMPLETE)
    }

    private fun showBackDialog() {
        val title = getString(R.string.complete_gender_back_title)
        val text = getString(R.string.complete_gender_back_text)
        val negative = getString(R.string.complete_gender_back_negative)
        val positive = getString(R.string.complete_gender_back_positive)
        // Attached to the negative button only. It logs the user out, saves that state, tells
        // other screens through NICKNAME_ACTIVITY_BACK, opens MobileActivity and closes this
        // screen. No listener is passed for the positive button.
        val listener = object : KxActionDialogClickListener {
            override fun onClick(dialog: AlertDialog) {
                super.onClick(dialog)
                appManager.user.logout()
                appManager.user.save()
                EventBusHelper.getInstance().post(LoginEvent(LOGIN_EVENT_KEY.NICKNAME_ACTIVITY_BACK))
                startActivity(Intent(this@InitProfileActivity, MobileActivity::class.java))
                finish()
            }
        }
        KxActionDialog(title, text, positive, negative, negativeClickListener = listener).showDialog(this)
    }

    private fun showKickOutDialog() {
        // Skipped while the activity is finishing. Confirming hands the kick-out to appHandler.
        if (isFinishing) {
            return
        }
        val title = getString(UikitR.string.tips)
        val content = getString(UikitR.string.account_kickout_content)
        val ok = getString(R.string.alert_dialog_ok)
        val listener = object : KxActionDialogClickListener {
            override fun onClick(dialog: AlertDialog) {
                super.onClick(dialog)
                appManager.appHandler.onKickOutConfirmed()
            }
        }
        KxActionDialog(title, content, ok, positiveClickListener = listener).showDialog(this)
    }

    /**
     * State 0 is handled as keyboard shown: the spacer becomes visible and Next moves up by a 10dp
     * bottom margin. Any other state hides the spacer and sets that margin to 0. Both paths scroll
     * to the bottom after 50 ms, once the new layout has been applied.
     */
    override fun onSoftKeyboardStatusChanged(state: Int, height: Int) {
        val keyboardHeight = binding.keyboardHeight
        val btnNext = binding.btnNext
        if (state == 0) {
            keyboardHeight.visibility = View.VISIBLE
            val layoutParams = keyboardHeight.layoutParams
            val currentHeight = layoutParams.height
            // The spacer is resized only when the measured height differs. If it already had a
            // positive height, adjust-resize mode is set again first.
            if (currentHeight != height) {
                if (currentHeight > 0) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                }
                layoutParams.height = height
                keyboardHeight.layoutParams = layoutParams
            }
            DisplayUtils2.setMargins(
                btnNext,
                (btnNext.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                (btnNext.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                DisplayUtils2.dp2px(this, 126F),
                DisplayUtils2.dp2px(this, 10F)
            )
            binding.root.postDelayed({
                binding.scrollLayout.fullScroll(View.FOCUS_DOWN)
            }, 50L)
        } else {
            keyboardHeight.visibility = View.GONE
            DisplayUtils2.setMargins(
                btnNext,
                (btnNext.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                (btnNext.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                DisplayUtils2.dp2px(this, 126F),
                0
            )
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            binding.root.postDelayed({
                binding.scrollLayout.fullScroll(View.FOCUS_DOWN)
            }, 50L)
        }
    }
}
