/*
 * Shows one CategoryPageFragment per category from the view model's state in a ViewPager2,
 * switching a status view between loading, error and content as state is collected. The pager and
 * its adapter are built once per view, the first time the state holds categories. A
 * CategoryTabLayout and a scroll listener are attached from outside: page changes sync the tab and
 * report the new page's collapse offset, and pages report their own scrolling back through
 * dispatchCategoryListScroll. A category selection or a published post that arrives before the
 * pager or the recommend page is ready is held in a pending field and applied later.
 */
package com.jaltabex.lxy.stroll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.jaltabex.lxy.stroll.databinding.FragmentStrollExplorePageBinding
import com.jaltabex.lxy.stroll.model.Category
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.viewmodel.ExplorePageViewModel
import com.jaltabex.lxy.stroll.widget.CategoryTabLayout
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.listui.list.PageState
import kotlinx.coroutines.launch

/**
 * 探索页面 Fragment
 * 通过 ViewPager2 按分类分页展示内容
 */
class ExplorePageFragment : BaseFragment() {


    internal val viewModel: ExplorePageViewModel by viewModels()
    
    private var _binding: FragmentStrollExplorePageBinding? = null
    /**
     * Throws if read outside the span between onCreateView and onDestroyView, because _binding is
     * null there.
     */
    private val binding get() = _binding!!

    internal var categoryTabLayout: CategoryTabLayout? = null
    private var viewPager: ViewPager2? = null
    internal var pagerAdapter: CategoryPagerAdapter? = null
    
    // 待设置的分类ID（分类或ViewPager就绪前设置时暂存）
    private var pendingSelectedCategoryId: String? = null
    /**
     * Posts waiting for the recommend page at position 0 to have a view. Entries are kept unique
     * by id and drained by applyPendingPublishedPostsToRecommend.
     */
    private val pendingPublishedPostsForRecommend = ArrayList<PostItem>()
    
    private var onCategoryListScrollListener: OnCategoryListScrollListener? = null
    private var onPageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    interface OnCategoryListScrollListener {
        fun onCategoryListScroll(collapseOffset: Int)
    }
    
    /**
     * The setter forwards the value only if an adapter exists. Otherwise initViewPager passes the
     * stored value on after it creates the adapter.
     */
    var categoryTabOverlayInset: Int = 0
        set(value) {
            field = value
            pagerAdapter?.setCategoryTabOverlayInset(value)
        }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStrollExplorePageBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // 初始化状态视图
        initStatusView()
        
        // 观察页面状态
        observeState()
    }
    
    /**
     * 初始化状态视图
     */
    private fun initStatusView() {
        binding.statusView.setEmptyString("暂无内容")
        binding.statusView.setOnClickListener {
            // Tapping retries only in the error state; taps in any other state do nothing.
            if (binding.statusView.state == PageState.State.ERROR) {
                viewModel.retry()
            }
        }
    }
    
    /**
     * 观察页面状态
     */
    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The loading and error branches apply only while no categories are loaded. Once
                // categories exist, a later reload or error keeps the pager visible. When nothing
                // is loading, there is no error and the list is empty, no branch matches and the
                // views stay as they were.
                viewModel.state.collect { state ->
                    when {
                        state.isLoading && state.categories.isEmpty() -> {
                            binding.statusView.setState(PageState.State.LOADING)
                            binding.viewPager.visibility = View.GONE
                        }
                        state.error != null && state.categories.isEmpty() -> {
                            binding.statusView.setState(PageState.State.ERROR)
                            binding.viewPager.visibility = View.GONE
                        }
                        state.categories.isNotEmpty() -> {
                            binding.statusView.setState(PageState.State.NORMAL)
                            binding.viewPager.visibility = View.VISIBLE
                            // Builds the pager once per view. Later category lists in the state do
                            // not rebuild it, because the adapter keeps the list it was created
                            // with. onDestroyView clears pagerAdapter, so a new view builds the
                            // pager again.
                            if (pagerAdapter == null) {
                                initViewPager(state.categories)
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 初始化ViewPager
     */
    internal fun initViewPager(categories: List<Category>) {
        viewPager = binding.viewPager
        
        binding.viewPager.isUserInputEnabled = true
        // 不保存视图状态
        binding.viewPager.isSaveEnabled = false
        binding.viewPager.offscreenPageLimit = 1
        
        // The first child of the ViewPager2 is cast to RecyclerView. If that child is anything
        // else, the as? cast yields null and these two settings are skipped.
        val recyclerView = binding.viewPager.getChildAt(0) as? RecyclerView
        if (recyclerView != null) {
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            recyclerView.isSaveEnabled = false
        }

        pagerAdapter = CategoryPagerAdapter(this, categories)
        viewPager?.adapter = pagerAdapter
        // Opens on position 0, the recommend page.
        viewPager?.setCurrentItem(0, false)
        
        // 监听页面切换，同步标签选择状态并通知当前页的折叠偏移
        onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // 同步标签选择状态
                categories.getOrNull(position)?.let { category ->
                    categoryTabLayout?.syncSelectedCategory(category)
                }

                // Reports the offset of the newly selected page, so the tab bar follows that page
                // rather than the one just left.
                onCategoryListScrollListener?.onCategoryListScroll(getCurrentCategoryTabCollapseOffset())
            }
        }
        onPageChangeCallback?.let { viewPager?.registerOnPageChangeCallback(it) }
        
        // 应用分类标签栏遮掩空间
        pagerAdapter?.setCategoryTabOverlayInset(categoryTabOverlayInset)
        // Runs after the adapter is attached, so setCurrentCategory finds a pager and can select
        // the stored category instead of storing it again.
        applyPendingCategory(categories)
    }
    
    /**
     * 设置分类标签栏
     */
    fun setCategoryTabLayout(tabLayout: CategoryTabLayout) {
        categoryTabLayout = tabLayout
    }

    fun setOnCategoryListScrollListener(listener: OnCategoryListScrollListener?) {
        onCategoryListScrollListener = listener
    }
    
    /**
     * ViewPager2 适配器（内部类）
     */
    inner class CategoryPagerAdapter(
        fragment: Fragment,
        private val categories: List<Category>
    ) : FragmentStateAdapter(fragment) {
        /**
         * Filled only in createFragment and keyed by position. This class never removes entries,
         * so a page may be listed here while it has no view. getFragment returns null for pages
         * not yet created.
         */
        private val fragments = mutableMapOf<Int, CategoryPageFragment>()
        private var overlayInset = 0
        
        override fun getItemCount(): Int = categories.size
        
        override fun createFragment(position: Int): Fragment {
            val category = categories[position]
            return CategoryPageFragment.newInstance(
                category,
                position == RECOMMEND_CATEGORY_POSITION
            ).also {
                // Each new page gets the current inset before it is returned to the pager.
                it.setCategoryTabOverlayInset(overlayInset)
                fragments[position] = it
            }
        }
        
        fun getFragment(position: Int): CategoryPageFragment? = fragments[position]
        
        fun setCategoryTabOverlayInset(inset: Int) {
            overlayInset = inset
            fragments.values.forEach { it.setCategoryTabOverlayInset(inset) }
        }
    }
    
    /**
     * Fragment生命周期回调 - 视图销毁时清理资源
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters while the pager reference still exists; the reference is cleared only after
        // this line.
        onPageChangeCallback?.let { viewPager?.unregisterOnPageChangeCallback(it) }
        categoryTabLayout = null
        onCategoryListScrollListener = null
        this.viewPager = null
        pagerAdapter = null
        _binding = null
    }
    
    /**
     * 返回键处理
     */
    override fun onBackPressed(): Boolean {
        // Passes the back press to the page currently shown. Returns false when there is no pager
        // or no page is stored for that position.
        return viewPager?.let { pager ->
            pagerAdapter?.getFragment(pager.currentItem)?.onBackPressed() ?: false
        } ?: false
    }
    
    /**
     * 获取当前选中的分类
     */
    fun getCurrentCategory(): Category? {
        val state = viewModel.state.value
        // Uses index 0 when there is no pager. Returns null when the categories are empty or the
        // index is out of range.
        return state.categories.getOrNull(viewPager?.currentItem ?: 0)
    }

    /**
     * A missing non-recommend page gives 0. A missing recommend page falls back to the overlay
     * inset. For example, with an inset of 120 and the recommend page not yet created, the result
     * is 120.
     */
    fun getCurrentCategoryTabCollapseOffset(): Int {
        val currentItem = viewPager?.currentItem ?: 0
        if (currentItem != RECOMMEND_CATEGORY_POSITION) {
            return pagerAdapter?.getFragment(currentItem)?.categoryTabCollapseOffset ?: 0
        }
        return pagerAdapter?.getFragment(currentItem)?.categoryTabCollapseOffset
            ?: categoryTabOverlayInset
    }
    
    /**
     * 观察分类列表并执行回调
     */
    fun observeCategories(callback: (List<Category>) -> Unit) {
        // Starts at once if a view lifecycle owner exists. Otherwise it observes
        // viewLifecycleOwnerLiveData and starts a collection for each non-null owner that is
        // emitted while this fragment's lifecycle lasts.
        viewLifecycleOwnerLiveData.value?.let {
            startObserveCategories(it, callback)
        } ?: viewLifecycleOwnerLiveData.observe(this) { owner ->
            owner?.let { startObserveCategories(it, callback) }
        }
    }
    
    private fun startObserveCategories(
        lifecycleOwner: LifecycleOwner,
        callback: (List<Category>) -> Unit
    ) {
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The callback runs for every emitted state with non-empty categories, so it can
                // run repeatedly with the same list, including each time the owner is started
                // again.
                viewModel.state.collect { state ->
                    if (state.categories.isNotEmpty()) {
                        callback(state.categories)
                    }
                }
            }
        }
    }
    
    /**
     * 设置当前选中的分类
     */
    fun setCurrentCategory(category: Category) {
        val currentState = viewModel.state.value
        // Matching is by id; the result is -1 when the id is not in the current state.
        val index = currentState.categories.indexOfFirst { it.id == category.id }
        val pager = viewPager

        // Selects at once and clears the pending id only when the category is found and the pager
        // exists; otherwise the id is stored. For example, a call made before categories load
        // stores the id. initViewPager then calls applyPendingCategory, which calls this method
        // again and now clears the id. If the stored id is never found, it stays pending.
        if (index >= 0 && pager != null) {
            pendingSelectedCategoryId = null
            if (index != pager.currentItem) {
                // Jumps without animation. onPageSelected fires only when the index actually
                // changes.
                pager.setCurrentItem(index, false)
            }
        } else {
            pendingSelectedCategoryId = category.id
        }
    }
    
    /**
     * 切换到推荐分类
     */
    fun setCurrentRecommendCategory() {
        val currentState = viewModel.state.value
        // The first category counts as the recommend category, matching position 0. With no
        // categories loaded, Category.default() is used and its id becomes the pending selection.
        val recommendCategory = currentState.categories.firstOrNull()
            ?: Category.default()
        setCurrentCategory(recommendCategory)
    }

    fun insertPublishedPostIntoRecommend(postItem: PostItem) {
        // Inserts directly only when the recommend page exists and has a view; otherwise the post
        // is queued.
        if (insertPublishedPostIntoRecommendFragment(postItem)) {
            return
        }
        upsertPendingPublishedPostForRecommend(postItem)
    }

    fun applyPendingPublishedPostsToRecommend(fragment: CategoryPageFragment) {
        // Only the recommend page drains the queue; any other page, or an empty queue, returns
        // without changes.
        if (!isRecommendCategoryPage(fragment) || pendingPublishedPostsForRecommend.isEmpty()) {
            return
        }

        // The queue is copied and cleared before any insert runs. Posts are inserted in queue
        // order, oldest first.
        val pendingPosts = pendingPublishedPostsForRecommend.toList()
        pendingPublishedPostsForRecommend.clear()
        pendingPosts.forEach { post ->
            fragment.insertPublishedPost(post)
        }
    }

    fun dispatchCategoryListScroll(dy: Int) {
        onCategoryListScrollListener?.onCategoryListScroll(dy)
    }

    /**
     * Drops reports from pages that are not shown, such as the neighbours kept alive by
     * offscreenPageLimit 1, so only the visible page moves the tab bar.
     */
    fun dispatchCategoryListScroll(fragment: CategoryPageFragment, collapseOffset: Int) {
        if (isCurrentCategoryPage(fragment)) {
            dispatchCategoryListScroll(collapseOffset)
        }
    }

    /**
     * 判断是否是当前可见的页面
     */
    fun isCurrentCategoryPage(fragment: CategoryPageFragment): Boolean {
        val pager = viewPager ?: return false
        val currentItem = pager.currentItem
        // Compares by identity (===), so only the exact stored page instance matches.
        return pagerAdapter?.getFragment(currentItem) === fragment
    }

    private fun applyPendingCategory(categories: List<Category>) {
        val categoryId = pendingSelectedCategoryId ?: return
        val category = categories.firstOrNull { it.id == categoryId } ?: return
        setCurrentCategory(category)
    }

    private fun upsertPendingPublishedPostForRecommend(post: PostItem) {
        // Removing any entry with the same id and then appending keeps one entry per id, with the
        // latest version at the end.
        pendingPublishedPostsForRecommend.removeAll { it.id == post.id }
        pendingPublishedPostsForRecommend.add(post)
    }

    private fun insertPublishedPostIntoRecommendFragment(post: PostItem): Boolean {
        val recommendFragment = pagerAdapter?.getFragment(RECOMMEND_CATEGORY_POSITION) ?: return false
        // A page can be in the adapter's map while it has no view, so the post is queued instead.
        if (recommendFragment.view == null) {
            return false
        }
        recommendFragment.insertPublishedPost(post)
        return true
    }

    private fun isRecommendCategoryPage(fragment: CategoryPageFragment): Boolean {
        return pagerAdapter?.getFragment(RECOMMEND_CATEGORY_POSITION) === fragment
    }
    
    companion object {
        private const val RECOMMEND_CATEGORY_POSITION = 0

        fun newInstance(): ExplorePageFragment {
            return ExplorePageFragment()
        }
    }
}
