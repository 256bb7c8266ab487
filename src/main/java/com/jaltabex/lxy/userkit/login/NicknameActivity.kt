/*
 * Runs a two-step profile completion after login: the user first sets a nickname, then picks an
 * avatar or skips it, and showPortraitLayout switches between the two steps. onCreate closes the
 * screen if no user is logged in. Otherwise it reads the current nickname into originalNick and
 * opens the avatar step if that nickname is non-empty, or the nickname step if it is empty. The
 * nickname button uploads the trimmed text, persists the user and moves to the avatar step. The
 * avatar flow asks for permission, opens the media picker and stores the returned path in
 * portraitUrl; the avatar button then uploads that file or falls back to a server-generated
 * default, persists the user and calls finishLogin. The activity subscribes to SharedEventBus from
 * onCreate to onDestroy.
 */
package com.jaltabex.lxy.userkit.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.core.widget.doOnTextChanged
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiHeadImgUpload
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserUpdate
import com.jaltabex.lxy.api.generate.all.api.webuic.userInfo.ApiUserDefalutIconSystem
import com.jaltabex.lxy.api.user.UserIconDefault
import com.jaltabex.lxy.api.user.UserUpdate
import com.jaltabex.lxy.api.user.updateUserAvatar
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.SharedEventBus
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.uikit.invoke
import com.jaltabex.lxy.uikit.withWaiting
import com.jaltabex.lxy.uikit.widget.InputResizeHelper
import com.jaltabex.lxy.uikit.widget.dialog.KxActionDialog
import com.jaltabex.lxy.uikit.widget.dialog.KxActionDialogClickListener
import com.jaltabex.lxy.user.ContactInfo
import com.jaltabex.lxy.user.LOGIN_EVENT_KEY
import com.jaltabex.lxy.user.LoginEvent
import com.jaltabex.lxy.userkit.R
import com.jaltabex.lxy.uikit.R as UikitR
import com.jaltabex.lxy.userkit.databinding.LxyUserkitLayoutActivityNicknameBinding
import com.jaltabex.tk.kernel.compat.Keyboard
import com.jaltabex.tk.kernel.compat.Show
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import java.io.File
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.cpa
import unnamed.f4a
import unnamed.fx4
import unnamed.g81
import unnamed.hu2
import unnamed.mh6
import unnamed.t04
import unnamed.up4

/**
 * Implementing SoftInputStateChangeListener matters because onCreate passes this activity to
 * InputResizeHelper.assistActivity, and keyboard changes then arrive in
 * onSoftKeyboardStatusChanged.
 */
class NicknameActivity : BaseLoginActivity(), InputResizeHelper.SoftInputStateChangeListener {

    /**
     * onActivityResult matches against this value, and goTakePhoto sets it as the picker's
     * requestCode, so both uses must stay equal.
     */
    private val CHOOSE_HEAD_IMAGE_REQUEST_CODE = 1
    /**
     * Assigned in onCreate only after the login check passes; reading it earlier throws
     * UninitializedPropertyAccessException, and onBackPressed and uploadNickname both read it.
     */
    private lateinit var originalNick: String
    /**
     * Holds the picked image path and stays empty until onActivityResult accepts a path. While it
     * is empty, c is disabled and savePortrait falls back to genPortraitDefault.
     */
    var portraitUrl: String = ""
    /**
     * Copied from the field at click time, so uploadNickname sends the value present at the click
     * even if the text changes while the request runs.
     */
    private var inputNickName: String = ""
    private var imm: InputMethodManager? = null
    val NICK_MAX_LENGTH = 18

    /**
     * Built lazily on first access, which is the setContentView call in onCreate, so all listeners
     * below are attached exactly once, before the layout is shown.
     */
    private val _binding: LxyUserkitLayoutActivityNicknameBinding by lazy {
        LxyUserkitLayoutActivityNicknameBinding.c(layoutInflater).apply {

            l.invoke {
                d.invoke {
                    setNavigationIcon(UikitR.drawable.ic_close_left)
                    setNavigationOnClickListener { onBackPressed() }
                }
                b.invoke {
                    setOnClickListener {
                        // When g81.a() returns true the click is dropped, so neither the dialog
                        // nor the monitor event happens.
                        if (g81.a()) {
                            return@setOnClickListener
                        }
                        showJumpDialog()
                        getAppManager().monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_PROFILE_AVATAR_SKIP, EventReportType.CLICK, null)
                    }
                }
                c.invoke {
                    text = getString(R.string.complete_profile_title)
                }
            }

            k.invoke {
                setOnClickListener {
                    goTakePhoto()
                    getAppManager().monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_PROFILE_AVATAR_UPLOAD, EventReportType.CLICK, null)
                }
            }
            g.invoke {
                // On each change, g, the new text and NICK_MAX_LENGTH are passed to up4.d. The
                // typeface is bold while the text is non-empty and normal when it is empty.
                doOnTextChanged { text, _, _, _ ->
                    up4.d(g, text, NICK_MAX_LENGTH)
                    g.typeface = if (TextUtils.isEmpty(text)) Typeface.defaultFromStyle(Typeface.NORMAL) else Typeface.defaultFromStyle(Typeface.BOLD)
                }
                // Uses the trimmed text, so input of only spaces, such as "   ", disables b and
                // hides e exactly as an empty field does.
                doAfterTextChanged {
                    updateNextBtn()
                    e.visibility = if (TextUtils.isEmpty(g.text.toString().trim())) View.GONE else View.VISIBLE

                }
            }
            e.invoke {
                setOnClickListener {
                    // Clearing the text fires the watchers above, which disables b and hides e.
                    g.setText("")
                }
            }
            b.invoke {
                setOnClickListener {
                    if (g81.a()) {
                        return@setOnClickListener
                    }
                    // The text is captured before launching, because saveNickName runs later
                    // inside the coroutine.
                    inputNickName = g.text.toString().trim()
                    lifecycleScope.launch { saveNickName() }
                    getAppManager().monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_PROFILE_NAME_CLICK, EventReportType.CLICK, null)
                }
            }
            c.invoke {
                setOnClickListener {
                    if (g81.a()) {
                        return@setOnClickListener
                    }
                    // The false argument makes savePortrait upload the picked file whenever
                    // portraitUrl is non-empty.
                    lifecycleScope.launch { savePortrait(false) }
                    getAppManager().monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_PROFILE_AVATAR_CLICK, EventReportType.CLICK, null)
                }
            }
            // Sets d's height to the value fx4.h returns for the application;
            // onSoftKeyboardStatusChanged later replaces this height with the one it receives.
            d.layoutParams = d.layoutParams.apply {
                val screenHeight = fx4.h(Global.appShared.application)
                height = screenHeight
            }
        }
    }

    /**
     * The steps run in order: upload, persist the user, then switch to the avatar step. A
     * CodesException leaves the nickname step showing; other exception types are not caught here.
     * An expired token opens the kick-out dialog, and VERIFY_FAILED shows the exception's message.
     * Any other code shows net_status_unavailable when mh6.i(this) is false and profile_fail
     * otherwise.
     */
    suspend fun saveNickName() {
        withWaiting(this, "设置中") {
            try {
                uploadNickname()
                getAppManager().user.save()
                showPortraitLayout(true)
            } catch (ex: CodesException) {
                when (ex.code) {
                    Codes.USER_TOKEN_EXPIRED -> showKickOutDialog()
                    Codes.VERIFY_FAILED ->
                        f4a.f(this@NicknameActivity, ex.message, Toast.LENGTH_SHORT).g()
                    else -> f4a.f(
                        this,
                        if (!mh6.i(this)) getString(R.string.net_status_unavailable) else getString(
                            R.string.profile_fail
                        ),
                        Toast.LENGTH_SHORT
                    )
                        .g()
                }
            }
        }
    }

    /**
     * Only onGranted is overridden, so nothing in this method reacts to a refusal. On grant it
     * opens the media pick page with CHOOSE_HEAD_IMAGE_REQUEST_CODE, so the picked path returns
     * through onActivityResult.
     */
    private fun goTakePhoto() {
        PermissionRequest(this)
            .permission(PermissionType.WRITE_SDCARD, PermissionUsage.MEDIA_PICK_STORAGE_HEADICON)
            .request(object : PermissionCallback {
                override fun onGranted() {
                    getAppManager().router.open(IntentData().apply {
                        pageId = PageLink.PAGE_ID.MEDIA_PICK.value
                        requestCode = CHOOSE_HEAD_IMAGE_REQUEST_CODE
                        model = PageLink.MediaPickParam().apply {
                            selectMode = 1
                            from = "from_register"
                        }
                    })
                }
            })
    }

    /**
     * Chooses the avatar source: fromJump true or an empty portraitUrl means genPortraitDefault,
     * and anything else means uploadPortrait. For example, a user who picked a photo and then
     * chose skip in the jump dialog gets the default, and the picked path is ignored. finishLogin
     * runs only if the request and the save both succeed.
     */
    suspend fun savePortrait(fromJump: Boolean) {
        withWaiting(this, "设置中") {
            try {
                if (fromJump || portraitUrl.isEmpty()) {
                    genPortraitDefault()
                } else {
                    uploadPortrait()
                }
                getAppManager().user.save()
                finishLogin()

            } catch (ex: CodesException) {
                when (ex.code) {
                    Codes.USER_TOKEN_EXPIRED -> showKickOutDialog()
                    Codes.VERIFY_FAILED ->
                        f4a.f(this@NicknameActivity, ex.message, Toast.LENGTH_SHORT).g()
                    else -> f4a.f(
                        this,
                        if (!mh6.i(this)) getString(R.string.net_status_unavailable) else getString(
                            R.string.profile_fail
                        ),
                        Toast.LENGTH_SHORT
                    )
                        .g()
                }
            }
        }
    }

    /**
     * Hands a FINISH_LOGIN event to appHandler, then records the completion event.
     */
    fun finishLogin() {
        getAppManager().appHandler.finishLogin(LoginEvent(LOGIN_EVENT_KEY.FINISH_LOGIN))
        getAppManager().monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_PROFILE_COMPLETE)
    }

    /**
     * Overwrites the local nickname as well as both avatar fields with the server's response. On
     * the skip path, therefore, the saved nickname is the one the server returned.
     */
    suspend fun genPortraitDefault() {
        val gateway = getAppManager().network.gateway
        val api = UserIconDefault()
        val r = ioGet { gateway.request(api, ApiUserDefalutIconSystem.Response.Data::class) }

        getAppManager().user.current.info.also {
            it.nickname = r.model.nickname
            it.avatarIcon = ContactInfo.ToAvatar(r.model.headIconUrl)
            it.avatarOrigin = ContactInfo.ToAvatar(r.model.headImgUrl)
        }
    }

    /**
     * Confirming logs out and persists that state, then posts NICKNAME_ACTIVITY_BACK. It then
     * starts MobileActivity and finishes this screen. The listener is passed in the last position,
     * with null before it.
     */
    private fun showBackDialog() {
        KxActionDialog(
            getString(R.string.complete_gender_back_title),
            getString(R.string.complete_gender_back_text),
            getString(R.string.complete_gender_back_positive),
            getString(R.string.complete_gender_back_negative),
            false,
            null,
            object : KxActionDialogClickListener {
                override fun onClick(dialog: AlertDialog) {
                    super.onClick(dialog)
                    getAppManager().user.logout()
                    getAppManager().user.save()
                    SharedEventBus.getInstance()
                        .post(LoginEvent(LOGIN_EVENT_KEY.NICKNAME_ACTIVITY_BACK))
                    startActivity(Intent(this@NicknameActivity, MobileActivity::class.java))
                    this@NicknameActivity.finish()
                }
            }
        ).showDialog(this)
    }

    private fun showJumpDialog() {
        // Returns early so no dialog is attached to an activity that is already closing.
        if (isFinishing) {
            return
        }
        val skipPortraitDialogClickListener = object : KxActionDialogClickListener {
            override fun onClick(dialog: AlertDialog) {
                super.onClick(dialog)
                lifecycleScope.launch { savePortrait(true) }
                getAppManager().monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_PROFILE_AVATAR_SKIP_ACTION, EventReportType.CLICK, mapOf("action" to "skip"))
            }
        }
        val leftTextDialogClickListener = object : KxActionDialogClickListener {
            override fun onClick(dialog: AlertDialog) {
                super.onClick(dialog)
                goTakePhoto()
                getAppManager().monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_PROFILE_AVATAR_SKIP_ACTION, EventReportType.CLICK, mapOf("action" to "upload"))
            }
        }
        // leftTextDialogClickListener opens the picker again, and skipPortraitDialogClickListener
        // saves with fromJump true, which uses the default avatar.
        KxActionDialog(
            "设定一张头像照",
            "好看的个人头像会显著增加你在社区内的吸引力，被更多人喜欢。",
            "设定",
            "放弃",
            false,
            leftTextDialogClickListener,
            skipPortraitDialogClickListener
        ).showDialog(this)
    }


    /**
     * Called on USER_TOKEN_EXPIRED from either save path. Confirming defers to
     * appHandler.onKickOutConfirmed.
     */
    fun showKickOutDialog() {
        if (isFinishing) {
            return
        }
        KxActionDialog(
            getString(UikitR.string.tips),
            getString(UikitR.string.account_kickout_content),
            getString(R.string.alert_dialog_ok),
            null,
            false,
            object : KxActionDialogClickListener {
                override fun onClick(dialog: AlertDialog) {
                    super.onClick(dialog)
                    getAppManager().appHandler.onKickOutConfirmed()
                }
            }
        ).showDialog(this)
    }

    /**
     * onBackPressed tests whether i is visible, so the visibility set here also decides how back
     * behaves. true shows i and l.b with an arrow icon and hides the keyboard. false shows h with
     * a close icon and asks the keyboard to appear.
     */
    private fun showPortraitLayout(show: Boolean) {
        if (show) {
            _binding.l.d.setNavigationIcon(UikitR.drawable.ic_arrow_left)
            _binding.h.visibility = View.GONE
            _binding.i.visibility = View.VISIBLE
            _binding.l.b.visibility = View.VISIBLE
            imm?.hideSoftInputFromWindow(_binding.g.windowToken, 0) //强制隐藏键盘
            getAppManager().monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_PROFILE_AVATAR_SHOW, EventReportType.SHOW, null)
        } else {
            _binding.l.d.setNavigationIcon(UikitR.drawable.ic_close_left)
            _binding.h.visibility = View.VISIBLE
            _binding.i.visibility = View.GONE
            _binding.l.b.visibility = View.GONE
            // Posted so that g is laid out and attached before Show runs with the 300 ms value.
            _binding.g.post {
                Show(_binding.g,
                    this,
                    Keyboard.SHOW_FLAG.IMPLICIT,
                    300L
                )
            }
            getAppManager().monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_PROFILE_NAME_SHOW, EventReportType.SHOW, null)
        }
    }

    fun updateNextBtn() {
        _binding.b.isEnabled = !TextUtils.isEmpty(_binding.g.text.toString().trim())
    }

    private fun updatePortraitNextBtn() {
        _binding.c.isEnabled = !TextUtils.isEmpty(portraitUrl)
    }

    private suspend fun uploadNickname() {

        // An early return here does not stop saveNickName: the user is still saved and the avatar
        // step still opens.
        if (inputNickName.isBlank()) {
            return
        }

        // An unchanged name sends no request. For example, if originalNick is "Ann" and the field
        // still reads "Ann", the flow moves straight to the avatar step.
        if (inputNickName == originalNick) {
            return
        }

        val gateway = getAppManager().network.gateway
        val req = UserUpdate()
        req.model.nickname = inputNickName
        ioGet { gateway.request(req, ApiUserUpdate.Response::class) }
        // The local nickname is updated only after the request returns; a thrown CodesException
        // leaves it unchanged.
        getAppManager().user.current.info.nickname = inputNickName
    }

    suspend fun uploadPortrait() {
        // Returning here still lets savePortrait save and finish login, with the avatar unchanged.
        if (portraitUrl.isBlank()) return
        val gateway = getAppManager().network.gateway
        val req = updateUserAvatar()
        req.model.headImg = File(portraitUrl)
        val r = ioGet { gateway.request(req, ApiHeadImgUpload.Response.Data::class) }

        getAppManager().user.current.info.also {
            it.avatarIcon = ContactInfo.ToAvatar(r.model.headIconUrl)
            it.avatarOrigin = ContactInfo.ToAvatar(r.model.headImgUrl)
        }
    }



    override fun getPageId(): Int {
        return 204
    }

    /**
     * Runs on the main thread; only CLOSE_LOGIN_PAGE has an effect, and it closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginEvent(event: LoginEvent) {
        when (event.eventKey) {
            LOGIN_EVENT_KEY.CLOSE_LOGIN_PAGE -> {
                finish()
            }
            else -> {
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three conditions must hold, so a cancelled pick or a missing intent leaves
        // portraitUrl and the preview unchanged.
        if (requestCode == CHOOSE_HEAD_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val photoPath = data.getStringExtra("media_pick_photo_key")
            // The path is stored only when cpa.o accepts it. The !! relies on that check having
            // passed.
            if (cpa.o(photoPath)) {
                portraitUrl = photoPath!!
                t04.b(getAppShared().application)
                    .load(cpa.l(portraitUrl)).into(_binding.k)
                // Re-evaluated here because a new path is what can enable c.
                updatePortraitNextBtn()
            }
        }
    }
    /**
     * super is never called, so back never closes the screen directly. On the avatar step with an
     * empty originalNick it returns to the nickname step; in every other case it opens
     * showBackDialog.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        if (_binding.i.visibility == View.VISIBLE) {    //头像操作页
            if (originalNick.isEmpty()) {
                showPortraitLayout(false)
            } else {
                showBackDialog()
            }
        } else {
            showBackDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // 如果未登录，直接finish关闭
        if (!getAppManager().user.logined) {
            finish();
            return;
        }

        setContentView(_binding.root)
        // Applies top padding equal to the value hu2.g returns for this activity.
        _binding.root.setPadding(0, hu2.g(this), 0, 0)
        // Registered only after the login check; onDestroy unregisters.
        SharedEventBus.getInstance().register(this)
        originalNick = getAppManager().user.current.info.nickname
        // The binding already exists at this point, so setText fires the text watchers and they
        // update b and e.
        _binding.g.setText(originalNick)
        _binding.e.visibility =
            if (_binding.g.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (originalNick.isEmpty()) {  //昵称为空，显示昵称设置页
            showPortraitLayout(false)
        } else {  //信息不为空，显示头像操作页
            showPortraitLayout(true)
        }

        // Sets both buttons to match the initial text and portraitUrl.
        updateNextBtn()
        updatePortraitNextBtn()

        imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Registers this activity to receive onSoftKeyboardStatusChanged.
        InputResizeHelper.assistActivity(this, this)
        imm?.hideSoftInputFromWindow(_binding.g.windowToken, 0) //强制隐藏键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onDestroy() {
        SharedEventBus.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * For state 0, d is shown and resized to height, and b gets the hu2.a(…, 10f) value in its
     * last argument. Any other state hides d and passes 0 there. Both branches keep b's current
     * left and right margins and scroll j to the bottom.
     */
    override fun onSoftKeyboardStatusChanged(state: Int, height: Int) {
        val scrollView = _binding.d
        val nextButton = _binding.b

        if (state == 0) {
            scrollView.visibility = View.VISIBLE
            val scrollViewParams = scrollView.layoutParams
            if (scrollViewParams.height != height) {
                // The input mode is set again only when d already had a positive height; the
                // assignment of height below happens either way.
                if (scrollViewParams.height > 0) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                }
                scrollViewParams.height = height
                scrollView.layoutParams = scrollViewParams
            }

            val left = (nextButton.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
            val right = (nextButton.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
            hu2.n(
                nextButton,
                left,
                right,
                hu2.a(this@NicknameActivity, 126f),
                hu2.a(this@NicknameActivity, 10f),
            )

            // Delayed by 50 ms so the scroll runs after the layout change above has taken effect.
            _binding.root.postDelayed({ _binding.j.fullScroll(View.FOCUS_DOWN) }, 50)
        } else {
            scrollView.visibility = View.GONE
            val left = (nextButton.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
            val right = (nextButton.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
            hu2.n(
                nextButton,
                left,
                right,
                hu2.a(this@NicknameActivity, 126f),
                0,
            )

            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            _binding.root.postDelayed({ _binding.j.fullScroll(View.FOCUS_DOWN) }, 50)
        }
    }
}
