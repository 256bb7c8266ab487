/*
 * Carries what a router needs to open a page: a context, an optional activity, an optional request
 * code, a model and a page id. Each start call picks its launcher in order: the activity if set,
 * then the context if it is an Activity, else the context with FLAG_ACTIVITY_NEW_TASK added.
 * Without both an activity and a request code, startActivityForResult falls back to startActivity,
 * so no result comes back.
 */
package com.jaltabex.lxy.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.jvm.setMask
import kotlin.reflect.KClass

open class IntentData {

    var context: Context = appShared.applicationContext
    /**
     * Read once at construction. When null, the start methods and intentOf use context instead.
     */
    var activity: Activity? = appShared.currentActivity.get()

    /**
     * Only read by startActivityForResult. Null there turns the call into a plain start.
     */
    var requestCode: Int? = null

    var model: Any? = null

    /**
     * Reading it before assignment throws. RouterManager.open(IntentData) uses it as the router
     * key.
     */
    lateinit var pageId: String

    open fun intentOf(clazz: KClass<*>): Intent {
        return Intent(activity ?: context, clazz.java)
    }

    open fun startActivity(intent: Intent, options: Bundle? = null) {
        if (activity != null) {
            activity!!.startActivity(intent, options)
        } else {
            if (context is Activity) {
                (context as Activity).startActivity(intent, options)
            } else {
                // Starting from a non-activity context requires a new task
                intent.flags = intent.flags.setMask(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent, options)
            }
        }
    }

    open fun startActivityForResult(intent: Intent, options: Bundle? = null) {
        if (activity == null || requestCode == null) {
            startActivity(intent, options)
            return
        }
        // Both values were null-checked just above, so the !! here cannot fail unless another
        // thread clears them.
        activity!!.startActivityForResult(intent, requestCode!!, options)
    }

}
