/*
 * Base router that checks the model an IntentData carries and then calls the subclass's typed
 * open; id comes from pageId.
 */
package com.jaltabex.lxy.router

import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.tk.kernel.jvm.Logger
import kotlin.reflect.KClass

abstract class ARouter<T_MODEL : Any>(
    override val classForModel: KClass<T_MODEL>?
) : IRouter {
    
    /**
     * Lazy so that pageId, an abstract property, is read only after the subclass has been
     * constructed.
     */
    override val id: String by lazy {
        pageId.value
    }


    /**
     * 跳转意图
     */
    override fun open(intent: IntentData) {
        // When a model type is declared and no model is present, the call logs an error and
        // returns without opening.
        if (classForModel != null) {
            // 可能需要一个model作为参数
            val model = intent.model ?: run {
                Logger.error(TAG, "跳转没有传递需要的model数据")
                return
            }
            open(intent, model as T_MODEL)
        } else {
            open(intent, null)
        }
    }

    /**
     * 跳转页面id
     */
    abstract val pageId: PageLink.PAGE_ID


    abstract fun open(intent: IntentData, model: T_MODEL?)

}
