/*
 * Ad formats, each with a string value; only Other's value is lowercase.
 */
package com.jaltabex.lxy.adkit.config

enum class AdShowType(val value: String) {

    Splash("Splash"),

    Reward("Reward"),

    Interstitial("Interstitial"),

    Banner("Banner"),

    Feed("Feed"),

    Draw("Draw"),

    Other("other"),
}
