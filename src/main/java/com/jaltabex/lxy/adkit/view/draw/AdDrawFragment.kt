/*
 * Hosts one draw ad per page. Subclasses supply the layout, the ad container and a dislike button.
 * This base inflates the layout, draws the page's ad bean through the activity-scoped view model,
 * and passes pause and resume on to that bean's ad. Drawing happens first in onViewCreated and
 * again whenever bind is called on an attached page. The dislike button opens a one-item dialog
 * that hands the current bean to the view model.
 */
package com.jaltabex.lxy.adkit.view.draw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import com.jaltabex.lxy.adkit.bean.DrawAdBean
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import unnamed.ItemListDialog

abstract class AdDrawFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so every page of that activity shares one view model and its
     * helper.
     */
    private val viewModel: AdDrawViewModel by activityViewModels()

    var position: Int? = null

    var drawAdBean: DrawAdBean? = null

    /** The draw-ad helper of the list that placed this page (set by the pager adapter). */
    var adDrawBaseHelper: AdDrawBaseHelper? = null

    fun bind(drawAdBean: DrawAdBean?) {
        // Before the fragment is attached, bind does nothing at all, not even storing the bean.
        if (isAdded == false) return
        // Binding the same bean twice redraws only when the container has no children, so a
        // visible ad is not drawn again.
        if (drawAdBean == this.drawAdBean) {
            // Same ad: only draw again if the container was emptied
            if (adDrawContainer.childCount == 0) {
                context?.let {
                    viewModel.drawAd(it, adDrawContainer, drawAdBean)
                }
            }
        } else {
            this.drawAdBean = drawAdBean
            context?.let {
                viewModel.drawAd(it, adDrawContainer, drawAdBean)
            }
        }
    }

    lateinit var rootView: View

    abstract fun layoutLayoutResource(): Int

    abstract val adDrawContainer: LinearLayout

    abstract val dislikeView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view must be stored here before subclasses read their container or dislike
        // view from it.
        rootView = LayoutInflater.from(context).inflate(layoutLayoutResource(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is set before the first draw. A null stored bean draws nothing, because the
        // view model needs both the bean and its ad.
        showDislikeDialog()
        context?.let {
            viewModel.drawAd(it, adDrawContainer, drawAdBean)
        }
    }

    override fun onPause() {
        super.onPause()
        drawAdBean?.drawAd?.pause()
    }

    override fun onResume() {
        super.onResume()
        drawAdBean?.drawAd?.resume()
    }

    open fun showDislikeDialog() {
        dislikeView.setOnClickListener {
            val contents = arrayOf(
                getString(com.jaltabex.lxy.adkit.R.string.ad_more_dislike_content),
            )
            val icons = intArrayOf(com.jaltabex.lxy.adkit.R.drawable.ad_icon_dislike_content)
            // Any row click, whatever its index, reports the bean held at click time as disliked.
            ItemListDialog.Builder(requireActivity())
                .setItems(contents)
                .setIcons(icons)
                .setOnItemClickListener { _, _, _ ->
                    viewModel.dislike(drawAdBean)
                }
                .build().show()
        }
    }
}
