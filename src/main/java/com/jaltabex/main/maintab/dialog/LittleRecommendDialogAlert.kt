/*
 * Implements a main-tab dialog alert that shows a RecommendLittleDialog for an entity loaded by
 * RecommendLittleManager. show displays the dialog unless one is already marked showing; in that
 * case, and after a successful show, the manager's loaded data is cleared. The dialog's dismiss
 * listener clears the flag, stamps DialogAlertHelperOnMainTab.lastDismissRealTime and asks the
 * main tab to check for the next alert.
 */
package com.jaltabex.main.maintab.dialog

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import com.jaltabex.lxy.contacts.recommend.RecommendLittleManager
import com.jaltabex.lxy.contacts.recommend.bean.RLSFEntity
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.DialogAlertType
import unnamed.RecommendLittleDialog

class LittleRecommendDialogAlert : DialogAlertInterface<RLSFEntity> {
    private var showing = false

    override fun dialogType(): DialogAlertType {
        return DialogAlertType.LittleRecommend
    }

    override fun enable(): Boolean {
        return true
    }

    override var intervalTime: Long = DialogAlertHelperOnMainTab.DEFAULT_INVERT_TIME

    /**
     * No dialog reference is kept, so there is nothing to dismiss by uid.
     */
    override fun dismissAlert(uid: String) {
    }

    // The dismiss listener set in show resets the state, so there is nothing to do here.
    override fun onDismiss() {
    }

    override fun isShowing(): Boolean {
        return showing
    }

    override suspend fun needShow(currentPageIndex: String): RLSFEntity? {
        return RecommendLittleManager.load()
    }

    override fun setIsShowing(isShowing: Boolean) {
        this.showing = isShowing
    }

    override fun show(context: Context, anchorView: ViewGroup?, info: Any?) {
        try {
            // A second show while one is up discards the new data instead of stacking dialogs.
            if(isShowing()) {
                RecommendLittleManager.clear()
                return
            }
            if(info is RLSFEntity) {
                // The dialog is not stored; only its dismiss listener resets the state.
                RecommendLittleDialog(context, info).apply {
                    setOnDismissListener {
                        setIsShowing(false)
                        DialogAlertHelperOnMainTab.lastDismissRealTime = SystemClock.elapsedRealtime()
                        getAppManager().appStatus.notifyMainTabCheckDialogAlert()
                    }
                    show()
                    // Marked showing and cleared only after show returns; if show throws, the
                    // exception is logged and the loaded data is kept.
                    setIsShowing(true)
                    RecommendLittleManager.clear()
                }
            }
        }catch (e:Exception) {
            e.printStackTrace()
        }
    }
}
