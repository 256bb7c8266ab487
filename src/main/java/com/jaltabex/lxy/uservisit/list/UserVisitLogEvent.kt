/*
 * Sends visit-page analytics through appManager.monitor.event.onEvent: page views and visitor
 * counts as SHOW events, and one-key, row and row-action taps as CLICK events. Each method picks
 * an event id from bizType or an action type, then builds a map of string codes plus the Int
 * source. In all methods bizeType is "0" for WhoVisitMe and "1" for any other bizType, and
 * userIdentity is "0" when isVip is true and "1" otherwise. No state is kept, so calls may come in
 * any order.
 */
package com.jaltabex.lxy.uservisit.list

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uservisit.UserVisitBizType

/**
 * Has no instance members; everything sits in the companion object and is called as
 * UserVisitLogEvent.pageViewEvent(...) and so on.
 */
class UserVisitLogEvent {
    companion object {

        /**
         * Sends one SHOW event per call. Example: WhoVisitTa with source 3 and isVip false sends
         * bizeType "1", source 3 and userIdentity "1" on KX_WSM_PAGE_VIEW.
         */
        fun pageViewEvent(
            bizType: UserVisitBizType,
            source: Int,
            isVip: Boolean
        ) {
            // WhoVisitMe and WhoVisitTa share one event and are told apart by bizeType. MeVisitWho
            // has its own event without bizeType, and Other reports nothing.
            when (bizType) {
                UserVisitBizType.WhoVisitMe, UserVisitBizType.WhoVisitTa -> {
                    //0-谁看过我；1-谁看过TA
                    val bizeType =
                        if (bizType == UserVisitBizType.WhoVisitMe) "0" else "1"
                    // The key is spelled bizeType, and that spelling is what the event carries;
                    // changing it here renames the reported parameter.
                    appManager.monitor.event.onEvent(
                        EventId.KX_WSM_PAGE_VIEW,
                        EventReportType.SHOW,
                        mapOf(
                            "bizeType" to bizeType,//String	0-谁看过我；1-谁看过TA
                            "source" to source,//Int	入口区分
                            "userIdentity" to if (isVip) "0" else "1",//String	0-VIP 1-疑似
                        )
                    )
                }
                UserVisitBizType.MeVisitWho -> {
                    // Same source and userIdentity rules as the WSM branch, so a VIP viewer of
                    // this page sends only the source and userIdentity "0".
                    appManager.monitor.event.onEvent(
                        EventId.KX_ISW_PAGE_VIEW,
                        EventReportType.SHOW,
                        mapOf(
                            "source" to source,//Int	入口区分
                            "userIdentity" to if (isVip) "0" else "1",//String	0-VIP 1-疑似
                        )
                    )
                }
                UserVisitBizType.Other -> {

                }
            }
        }

        /**
         * Reports the visitor totals as a separate SHOW event. The two Long counts go into the map
         * as numbers while the codes stay strings; e.g. WhoVisitMe, isVip true, 120 total and 5
         * today send bizeType "0", userIdentity "0", totalWsNum 120 and todayWsmNum 5.
         */
        fun pageViewNumEvent(
            bizType: UserVisitBizType,
            source: Int,
            isVip: Boolean,
            totalWsNum: Long,
            todayWsmNum: Long
        ) {
            when (bizType) {
                UserVisitBizType.WhoVisitMe, UserVisitBizType.WhoVisitTa -> {
                    //0-谁看过我；1-谁看过TA
                    val bizeType = if (bizType == UserVisitBizType.WhoVisitMe) "0" else "1"
                    appManager.monitor.event.onEvent(
                        EventId.KX_WSM_PAGE_VIEW_NUM,
                        EventReportType.SHOW,
                        mapOf(
                            "bizeType" to bizeType, //String	0-谁看过我；1-谁看过TA
                            "source" to source, //Int	入口区分
                            "userIdentity" to if (isVip) "0" else "1",//String	0-VIP 1-疑似
                            "totalWsNum" to totalWsNum,  //总访客数
                            "todayWsmNum" to todayWsmNum, //今日新增
                        )
                    )
                }

                // Only the two who-visited pages report counts; MeVisitWho and Other send nothing.
                UserVisitBizType.MeVisitWho, UserVisitBizType.Other -> {

                }
            }
        }



        /**
         * Picks the event by action first and looks at bizType only for OneKeyUnlock. The button
         * code depends on the event: in KX_ISW_PAGE_INVISIBLEALL_CLICK "0" is unlock-all and "1"
         * is lurk-all, while in KX_WSM_PAGE_SEEALLWHO_CLICK "0" is unlock-all and "1" is
         * add-all-friends.
         */
        fun oneKeyClickEvent(
            bizType: UserVisitBizType,
            source: Int,
            isVip: Boolean,
            oneKeyActionType: OneKeyActionType
        ) {
            when (oneKeyActionType) {
                OneKeyActionType.OneKeyUnlock -> {
                    // Unlock-all goes to the ISW event without bizeType on the MeVisitWho page,
                    // and to the WSM event with bizeType on every other page; both send button
                    // "0".
                    if (bizType == UserVisitBizType.MeVisitWho) {
                        appManager.monitor.event.onEvent(
                            EventId.KX_ISW_PAGE_INVISIBLEALL_CLICK,
                            EventReportType.CLICK,
                            mapOf(
                                "button" to "0",//String	0-全部解锁 1-全部隐身
                                "source" to source,//Int	入口区分
                                "userIdentity" to if (isVip) "0" else "1", //String	0-VIP 1-疑似
                            )
                        )
                    } else {
                        // bizeType is worked out inline, so WhoVisitTa and Other both send "1".
                        appManager.monitor.event.onEvent(
                            EventId.KX_WSM_PAGE_SEEALLWHO_CLICK,
                            EventReportType.CLICK,
                            mapOf(
                                "bizeType" to if (bizType == UserVisitBizType.WhoVisitMe) "0" else "1",
                                "button" to "0", //String	0-全部解锁 1-全部加友
                                "source" to source, //Int	入口区分
                                "userIdentity" to if (isVip) "0" else "1", //String	0-VIP 1-疑似
                            )
                        )
                    }
                }
                // bizType is not checked here: add-all-friends always goes to the WSM event with
                // button "1", and a MeVisitWho caller would send bizeType "1".
                OneKeyActionType.OneKeyAddFriend -> {
                    appManager.monitor.event.onEvent(
                        EventId.KX_WSM_PAGE_SEEALLWHO_CLICK,
                        EventReportType.CLICK,
                        mapOf(
                            "bizeType" to if (bizType == UserVisitBizType.WhoVisitMe) "0" else "1",
                            "button" to "1", //String	0-全部解锁 1-全部加友
                            "source" to source, //Int	入口区分
                            "userIdentity" to if (isVip) "0" else "1", //String	0-VIP 1-疑似
                        )
                    )
                }
                // Lurk-all always goes to the ISW event with button "1" and no bizeType, whatever
                // bizType is passed.
                OneKeyActionType.OneKeyLurk -> {
                    appManager.monitor.event.onEvent(
                        EventId.KX_ISW_PAGE_INVISIBLEALL_CLICK,
                        EventReportType.CLICK,
                        mapOf(
                            "button" to "1",//String	0-全部解锁 1-全部隐身
                            "source" to source,//Int	入口区分
                            "userIdentity" to if (isVip) "0" else "1", //String	0-VIP 1-疑似
                        )
                    )
                }
                // OneKeyActionType.Other sends nothing.
                OneKeyActionType.Other -> {

                }
            }
        }


        /**
         * Unlike itemActionClickEvent, this sends no button or status field; the map holds only
         * userIdentity, source and, on the WSM event, bizeType.
         */
        fun itemClickEvent(
            bizType: UserVisitBizType,
            source: Int,
            isVip: Boolean,
        ) {
            // The ISW event carries no bizeType. Every other bizType, Other included, falls to
            // the WSM branch with bizeType "1".
            if (bizType == UserVisitBizType.MeVisitWho) {
                //me visit who
                appManager.monitor.event.onEvent(
                    EventId.KX_ISW_PAGE_USERINFO_CLICK,
                    EventReportType.CLICK,
                    mapOf(
                        "userIdentity" to if (isVip) "0" else "1",
                        "source" to source,
                    )
                )
            } else {
                //0-谁看过我；1-谁看过TA
                val bizeType =
                    if (bizType == UserVisitBizType.WhoVisitMe) "0" else "1"
                // Example: WhoVisitMe with isVip false sends bizeType "0" and userIdentity "1".
                appManager.monitor.event.onEvent(
                    EventId.KX_WSM_PAGE_USERINFO_CLICK,
                    EventReportType.CLICK,
                    mapOf(
                        "bizeType" to bizeType,//String	0-谁看过我；1-谁看过TA
                        "userIdentity" to if (isVip) "0" else "1", //String	0-VIP 1-疑似
                        "source" to source, //Int	入口区分
                    )
                )
            }
        }

        /**
         * Maps each row action to an event id and a button code. success is read only by Lurk and
         * UnLurk, where it becomes status "0" on success and "1" on failure; every other action
         * ignores it. The event depends on the action, and on bizType only for WhoVisit.
         */
        fun itemActionClickEvent(
            bizType: UserVisitBizType,
            source: Int,
            isVip: Boolean,
            itemActionType: ItemActionType,  //0-WhoVisit, 1-AddFriend, 2-Chat, 3-Lurk, 4-UnLurk, 5-Other
            success: Boolean
        ) {
            when (itemActionType) {
                ItemActionType.WhoVisit -> {
                    // On the MeVisitWho page, WhoVisit shares KX_ISW_PAGE_INVISIBLE_CLICK with
                    // Lurk and UnLurk and is told apart by button "2". On other pages it sends the
                    // WSM see-who event with button "0".
                    if (bizType == UserVisitBizType.MeVisitWho) {
                        appManager.monitor.event.onEvent(
                            EventId.KX_ISW_PAGE_INVISIBLE_CLICK,
                            EventReportType.CLICK,
                            mapOf(
                                "button" to "2",//String	0-隐身 1-取消隐身 2-查看最近看过
                                "source" to source,//Int	入口区分
                                "userIdentity" to if (isVip) "0" else "1", //String	0-VIP 1-疑似
                            )
                        )
                    } else {
                        appManager.monitor.event.onEvent(
                            EventId.KX_WSM_PAGE_SEEWHO_CLICK,
                            EventReportType.CLICK,
                            mapOf(
                                "bizeType" to if (bizType == UserVisitBizType.WhoVisitMe) "0" else "1",//String	0-谁看过我；1-谁看过TA
                                "button" to "0",//String	0-查看 1-加好友 2-聊天
                                "source" to source, //Int	入口区分
                                "userIdentity" to if (isVip) "0" else "1", //String	0-VIP 1-疑似
                            )
                        )
                    }
                }
                // AddFriend and Chat never check bizType and always use the WSM see-who event,
                // with buttons "1" and "2"; bizeType follows the usual rule of "0" for WhoVisitMe
                // and "1" otherwise.
                ItemActionType.AddFriend -> {
                    appManager.monitor.event.onEvent(
                        EventId.KX_WSM_PAGE_SEEWHO_CLICK,
                        EventReportType.CLICK,
                        mapOf(
                            "bizeType" to if (bizType == UserVisitBizType.WhoVisitMe) "0" else "1",//String	0-谁看过我；1-谁看过TA
                            "button" to "1",//String	0-查看 1-加好友 2-聊天
                            "source" to source, //Int	入口区分
                            "userIdentity" to if (isVip) "0" else "1", //String	0-VIP 1-疑似
                        )
                    )
                }
                ItemActionType.Chat -> {
                    appManager.monitor.event.onEvent(
                        EventId.KX_WSM_PAGE_SEEWHO_CLICK,
                        EventReportType.CLICK,
                        mapOf(
                            "bizeType" to if (bizType == UserVisitBizType.WhoVisitMe) "0" else "1",//String	0-谁看过我；1-谁看过TA
                            "button" to "2",//String	0-查看 1-加好友 2-聊天
                            "source" to source, //Int	入口区分
                            "userIdentity" to if (isVip) "0" else "1", //String	0-VIP 1-疑似
                        )
                    )

                }
                // Lurk and UnLurk always use the ISW event, differ only in button "0" versus "1",
                // and are the only actions that send status. Example: an UnLurk that failed sends
                // button "1" and status "1".
                ItemActionType.Lurk -> {
                    appManager.monitor.event.onEvent(
                        EventId.KX_ISW_PAGE_INVISIBLE_CLICK,
                        EventReportType.CLICK,
                        mapOf(
                            "button" to "0",//String	0-隐身 1-取消隐身 2-查看最近看过
                            "status" to if (success) "0" else "1",//String	0-成功 1-失败
                            "source" to source,//Int	入口区分
                            "userIdentity" to if (isVip) "0" else "1", //String	0-VIP 1-疑似
                        )
                    )
                }
                ItemActionType.UnLurk -> {
                    appManager.monitor.event.onEvent(
                        EventId.KX_ISW_PAGE_INVISIBLE_CLICK,
                        EventReportType.CLICK,
                        mapOf(
                            "button" to "1",//String	0-隐身 1-取消隐身 2-查看最近看过
                            "status" to if (success) "0" else "1",//String	0-成功 1-失败
                            "source" to source,//Int	入口区分
                            "userIdentity" to if (isVip) "0" else "1", //String	0-VIP 1-疑似
                        )
                    )
                }
                // ItemActionType.Other sends nothing.
                ItemActionType.Other -> {

                }
            }
        }
    }
}
