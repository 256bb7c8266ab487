/*
 * Shows the profile screen for an AI or regular contact handed in through the intent extra
 * "key_user_item_info", and offers chat, remark editing, blacklisting, reporting, name-card
 * sending and deletion. onCreate passes the item and the launch extras to UserDetailViewModel and
 * wires the views in initUI. It then observes the view model's LiveData, so every contactInfoItem
 * emission redraws the page through updateUI. Menu actions and buttons call view model operations,
 * whose progress comes back through deleteContactState and blacklistState. The overflow menu is
 * rebuilt on each open from the friend and blacklist state, and the chosen row is mapped back to
 * an id through curMenu.
 */
package com.jaltabex.lxy.contacts.userdetail.ai

import com.jaltabex.lxy.uikit.widget.OnCustomMenuItemClickListener
import android.widget.PopupWindow
import android.annotation.SuppressLint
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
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
import com.jaltabex.lxy.contacts.ext.dp
import com.jaltabex.lxy.contacts.portrait.PortraitOverlayFragment
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.contacts.userdetail.UserDetailMenuHelper
import com.jaltabex.lxy.contacts.util.ResultCodeUtils
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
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
import unnamed.CustomToast

class AiUserDetailActivity : BaseActionBarActivity() {

    private lateinit var mBinding: ActivityLayoutAiUserDetailBinding
    /**
     * Largest number of moment thumbnails that fit in one row; it stays 0 until the container has
     * been measured at pre-draw, so an updateMoment before then submits an empty list.
     */
    internal var mMomentMaxItemSize = 0
    private val mViewModel by viewModels<UserDetailViewModel>()
    /**
     * Created lazily so the click callback, which opens the moments page, is bound on first use in
     * initUI.
     */
    private val mMomentAdapter by lazy {
        MomentImagesAdapter {
            jumpToUserMoment()
        }
    }

    companion object {
        /**
         * Running counter read and bumped by buildMenu while the companion initialises, so the
         * menu constants get ids 0 to 5 in declaration order, from REMARK 0 to DELETE 5.
         */
        private var MENU_ITEM_ID = 0

        private const val MOMENT_ITEM_MAX_LENGTH = 5

        /**
         * Packs a unique id, a title resource and an icon resource; the id is what the click
         * listener dispatches on.
         */
        private fun buildMenu(@StringRes title: Int, @DrawableRes icon: Int) =
            Triple(MENU_ITEM_ID++, title, icon)

        private fun id(triple: Triple<Int, *, *>) = triple.first

        /**
         * Swaps the title resource id for its resolved string from the application resources,
         * giving the Triple<Int, String, Int> shape that showMenu and curMenu use.
         */
        private fun optMenuItem(triple: Triple<Int, Int, Int>) = Triple(
            triple.first,
            Global.appShared.application.resources.getString(triple.second), triple.third
        )

        private val MENU_ITEMS_REMARK = buildMenu(R.string.modify_contact_menu_remark, R.drawable.ic_pop_input)
        private val MENU_ITEMS_SEND_CARD = buildMenu(R.string.string_send_name_card, R.drawable.ic_pop_send_card)
        private val MENU_ITEMS_REPORT = buildMenu(R.string.text_user_deatil_report_text, R.drawable.ic_pop_complain)
        private val MENU_ITEMS_ADD_TO_BLACKLIST = buildMenu(R.string.add_to_blacklist, R.drawable.ic_pop_blacklist)
        private val MENU_ITEMS_REMOVE_FROM_BLACKLIST =
            buildMenu(R.string.remove_blacklist, R.drawable.ic_pop_blacklist)
        private val MENU_ITEMS_DELETE = buildMenu(R.string.message_menu_delete, com.jaltabex.lxy.moments.R.drawable.ic_pop_delete)

        internal val MOMENT_ITEM_PADDING = 5.dp

        private val MOMENT_ITEM_SIZE = 44.dp
    }

    /**
     * The four menu variants below cover the choices of friend or stranger and in or out of the
     * blacklist; each list is built and its strings resolved on first access only.
     */
    private val mMenuNoFriendWithAddBackList by lazy {
        listOf(
            MENU_ITEMS_REMARK,
            MENU_ITEMS_REPORT,
            MENU_ITEMS_ADD_TO_BLACKLIST
        ).map(::optMenuItem)
    }

    private val mMenuNoFriendWithRemoveBackList by lazy {
        listOf(
            MENU_ITEMS_REMARK,
            MENU_ITEMS_REPORT,
            MENU_ITEMS_REMOVE_FROM_BLACKLIST
        ).map(::optMenuItem)
    }

    private val mMenuFriendWithAddBlackList by lazy {
        listOf(
            MENU_ITEMS_REMARK,
            MENU_ITEMS_SEND_CARD,
            MENU_ITEMS_REPORT,
            MENU_ITEMS_ADD_TO_BLACKLIST,
            MENU_ITEMS_DELETE
        ).map(::optMenuItem)
    }

    private val mMenuFriendWithRemoveBlackList by lazy {
        listOf(
            MENU_ITEMS_REMARK,
            MENU_ITEMS_SEND_CARD,
            MENU_ITEMS_REPORT,
            MENU_ITEMS_REMOVE_FROM_BLACKLIST,
            MENU_ITEMS_DELETE
        ).map(::optMenuItem)
    }

    /**
     * Registered as a field initializer so that registration happens before the activity starts; a
     * RESULT_OK from the name-card flow closes this profile as well.
     */
    private val mSendNameCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            finish()
        }
    }

    /**
     * Entries of the popup currently on screen, kept so that a clicked index can be turned back
     * into a menu id; null while no popup is shown.
     */
    private var curMenu: List<Triple<Int, String, Int>>? = null

    private val mCustomMenuDismissListener = PopupWindow.OnDismissListener {
        curMenu = null
    }

    /**
     * Looks up the clicked index in curMenu with getOrNull, so an index outside the list or a
     * click after dismissal does nothing, then runs the action for that id.
     */
    private val mCustomMenuClickListener = OnCustomMenuItemClickListener { i ->
        curMenu?.let { curMenu ->
            val menuId = curMenu.getOrNull(i)?.let(::id)

            when (menuId) {
                id(MENU_ITEMS_REMARK) -> jumpModifyContactInfoActivity()
                id(MENU_ITEMS_SEND_CARD) -> sendNameCard()
                id(MENU_ITEMS_REPORT) -> onMenuReportClicked()
                id(MENU_ITEMS_ADD_TO_BLACKLIST) -> onMenuAddToBlackList()
                id(MENU_ITEMS_REMOVE_FROM_BLACKLIST) -> mViewModel.removeFromBlackList()
                id(MENU_ITEMS_DELETE) -> deleteContact()
                else -> {}
            }
        }
    }

    /**
     * Does nothing until the view model holds an item; for an AI subscription it only shows an
     * informational dialog and never deletes.
     */
    private fun deleteContact() {
        mViewModel.contactInfoItem.value?.let { contactInfoItem ->
            if (contactInfoItem.isAiSubscribe) {
                MaterialDialogBuilder(this).apply {
                    title(R.string.string_delete_contact)
                    content(R.string.delete_ai_subscribe_message)
                    positiveText(com.jaltabex.lxy.uikit.R.string.dialog_cancel)
                }.build().show()
            } else {
                // The confirmation text is formatted with the nickname, or with the uid when the
                // nickname is empty.
                val format = Global.appShared.application.resources
                    .getString(R.string.delete_contact_confirm_message)
                val title = if (TextUtils.isEmpty(contactInfoItem.getNameForNick()))
                    String.format(format, contactInfoItem.uid)
                else String.format(format, contactInfoItem.getNameForNick())
                MaterialDialogBuilder(this).apply {
                    title(R.string.string_delete_contact)
                    content(title)
                    positiveColorRes(com.jaltabex.lxy.uikit.R.color.material_dialog_positive_color)
                    positiveText(R.string.message_menu_delete)
                    negativeText(com.jaltabex.lxy.uikit.R.string.dialog_cancel)
                    callback(object : MaterialDialog.ButtonCallback() {
                        override fun onPositive(dialog: MaterialDialog) {
                            super.onPositive(dialog)
                            // Only starts the deletion; the outcome arrives through
                            // deleteContactState in registerObservers.
                            mViewModel.deleteContact()
                        }
                    })
                }.build().show()
            }
        }
    }

    /**
     * Picks one of the four prebuilt lists by friendship and blacklist status, for example a
     * friend in the blacklist gets the list that offers removal and deletion, then hands it to
     * UserDetailMenuHelper with the custom-AI flag and the send-card id.
     */
    private fun getCurMenu(): List<Triple<Int, String, Int>> {
        val rawMenu = if (mViewModel.isMineFriend()) {
            if (mViewModel.isInMineBlackList()) mMenuFriendWithRemoveBlackList else mMenuFriendWithAddBlackList
        } else {
            if (mViewModel.isInMineBlackList()) mMenuNoFriendWithRemoveBackList else mMenuNoFriendWithAddBackList
        }
        return UserDetailMenuHelper.filterSendNameCardForCustomAi(
            menuItems = rawMenu,
            isCustomAi = mViewModel.isCustomAi(),
            sendNameCardId = id(MENU_ITEMS_SEND_CARD)
        )
    }

    private val pageId = 1002

    /**
     * Prefers the large icon URL and falls back to the small one when it is empty; a null result
     * becomes an empty string.
     */
    private fun getIconUrl(contactInfoItem: ContactInfoItem): String {
        var url = if (TextUtils.isEmpty(contactInfoItem.bigIconURL)) {
            contactInfoItem.iconURL
        } else {
            contactInfoItem.bigIconURL
        }
        return url ?: ""
    }

    private fun initToolbar() {
        val toolbar: Toolbar = initToolbar("", true)
        setSupportActionBar(toolbar)
        mBinding.menuMore.setOnClickListener {
            showMenu()
        }
    }

    /**
     * Wires click handlers and static layout once, using the item that came in the intent; later
     * data changes reach the views through updateUI.
     */
    private fun initUI(contactInfoItem: ContactInfoItem) {
        initToolbar()

        // 绑定头像
        mBinding.header.avatarContainer.setOnClickListener {
            onPortraitClicked(contactInfoItem.bigIconURL, contactInfoItem.iconURL)
        }
        // 绑定签名
        mBinding.itemSign.run {
            title.text = "签名"
            desc.run {
                isSingleLine = false
                maxLines = 2
                minLines = 0
                // Gravity depends on the rendered line count, which only changes after new text is
                // laid out, so it is re-checked on every text change.
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        updateSignGravity()
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }
                })
                // Also checked once before the first draw, when the initial line count is first
                // known.
                doOnPreDraw {
                    updateSignGravity()
                }
            }
            arrow.isGone = true
        }
        // 绑定备注
        mBinding.itemRemark.run {
            title.text = "备注"
            root.setOnClickListener {
                jumpModifyContactInfoActivity()
            }
        }
        // 绑定动态
        mBinding.run {
            momentRecycler.run {
                layoutManager = LinearLayoutManager(momentRecycler.context, LinearLayoutManager.HORIZONTAL, false)
                // 图片间距
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        // Offset goes on every item except the first, so the padding sits only
                        // between thumbnails; measureMomentsItemMaxSize assumes this spacing.
                        if (parent.getChildAdapterPosition(view) > 0) {
                            outRect.left = MOMENT_ITEM_PADDING
                        }
                    }
                })
                adapter = mMomentAdapter
            }
            itemMoment.setOnClickListener { jumpToUserMoment() }
        }

        // 绑定守护者
        mBinding.itemStarGuard.run {
            title.text = "守护者"
            root.setOnClickListener {
                mViewModel.jumpToAiStarGuard()
            }
        }
        // 绑定礼物墙
        mBinding.itemGiftWall.run {
            title.text = "礼物墙"
            root.setOnClickListener {
                this@AiUserDetailActivity.startActivity(
                    Global.appManager.intentHandler.chatGiftWallIntent(contactInfoItem.uid, "mainProfile")
                )
            }
        }

        // 绑定排行榜
        mBinding.itemRankList.run {
            title.text = "排行榜"
            root.setOnClickListener {
                this@AiUserDetailActivity.startActivity(
                    Global.appManager.intentHandler.chatGuardIntent(contactInfoItem.uid ?: "", "mainProfile")
                )
            }
        }

        // 绑定底部按钮
        mBinding.addContract.setOnClickListener {
            mViewModel.readyChat(this)
        }
        mBinding.sendMessage.setOnClickListener {
            mViewModel.readyChat(this)
        }
        mBinding.removeBlacklist.setOnClickListener {
            mViewModel.removeFromBlackList()
        }

        // The row width is only known once laid out, so the capacity is computed at pre-draw and
        // capped at 5, after which the list is resubmitted with the new cap.
        mBinding.momentsContainer.doOnPreDraw {
            mMomentMaxItemSize = minOf(MOMENT_ITEM_MAX_LENGTH, measureMomentsItemMaxSize(it.width))
            updateMoment(contactInfoItem)
        }
    }

    /**
     * Returns without navigating if no item has been loaded; is_friend is sent as the inverse of
     * isStranger.
     */
    private fun jumpModifyContactInfoActivity() {
        val contactInfoItem = mViewModel.contactInfoItem.value ?: return
        val intent = Intent(this, ModifyContactInfoActivity::class.java)
        intent.putExtra("fuid", contactInfoItem.uid)
        intent.putExtra("head_img_url", contactInfoItem.iconURL)
        intent.putExtra("nick_name", contactInfoItem.getNameForNick())
        intent.putExtra("remark_name", contactInfoItem.remarkName)
        intent.putExtra("remark_tel", contactInfoItem.remarkTel)
        intent.putExtra("description", contactInfoItem.description)
        intent.putExtra("is_friend", !contactInfoItem.isStranger)
        startActivity(intent)
    }

    private fun jumpToUserMoment() {
        mViewModel.contactInfoItem.value?.let { contactInfoItem ->
            if (with(MomentImagesAdapter) { contactInfoItem.isBlacked() }) {
                CustomToast.makeBottomText(this, R.string.account_has_black, Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent()
                intent.setClass(this, UserDetailActivity::class.java)
                // Forwards every extra this screen was launched with; the putExtra that follows
                // replaces the user item with the latest value from the view model.
                this.intent.extras?.also {
                    intent.putExtras(it)
                }
                intent.putExtra("key_user_item_info", contactInfoItem)
                startActivity(intent)
            }
        }
    }

    // 计算一行可容纳的动态图片数量
    internal fun measureMomentsItemMaxSize(maxWidth: Int): Int {
        if (MOMENT_ITEM_SIZE > maxWidth) {
            return 0
        } else {
            return (maxWidth + MOMENT_ITEM_PADDING) / (MOMENT_ITEM_SIZE + MOMENT_ITEM_PADDING)
        }
    }

    /**
     * Skips the dialog when the user is already blacklisted; confirming only starts the request,
     * and its result is shown by the blacklistState observer.
     */
    private fun onMenuAddToBlackList() {
        if (!mViewModel.isInMineBlackList()) {
            MaterialDialogBuilder(this).apply {
                title(R.string.add_to_blacklist)
                content(R.string.blacklist_dialog_content)
                negativeText(com.jaltabex.lxy.uikit.R.string.alert_dialog_cancel)
                positiveText(com.jaltabex.lxy.uikit.R.string.alert_dialog_ok)
                callback(object : MaterialDialog.ButtonCallback() {
                    override fun onPositive(dialog: MaterialDialog) {
                        mViewModel.addToMineBlackList()
                    }
                })
            }.build().show()
        }
    }

    private fun onMenuReportClicked() {
        // The view model may supply no report intent, in which case the click is ignored.
        val intent = mViewModel.getReportIntent()
        if (intent != null) {
            startActivity(intent)
        }
    }

    /**
     * The small icon URL is required and the large one may be null; the media browser zooms from
     * the header avatar image, which the cover tracker returns for every position.
     */
    private fun onPortraitClicked(bigUrl: String?, iconUrl: String?) {
        if (iconUrl == null) {
            return
        }
        MediaBrowser.with(this)
            .media(PortraitMedia(iconUrl, bigUrl))
            .bindCoverTracker(object : ICoverTrackerByPos {
                override fun findCoverByPos(pos: Int): View {
                    // 缩放动画之源View
                    return mBinding.header.avatar.findViewById(com.jaltabex.lxy.uikit.R.id.iv_avatar_frame_avatar)
                }
            })
            .overlayClazz(PortraitOverlayFragment::class.java)
            .extras(bundleOf("extra_show_ai_workshop" to false))
            .errorPlaceholder(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
            .roundedRadius(120f)
            .open()
    }

    private fun registerObservers() {
        // The initial load uses the simple progress bar, whereas deletion and blacklist requests
        // use showBaseProgressBar; both are hidden with hideBaseProgressBar.
        mViewModel.initLoading.observe(this) {
            if (it) {
                showSimpleProgressBar()
            } else {
                hideBaseProgressBar()
            }
        }
        mViewModel.contactInfoItem.observe(this) {
            updateUI(it)
        }

        mViewModel.deleteContactState.observe(this) {
            when (it) {
                UserDetailViewModel.ActionState.STATE_UNKNOWN -> {}
                UserDetailViewModel.ActionState.STATE_LOADING -> showBaseProgressBar()
                // Returns RESULT_OK with extra_deleted set to true so the caller can tell that the
                // contact was removed, then closes the screen.
                UserDetailViewModel.ActionState.STATE_SUCCESS -> {
                    hideBaseProgressBar()
                    toastSuccess()
                    setResult(
                        RESULT_OK, Intent().apply {
                            putExtra("extra_deleted", true)
                        }
                    )
                    finish()
                }
                UserDetailViewModel.ActionState.STATE_ERROR -> {
                    toastError()
                    hideBaseProgressBar()
                }
            }
        }
        mViewModel.blacklistState.observe(this) { state ->
            when (state) {
                UserDetailViewModel.ActionState.STATE_UNKNOWN -> {}
                UserDetailViewModel.ActionState.STATE_LOADING -> showBaseProgressBar()
                UserDetailViewModel.ActionState.STATE_SUCCESS -> {
                    hideBaseProgressBar()
                    toastSuccess()
                }
                UserDetailViewModel.ActionState.STATE_ERROR -> {
                    hideBaseProgressBar()
                    // An error whose code is 1320 hands its message to
                    // ResultCodeUtils.validateContactLimit instead of showing the generic failure
                    // toast.
                    if (state.code == 1320) {
                        ResultCodeUtils.validateContactLimit(this, state.msg)
                    } else {
                        toastError()
                    }
                }
            }
        }
    }

    /**
     * A null intent from the view model means no name-card flow is launched.
     */
    private fun sendNameCard() {
        mViewModel.getSendNameCardIntent()?.let {
            mSendNameCardLauncher.launch(it)
        }
    }

    /**
     * Called through EventBus, which holds this subscriber between the register in onCreate and
     * the unregister in onDestroy; the view model reloads and the result comes back through
     * contactInfoItem.
     */
    @Subscribe
    fun onContactChanged(event: ContactChangedEvent?) {
        mViewModel.onContactChanged()
    }

    /**
     * A null content becomes empty text, and empty text hides the view.
     */
    private fun setTextWithGone(textView: TextView, content: String?) {
        textView.text = content ?: ""
        textView.isGone = textView.text.isEmpty()
    }

    /**
     * The menu is rebuilt on each open because friendship and blacklist state may have changed;
     * titles and icons are passed as parallel arrays in the same order as curMenu.
     */
    private fun showMenu() {
        val bindMenuData = getCurMenu()
        showPopupMenu(
            this,
            mBinding.toolbar,
            bindMenuData.map(Triple<*, String, *>::second).toTypedArray(),
            bindMenuData.map(Triple<*, *, Int>::third).toIntArray(),
            mCustomMenuClickListener,
            mCustomMenuDismissListener
        )
        curMenu = bindMenuData
    }

    private fun toastError() {
        CustomToast.makeBottomCharSequence(
            Global.appShared.application,
            getText(R.string.send_failed),
            Toast.LENGTH_SHORT
        )
            .show()
    }

    private fun toastSuccess() {
        CustomToast.makeBottomCharSequence(
            Global.appShared.application,
            getText(R.string.send_success),
            Toast.LENGTH_SHORT
        )
            .show()
    }

    /**
     * A blacked account shows the overflow button, the remove-from-blacklist button and the
     * notice, and hides both chat buttons; otherwise friendType 0 shows the overflow and
     * send-message buttons, and friendType 1 shows the add button.
     */
    private fun updateAddBtn(item: ContactInfoItem) {
        if (with(MomentImagesAdapter) { item.isBlacked() }) {
            mBinding.menuMore.isVisible = true
            mBinding.addContract.isGone = true
            mBinding.sendMessage.isGone = true
            mBinding.removeBlacklist.isVisible = true
            mBinding.blackedNotify.isVisible = true
        } else {
            mBinding.menuMore.isVisible = item.friendType == 0
            mBinding.removeBlacklist.isGone = true
            mBinding.blackedNotify.isGone = true
            mBinding.addContract.isGone = item.friendType != 1
            mBinding.sendMessage.isVisible = (item.friendType == 0)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateGiftWall(item: ContactInfoItem) {
        mBinding.itemGiftWall.desc.isGone = true
    }

    @SuppressLint("SetTextI18n")
    private fun updateHeader(item: ContactInfoItem) {
        mBinding.header.run {
            avatar.loadAvatarBorder(getIconUrl(item), item.avatarBorder)
            setTextWithGone(userName, item.getNameForShow())
            gender.isGone = item.gender == -1
            gender.setImageResource(if (item.gender == 0) com.jaltabex.lxy.uikit.R.drawable.ic_sex_male_trans else com.jaltabex.lxy.uikit.R.drawable.ic_sex_female_trans)
            aiTag.isGone = !item.isAi
            if (TextUtils.isEmpty(item.getNameForNick())) {
                nickname.isGone = true
            } else {
                nickname.isVisible = true
                nickname.text = "昵称：${item.getNameForNick()}"
            }
            // Sets the final visibility: the nickname line is shown only when both a remark name
            // and a nickname exist.
            nickname.isGone = TextUtils.isEmpty(item.remarkName) || TextUtils.isEmpty(item.getNameForNick())
            setTextWithGone(kouxinNum, item.account)
            // An age of 0 or below becomes empty text, which hides the age view.
            setTextWithGone(age, if (item.age > 0) "${item.age}岁" else "")
            setTextWithGone(
                location,
                AddressManager.getInstance().getFullAddress(item.country, item.province, item.city)
            )
            // The separator is kept only when both age and location are visible.
            septLine.isGone = age.isGone || location.isGone
        }
    }

    /**
     * Hides the thumbnails for a blacked account and submits at most mMomentMaxItemSize images; a
     * null image list is submitted as null.
     */
    internal fun updateMoment(item: ContactInfoItem) {
        mBinding.momentRecycler.isGone = with(MomentImagesAdapter) { item.isBlacked() }
        mMomentAdapter.submitList(item.feedsImageList?.take(mMomentMaxItemSize))
    }

    @SuppressLint("SetTextI18n")
    private fun updateRankList(item: ContactInfoItem) {
        mBinding.itemRankList.desc.isGone = true

    }

    private fun updateRemark(remark: String) {
        setTextWithGone(mBinding.itemRemark.desc, remark)
    }

    private fun updateSign(signature: String) {
        // The whole signature row is hidden when there is no signature, not just its text.
        mBinding.itemSign.root.isGone = signature.isEmpty()
        setTextWithGone(mBinding.itemSign.desc, signature)
    }

    /**
     * Only text laid out on more than one line changes gravity; single-line text keeps its
     * gravity.
     */
    internal fun updateSignGravity() {
        if (mBinding.itemSign.desc.lineCount > 1) {
            mBinding.itemSign.desc.gravity = Gravity.START or Gravity.END
        }
    }

    private fun updateStarGuard(item: ContactInfoItem) {
        mBinding.itemStarGuard.desc.text = if (item.isAiStarGuard) "已点亮" else "未点亮"
        mBinding.itemStarGuard.icon.setImageResource(if (item.isAiStarGuard) R.drawable.ic_user_detail_star_guard_enable else R.drawable.ic_user_detail_star_guard_disable)
    }

    /**
     * Runs on every contactInfoItem emission and refreshes each section from that one item.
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

    override fun getPageId(): Int {
        return pageId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a user item there is nothing to show, so the screen closes before registering
        // with EventBus or inflating the layout.
        var contactInfoItem = intent.getParcelableExtra<ContactInfoItem>("key_user_item_info")
        if (contactInfoItem == null) {
            finish()
            return
        }
        EventBusHelper.getInstance().register(this)
        // The binding must exist before initUI, because mBinding is lateinit and every view access
        // goes through it.
        mBinding = ActivityLayoutAiUserDetailBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        // Missing source extras default to 0 before they reach the view model.
        val fromSource = intent.getIntExtra("key_from", 0)
        val subTypeSource = intent.getIntExtra("subtype_key", 0)
        val requestType = intent.getIntExtra("extra_request_type", 0)

        mViewModel.init(fromSource, requestType, contactInfoItem.sourceType, subTypeSource)
        // initUI runs before the observers are registered and before update, so views and handlers
        // are ready when the first item is emitted.
        initUI(contactInfoItem)
        registerObservers()
        mViewModel.update(contactInfoItem)
        // Reports that the profile was shown, tagging the target uid and whether the account is an
        // AI.
        appManager.monitor.event.onEvent(EventId.KX_USER_MAIN_PROFILE_SHOW,
            EventReportType.SHOW, mapOf("touid" to mViewModel.getUid(contactInfoItem), "type" to if (contactInfoItem.isAi) "aihuman" else "normal"))
    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow behaves like the back button.
        if (item.itemId == android.R.id.home) {
            this.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
