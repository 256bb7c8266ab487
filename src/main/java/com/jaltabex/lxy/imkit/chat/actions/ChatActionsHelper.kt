/*
 * Adds a ChatActionFragment to the container under one fixed tag, and removes it by that tag.
 * container must be set first, or bindingActions does nothing. updateActionsVisibility only defers
 * to the IActionsHelper default.
 */
package com.jaltabex.lxy.imkit.chat.actions

import android.view.ViewGroup
import android.widget.AbsListView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Attaches a ChatActionFragment to the container and removes it again.
 */
class ChatActionsHelper : IActionsHelper {
    override var container: ViewGroup? = null

    override fun bindingActions(fragmentManager: FragmentManager, uid: String) {
        val container = container ?: return

        // An existing tagged fragment is reused, so repeated calls never add a second one; only a
        // new fragment receives the uid.
        var fragment: Fragment? = fragmentManager.findFragmentByTag("CHAT_ACTION_FRAGMENT")
        if (fragment == null) {
            fragment = ChatActionFragment()
            fragment.arguments = bundleOf("extra_uid" to uid)
        }

        if (!fragment.isAdded) {
            fragmentManager.beginTransaction()
                .add(container, fragment, "CHAT_ACTION_FRAGMENT")
                .commitAllowingStateLoss()
        }
    }

    override fun unbindActions(fragmentManager: FragmentManager) {
        // Does nothing when no fragment carries the tag.
        fragmentManager.findFragmentByTag("CHAT_ACTION_FRAGMENT")?.also {
            fragmentManager.beginTransaction()
                .remove(it)
                .commitAllowingStateLoss()
        }
    }

    override fun updateActionsVisibility(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        super.updateActionsVisibility(view, firstVisibleItem, visibleItemCount, totalItemCount)
    }
}
