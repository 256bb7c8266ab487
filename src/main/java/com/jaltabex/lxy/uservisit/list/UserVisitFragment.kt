/*
 * Shows a paged list of user visits for one user and visit type, with pull-to-refresh, load-more,
 * a one-key action button and visit counts. UserVisitPresenter holds the type, user id, source,
 * VIP flag and data list, and reports refresh and load-more results, empty or error states and
 * counts back through IUserVisitView. Arguments from newInstance are copied into the presenter in
 * onAttach, before onCreate logs them and onViewCreated checks them. Row clicks arrive through the
 * adapter's ItemClickListener and lead to chat, user detail, VIP purchase, add-friend or lurk
 * actions. EventBus events for contact cache changes and VIP purchase redraw the list between
 * onCreate and onDestroy.
 */
package com.jaltabex.lxy.uservisit.list

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jaltabex.lxy.contact.event.ContactsCacheChangedEvent
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.listui.list.BaseRecyclerView
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.widget.PullRefreshLoadFooter
import com.jaltabex.lxy.uikit.listui.widget.StateView
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.lxy.uservisit.R
import com.jaltabex.lxy.uservisit.UserVisitBizType
import com.jaltabex.lxy.vip.VipBiz
import com.jaltabex.lxy.vip.event.VipPayCheckEvent
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.mainThread
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomToast
import unnamed.NetworkUtil2
import com.jaltabex.lxy.uikit.R as UikitR

class UserVisitFragment : BaseFragment(), IUserVisitView, UserVisitRecycleViewAdapter.ItemClickListener {

    /**
     * The presenter is built with this fragment as its view when the fragment is constructed, so
     * it exists before onAttach fills in its fields.
     */
    val presenter = UserVisitPresenter(this)

    private lateinit var mRecyclerView: BaseRecyclerView

    private lateinit var mSmartRefreshLayout: SmartRefreshLayout

    private lateinit var mOneKeyAction: TextView

    private lateinit var mScanCountLayout: View
    private lateinit var mTotalScanCount: TextView
    private lateinit var mTodayScanCount: TextView

    private lateinit var stateView: StateView

    private var mAdapter: UserVisitRecycleViewAdapter? = null

    private lateinit var rootView: View


    /**
     * Copies the launch arguments into the presenter; without arguments the presenter keeps its
     * defaults.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (arguments != null) {
            presenter.bizType = requireArguments().getSerializable("ExtraUserVisitType") as UserVisitBizType
            presenter.fromUid = requireArguments().getString("EXTRA_UID", "")
            presenter.source = requireArguments().getInt("EXTRA_SOURCE", 0)
            val selfInfo = getAppManager().contact.getSelfContactItemInfo()
            // A missing own contact record counts as not VIP.
            presenter.isVip = selfInfo != null && selfInfo.isVip()

        }
    }


    /**
     * Registration here pairs with the unregister in onDestroy, so the subscriber methods get
     * events for the whole fragment lifetime, even when no view exists. The page view log uses the
     * values that onAttach already set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.getInstance().register(this)
        UserVisitLogEvent.pageViewEvent(presenter.bizType, presenter.source, presenter.isVip)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // rootView is kept because initView looks up every child view through it.
        rootView = inflater.inflate(R.layout.fragment_user_visit, container, false)
        return rootView
    }


    /**
     * Views are bound and loading starts only for a visit type other than Other and a non-empty
     * user id; otherwise the lateinit view fields stay unset and the page stays as inflated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (presenter.bizType != UserVisitBizType.Other && !TextUtils.isEmpty(presenter.fromUid)) {
            initView()
            initData()
        }
    }


    /**
     * Shows the loading state before asking the presenter for the first page; used both for the
     * first load and for a retry from the error state.
     */
    private fun autoRefresh() {
        mainThread {
            stateView.state = PageState.State.LOADING
            presenter.onRefresh()
        }
    }

    private fun initData() {
        autoRefresh()
    }

    private fun initView() {
        mOneKeyAction = rootView.findViewById(R.id.tv_one_key_action)
        mOneKeyAction.visibility = View.GONE

        mScanCountLayout = rootView.findViewById(R.id.scan_count_layout)
        mTotalScanCount = rootView.findViewById(R.id.tv_total_scan_count)
        mTodayScanCount = rootView.findViewById(R.id.tv_today_scan_count)
        mScanCountLayout.visibility = View.GONE

        mRecyclerView = rootView.findViewById(R.id.recycler)
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        mRecyclerView.itemAnimator = null
        val context: Context = getAppShared().applicationContext
        mAdapter = UserVisitRecycleViewAdapter(context, presenter)
        mRecyclerView.setAdapter(mAdapter)
        mAdapter?.setOnItemClickListener(this)
        mSmartRefreshLayout = rootView.findViewById(R.id.refresh_layout)
        mSmartRefreshLayout.setEnableRefresh(true)
        mSmartRefreshLayout.setRefreshFooter(PullRefreshLoadFooter(Global.appShared.application))
        //滑动刷新
        mSmartRefreshLayout.setOnRefreshListener {
            mainThread {
                presenter.onRefresh()
            }
        }
        //加载更多
        mSmartRefreshLayout.setOnLoadMoreListener {
            mainThread {
                presenter.onLoadMore()
            }
        }

        stateView = rootView.findViewById(R.id.state_view)
        // Tapping the state text retries only when the page shows ERROR; taps in LOADING, EMPTY or
        // NORMAL are ignored.
        stateView.findViewById<View>(UikitR.id.tv_moments_load_state_text).setOnClickListener { v: View? ->
            if (stateView.state == PageState.State.ERROR) {
                autoRefresh()
            }
        }
    }

    /**
     * Asks the user to confirm a lurk or unlurk. With isOneKey, lurk covers the whole list via
     * oneKeyLurk and exid is ignored, which is why the one-key caller passes an empty string. With
     * lurk false, isOneKey is not consulted and unLurk(exid) runs.
     */
    private fun showLurkDialog(lurk: Boolean, isOneKey: Boolean, exid: String) {
        // The dialog needs an attached activity, so a detached fragment shows nothing.
        if (!isAdded) return
        val activity = requireActivity()
        MaterialDialogBuilder(activity)
            .title(if (lurk) R.string.lurk_dialog_title else R.string.unlurk_dialog_title)
            .content(if (lurk) R.string.lurk_dialog_content else R.string.unlurk_dialog_content)
            .positiveText(UikitR.string.alert_dialog_ok).negativeText(UikitR.string.alert_dialog_cancel)
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onPositive(dialog: MaterialDialog) {
                    super.onPositive(dialog)
                    // With no network, confirming only shows a toast and no presenter call is
                    // made.
                    if (!NetworkUtil2.isNetworkAvailable(getAppShared().applicationContext)) {
                        CustomToast.makeBottomCharSequence(getAppShared().applicationContext, getString(UikitR.string.toast_net_err), Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    mainThread {
                        if (lurk) {
                            if (isOneKey) {
                                presenter.oneKeyLurk()
                            } else {
                                presenter.lurk(exid)
                            }
                        } else {
                            presenter.unLurk(exid)
                        }
                    }
                }
            }).build().show()
    }


    /**
     * Logs the chat click, then opens chat only if the exid is found in the contact cache; an exid
     * missing from the cache does nothing further.
     */
    override fun goChat(exid: String) {
        UserVisitLogEvent.itemActionClickEvent(presenter.bizType, presenter.source, presenter.isVip, ItemActionType.Chat, true)
        val info = getAppManager().contact.getContactFromCacheByExid(exid)
        if (info != null) {
            val param = PageLink.ChatParam()
            param.uid = info.uid
            param.exid = info.exid
            val data = IntentData()
            data.pageId = PageLink.PAGE_ID.CHAT.value
            data.model = param
            data.activity = activity
            getAppManager().router.open(data)
        }
    }

    override fun hideProgress() {
        super.hideBaseProgressBar()
    }

    override fun itemActionButtonClick(
        position: Int,
        itemActionType: ItemActionType,
        itemData: UserVisitItemData
    ) {
        // WhoVisit opens the VIP page as a popup, AddFriend and Chat act at once, Lurk and UnLurk
        // first ask for confirmation, and Other does nothing.
        when (itemActionType) {
            ItemActionType.WhoVisit -> {
                UserVisitLogEvent.itemActionClickEvent(presenter.bizType, presenter.source, presenter.isVip, ItemActionType.WhoVisit, true)
                openVipPage(true)
            }
            ItemActionType.AddFriend -> {
                mainThread {
                    presenter.addFriend(itemData.exid)
                }
            }
            ItemActionType.Chat -> {
                goChat(itemData.exid)
            }
            ItemActionType.Lurk -> {
                showLurkDialog(true, false, itemData.exid)
            }
            ItemActionType.UnLurk -> {
                showLurkDialog(false, false, itemData.exid)
            }
            ItemActionType.Other -> {

            }
        }

    }

    /**
     * Rows whose isShow is false lead to the VIP purchase page instead of the user detail page;
     * the click is logged in both cases.
     */
    override fun itemClick(position: Int, itemData: UserVisitItemData) {
        if (itemData.isShow) {
            jumpUserDetailPage(itemData.exid)
        } else {
            openVipPage(true)
        }
        UserVisitLogEvent.itemClickEvent(presenter.bizType, presenter.source, presenter.isVip)

    }

    override fun jumpUserDetailPage(exid: String) {
        if (!isAdded) return
        val param = PageLink.UserDetailParam()
        param.exid = exid
        val intentData = IntentData()
        intentData.pageId = PageLink.PAGE_ID.USER_DETAIL.value
        intentData.model = param
        intentData.activity = activity
        getAppManager().router.open(intentData)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun notifyAdapter() {
        mAdapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * Load-more stays enabled only while the presenter reports more pages; with hasMore false the
     * footer stops triggering. success is not used here.
     */
    override fun onLoadMoreComplete(success: Boolean, hasMore: Boolean) {
        mSmartRefreshLayout.finishLoadMore()
        mSmartRefreshLayout.setEnableLoadMore(hasMore)
    }

    /**
     * After a successful refresh, load-more is re-enabled, since an earlier last page or empty
     * result may have disabled it, and the list jumps to the top. After a failure both are left as
     * they were.
     */
    override fun onRefreshComplete(success: Boolean) {
        mSmartRefreshLayout.finishRefresh()
        if (success) {
            mSmartRefreshLayout.setEnableLoadMore(true)
            mRecyclerView.scrollToPosition(0)
        }
    }

    /**
     * Picks the VIP biz code. As a popup, WhoVisitMe and MeVisitWho use WHO_SEEN_ME, WhoVisitTa
     * uses WHO_SEEN_TA, and any other type sends an empty code; when not a popup it is VIP_LOGO.
     * For example, isPopup true with WhoVisitTa sends WHO_SEEN_TA. No activity is set on this
     * intent data, unlike the chat and detail paths.
     */
    override fun openVipPage(isPopup: Boolean) {
        val param = PageLink.VipPayParam()
        val biz = if (isPopup) {
            when (presenter.bizType) {
                UserVisitBizType.WhoVisitMe,
                UserVisitBizType.MeVisitWho -> {
                    VipBiz.WHO_SEEN_ME.value
                }
                UserVisitBizType.WhoVisitTa -> {
                    VipBiz.WHO_SEEN_TA.value
                }
                else -> {
                    ""
                }
            }
        } else {
            VipBiz.VIP_LOGO.value
        }
        param.biz = biz
        val data = IntentData()
        data.pageId = PageLink.PAGE_ID.VIP_PAY.value
        data.model = param
        getAppManager().router.open(data)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveContactsChangeEvent(event: ContactsCacheChangedEvent) {
        notifyAdapter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveVipPayCheckEvent(event: VipPayCheckEvent) {
        if (event.vipType > 0) {
            presenter.isVip = true
            notifyAdapter()
            updateOneKeyAction()
        }
    }


    /**
     * A non-empty list shows NORMAL. An empty list shows ERROR if loading failed and EMPTY if not,
     * and in both cases load-more is switched off.
     */
    override fun showNoContentView(empty: Boolean, loadError: Boolean) {
        if (!empty) {
            stateView.state = PageState.State.NORMAL
        } else {
            stateView.state = if (loadError) PageState.State.ERROR else PageState.State.EMPTY
            mSmartRefreshLayout.setEnableLoadMore(false)
        }
    }


    override fun showProgress() {
        super.showBaseProgressBar()
    }


    override fun updateOneKeyAction() {
        // Returns when detached or when onViewCreated skipped binding views, so the presenter can
        // call this at any time.
        if (!isAdded || !::mOneKeyAction.isInitialized) return
        val size = presenter.dataList.size
        // An empty list hides the button.
        if (size == 0) {
            mOneKeyAction.visibility = View.GONE
            return
        }
        mOneKeyAction.visibility = View.VISIBLE
        mOneKeyAction.background = AppCompatResources.getDrawable(
            getAppShared().applicationContext,
            if (presenter.isVip) R.drawable.shape_user_visit_one_key_action_bg_vip else R.drawable.shape_user_visit_one_key_action_bg_not_vip
        )
        mOneKeyAction.setTextColor(getAppShared().applicationContext.resources.getColor(if (presenter.isVip) UikitR.color.white else R.color.color_6d4d24))
        // Chooses the action from type and VIP state. For example, MeVisitWho without VIP gives
        // OneKeyUnlock, so the button shows the unlock text and a tap opens the VIP page; with VIP
        // it becomes OneKeyLurk. For Other the button is hidden again after being made visible
        // above.
        val actionType: OneKeyActionType = when (presenter.bizType) {

            UserVisitBizType.WhoVisitMe,
            UserVisitBizType.WhoVisitTa -> {
                if (presenter.isVip) OneKeyActionType.OneKeyAddFriend else OneKeyActionType.OneKeyUnlock
            }

            UserVisitBizType.MeVisitWho -> {
                if (presenter.isVip) OneKeyActionType.OneKeyLurk else OneKeyActionType.OneKeyUnlock
            }
            else -> {
                OneKeyActionType.Other
            }
        }
        when (actionType) {
            OneKeyActionType.OneKeyUnlock -> {
                mOneKeyAction.text = getString(R.string.user_visit_one_key_unlock)
            }
            OneKeyActionType.OneKeyAddFriend -> {
                mOneKeyAction.text = getString(R.string.user_visit_one_key_add_friend)
            }
            OneKeyActionType.OneKeyLurk -> {
                mOneKeyAction.text = getString(R.string.user_visit_one_key_lurk)
            }
            OneKeyActionType.Other -> {
                mOneKeyAction.visibility = View.GONE
            }
        }
        // The listener captures actionType as computed now, so a change of VIP state needs another
        // call here, as receiveVipPayCheckEvent makes.
        mOneKeyAction.setOnClickListener {
            when (actionType) {
                OneKeyActionType.OneKeyUnlock -> {
                    openVipPage(true)
                    // Of the one-key taps, only unlock is logged here.
                    UserVisitLogEvent.oneKeyClickEvent(presenter.bizType, presenter.source, presenter.isVip, actionType)

                }
                OneKeyActionType.OneKeyAddFriend -> {
                    mainThread {
                        presenter.oneKeyAddFriend()
                    }
                }
                OneKeyActionType.OneKeyLurk -> {
                    showLurkDialog(true, true, "")
                }
                OneKeyActionType.Other -> {

                }
            }
        }

    }

    /**
     * The count header is shown and logged only for WhoVisitMe and WhoVisitTa; other types hide it
     * whatever counts arrive.
     */
    override fun updateScanCount(totalCount: Long, todayCount: Long) {
        if (presenter.bizType == UserVisitBizType.WhoVisitMe || presenter.bizType == UserVisitBizType.WhoVisitTa) {
            mScanCountLayout.visibility = View.VISIBLE

            mTotalScanCount.text = totalCount.toString()
            mTodayScanCount.text = todayCount.toString()
            UserVisitLogEvent.pageViewNumEvent(presenter.bizType, presenter.source, presenter.isVip, totalCount, todayCount)
        } else {
            mScanCountLayout.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The bundle keys must match the ones read in onAttach.
         */
        fun newInstance(type: UserVisitBizType, source: Int, fromUid: String): UserVisitFragment {
            val bundle = Bundle()
            bundle.putSerializable("ExtraUserVisitType", type)
            bundle.putSerializable("EXTRA_SOURCE", source)
            bundle.putString("EXTRA_UID", fromUid)
            val fragment = UserVisitFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
