package com.jaltabex.lxy.uikit.fragment

import androidx.fragment.app.Fragment
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity

/**
 * Base of the app's fragments. The progress dialogs are the hosting activity's, so they do
 * nothing when the host is not a FrameworkBaseActivity.
 */
open class BaseFragment : Fragment() {

    private val baseActivity: FrameworkBaseActivity?
        get() = activity as? FrameworkBaseActivity

    /**
     * Called by the hosting page on the back key.
     * @return true when the fragment handled it
     */
    open fun onBackPressed(): Boolean = false

    open fun showBaseProgressBar() {
        baseActivity?.showBaseProgressBar()
    }

    open fun showBaseProgressBar(message: String, cancelable: Boolean) {
        baseActivity?.showBaseProgressBar(message, cancelable)
    }

    open fun showBaseProgressBar(messageRes: Int, cancelable: Boolean) {
        baseActivity?.showBaseProgressBar(messageRes, cancelable)
    }

    open fun updateProgressBarMessage(message: String) {
        baseActivity?.updateProgressBarMessage(message)
    }

    open fun showSimpleProgressBar() {
        baseActivity?.showSimpleProgressBar()
    }

    open fun hideBaseProgressBar() {
        baseActivity?.hideBaseProgressBar()
    }

    private var initLoaded = false

    /** The page's number in reports and in the lists' per-page settings; 0 when it has none. */
    open fun getPageType(): Int = 0

    private var userVisible = false

    /**
     * Told when the page starts or stops being seen: resumed, not hidden and not an off-screen
     * pager page (user visible hint).
     */
    open fun onUserVisibleChange(isVisibleToUser: Boolean) {
    }

    private fun dispatchUserVisible() {
        @Suppress("DEPRECATION")
        val visible = isResumed && !isHidden && userVisibleHint
        if (visible != userVisible) {
            userVisible = visible
            onUserVisibleChange(visible)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        @Suppress("DEPRECATION")
        super.setUserVisibleHint(isVisibleToUser)
        dispatchUserVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        dispatchUserVisible()
    }

    override fun onPause() {
        super.onPause()
        dispatchUserVisible()
    }

    override fun onResume() {
        super.onResume()
        dispatchUserVisible()
        // The first resume, when the page is first shown, triggers the one-time load.
        if (!initLoaded) {
            initLoaded = true
            initLoad()
        }
    }

    /**
     * Lazy first load: called once, on the fragment's first onResume.
     */
    open fun initLoad() {
    }
}
