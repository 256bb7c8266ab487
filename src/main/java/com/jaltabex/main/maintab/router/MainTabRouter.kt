/*
 * Routes a MAIN_TAB page request to one of two activities. When the param's tab equals
 * TYPE_FROM_LOGIN, it starts InitDataActivity with an init-login flag. Otherwise it starts
 * MainTabsActivity and passes the tab through as the position extra. AutoService registers it as
 * an IRouter implementation.
 */
package com.jaltabex.main.maintab.router

import com.google.auto.service.AutoService
import com.jaltabex.lxy.router.ARouter
import com.jaltabex.lxy.router.IRouter
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.main.init.InitDataActivity
import com.jaltabex.main.maintab.MainTabsActivity
import unnamed.IntentUtils

@AutoService(IRouter::class)
class MainTabRouter: ARouter<PageLink.MainTabParam>(PageLink.MainTabParam::class) {

    override val pageId = PageLink.PAGE_ID.MAIN_TAB

    override fun open(intentData: IntentData, param: PageLink.MainTabParam?) {
        // A null param or a null tab falls through to the else branch, which then puts a null
        // position extra.
        if (param?.tab == TYPE_FROM_LOGIN) {
            intentData.intentOf(InitDataActivity::class).apply {
                IntentUtils.prepareIntent(this)
                putExtra("init_login_data", true)
            }.also {
                intentData.startActivity(it)
            }
        } else {
            intentData.intentOf(MainTabsActivity::class).apply {
                IntentUtils.prepareIntent(this)
                putExtra("extra_main_tab_position", param?.tab)
            }.also {
                intentData.startActivity(it)
            }
        }
    }

    companion object {
        const val TYPE_FROM_LOGIN = "from_login"
    }
}
