/*
 * Mounts and removes a TipActionFragment inside a caller-supplied container, finding it by a fixed
 * tag so repeated binding reuses one fragment instead of stacking copies. container must be set
 * before bindingActions, or that call does nothing.
 */
package com.jaltabex.lxy.imkit.chat.actions.tip

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jaltabex.lxy.imkit.chat.actions.IActionsHelper
import com.jaltabex.lxy.uikit.widget.getDp

class TipActionsHelper : IActionsHelper {
    override fun getThreshold(): Float =
        getDp(65).toFloat()

    override var container: ViewGroup? = null
    override fun bindingActions(fragmentManager: FragmentManager, uid: String) {
        val container = this.container ?: return

        // A fragment already registered under the tag, for example one restored by the
        // FragmentManager, is reused; only a newly created one receives the uid argument.
        var actionFragment: Fragment? = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
        if (actionFragment == null) {
            actionFragment = TipActionFragment()
            val arg = Bundle()
            arg.putString("extra_ai_uid", uid)
            actionFragment.arguments = arg
        }

        if (!actionFragment.isAdded) {
            // commitAllowingStateLoss lets the transaction run even after the host has saved its
            // state, at the cost that it may be lost if that state is restored.
            fragmentManager.beginTransaction()
                .add(container.id, actionFragment, FRAGMENT_TAG)
                .commitAllowingStateLoss()
        }
    }

    override fun unbindActions(fragmentManager: FragmentManager) {
        val actionsFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
        if (actionsFragment != null) {
            fragmentManager.beginTransaction()
                .remove(actionsFragment)
                .commitAllowingStateLoss()
        }
    }

    companion object {
        const val FRAGMENT_TAG = "TIP_ACTION_FRAGMENT"
    }
}
