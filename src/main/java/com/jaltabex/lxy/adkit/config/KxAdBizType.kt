/*
 * Business-type tags for ad placements, each with a string value. Some values differ from their
 * constant names, for example LZHU is "tbox" and BOUNTY_TASK is "aiWorkShop". Lookups by string
 * must therefore use value, not name.
 */
package com.jaltabex.lxy.adkit.config

enum class KxAdBizType(val value: String) {
    MEPAGE("mepage"),//我的
    NEARBY("nearby"),//附近
    FOUND("found"),
    PERSONAL_PAGE("personalpage"),
    STORY_DISCOVER("storydiscover"),
    STORY_USERDETAIL("storyuserdetail"),
    LZHU("tbox"),//来助
    BOUNTY_TASK("aiWorkShop"),//酬金任务
    SPLASH("splash"),
    EXPLORE("explore"),
    NEARBY_TABLEPLAQUE("nearby_tableplaque"),
    KNOW_TABLEPLAQUE("know_tableplaque"),
    WSM_TABLEPLAQUE("wsm_tableplaque"),
    KNOW_INCENTIVE("know_incentive"),//激励广告
    KNOW_FEED("know_feed"),//信息流广告
    STROLL_FEED("stroll_feed"),//逛逛：信息流广告
    ;
}
