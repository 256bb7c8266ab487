/*
 * Lists the main tab dialog alert kinds, each carrying an integer weight from 1 to 11 in
 * declaration order.
 */
package com.jaltabex.main.maintab.dialog

enum class DialogAlertType(val weight: Int) {
    PhoneContactRecommend(1),
    OneKeyStranger(2),
    GroupAgentJoin(3),
    AddInviter(4),
    QualityRecommend(5),
    ContactsRecommend(6),
    RsReverseRecommend(7),
    LowDealAlert(8),
    HighNodeInvite(9),
    ContactAlert(10),
    AiWorkShopGuide(11),
}
