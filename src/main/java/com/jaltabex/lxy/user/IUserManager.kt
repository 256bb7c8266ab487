/*
 * Declares the user manager contract. It exposes flags for login state, data purity and database
 * readiness, the current user's uid and external id, and access to the current user's manager. It
 * also offers methods to log in, log out and persist profile changes. It extends both IManager and
 * ISignals.
 */
package com.jaltabex.lxy.user

import com.jaltabex.lxy.core.IManager
import com.jaltabex.tk.kernel.jvm.ISignals

interface IUserManager : IManager, ISignals {
    /**
     * 是否已登录（即currentUser是否有值）
     */
    val logined: Boolean

    /**
     * 是否为登录后独有逻辑的数据，比如首页如果显示登录前数据为非纯净，登录后因接口请求变成被显示的数据就是纯净数据
     */
    val isPure: Boolean

    /**
     * 是否重新登录
     */
    val isNewLogin: Boolean

    /**
     * 当前用户是否被初始化（数据库是否准备好）
     */
    val isUserInited: Boolean

    /**
     * 我的UID，所有用户唯一ID，在创建得到后将不会修改
     */
    val uid: String

    /**
     * 外部操作ID，一般用于在分享时，通过此ID可查询到分享对象
     */
    val exid: String

    /**
     * 当前用户
     */
    val current: ICurrentUserManager

    /**
     * 通知所有用户修改过个人信息入库存储更新
     */
    fun save()

    /**
     * 通知所有用户：根据onCreate创建数据或更新个人信息入库存储更新
     */
    fun save(onCreate: Boolean)

    /**
     * 登录
     */
    fun login(user: MyUserInfo)

    /**
     * 注销登录
     */
    fun logout()
}
