/*
 * Enumerates dialog alert kinds, each with an integer weight from 0 to 11 that follows declaration
 * order.
 */
package com.jaltabex.lxy.eventbus

/**
 * All twelve weights are distinct, so no two alerts tie.
 */
enum class DialogAlertType(val weight: Int) {

    InitProfileAgentConversation(0),

    //  //通讯录弹窗
    PhoneContactRecommend(1),

    //  //一键搭讪失败弹窗
    OneKeyStranger(2),

    //  //官方群聊引导弹窗
    GroupAgentJoin(3),

    //  //邀请人绑定弹窗
    AddInviter(4),

    //  //金币引导弹窗
    QualityRecommend(5),

    //  //随机好友弹窗
    ContactsRecommend(6),
    RsReverseRecommend(7),


    //  //排低弹窗
    LowDealAlert(8),

    //  //高等级邀请弹窗
    HighNodeInvite(9),

    //  //用户联系弹窗
    ContactAlert(10),

    //  //AI工作间入口引导
    AiWorkShopGuide(11);

}
