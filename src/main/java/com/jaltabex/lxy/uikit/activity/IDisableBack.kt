/*
 * Declares one hook, disableBack2Main, for activities to implement.
 */
package com.jaltabex.lxy.uikit.activity

interface IDisableBack {

    fun disableBack2Main()
}
