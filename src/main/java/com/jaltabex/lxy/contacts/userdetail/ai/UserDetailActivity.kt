/*
 * Shows the profile page for one contact, starting from the ContactInfoItem passed in the launch
 * intent and kept up to date through UserDetailViewModel's LiveData. onCreate reads the item,
 * inflates the binding, configures the views once in initUI, registers observers and then hands
 * the item to the view model; every later contactInfoItem emission is drawn again by updateUI. The
 * overflow popup is built on demand from four static menu lists, chosen by friend and blacklist
 * state, and the shown list is kept in curMenu so that a clicked index can be mapped back to an
 * action id. Delete and blacklist actions run through view-model state LiveData that drive the
 * progress bar, toasts and closing of the page.
 */
package com.jaltabex.lxy.contacts.userdetail.ai

import com.jaltabex.lxy.uikit.widget.OnCustomMenuItemClickListener
import android.widget.PopupWindow
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.ModifyContactInfoActivity
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.ActivityLayoutAiUserDetailBinding
import com.jaltabex.lxy.contacts.ext.getDp
import com.jaltabex.lxy.contacts.portrait.PortraitOverlayFragment
import com.jaltabex.lxy.contacts.userdetail.UserDetailMenuHelper
import com.jaltabex.lxy.contacts.util.ResultCodeUtils
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.ContactChangedEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import org.greenrobot.eventbus.Subscribe
import unnamed.AddressManager
import unnamed.ToastHelper

class UserDetailActivity : BaseActionBarActivity() {
    companion object {
        private const val MOMENT_ITEM_MAX_LENGTH = 5

        /**
         * Shared counter that hands out menu ids. Companion properties initialise in source order,
         * so the builders below get REMARK=0, SEND_CARD=1, REPORT=2, ADD_TO_BLACKLIST=3,
         * REMOVE_FROM_BLACKLIST=4 and DELETE=5.
         */
        private var MENU_ITEM_ID = 0

        /**
         * Packs the next unique id with a string resource and a drawable resource. Each call
         * advances MENU_ITEM_ID, so every constant built here has a distinct id.
         */
        private fun buildMenu(@StringRes title: Int, @DrawableRes icon: Int): Triple<Int, Int, Int> {
            return Triple(MENU_ITEM_ID++, title, icon)
        }


        private val MENU_ITEMS_REMARK = buildMenu(
            R.string.modify_contact_menu_remark,
            R.drawable.ic_pop_input
        )
        private val MENU_ITEMS_SEND_CARD = buildMenu(
            R.string.string_send_name_card,
            R.drawable.ic_pop_send_card
        )
        private val MENU_ITEMS_REPORT = buildMenu(
            R.string.text_user_deatil_report_text,
            R.drawable.ic_pop_complain
        )
        private val MENU_ITEMS_ADD_TO_BLACKLIST = buildMenu(
            R.string.add_to_blacklist,
            R.drawable.ic_pop_blacklist
        )
        private val MENU_ITEMS_REMOVE_FROM_BLACKLIST = buildMenu(
            R.string.remove_blacklist,
            R.drawable.ic_pop_blacklist
        )
        private val MENU_ITEMS_DELETE = buildMenu(
            R.string.message_menu_delete,
            com.jaltabex.lxy.moments.R.drawable.ic_pop_delete
        )

        private fun id(triple: Triple<Int, *, *>) = triple.first

        /**
         * Turns the string resource into text through the application resources and keeps the id
         * and icon as they are. The menu lists are lazy, so the text is resolved the first time a
         * given list is used.
         */
        private fun optMenuItem(triple: Triple<Int, Int, Int>): Triple<Int, String, Int> {
            return Triple(
                triple.first,
                Global.appShared.application.resources.getString(triple.second),
                triple.third
            )
        }

        /**
         * Gap between moment thumbnails. The item decoration and measureMomentsItemMaxSize both
         * use it, so the number of thumbnails computed matches the space the decoration takes.
         */
        internal val MOMENT_ITEM_PADDING = getDp(5)
        private val MOMENT_ITEM_SIZE = getDp(44)
    }

    private val mViewModel: UserDetailViewModel by viewModels()
    private lateinit var mBinding: ActivityLayoutAiUserDetailBinding

    /**
     * Lazy so the adapter is created on first use in initUI. Its callback opens the user's moments
     * through the same path as tapping the whole moment row.
     */
    private val mMomentAdapter by lazy {
        MomentImagesAdapter {
            jumpToUserMoment()
        }
    }
    /**
     * Number of thumbnails that fit in one row. It stays 0 until momentsContainer's pre-draw
     * measures it, and updateMoment shows no images while it is 0.
     */
    internal var mMomentMaxItemSize = 0

    // 非好友、未拉黑菜单
    private val mMenuNoFriendWithAddBackList by lazy {
        // Menu order here is the order of the popup rows. The click handler matches ids rather
        // than positions, so reordering is fine as long as curMenu holds the list that was shown.
        listOf(
            MENU_ITEMS_REMARK,
            MENU_ITEMS_REPORT,
            MENU_ITEMS_ADD_TO_BLACKLIST,
        ).map { optMenuItem(it) }
    }

    // 非好友、拉黑菜单
    private val mMenuNoFriendWithRemoveBackList by lazy {
        listOf(
            MENU_ITEMS_REMARK,
            MENU_ITEMS_REPORT,
            MENU_ITEMS_REMOVE_FROM_BLACKLIST,
        ).map { optMenuItem(it) }
    }

    // 是好友、未拉黑菜单
    private val mMenuFriendWithAddBlackList by lazy {
        // Only the friend variants add the send-card and delete entries.
        listOf(
            MENU_ITEMS_REMARK,
            MENU_ITEMS_SEND_CARD,
            MENU_ITEMS_REPORT,
            MENU_ITEMS_ADD_TO_BLACKLIST,
            MENU_ITEMS_DELETE,
        ).map { optMenuItem(it) }
    }

    // 是好友、拉黑菜单
    private val mMenuFriendWithRemoveBlackList by lazy {
        listOf(
            MENU_ITEMS_REMARK,
            MENU_ITEMS_SEND_CARD,
            MENU_ITEMS_REPORT,
            MENU_ITEMS_REMOVE_FROM_BLACKLIST,
            MENU_ITEMS_DELETE,
        ).map { optMenuItem(it) }
    }

    /**
     * Registered as a property initialiser, so the launcher exists before the activity is started,
     * as the result API requires. When the name-card flow returns RESULT_OK, this page closes.
     */
    private val mSendNameCardLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    private var curMenu: List<Triple<Int, String, Int>>? = null  // 记住当前菜单,让id和index对应上

    /**
     * Clears the remembered menu when the popup closes, so a click that arrives afterwards is
     * ignored by the null check in the click listener.
     */
    private val mCustomMenuDismissListener = PopupWindow.OnDismissListener {
        curMenu = null
    }

    /**
     * Maps a popup row index to the id of the entry at that index in curMenu. getOrNull turns an
     * out-of-range index into null, and a null id matches no branch, so nothing happens.
     */
    private val mCustomMenuClickListener = OnCustomMenuItemClickListener { index ->
        curMenu?.let { menu ->
            when (menu.getOrNull(index)?.let { id(it) }) {
                id(MENU_ITEMS_REMARK) -> {
                    jumpModifyContactInfoActivity()
                }
                id(MENU_ITEMS_SEND_CARD) -> {
                    sendNameCard()
                }
                id(MENU_ITEMS_REPORT) -> {
                    onMenuReportClicked()
                }
                id(MENU_ITEMS_ADD_TO_BLACKLIST) -> {
                    onMenuAddToBlackList()
                }
                id(MENU_ITEMS_REMOVE_FROM_BLACKLIST) -> {
                    mViewModel.removeFromBlackList()
                }
                id(MENU_ITEMS_DELETE) -> {
                    deleteContact()
                }
            }
        }
    }

    /**
     * Reads the current contact and does nothing while the view model has none. For an AI
     * subscription the only dialog shown is informational, with one cancel-labelled button and no
     * delete callback. For any other contact the confirm dialog names the contact by nickname, or
     * by uid when the nickname is empty, and only the positive button asks the view model to
     * delete.
     */
    private fun deleteContact() {
        val item = mViewModel.contactInfoItem.value ?: return
        if (item.isAiSubscribe) {
            MaterialDialogBuilder(this)
                .title(R.string.string_delete_contact)
                .content(R.string.delete_ai_subscribe_message)
                .positiveText(com.jaltabex.lxy.uikit.R.string.dialog_cancel)
                .build()
                .show()
        } else {
            val contactName = Global.appShared.application.resources.getString(
                R.string.delete_contact_confirm_message
            )
            // The confirm message is a format string. For example, an empty nickname with uid
            // "123" fills the placeholder with "123".
            val title: String = if (TextUtils.isEmpty(item.getNameForNick())) {
                String.format(contactName, item.uid)
            } else {
                String.format(contactName, item.getNameForNick())
            }

            MaterialDialogBuilder(this)
                .title(R.string.string_delete_contact)
                .content(title)
                .positiveColorRes(com.jaltabex.lxy.uikit.R.color.material_dialog_positive_color)
                .positiveText(R.string.message_menu_delete)
                .negativeText(com.jaltabex.lxy.uikit.R.string.dialog_cancel)
                .callback(object : MaterialDialog.ButtonCallback() {
                    override fun onPositive(materialDialog: MaterialDialog) {
                        // The super call runs before the delete request; the result arrives later
                        // through deleteContactState.
                        super.onPositive(materialDialog)
                        mViewModel.deleteContact()
                    }
                })
                .build().show()
        }
    }

    /**
     * Picks one of four lists from two flags: friend and in my blacklist. For example, a friend
     * who is not blacklisted gets remark, send card, report, add to blacklist and delete. The list
     * UserDetailMenuHelper returns for the custom-AI flag and the send-card id is the list that
     * gets shown.
     */
    private fun getCurMenu(): List<Triple<Int, String, Int>> {
        val curMenu = if (mViewModel.isMineFriend()) {
            // 是好友
            if (mViewModel.isInMineBlackList()) {
                mMenuFriendWithRemoveBlackList
            } else {
                mMenuFriendWithAddBlackList
            }
        } else {
            // 非好友
            if (mViewModel.isInMineBlackList()) {
                mMenuNoFriendWithRemoveBackList
            } else {
                mMenuNoFriendWithAddBackList
            }
        }

        return UserDetailMenuHelper.filterSendNameCardForCustomAi(
            curMenu,
            mViewModel.isCustomAi(),
            id(MENU_ITEMS_SEND_CARD)
        )
    }

    /**
     * Prefers the large icon URL and falls back to the normal one when the large one is null or
     * empty. If both are null, an empty string is passed to the avatar loader.
     */
    private fun getIconUrl(effectiveItem: ContactInfoItem): String {
        return (if (TextUtils.isEmpty(effectiveItem.bigIconURL)) effectiveItem.iconURL else effectiveItem.bigIconURL) ?: ""
    }

    private fun initToolbar() {
        // The toolbar gets an empty title and the back option. Its overflow is the custom menuMore
        // view rather than the options menu.
        val actionBar = initToolbar("", true)
        setSupportActionBar(actionBar)
        mBinding.run {
            menuMore.apply {
                setOnClickListener {
                    showMenu()
                }
            }
        }
    }

    /**
     * Sets up listeners and fixed labels once, using the item from the launch intent. The avatar
     * click and the gift-wall and rank-list intents capture that first item, so later emissions
     * from the view model do not change the URLs or uid they use.
     */
    private fun initUI(contactInfo: ContactInfoItem) {
        initToolbar()

        mBinding.header.avatarContainer.apply {
            setOnClickListener {
                onPortraitClicked(contactInfo.bigIconURL, contactInfo.iconURL)
            }
        }
        mBinding.itemSign.apply {
            title.text = "签名"
            // Allows the signature to wrap to at most two lines. Gravity depends on lineCount, so
            // it is checked after every text change and once before the first draw, when layout
            // has produced a real line count.
            desc.apply {
                isSingleLine = false
                maxLines = 2
                minLines = 0
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        updateSignGravity()
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                })
                doOnPreDraw {
                    updateSignGravity()
                }
            }
            arrow.visibility = View.GONE
        }

        mBinding.itemRemark.apply {
            title.text = "备注"
            root.setOnClickListener { jumpModifyContactInfoActivity() }
        }
        mBinding.momentRecycler.apply {
            layoutManager = LinearLayoutManager(
                this.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            // 图片之间留出间距
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Only items after the first get a left inset, so n thumbnails take n-1 gaps,
                    // which matches the formula in measureMomentsItemMaxSize.
                    if (parent.getChildAdapterPosition(view) > 0) {
                        outRect.left = MOMENT_ITEM_PADDING
                    }
                }
            })
            adapter = mMomentAdapter
        }
        mBinding.itemMoment.setOnClickListener {
            jumpToUserMoment()
        }

        mBinding.itemStarGuard.apply {
            title.text = "守护者"
            root.setOnClickListener {
                mViewModel.jumpToAiStarGuard()
            }
        }
        mBinding.itemGiftWall.apply {
            title.text = "礼物墙"
            root.setOnClickListener {
                startActivity(
                    Global.appManager.intentHandler.chatGiftWallIntent(
                        contactInfo.uid,
                        "mainProfile"
                    )
                )
            }
        }
        mBinding.itemRankList.apply {
            title.text = "排行榜"
            root.setOnClickListener {
                startActivity(
                    Global.appManager.intentHandler.chatGuardIntent(
                        contactInfo.uid ?: "", "mainProfile"
                    )
                )
            }
        }

        // Both buttons go through readyChat; updateAddBtn decides which of the two is visible.
        mBinding.addContract.setOnClickListener {
            mViewModel.readyChat(this)
        }
        mBinding.sendMessage.setOnClickListener {
            mViewModel.readyChat(this)
        }
        mBinding.removeBlacklist.setOnClickListener {
            mViewModel.removeFromBlackList()
        }

        mBinding.momentsContainer.apply {
            // The container width is only known once layout has run. On the first pre-draw the
            // thumbnail count is computed and the moment row is filled again with the initial
            // item.
            doOnPreDraw {
                mMomentMaxItemSize = measureMomentsItemMaxSize(width)
                updateMoment(contactInfo)
            }
        }
    }

    /**
     * Does nothing while no contact has been loaded. "is_friend" is the inverse of isStranger, and
     * the other extras carry the current names and remark fields for the edit screen.
     */
    private fun jumpModifyContactInfoActivity() {
        val item = mViewModel.contactInfoItem.value ?: return
        val intent = Intent(this, ModifyContactInfoActivity::class.java)
        intent.putExtra("fuid", item.uid)
        intent.putExtra("head_img_url", item.iconURL)
        intent.putExtra("nick_name", item.getNameForNick())
        intent.putExtra("remark_name", item.remarkName)
        intent.putExtra("remark_tel", item.remarkTel)
        intent.putExtra("description", item.description)
        intent.putExtra("is_friend", !item.isStranger)
        startActivity(intent)
    }

    /**
     * A blacklisted user gets a toast and no navigation.
     */
    private fun jumpToUserMoment() {
        val item = mViewModel.contactInfoItem.value ?: return

        // 判断是否是黑名单
        if (with(MomentImagesAdapter) { item.isBlacked() }) {
            ToastHelper.makeText(this, R.string.account_has_black, Toast.LENGTH_SHORT).show()
            return
        }

        // Inside apply, intent refers to this activity's launch intent, so its extras are copied
        // over. key_user_item_info is then overwritten with the current item. The target is the
        // UserDetailActivity class in the parent userdetail package.
        val intent = Intent().apply {
            setClass(this@UserDetailActivity, com.jaltabex.lxy.contacts.userdetail.UserDetailActivity::class.java)
            intent.extras?.let { putExtras(it) }
            putExtra("key_user_item_info", item)
        }
        startActivity(intent)
    }

    /**
     * Counts how many items of size S with gap P fit in width W: n*S + (n-1)*P <= W, which gives n
     * = (W+P)/(S+P) with integer division. For example, S=44, P=5 and W=300 give 305/49 = 6. A
     * width smaller than one item gives 0.
     */
    internal fun measureMomentsItemMaxSize(maxWidth: Int): Int {
        return if (MOMENT_ITEM_SIZE > maxWidth) {
            0
        } else {
            (maxWidth + MOMENT_ITEM_PADDING) / (MOMENT_ITEM_SIZE + MOMENT_ITEM_PADDING)
        }
    }

    /**
     * The confirm dialog appears only when the user is not already blacklisted. The request starts
     * only from the positive button, and its progress and result come back through blacklistState.
     */
    private fun onMenuAddToBlackList() {
        if (!mViewModel.isInMineBlackList()) {
            MaterialDialogBuilder(this)
                .title(R.string.add_to_blacklist)
                .content(R.string.blacklist_dialog_content)
                .negativeText(com.jaltabex.lxy.uikit.R.string.alert_dialog_cancel)
                .positiveText(com.jaltabex.lxy.uikit.R.string.alert_dialog_ok)
                .callback(object : MaterialDialog.ButtonCallback() {
                    override fun onPositive(materialDialog: MaterialDialog) {
                        mViewModel.addToMineBlackList()
                    }
                })
                .build().show()
        }
    }

    private fun onMenuReportClicked() {
        // A null intent from the view model means nothing is opened.
        val intent = mViewModel.getReportIntent()
        if (intent != null) {
            startActivity(intent)
        }
    }

    /**
     * Opens the avatar in the media browser only when a normal icon URL exists. The large URL may
     * be null and is passed to PortraitMedia alongside it.
     */
    private fun onPortraitClicked(bigIconUrl: String?, iconUrl: String?) {
        if (iconUrl != null) {
            MediaBrowser.with(this)
                .media(PortraitMedia(iconUrl, bigIconUrl))
                .bindCoverTracker(object : ICoverTrackerByPos {
                    // There is a single portrait, so every position maps to the avatar's inner
                    // image view, which the browser uses as the cover to animate from.
                    override fun findCoverByPos(pos: Int): View? {
                        return mBinding.header.avatar
                            .findViewById(com.jaltabex.lxy.uikit.R.id.iv_avatar_frame_avatar)
                    }
                })
                .overlayClazz(PortraitOverlayFragment::class.java)
                .extras(
                    bundleOf("extra_show_ai_workshop" to false)
                )
                .errorPlaceholder(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
                .roundedRadius(120f)
                .open()
        }
    }

    private fun registerObservers() {
        // Uses the simple progress bar while loading. The action-state observers below use
        // showBaseProgressBar instead, and both paths hide with hideBaseProgressBar.
        mViewModel.initLoading.observe(this) { loading ->
            if (loading) showSimpleProgressBar() else hideBaseProgressBar()
        }

        mViewModel.contactInfoItem.observe(this) { contactInfo ->
            updateUI(contactInfo)
        }

        // A successful delete returns RESULT_OK with extra_deleted=true to the caller and closes
        // the page. A failure only shows a toast and hides the progress bar.
        mViewModel.deleteContactState.observe(this) {
            when (it) {
                UserDetailViewModel.ActionState.STATE_UNKNOWN -> {}
                UserDetailViewModel.ActionState.STATE_LOADING -> {
                    showBaseProgressBar()
                }
                UserDetailViewModel.ActionState.STATE_SUCCESS -> {
                    hideBaseProgressBar()
                    toastSuccess()
                    val resultIntent = Intent()
                    resultIntent.putExtra("extra_deleted", true)
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
                UserDetailViewModel.ActionState.STATE_ERROR -> {
                    toastError()
                    hideBaseProgressBar()
                }
            }
        }

        mViewModel.blacklistState.observe(this) {
            when (it) {
                UserDetailViewModel.ActionState.STATE_UNKNOWN -> {}
                UserDetailViewModel.ActionState.STATE_LOADING -> {
                    showBaseProgressBar()
                }

                UserDetailViewModel.ActionState.STATE_SUCCESS -> {
                    hideBaseProgressBar()
                    toastSuccess()
                }
                UserDetailViewModel.ActionState.STATE_ERROR -> {
                    hideBaseProgressBar()
                    // Error code 1320 is passed, with the server message, to
                    // ResultCodeUtils.validateContactLimit. Every other error shows the generic
                    // failure toast.
                    if (it.code == 1320) {
                        ResultCodeUtils.validateContactLimit(this, it.msg)
                    } else {
                        toastError()
                    }
                }
            }
        }
    }

    private fun sendNameCard() {
        val sendNameCardIntent = mViewModel.getSendNameCardIntent()
        // A null intent from the view model skips the launch. The result is handled by
        // mSendNameCardLauncher.
        sendNameCardIntent?.let { mSendNameCardLauncher.launch(sendNameCardIntent) }
    }

    /**
     * Null becomes empty text, and empty text hides the view, so no blank row stays visible.
     */
    private fun setTextWithGone(textView: TextView, content: String?) {
        textView.text = content ?: ""
        textView.isGone = textView.text.isEmpty()
    }

    private fun showMenu() {
        // The list is stored before the popup can deliver a click. Labels and icons come from the
        // same list in the same order, so row index i matches curMenu[i].
        curMenu = getCurMenu().also {
            showPopupMenu(
                this,
                mBinding.toolbar,
                it.map { it.second }.toTypedArray(),
                it.map { it.third }.toIntArray(),
                mCustomMenuClickListener,
                mCustomMenuDismissListener
            )
        }
    }

    /**
     * Shows the same send_failed and send_success strings for both delete and blacklist results.
     * The toasts use the application context.
     */
    private fun toastError() {
        ToastHelper.makeText(
            Global.appShared.application,
            getText(R.string.send_failed),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun toastSuccess() {
        ToastHelper.makeText(
            Global.appShared.application,
            getText(R.string.send_success),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * When the user is blacklisted, the menu, the remove-blacklist button and the notice show, and
     * both chat buttons are hidden. Otherwise friendType 0 shows the menu and the send button,
     * friendType 1 shows only the add button, and any other value hides all three.
     */
    private fun updateAddBtn(item: ContactInfoItem) {
        val isBlacked = with(MomentImagesAdapter) { item.isBlacked() }
        if (isBlacked) {
            mBinding.menuMore.visibility = View.VISIBLE  // 是否展示菜单
            mBinding.addContract.visibility = View.GONE
            mBinding.sendMessage.visibility = View.GONE
            mBinding.removeBlacklist.visibility = View.VISIBLE
            mBinding.blackedNotify.visibility = View.VISIBLE
        } else {
            mBinding.menuMore.visibility = if (item.friendType == 0) View.VISIBLE else View.GONE  // 是否展示菜单
            mBinding.removeBlacklist.visibility = View.GONE
            mBinding.blackedNotify.visibility = View.GONE
            mBinding.addContract.visibility = if (item.friendType == 1) View.VISIBLE else View.GONE
            mBinding.sendMessage.visibility = if (item.friendType == 0) View.VISIBLE else View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateGiftWall(item: ContactInfoItem) {
        // Whatever the item holds, the description is always hidden.
        mBinding.itemGiftWall.apply {
            desc.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateHeader(item: ContactInfoItem) {
        mBinding.header.avatar.loadAvatarBorder(getIconUrl(item), item.avatarBorder)

        setTextWithGone(mBinding.header.userName, item.getNameForShow() ?: "")

        // Gender -1 hides the icon. 0 selects the male drawable and every other value the female
        // one.
        mBinding.header.gender.visibility = if (item.gender == -1) View.GONE else View.VISIBLE
        mBinding.header.gender.setImageResource(if (item.gender == 0) com.jaltabex.lxy.uikit.R.drawable.ic_sex_male_trans
        else com.jaltabex.lxy.uikit.R.drawable.ic_sex_female_trans)

        mBinding.header.aiTag.visibility = if (item.isAi) View.VISIBLE else View.GONE

        // This sets visibility from the nickname alone, but the next line is applied after it and
        // has the final say. The nickname line stays visible only when both a remark name and a
        // nickname exist.
        if (TextUtils.isEmpty(item.getNameForNick())) {
            mBinding.header.nickname.visibility = View.GONE
        } else {
            mBinding.header.nickname.visibility = View.VISIBLE
            mBinding.header.nickname.text = "昵称：" + item.getNameForNick()
        }
        mBinding.header.nickname.isGone = TextUtils.isEmpty(item.remarkName) || TextUtils.isEmpty(item.getNameForNick())

        setTextWithGone(mBinding.header.kouxinNum, item.account)

        // Ages of 0 or less give an empty string, which hides the view.
        val ageString = if (item.age > 0) "${item.age}岁" else ""
        setTextWithGone(mBinding.header.age, ageString)

        val locationString = AddressManager.getInstance().getFullAddress(item.country, item.province, item.city)
        setTextWithGone(mBinding.header.location, locationString)

        // 年龄与地区都展示时才显示分割线
        mBinding.header.septLine.isVisible = (mBinding.header.age.isVisible) && (mBinding.header.location.isVisible)
    }

    /**
     * The row is hidden for blacklisted users, but the list is still submitted. take limits it to
     * the number measured for one row, and a null image list submits null.
     */
    internal fun updateMoment(item: ContactInfoItem) {
        mBinding.momentRecycler.isGone = with(MomentImagesAdapter) { item.isBlacked() }
        mMomentAdapter.submitList(
            item.feedsImageList?.take(mMomentMaxItemSize)
        )

    }

    @SuppressLint("SetTextI18n")
    private fun updateRankList(item: ContactInfoItem) {
        mBinding.itemRankList.apply {
            desc.visibility = View.GONE
        }
    }

    private fun updateRemark(remarkName: String?) {
        setTextWithGone(mBinding.itemRemark.desc, remarkName)
    }

    /**
     * Hides the whole signature row, not just the text, when the signature is null or empty.
     */
    private fun updateSign(signature: String?) {
        mBinding.itemSign.root.visibility = if (TextUtils.isEmpty(signature)) View.GONE else View.VISIBLE
        setTextWithGone(mBinding.itemSign.desc, signature ?: "")
    }

    /**
     * Runs only when the text has wrapped. Nothing here resets the gravity when the text goes back
     * to a single line.
     */
    internal fun updateSignGravity() {
        mBinding.itemSign.desc.apply {
            if (lineCount > 1) {
                gravity = Gravity.START or Gravity.END
            }
        }
    }

    /**
     * Label and icon are both driven by isAiStarGuard.
     */
    private fun updateStarGuard(item: ContactInfoItem) {
        mBinding.itemStarGuard.apply {
            desc.text = if (item.isAiStarGuard) "已点亮" else "未点亮"
            icon.setImageResource(
                if (item.isAiStarGuard) R.drawable.ic_user_detail_star_guard_enable
                else R.drawable.ic_user_detail_star_guard_disable
            )
        }
    }

    /**
     * Runs on every contactInfoItem emission, so each section must be safe to call again. The
     * header, signature, remark, moments, star guard and buttons all reflect the newest item.
     */
    private fun updateUI(item: ContactInfoItem) {
        updateHeader(item)
        updateSign(item.signature ?: "")
        updateRemark(item.remarkName ?: "")
        updateMoment(item)
        updateGiftWall(item)
        updateRankList(item)
        updateStarGuard(item)
        updateAddBtn(item)
    }

    override fun getPageId() = 1002

    @Subscribe
    fun onContactChanged(event: ContactChangedEvent?) {
        mViewModel.onContactChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 获取传入的Item和类型
        val item =
            intent.getParcelableExtra<ContactInfoItem>("key_user_item_info")
        // Without an item nothing can be shown, so the page closes before EventBus registration
        // and before the binding is created.
        if (item == null) {
            finish()
            return
        }

        EventBusHelper.getInstance().register(this)

        // The binding is a lateinit property; initUI and the observers read it, so it must be
        // assigned before they run.
        mBinding = ActivityLayoutAiUserDetailBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        val from = intent.getIntExtra("key_from", 0)
        val subType = intent.getIntExtra("subtype_key", 0)
        val requestType = intent.getIntExtra("extra_request_type", 0)
        mViewModel.init(
            from = from,
            requestType = requestType,
            sourceType = item.sourceType, subType = subType
        )

        // The views are configured first and the observers attached next. Data passed to update
        // reaches views that already have their listeners and layout settings.
        initUI(item)
        registerObservers()

        mViewModel.update(item)

        // 单页访问上报
        val event = EventId.KX_USER_MAIN_PROFILE_SHOW
        // The show event reports the target uid from the view model and "aihuman" or "normal"
        // depending on isAi.
        val pageParams = mapOf(
            "touid" to mViewModel.getUid(item),
            "type" to if (item.isAi) "aihuman" else "normal"
        )
        getAppManager().monitor.event.onEvent(event, EventReportType.SHOW, pageParams)
    }

    override fun onDestroy() {
        // Matches the registration in onCreate, so the bus no longer delivers to this activity
        // once it is destroyed.
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home button behaves like the system back action.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
