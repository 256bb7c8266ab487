/*
 * Opens MomentsMainActivity for the MOMENTS_MAIN page, ignoring the param and always setting
 * need_check_maintab_exist to true. The companion getIntent builds the same intent from a plain
 * Context instead of IntentData.
 */
package com.jaltabex.main.maintab.router

import android.content.Context
import android.content.Intent
import com.google.auto.service.AutoService
import com.jaltabex.lxy.moments.MomentsMainActivity
import com.jaltabex.lxy.router.ARouter
import com.jaltabex.lxy.router.IRouter
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink

@AutoService(IRouter::class)
class MomentsMainRouter: ARouter<PageLink.MomentsMainParam>(PageLink.MomentsMainParam::class) {

    override val pageId = PageLink.PAGE_ID.MOMENTS_MAIN

    override fun open(intent: IntentData, model: PageLink.MomentsMainParam?) {
        intent.intentOf(MomentsMainActivity::class).apply {
            putExtra("need_check_maintab_exist", true)
        }.also {
            intent.startActivity(it)
        }
    }

    companion object {
        /**
         * This repeats the extra that open sets, so the two must be kept in step for both entry
         * points to behave alike.
         */
        fun getIntent(context: Context): Intent = Intent().apply {
            setClass(context, MomentsMainActivity::class.java)
            putExtra("need_check_maintab_exist", true)
        }
    }
}
