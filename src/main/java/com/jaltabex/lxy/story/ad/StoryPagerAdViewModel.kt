/*
 * Adds ad cards into the story pager list at computed positions and leaves the underlying story
 * list unchanged. Loaded ads are cached by their target index in cachedAdCard, and insertAd picks
 * that index from adFirstItem, adItemGap and the current page. insertAd then re-posts _items, so
 * originalItemsObserver runs mergeList, which rebuilds pageItems off the main thread by
 * interleaving the cached ads. Insert checks go through one main-looper message, sent on page
 * selection, on becoming idle, on ad load and on refresh success, and they only run while idle and
 * not loading. cleanAds resets the cache when ads initialise or reset and when the list refreshes.
 */
package com.jaltabex.lxy.story.ad

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.adkit.view.draw.AdDrawViewModel
import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.story.StoryBaseViewModel
import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryCardType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

abstract class StoryPagerAdViewModel(internal val adViewModel: AdDrawViewModel, preloaderManger: PlayerPreloadManger? = null, extras: Bundle)
    : StoryBaseViewModel(preloaderManger, extras) {

    //必须由子类重写
    abstract val adFirstItem: Int
    /**
     * Example: with adFirstItem 3 and adItemGap 5, ads target index 3, then 8, then 13, each
     * counted from the index actually used.
     */
    abstract val adItemGap: Int

    //当前选中
    private var currentPosition = 0

    //插入广告，记录上次1次插入广告的位置
    private var lastAdPosition = 0

    //主线程消息，用于触发广告插入
    private val mHandler by lazy { Handler(Looper.getMainLooper(), callback) }

    //页面是否空闲
    @Volatile
    private var isIdle: Boolean = true

    //缓存下来的广告点位
    private val cachedAdCard: MutableMap<Int, StoryCardData> by lazy { mutableMapOf<Int, StoryCardData>() }

    /**
     * Holds the merged list, the story id to jump to, and whether that jump is smooth (true when
     * the jump id equals _smoothJumpToStoryId).
     */
    private val _pageItems = MutableLiveData<Triple<List<StoryCardData>, Long, Boolean>>()
    public val pageItems: LiveData<Triple<List<StoryCardData>, Long, Boolean>> = _pageItems

    //监听原始列表的变化，需要重新合并广告
    private val originalItemsObserver = Observer<List<StoryCardData>> {
        // Runs on every change of the base list, including the same-value re-post from insertAd.
        mergeList()
    }

    companion object {
        const val MESSAGE_INSERT_AD = 10001
    }

    private val callback = Handler.Callback {
        // A message that arrives while loading or scrolling is dropped, and a later select or idle
        // event sends it again.
        if(it.what == MESSAGE_INSERT_AD && _listState.value != ListState.LOADING && isIdle){
            checkAndInsertAd()
        }
        true
    }

    private fun checkAndInsertAd() {
        // If stories exist but the merged list is still empty, insert regardless of the current
        // card. Otherwise insert only when the current card is not an ad, and clear the jump id so
        // the next merged list carries -1.
        if(!_items.value.isNullOrEmpty() && pageItems.value?.first?.isEmpty() == true) {
            insertAd()
        } else {
            pageItems.value?.first?.getOrNull(currentPosition)?.let {
                if(it.cardType  != StoryCardType.Ad) {
                    _jumpToStoryId = -1
                    insertAd()
                }
            }
        }
    }

    private val adInitObserver = Observer<Boolean> {
        if(it) {
            // Removing first keeps the observer registered only once before it is added again.
            adViewModel.adloaded.removeObserver(adLoadedObserver)
            cleanAds()
            adViewModel.adloaded.observeForever(adLoadedObserver)
            adViewModel.fetchAd.postValue(true)
        }
    }

    private val adLoadedObserver =  Observer<Boolean> {
        if(it) {
            // Replacing any pending message folds bursts of events into a single check.
            mHandler.removeMessages(MESSAGE_INSERT_AD)
            mHandler.sendEmptyMessage(MESSAGE_INSERT_AD)
        }
    }

    private val resetAdsObserver = Observer<Boolean> {
        if(it) {
            cleanAds()
        }
    }

    private val refreshObserver = Observer<ListState>{
        if(it == ListState.REFRESH_SUCCESS) {
            mHandler.removeMessages(MESSAGE_INSERT_AD)
            mHandler.sendEmptyMessage(MESSAGE_INSERT_AD)
        }
    }

    init {
        //监听刷新
        _listState.observeForever(refreshObserver)
        //监听原始列表
        _items.observeForever(originalItemsObserver)
        //监听广告初始化
        adViewModel.adInit.observeForever(adInitObserver)
        //监听广告重置
        adViewModel.resetAd.observeForever(resetAdsObserver)
    }

    /**
     * The lock is shared with insertAd, which changes the cache and lastAdPosition on an IO
     * thread.
     */
    private fun cleanAds() {
        synchronized(cachedAdCard) {
            cachedAdCard.clear()
            lastAdPosition = 0
        }
        mHandler.removeMessages(MESSAGE_INSERT_AD)
    }

    fun getNextAdPosition(): Int {
        // Example: lastAdPosition 0 gives adFirstItem (3), and an ad placed at 6 gives 6 + 5 = 11.
        return if (lastAdPosition == 0) adFirstItem else lastAdPosition + adItemGap
    }


    private fun insertAd() {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    // The count of cached ads is passed in, and nothing happens when no ad bean is
                    // returned.
                    adViewModel.getNextAdBean(cachedAdCard.size)?.let {
                        var inserted = false
                        synchronized(cachedAdCard) {
                        var newItemPos = getNextAdPosition()
                        //数量不足时不插入广告
                        val itemListSize = _items.value?.size ?: 0
                        // The base list must reach the slot, and the user must be at most one page
                        // before it. Example: slot 8 with currentPosition 7 keeps 8, and
                        // currentPosition 10 moves the ad to 11, never onto the visible card.
                        if (itemListSize >= newItemPos && currentPosition + 1 >= newItemPos) {
                            if (currentPosition >= newItemPos) { // 避免插入在当前Item
                                //find an empty pos for content
                                newItemPos = currentPosition + 1
                            }

                            val newAdItem = StoryCardData(cardType = StoryCardType.Ad,
                                customId = StoryDataManager.createCustomId(),
                                adBean = it)
                            cachedAdCard.put(newItemPos, newAdItem)
                            lastAdPosition = newItemPos
                            inserted = true
                        }
                        }
                        if (inserted) {
                            // The next ad is requested only after this one took a slot.
                            adViewModel.fetchNextAd()
                        }
                        //页面不在空闲的时候不更新列表
                        if (isIdle) {
                            _items.postValue(_items.value)
                        }
                    }
                }
            }
    }

    private fun MutableList<StoryCardData>.updateAd() {
        synchronized(cachedAdCard) {
            // Keys are indices in the merged list, so a cached ad is appended once the list being
            // built holds exactly that many cards. Example: with an ad at key 3, stories A B C D
            // give A B C Ad D.
            if(cachedAdCard.containsKey(this.size)) {
                cachedAdCard[this.size]?.let { this.add(it) }
            }
        }
    }

    fun doOnPause() {
        adViewModel.adloaded.removeObserver(adLoadedObserver)
    }

    fun doOnResume() {
        adViewModel.adloaded.removeObserver(adLoadedObserver)
        adViewModel.adloaded.observeForever(adLoadedObserver)
    }

    override fun isLastItem(position: Int): Boolean {
        // Position 0 never counts as last, so a one-card list is not treated as at its end.
        return (position != 0) && position == _pageItems.value?.first?.size?.minus(1)
    }

    open fun mergeInner(stories: List<StoryCardData>) {
        val newList = mutableListOf<StoryCardData>()
         stories.let {
            it.forEach {
                newList.updateAd()
                newList.add(it)
            }
        }
        // Appends an ad whose index equals the final length, so it becomes the last card.
        newList.updateAd()
        //页面不空闲且当前列表为空时不更新
        if (!isIdle && pageItems.value?.first?.isEmpty() == true) {
            return
        }
        _pageItems.postValue(
            Triple(
                newList,
                _jumpToStoryId,
                _jumpToStoryId == _smoothJumpToStoryId
            )
        )
        // The smooth-jump id is used by one post only.
        _smoothJumpToStoryId = -1;
    }

    fun mergeList() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _items.value?.toMutableList()?.let {
                    mergeInner(it)
                }
            }
        }

    }

    override fun onCleared() {
        _listState.removeObserver(refreshObserver)
        _items.removeObserver(originalItemsObserver)
        adViewModel.adInit.removeObserver(adInitObserver)
        adViewModel.resetAd.removeObserver(resetAdsObserver)
        adViewModel.adloaded.removeObserver(adLoadedObserver)
        super.onCleared()
    }

    fun onPageIdleChanged(isIdle: Boolean, pos: Int) {
        // Becoming idle on a non-ad card clears the pending jump and schedules an insert check.
        this.isIdle = isIdle
        this.currentPosition = pos
        if (isIdle) {
            pageItems.value?.first?.getOrNull(currentPosition)?.let {
                if( it.cardType != StoryCardType.Ad) {
                    //如果页面空闲了，重置跳转id，触发广告插入
                    _jumpToStoryId = -1
                    mHandler.removeMessages(MESSAGE_INSERT_AD)
                    mHandler.sendEmptyMessage(MESSAGE_INSERT_AD)
                }
            }
        }
    }
    //页面切换
    fun onPageSelected(pos: Int) {
        currentPosition = pos
        // Selection reschedules the check, and the callback still waits for idle.
        mHandler.removeMessages(MESSAGE_INSERT_AD)
        mHandler.sendEmptyMessage(MESSAGE_INSERT_AD)
    }

    override fun refresh() {
        // Cleared first, so the refreshed list places ads from adFirstItem again.
        cleanAds()
        super.refresh()
    }

}

fun ViewPager2.findInnerRecyclerView(): RecyclerView? {
    // If the first child is not a RecyclerView this returns null, and registerPageScrollChanged
    // then adds no scroll listener.
    val childView = getChildAt(0)
    return if (childView is RecyclerView) {
        childView
    } else {
        null
    }
}

fun ViewPager2.registerPageScrollChanged(changed: (touching: Boolean, position: Int) -> Unit) {
    // Tracks the page closest to the current scroll offset
    val callback = object : ViewPager2.OnPageChangeCallback() {
        var currentItem: Int? = null
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Rounds to the nearest page: position 2 with offset 0.6 gives 3, and with 0.4 gives
            // 2.
            currentItem = position + Math.round(positionOffset)
        }
    }
    registerOnPageChangeCallback(callback)
    findInnerRecyclerView()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    // Falls back to the pager's currentItem until onPageScrolled has run once.
                    changed.invoke(false, callback.currentItem ?: currentItem)
                }

                RecyclerView.SCROLL_STATE_SETTLING -> {
                    // Input is off while settling and comes back at idle, so a new drag cannot
                    // start mid-settle.
                    isUserInputEnabled = false
                    changed.invoke(false, callback.currentItem ?: currentItem)
                }

                RecyclerView.SCROLL_STATE_IDLE -> {
                    changed.invoke(true, callback.currentItem ?: currentItem)
                    isUserInputEnabled = true
                }
            }
        }
    })
}
