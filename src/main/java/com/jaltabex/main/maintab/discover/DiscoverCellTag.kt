package com.jaltabex.main.maintab.discover

/**
 * Each value equals its constant name; divider entries must also appear in isHorizontalDivider.
 */
enum class DiscoverCellTag(val value: String) {
    Stroll("Stroll"),
    Moments("Moments"),
    Story("Story"),
    HorizontalDivider("HorizontalDivider"),
    WantMeet("WantMeet"),
    AiFindFriend("AiFindFriend"),
    PeopleNearby("PeopleNearby"),
    HorizontalDivider2("HorizontalDivider2"),
    LZhu("LZhu"),
    GameCenter("GameCenter"),
    HorizontalDivider3("HorizontalDivider3"),
    Reward("Reward"),
    AiCreator("AiCreator"),
    HorizontalDividerStrollMoments("HorizontalDividerStrollMoments"),
    HorizontalDividerMomentsStory("HorizontalDividerMomentsStory"),
    HorizontalDividerMomentsGameCenter("HorizontalDividerMomentsGameCenter"),
    HorizontalDividerGameCenterMoments("HorizontalDividerGameCenterMoments"),
    HorizontalDividerStoryAiFindFriend("HorizontalDividerStoryAiFindFriend"),
    HorizontalDividerAiFindFriendReward("HorizontalDividerAiFindFriendReward"),
    HorizontalDividerRewardAiCreator("HorizontalDividerRewardAiCreator"),
    RedEnvelope("RedEnvelope"),
    RedEnvelope2("RedEnvelope2"),
    AiWorkShop("AiWorkShop"),
    AiDeepSeek("AiDeepSeek"),
}
