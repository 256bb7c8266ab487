/*
 * Holds the one process-wide IAppManager: setAppManager binds it once, and getAppManager throws
 * NullPointerException until then.
 */
@file:JvmName("IAppManagerKt")

package com.jaltabex.lxy.core

private var _appManager : IAppManager? = null

/**
 * 获取全局的 [IAppManager]。
 * */
fun getAppManager() : IAppManager = _appManager!!

fun setAppManager(value: IAppManager){
    if (_appManager != null) throw IllegalArgumentException("appContext 仅能绑定一次")
    _appManager = value
}
