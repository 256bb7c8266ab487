@file:JvmName("AppConfigKt")

package com.jaltabex.tk.kernel.jvm

/**
 * 判断当前版本是否处于开发模式
 *
 * @param typ
 * 构建类型：不以 release 开头的都属于``开发模式``
 */
fun IsDevelopMode(typ: String = APP_CONFIG.BUILD_TYPE) = !typ.startsWith("release")

/**
 * 判断当前版本是否处于非开发模式
 *
 * @see IsDevelopMode
 */
fun IsReleaseMode(typ: String = APP_CONFIG.BUILD_TYPE) = !IsDevelopMode(typ)
