/*
 * Shows a vertical list of discovery entry cells and passes taps, lifecycle changes and event-bus
 * messages to DiscoverVM, which owns the data. onCreate registers on the event bus and logs the
 * show time. onCreateView inflates rootView. onViewCreated then sets up the RecyclerView before
 * observing the view model's live data and calling vm.init. The observed cell list is filtered to
 * enabled cells before display, the red count is re-posted as a tab badge event, and toasts are
 * shown. Bus subscribers run on the main thread and only call view-model refresh methods.
 */
package com.jaltabex.main.maintab.discover

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jaltabex.lxy.contacts.event.NearbyItemClickEvent
import com.jaltabex.lxy.contacts.event.WantMeetItemClickEvent
import com.jaltabex.lxy.dynamictab.event.UpdateMainTabBadgeEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.StatusChangedEvent
import com.jaltabex.lxy.eventbus.StrollNoticeUnreadEvent
import com.jaltabex.lxy.eventbus.TeenagerModeChangeEvent
import com.jaltabex.lxy.main.R
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.main.maintab.discover.viewholder.IDiscoverCellItemClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ClickGuard
import unnamed.CustomToast

class DiscoverFragment : BaseFragment() {

    private lateinit var rootView: View
    /**
     * Looks the view up on every access, so it works only after onCreateView has assigned
     * rootView; earlier access throws because rootView is lateinit.
     */
    private val mCellRecyclerView: RecyclerView get() = rootView.findViewById(R.id.rv_cell_list)
    /**
     * Created on first use in initView and wraps only cellAdapter.
     */
    private val mConcatAdapter: ConcatAdapter by lazy { ConcatAdapter(cellAdapter) }

    private val cellAdapter = DiscoverCellAdapter().apply {
        setListener(object : IDiscoverCellItemClickListener {
            override fun onItemClick(data: DiscoverCellData) {
                // Rapid repeat taps are dropped, and taps while the fragment has no activity are
                // ignored.
                if(ClickGuard.isFastClick()) return
                val activity: FragmentActivity = activity ?: return
                // AiCreator and AiFindFriend pass only the activity; the other listed tags also
                // pass the tapped cell, and unlisted tags do nothing.
                when(data.tag){
                    DiscoverCellTag.AiCreator->{
                        vm.onCLickAiCreator(activity)
                    }
                    DiscoverCellTag.PeopleNearby->{
                        vm.onCLickNearby(activity, data)
                    }
                    DiscoverCellTag.WantMeet->{
                        vm.onCLickWantMeet(activity, data)
                    }
                    DiscoverCellTag.AiFindFriend->{
                        vm.onCLickAiFindFriend(activity)
                    }
                    DiscoverCellTag.Story->{
                        vm.onCLickStory(activity, data)
                    }
                    DiscoverCellTag.Moments->{
                        vm.onCLickMoment(activity, data)
                    }
                    DiscoverCellTag.Stroll->{
                        vm.onCLickStroll(activity, data)
                    }
                    DiscoverCellTag.LZhu->{
                        vm.onCLickLZhu(activity, data)
                    }
                    DiscoverCellTag.GameCenter->{
                        vm.onCLickGameCenter(activity, data)
                    }
                    DiscoverCellTag.Reward->{
                        vm.onCLickReward(activity, data)
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * The click listener above reads vm only when a cell is tapped, so vm is initialised by then
     * even though it is declared after cellAdapter.
     */
    private val vm: DiscoverVM by viewModels()

    private fun initLiveData() {
        // Observing with viewLifecycleOwner ties each observer to the current view, so recreating
        // the view after a back-stack return does not stack duplicate observers.
        vm.liveTabRedCount.observe(this.viewLifecycleOwner) {
            EventBusHelper.getInstance().post(UpdateMainTabBadgeEvent("tab_explore_ai", it))
        }
        vm.liveToast.observe(this.viewLifecycleOwner) {
            CustomToast.makeBottomCharSequence(context, it, Toast.LENGTH_SHORT).show()
        }
        // Cells with enable false are never shown; for example, a list of five cells with two
        // disabled gives the adapter three.
        vm.liveCellList.observe(this.viewLifecycleOwner) { list ->
            cellAdapter.submitList(list.filter {
                return@filter it.enable
            })
        }
        // Runs on every view creation, after all three observers are attached.
        vm.init()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNearbyItemClickEvent(event: NearbyItemClickEvent) {
       vm.setNearbyShow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWantMeetItemClickEvent(event: WantMeetItemClickEvent) {
        vm.setWantMeetShow()
    }

    private fun initView() {
        mCellRecyclerView.adapter = mConcatAdapter
        // Turns off nested scrolling for this list.
        mCellRecyclerView.isNestedScrollingEnabled = false;
        mCellRecyclerView.layoutManager = LinearLayoutManager(context)
        disableItemAnimator(mCellRecyclerView)
    }

    private fun onCLickCheck(block: ((Activity) -> Unit)){
        if(ClickGuard.isFastClick()) return
        val activity:Activity = activity ?: return
        block(activity)
    }

    private fun disableItemAnimator(recyclerView: RecyclerView) {
        // The animator is set to null at the end, so list updates apply instantly with no
        // animation at all.
        recyclerView.itemAnimator?.addDuration = 0L
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.itemAnimator?.moveDuration = 0L
        recyclerView.itemAnimator?.removeDuration = 0L
        if (recyclerView.itemAnimator is SimpleItemAnimator) {
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        if (recyclerView.itemAnimator is DefaultItemAnimator) {
            (recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        }
        recyclerView.itemAnimator = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events still arrive while the view is
        // destroyed; the handlers touch only vm, never views.
        EventBusHelper.getInstance().register(this)
        vm.logShowTime(this@DiscoverFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.layout_fragment_discover2, container, false);
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initLiveData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.getInstance().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Forwards the pause to the view model; onResume forwards the matching resume.
        vm.pause()
    }

    override fun onResume() {
        super.onResume()
        vm.resume()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatusChanged(event: StatusChangedEvent<*>) {
        // Type 0 refreshes the cell data, types 10 and 11 report a moments change, type 9
        // refreshes the entry state, and any other type is ignored.
        when(event.type){
            0->{
                vm.refreshCellData()
            }
            10, 11->{
                vm.receiveMomentsChanged()
            }
            9->{
                vm.refreshEntryState()
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStrollNoticeUnreadEvent(event: StrollNoticeUnreadEvent) {
        // An unread stroll notice is passed to the view model as a stroll change.
        vm.receiveStrollChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveTeenagerModeChangeEvent(event: TeenagerModeChangeEvent) {
        // A teenager-mode change is forwarded to the view model.
        vm.receiveTeenagerModeChanged()
    }

}
