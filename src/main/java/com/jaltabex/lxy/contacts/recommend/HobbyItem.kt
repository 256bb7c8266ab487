/*
 * Defines a fixed set of hobby categories, each pairing an icon drawable resource with a Chinese
 * display label.
 */
package com.jaltabex.lxy.contacts.recommend

import androidx.annotation.DrawableRes
import com.jaltabex.lxy.contacts.R

/**
 * Declaration order sets each constant's ordinal and the order returned by values(), so inserting
 * or moving entries changes both.
 */
enum class HobbyItem(@DrawableRes val icon: Int, val des: String) {
    NEW_FRIENDS(R.drawable.ic_agent_group_new_friends, "结交新朋友"),
    OUTDOOR(R.drawable.ic_agent_group_outdoor_sports, "户外运动"),
    APPEARANCE(R.drawable.ic_agent_group_appearance, "颜值"),
    CAR(R.drawable.ic_agent_group_car, "汽车"),
    FOOD(R.drawable.ic_agent_group_food, "美食"),
    TRAVEL(R.drawable.ic_agent_group_travel, "旅游"),
    FUNNY(R.drawable.ic_agent_group_funny, "搞笑"),
    DANCE(R.drawable.ic_agent_group_dance, "跳舞"),
    TALK(R.drawable.ic_agent_group_talk, "闲聊八卦"),
    MOVIE(R.drawable.ic_agent_group_movie, "电影"),
    GAME(R.drawable.ic_agent_group_game, "游戏"),
    SKILL(R.drawable.ic_agent_group_skill, "生活技巧"),
}
