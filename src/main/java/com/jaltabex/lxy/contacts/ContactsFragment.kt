/*
 * Shows the contacts tab as a RecyclerView list made of header entries, the filtered contacts and
 * a footer. A side letter index jumps to each group, and a floating bar shows the letter of the
 * first visible row. updateContactList runs queryContacts on the IO dispatcher, which builds the
 * headers, marks group titles and fills groupFirstItemIndexMap. Back on Main it submits the list,
 * stores it in mContactUiList and posts a tab badge count. EventBus events either trigger a full
 * rebuild or a header-only patch through updateHeaderNewStatus. Registration happens in
 * onViewCreated after initView and is undone in onDestroyView.
 */
package com.jaltabex.lxy.contacts

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.event.ContactsTabRedDotSyncEvent
import com.jaltabex.lxy.contacts.event.NearbyItemClickEvent
import com.jaltabex.lxy.contacts.event.WantMeetItemClickEvent
import com.jaltabex.lxy.contacts.manager.MayKnownContactLoadManager.CLICK_STATUS
import com.jaltabex.lxy.contacts.manager.MayKnownContactLoadManager
import com.jaltabex.lxy.contacts.recommend.MayKnownActivity
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.dynamictab.event.UpdateMainTabBadgeEvent
import com.jaltabex.lxy.eventbus.ContactChangedEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.StatusChangedEvent
import com.jaltabex.lxy.eventbus.TeenagerModeChangeEvent
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.widget.CharIndexView
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ClickGuard
import unnamed.ContactCardConfig
import unnamed.ContactsVisibilityHelper
import unnamed.MenuDialog
import unnamed.ServiceAccountChecker
import kotlin.math.abs
import unnamed.IntentUtils

class ContactsFragment : BaseFragment() {

    /**
     * Pending show or hide of the letter popup. setCharVisible cancels it before launching a new
     * one, so only the latest touch state is applied.
     */
    private var job: Job? = null
    /**
     * Time the popup was last made visible. setCharVisible uses it to keep the popup up for at
     * least 300 ms.
     */
    private var visibleTimeMillis = 0L
    /**
     * Set only from ContactsTabRedDotSyncEvent. Read by addHeaderList for the nearby header and by
     * updateTabRedNum for the tab badge.
     */
    private var hasNearbyRedDot = false

    private var hasWantMeetRedDot = false

    /**
     * 通讯录列表
     */
    private val rvContacts: RecyclerView by lazy {
        requireView().findViewById(R.id.rv_contacts_fragment)
    }

    /**
     * 右侧索引栏上弹出的展示的字母
     */
    private val tvChar: TextView by lazy {
        requireView().findViewById(R.id.tv_char_indicator)
    }

    /**
     * 右侧索引栏
     */
    private val mCharIndexView: CharIndexView by lazy {
        requireView().findViewById(R.id.index_view)
    }

    /**
     * 顶部浮动条上展示的字母分组
     */
    private val tvFloatTop: TextView by lazy {
        requireView().findViewById(R.id.tv_float_contacts)
    }

    /**
     * 通讯录列表 适配器
     */
    internal val uiAdapter = ContactsAdapter()

    /**
     * Positive value from SPUtil when the sync event says the nearby guide has not been shown,
     * otherwise 0. A positive value takes precedence over hasNearbyRedDot in both the header and
     * the badge.
     */
    private var showNearbyGuideNum: Int = 0

    /**
     * 通讯录列表数据，包含头部
     */
    internal var mContactUiList: List<ContactsAdapter.ContactUiData>? = null

    /**
     * [ContactCardConfig.groupLetter]
     * key不存在则表示右侧索引分组没有这一项
     */
    private val groupFirstItemIndexMap = linkedMapOf<Char, Int>()

    /**
     * Captured at construction and refreshed only by receiveTeenagerModeChangeEvent. When true,
     * headers 2 to 4 are omitted, mayKnownCount returns 0 and contacts flagged as AI are filtered
     * out.
     */
    private var teenagerModeOn = appManager.teenagerMode.isOpen()

    //管理新朋友跳转回调
    private val newFriendsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The result code is ignored. Returning from the new-friends screen only re-reads the
        // unread state into the header rows.
        updateHeaderNewStatus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appManager.monitor.event.pageShowTime(this, PageName.CONTACTS_TAB, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_activity_contacts, container, false)
    }

    /**
     * 是否显示想遇item
     * 值为A表示展示，否则不展示
     */
    private fun getShowWantMeetItem(): Boolean = appManager.sync.config.abConfig.contactTabWantMeetAB == "A"

    /**
     * 添加头部数据
     */
    private fun addHeaderList(list: MutableList<ContactsAdapter.ContactUiData>) {
        //新朋友
        list.add(
            ContactsAdapter.ContactUiData(
                itemType = 0,
                unreadHeaderCount = appManager.contactRequestStatus.getUnreadNewFriendCount(),
                unreadHeaderIconList = appManager.contactRequestStatus.getUnReadNewFriendItemAvatarList(),
                unreadHeaderRequestInfo = appManager.contactRequestStatus.getUnReadNewFriendItemRequestInfo(),
            )
        )
        //手机联系人
        list.add(ContactsAdapter.ContactUiData(itemType = 1))
        // Header order is 0 new friends, 1 phone contacts, then 2, the optional 3 and 4 only with
        // teenager mode off, then 5 group chat. Counts use -1 for a flag with no number, 0 for
        // none and a positive value as a count. For example, nearby with guide number 3 gives 3;
        // with guide 0 but a red dot gives -1; otherwise 0.
        if (teenagerModeOn.not()) {
            //青少年模式关闭才有可能展示
            //可认识好友
            list.add(
                ContactsAdapter.ContactUiData(
                    itemType = 2,
                    unreadHeaderCount = mayKnownCount()
                )
            )
            if (getShowWantMeetItem()) {
                //想遇
                list.add(
                    ContactsAdapter.ContactUiData(
                        itemType = 3,
                        unreadHeaderCount = if (hasWantMeetRedDot) -1 else 0,
                    )
                )
            }
            //附近
            list.add(
                ContactsAdapter.ContactUiData(
                    itemType = 4,
                    unreadHeaderCount = if (showNearbyGuideNum > 0) showNearbyGuideNum else if (hasNearbyRedDot) -1 else 0
                )
            )
        }
        //群聊
        list.add(ContactsAdapter.ContactUiData(itemType = 5))
    }

    /**
     * 是否可以显示
     */
    private fun canShowContact(item: ContactInfoItem): Boolean {
        // With teenager mode off every contact is shown.
        if (teenagerModeOn.not()) return true
        // A null ext yields a null flag, which is not true, so such contacts stay visible. Only an
        // explicit AI flag hides a contact.
        val aiFlag = item.ext?.isAi()
        return aiFlag != true
    }

    /**
     * 初始化右侧菜单分组
     */
    private fun initGroupEntries(friendList: List<ContactsAdapter.ContactUiData>) {
        // Locked because this runs on the IO dispatcher while onTouched reads the map on the main
        // thread.
        synchronized(groupFirstItemIndexMap) {
        // Cleared first so letters from a previous list do not keep stale positions.
        groupFirstItemIndexMap.clear()
        try {
            var tag: Char? = null
            var index = 0
            friendList.forEach {
                val pinyinTag = it.info?.getIndexPinyin(true)?.firstOrNull()
                if (pinyinTag == null) {
                    if (groupFirstItemIndexMap['\u2191'] == null) {
                        groupFirstItemIndexMap['\u2191'] = index
                    }
                } else {
                    val firstLetter = ContactCardConfig.groupLetter(pinyinTag)
                    // Only the first row of a letter is stored, giving the scroll target for that
                    // index letter.
                    if (groupFirstItemIndexMap[firstLetter] == null) {
                        groupFirstItemIndexMap[firstLetter] = index
                    }
                    // The title is set only where the letter changes. For rows A, A, B, titles go
                    // on the first A and on B. A null-tag row in between does not reset tag, so A,
                    // null, A shows one title.
                    if (tag == null || firstLetter != tag) {
                        it.groupTitle = firstLetter.toString()
                        tag = firstLetter
                    }
                }

                index++
            }
        } catch (t: Throwable) {
            // On failure the map keeps whatever entries were added before the exception.
            t.printStackTrace()
        }
        }
    }

    private fun initView() {
        ///初始化右侧菜单相关
        mCharIndexView.setOnCharacterTouchedListener(object : CharIndexView.OnCharacterTouchedListener {
            override fun onTouchBegin() {
                setCharVisible(true)
            }

            override fun onTouchEnd() {
                setCharVisible(false)
            }

            override fun onTouched(c: Char) {
                tvChar.text = c.toString()
                // A letter with no entry gives -1, and the list does not scroll.
                val position = synchronized(groupFirstItemIndexMap) { groupFirstItemIndexMap[c] } ?: -1
                if (position >= 0) {
                    (rvContacts.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                }
            }
        })
        // Background color 0 is passed straight to the index view.
        mCharIndexView.setBgColor(0)
        rvContacts.adapter = uiAdapter
        //关闭局部刷新动画
        rvContacts.itemAnimator = null
        rvContacts.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rvContacts.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemIndex = layoutManager.findFirstVisibleItemPosition()
                // findFirstVisibleItemPosition may be -1, which getOrNull turns into null and
                // hides the bar. get(0) on an empty pinyin throws, and runCatching swallows that,
                // leaving the bar as it was.
                runCatching {
                    val pinyin = mContactUiList?.getOrNull(firstVisibleItemIndex)?.info?.getIndexPinyin(true)?.get(0)
                    if (pinyin != null) {
                        tvFloatTop.text = ContactCardConfig.groupLetter(pinyin).toString()
                        tvFloatTop.visibility = View.VISIBLE
                    } else {
                        tvFloatTop.visibility = View.GONE
                    }
                }
            }
        })
        //初始化监听
        setListener()
    }

    /**
     * 可认识好友显示数量
     */
    private fun mayKnownCount(): Int {
        // The status is read before the teenager check, but in teenager mode the result is always
        // 0.
        val status = MayKnownContactLoadManager.getMayKnownRedStatus()
        if (teenagerModeOn) return 0
        // NEW gives -1 (flag only). PAST gives the enhanced unread count when positive, e.g. 4
        // gives 4, else -1. Any other status gives 0.
        return when (status) {
            CLICK_STATUS.NEW -> -1
            CLICK_STATUS.PAST -> {
                if (appManager.contactRequestStatus.getUnreadEnhancedContactCount() > 0)
                    appManager.contactRequestStatus.getUnreadEnhancedContactCount()
                else -1
            }
            else -> 0
        }
    }

    /**
     * 查询通讯录好友列表
     */
    internal fun queryContacts(): List<ContactsAdapter.ContactUiData> {
        // Null entries are dropped before the teenager filter so canShowContact never sees null.
        val contactList = appManager.contact.getContactListForDisplay()
            .filterNotNull()
            .filter { canShowContact(it) }
        val list = mutableListOf<ContactsAdapter.ContactUiData>()
        val vList = contactList.map { item ->
            ContactsAdapter.ContactUiData(
                info = item
            )
        }
        // Headers go first, so indices stored by initGroupEntries include the header rows. With
        // six headers the first contact is at position 6, and with three headers (teenager mode)
        // at 3.
        addHeaderList(list)
        //刷新好友列表
        list.addAll(vList)
        //初始化右侧菜单数据
        initGroupEntries(list)
        //添加底部数据
        list.add(
            ContactsAdapter.ContactUiData(
                itemType = 8,
                totalContactCount = vList.size
            )
        )
        return list
    }

    /**
     * 设置监听
     */
    private fun setListener() {
        uiAdapter.setListener(object : ContactsAdapter.IContactItemClickListener {
            // Each branch opens a screen and reports its click event. Every branch except 3
            // returns early on ClickGuard.isFastClick. Branch 3 instead returns when the account
            // uid is empty, and it and branch 5 also post a click event for the red-dot logic.
            override fun onHeaderCellClick(headerIndex: Int) {
                when (headerIndex) {
                    0 -> {
                        //新朋友
                        if (ClickGuard.isFastClick()) return
                        newFriendsLauncher.launch(appManager.intentHandler.getNewContactIntent())
                        appManager.monitor.event.onClick(EventId.KX_FRIENDPAGE_NEWFRIEND_CLICK)
                    }
                    1 -> {
                        //手机联系人 上报点击
                        if (ClickGuard.isFastClick()) return
                        //这里显示手机通讯录建议
                        startActivity(
                            appManager.intentHandler.getPhoneContactIntent("upload_contact_from_main")
                                .apply {
                                    putExtra("SOURCE_TYPE", 3)
                                }
                        )
                        // Stores false under a uid-scoped key in the CONTACT scene after opening
                        // the phone contacts screen.
                        SPUtil.saveValue(SPUtil.SCENE.CONTACT, IntentUtils.appendUid("sp_first_friend_recommend"), false)
                        ContactsVisibilityHelper.setVisibleFlag(true)
                        appManager.monitor.event.onClick(EventId.KX_FRIENDPAGE_ADDPHONEFRIEND_CLICK)
                    }
                    2 -> {
                        //可认识好友
                        if (ClickGuard.isFastClick()) return
                        MayKnownActivity.startActivity(requireActivity())
                        appManager.monitor.event.onClick(EventId.KX_FRIENDPAGE_KNOWFRIEND_CLICK)
                    }
                    3 -> {
                        if (TextUtils.isEmpty(appManager.account.accountUid)) return
                        //附近
                        startActivity(appManager.intentHandler.getNearbyIntent())
                        EventBusHelper.getInstance().post(NearbyItemClickEvent())
                        appManager.monitor.event.onClick(EventId.KX_FRIENDPAGE_NEARBY_CLICK)
                    }
                    4 -> {
                        if (ClickGuard.isFastClick()) return
                        //群聊
                        startActivity(appManager.intentHandler.getGroupListIntent(true, false))
                        appManager.monitor.event.onClick(EventId.KX_FRIENDPAGE_GROUPCHAT_CLICK)
                    }
                    5 -> {
                        if (ClickGuard.isFastClick()) return
                        //想遇
                        startActivity(appManager.intentHandler.getWantMeetIntent(2, false))
                        EventBusHelper.getInstance().post(WantMeetItemClickEvent())
                        appManager.monitor.event.onClick(EventId.KX_FRIENDPAGE_WANTMEET_CLICK)
                    }
                }
            }

            override fun onItemClick(data: ContactsAdapter.ContactUiData) {
                // Rows without info, such as headers and the footer, are ignored here.
                val item = data.info ?: return
                if (ServiceAccountChecker.isServiceAccount(item)) {
                    startActivity(
                        appManager.intentHandler.getServiceAccountDetailIntent(item)
                    )
                } else {
                    //用户详情，上报点击
                    appManager.monitor.event.onEvent(
                        eventId = EventId.KX_FRIENDPAGE_USERCLICK, type = EventReportType.CLICK,
                        data = mapOf("tuid" to item.uid)
                    )
                    startActivity(Intent(activity, UserDetailActivity::class.java).apply {
                        putExtra("key_user_item_info", item)
                        putExtra("key_from", 1)
                    })
                }
            }

            override fun onItemLongClick(data: ContactsAdapter.ContactUiData): Boolean {
                val item = data.info ?: return false
                val fuid = item.uid
                // Long press on a service account is not consumed.
                if (ServiceAccountChecker.isServiceAccount(item)) {
                    //服务号
                    return false
                }
                // No menu is shown for the user's own entry, and false is returned. True is
                // returned only when the menu is shown.
                if (fuid != appManager.account.accountUid) {
                    val menuItems = arrayOf(resources.getString(R.string.menu_dialog_item_remark))
                    MenuDialog.MenuDialogBuilder(activity)
                        .setItems(menuItems)
                        .setOnItemClickListener { _, position, _ ->
                            if (position == 0 && !TextUtils.isEmpty(fuid)) {
                                Intent(activity, ModifyContactInfoActivity::class.java).apply {
                                    putExtra("fuid", fuid)
                                    putExtra("nick_name", item.getNameForNick())
                                    putExtra("remark_name", item.remarkName)
                                    putExtra("register_mobile_number_md5", item.identifyCode)
                                    putExtra("remark_tel", item.remarkTel)
                                    putExtra("description", item.description)
                                    putExtra("is_friend", true)
                                    startActivity(this)
                                }
                            }
                        }.build().show()
                    return true
                }
                return false
            }

        })
    }

    private fun updateContactList() {
        // The coroutine is tied to the fragment lifecycle. queryContacts, including the map
        // rebuild, runs on IO, and the adapter and mContactUiList are updated only on Main.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                //获取通讯录数据
                val dataList = queryContacts()
                withContext(Dispatchers.Main) {
                    //更新通讯录数据
                    uiAdapter.submitList(dataList)
                    mContactUiList = dataList
                    updateTabRedNum()
                }
            }
        }
    }

    private fun updateHeaderNewStatus() {
        // Before the first load there is no list to patch, so nothing happens. This path rebuilds
        // headers without re-querying contacts.
        val list = mContactUiList?.toMutableList() ?: return
        // The new-friends row is removed and reinserted at 0 with fresh unread data.
        list.removeIf { it.itemType == 0 }
        list.add(
            0,
            ContactsAdapter.ContactUiData(
                itemType = 0,
                unreadHeaderCount = appManager.contactRequestStatus.getUnreadNewFriendCount(),
                unreadHeaderIconList = appManager.contactRequestStatus.getUnReadNewFriendItemAvatarList(),
                unreadHeaderRequestInfo = appManager.contactRequestStatus.getUnReadNewFriendItemRequestInfo()
            )
        )
        if (teenagerModeOn.not()) {
            // Index 2 matches the may-know position from addHeaderList when teenager mode is off.
            list.removeIf { it.itemType == 2 }
            list.add(
                2,
                ContactsAdapter.ContactUiData(
                    itemType = 2,
                    unreadHeaderCount = mayKnownCount()
                )
            )
        }
        // A new list instance is stored and submitted, so the adapter sees a different list from
        // the previous one.
        mContactUiList = list
        uiAdapter.submitList(list)
        updateTabRedNum()
    }

    /**
     * 刷新通讯录Tab 红点数字
     */
    internal fun updateTabRedNum() {
        //新朋友未读数量
        val friendReqUnReadNum = appManager.contactRequestStatus.getUnreadNewFriendCount()
        //是否有可认识好友
        val mayKnow = mayKnownCount()
        val nearbyRedNum: Int
        // If any real count is positive, they are summed, and a negative mayKnow adds nothing. For
        // example, guide 2, friends 3 and mayKnow -1 give 5.
        if (showNearbyGuideNum > 0 || friendReqUnReadNum > 0 || mayKnow > 0) {
            nearbyRedNum = showNearbyGuideNum + friendReqUnReadNum + if (mayKnow > 0) mayKnow else 0
        } else {
            // With no counts, a nearby dot or a shown want-meet dot gives -1. Otherwise mayKnow
            // itself is passed on, which is 0 or -1 at this point.
            nearbyRedNum = if (hasNearbyRedDot || (getShowWantMeetItem() && hasWantMeetRedDot)) -1 else mayKnow
        }
        EventBusHelper.getInstance().post(UpdateMainTabBadgeEvent("tab_contacts", nearbyRedNum))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactChanged(event: ContactChangedEvent?) {
        updateContactList()
    }

    /**
     * Delivered on a background thread. The rebuild it triggers goes through updateContactList,
     * which updates the views on Main.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun receiveContactsTabRedDotSyncEvent(
        event: ContactsTabRedDotSyncEvent
    ) {
        // Only a change in either dot flag triggers an update. A change in nearbyHasShow alone is
        // not applied.
        if (hasNearbyRedDot != event.nearbyRedDot || hasWantMeetRedDot != event.wantMeetRedDot) {
            hasNearbyRedDot = event.nearbyRedDot
            hasWantMeetRedDot = event.wantMeetRedDot
            showNearbyGuideNum = if (event.nearbyHasShow) {
                0
            } else {
                SPUtil.getInt(SPUtil.SCENE.NEARBY, IntentUtils.appendUid("key_nearby_new_user_red_num"), 0)
            }
            updateContactList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveTeenagerModeChangeEvent(
        event: TeenagerModeChangeEvent
    ) {
        // The mode is re-read from the manager rather than taken from the event.
        teenagerModeOn = appManager.teenagerMode.isOpen()
        updateContactList()
    }

    override fun onDestroyView() {
        // Unregistering here pairs with registration in onViewCreated, so handlers stop before the
        // views they touch go away.
        EventBusHelper.getInstance().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatusChanged(event: StatusChangedEvent<*>) {
        when (event.type) {
            // Type 0 patches the header rows, and type 3 scrolls to the top when the source is the
            // contacts tab. Other types are ignored.
            0 -> {
                updateHeaderNewStatus()
            }
            3 -> {
                if ("tab_contacts" == event.from) {
                    rvContacts.scrollToPosition(0)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Registered after initView so handlers that touch rvContacts or the adapter find them set
        // up.
        EventBusHelper.getInstance().register(this)
        updateContactList()
    }

    fun setCharVisible(isVisible: Boolean) {
        // Cancelling first stops a delayed hide from overriding a later show.
        if (job?.isActive == true)
            job?.cancel()
        // Uses the activity's lifecycleScope. If the fragment is detached, activity is null, job
        // becomes null and nothing changes.
        job = activity?.lifecycleScope?.launch {
            val interval = abs(CurrentTime.millis - visibleTimeMillis)
            // Show happens at once and records the time. Hide happens at once only if 300 ms have
            // passed since the last show. Otherwise it waits out the rest: shown at 1000, released
            // at 1120, interval 120, so hide after 180 ms.
            if (isVisible || interval >= 300) {
                tvChar.visibility = if (isVisible) View.VISIBLE else View.GONE
                if (isVisible) {
                    visibleTimeMillis = CurrentTime.millis
                }
            } else {
                delay(300 - interval)
                tvChar.visibility = View.GONE
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only a visible hint sets the flag. Becoming invisible does not clear it here.
        if (isVisibleToUser) {
            ContactsVisibilityHelper.setVisibleFlag(true)
        }
    }

}
