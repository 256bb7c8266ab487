package com.jaltabex.lxy.api.generate.all.api.contact.d2

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * Every String and Int field starts as empty or 0, so only aiRecText, frdHeadIconUrls and tags can
 * be null.
 */
open class Want2KnowUser {

    /**
     * 交友
     */
    @Keep
    var sourceType: Int = 0

    /**
     * 用户uid
     */
    @Keep
    var uid: String = ""

    /**
     * 用户头像
     */
    @Keep
    var headIconUrl: String = ""

    /**
     * 用户昵称
     */
    @Keep
    var nickname: String = ""

    /**
     * 男: 1, 女: 2, 人妖: 3
     */
    @Keep
    var sex: Int = 0

    /**
     * MD5 加密的手机号. 需要补全前缀+86
     */
    @Keep
    var md5Phone: String = ""

    /**
     * 好友信息存放 json.parse(aiRecText.realString)
     */
    @Keep
    var aiRecText: AiRecText? = null

    /**
     * 注册信息扩展字段. 用户存放一些开关信息.
     */
    @Keep
    var ext: String = ""

    /**
     * 好友列表头像列表. 3-5张. 推荐语使用.
     */
    @Keep
    var frdHeadIconUrls: List<String>? = null

    /**
     * 曝光状态. 0: 未曝光, 1: 已曝光
     */
    @Keep
    var exposeStatus = 0

    /**
     * 共同好友数量
     */
    @Keep
    var friends = 0

    /**
     * 推荐语
     */
    @Keep
    var text: String = ""

    /**
     * 添加好友受限状态: 默认0, 不限制, 1: 限制
     */
    @Keep
    var addLimitFlag: Int = 0

    /**
     * 会员的标识. 0或者null: 普通用户; 1, 普通会员; 2, 高级会员; 3, 永久会员
     */
    @Keep
    var vipFlag: Int = 0

    /**
     * 1 普通用户 2 theme15手工新增灰度类型
     */
    @Keep
    var subType: Int = 0

    /**
     * Nullable with no default list, so check for null before iterating.
     */
    @Keep
    var tags: List<UserTag>? = null

    override fun toString(): String {
        // The prefix stays Want2KnowUser even for subclasses.
        return "${Want2KnowUser::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
