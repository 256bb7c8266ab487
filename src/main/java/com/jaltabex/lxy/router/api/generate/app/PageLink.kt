/*
 * Defines the page identifiers for routing and, for the pages that take arguments, one
 * Serializable holder class per page. Every holder is a plain class with mutable fields. Non-null
 * fields start as an empty string, zero or false, so a freshly built holder is complete even if no
 * setter is called. Androidx @Keep on the fields marks them to be kept by code shrinking, and the
 * two @Transient fields in WebH5Param are left out of Java serialization.
 */
package com.jaltabex.lxy.router.api.generate.app

import androidx.annotation.Keep
import java.io.Serializable

class PageLink {

    /**
     * 枚举对应唯一页面id
     */
    enum class PAGE_ID(val value: String) {


        /**
         * Each entry carries its string id in value, separately from the entry name. Renaming an
         * entry leaves the string unchanged, while editing a string changes the id without
         * breaking compilation. All fifteen strings are distinct, so a string leads back to
         * exactly one entry.
         */
        LOGIN("login"),
        MAIN_TAB("main_tab"),
        PHONE_CONTACT("phone_contact"),
        CHECKUPDATE("check_update"),
        HELP_FEEDBACK("helpf_eedback"),

        PROFILE("profile"),
        EDIT_PROFILE("edit_profile"),
        CHAT("chat"),
        USER_DETAIL("user_detail"),

        MOMENTS_MAIN("moments_main"),
        MOMENTS_PUBLIC("moments_public"),
        MOMENTS_FEED_DETAIL("moments_feed_detail"),
        MEDIA_PICK("media_pick"),
        VIP_PAY("vip_pay"),
        WEB_H5("web_h5")
    }

    /**
     * tab stays an empty string unless the caller sets it.
     */
    class MainTabParam : Serializable {
        @Keep
        var tab: String = ""
    }

    class PhoneContactParam : Serializable {
        @Keep
        var from: Int = 0
    }

    class ProfileParam : Serializable {
        @Keep
        var from: Int = 0
    }

    /**
     * from and type both default to 0, so an unset field cannot be told apart from a field
     * explicitly set to 0.
     */
    class EditProfileParam : Serializable {
        @Keep
        var from: Int = 0

        @Keep
        var type: Int = 0
    }

    /**
     * halfScreen is false unless set, and each id field is an empty string until assigned.
     */
    class ChatParam : Serializable {
        @Keep
        var halfScreen: Boolean = false

        @Keep
        var uid: String = ""

        @Keep
        var gid: String = ""

        @Keep
        var exid: String = ""

        @Keep
        var domain: String = ""
    }

    class UserDetailParam : Serializable {
        @Keep
        var from: Int = 0

        @Keep
        var sourceType: Int = 0

        @Keep
        var uid: String = ""

        @Keep
        var exid: String = ""

        @Keep
        var groupId: String = ""

        @Keep
        var rid: String = ""

    }

    class MomentsMainParam : Serializable {
        @Keep
        var from: Int = 0
    }

    class MomentsPublicParam : Serializable {
        @Keep
        var from: Int = 0
    }

    /**
     * feedId is a Long defaulting to 0L, unlike the Int fields beside it.
     */
    class MomentsFeedDetailParam : Serializable {
        @Keep
        var feedId: Long = 0L

        @Keep
        var from: Int = 0

        @Keep
        var type: Int = 0

        @Keep
        var uid: String = ""
    }

    class MediaPickParam : Serializable {
        @Keep
        var selectMode: Int = 0

        @Keep
        var from: String = ""

        /**
         * FROM_REGISTER is a ready-made value for from. Because from is a free String, any other
         * text is accepted as well.
         */
        companion object {
            const val FROM_REGISTER = "from_register"
        }
    }

    class VipPayParam : Serializable {
        @Keep
        var biz: String = ""
    }

    /**
     * An H5 page: url and how to show it (transparent, full screen, right menu, colors), where it
     * was opened from (from, sourceType, the chat and message it came from) and what to share.
     * Unset optional values stay null and are not handed to the page.
     */
    class WebH5Param : Serializable {
        @Keep
        var url: String = ""

        /**
         * Unlike url, originUrl is nullable, so "never set" is null rather than an empty string.
         */
        @Keep
        var originUrl: String? = null

        @Keep
        var isTransparent: Boolean = false

        @Keep
        var isFullScreen: Boolean = false

        @Keep
        var isShowMenu: Boolean = false

        @Keep
        var ignoreAccount: Boolean = false

        /**
         * from, sourceType and backgroundColor are nullable Ints, so null means unset and 0
         * remains a real value.
         */
        @Keep
        var from: Int? = null

        @Keep
        var sourceType: Int? = null

        @Keep
        var backgroundColor: Int? = null

        @Keep
        var pageIndex: String? = null

        /**
         * Parcelable is not Serializable, so this field is marked transient and skipped when the
         * object is Java-serialized. After deserialization it is null.
         */
        @Transient
        var chatItem: android.os.Parcelable? = null

        @Keep
        var fromAds: Boolean = false

        @Keep
        var fromUid: String? = null

        @Keep
        var bizType: Int = 0

        @Keep
        var mid: String? = null

        @Keep
        var checkMainTab: Boolean = false

        /**
         * topBarColor and topBarTextColor are plain Ints with no null form, so 0 serves as both
         * the default and a value.
         */
        @Keep
        var topBarColor: Int = 0

        @Keep
        var topBarTextColor: Int = 0

        @Keep
        var notSetActionBar: Boolean = false

        @Keep
        var extraSubject: String? = null

        @Keep
        var extraText: String? = null

        /**
         * Like chatItem, extraIcon is skipped by Java serialization and comes back as null.
         */
        @Transient
        var extraIcon: android.os.Parcelable? = null
    }
}
