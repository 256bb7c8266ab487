/*
 * Describes the rich-text message extension as a tree of mutable classes. RichTextExtension holds
 * an optional AppMsg, which holds a header, a footer, a source and a list of items. Each item may
 * carry feed entries, labels and a WinEx record. Scalars default to 0, false or an empty string,
 * and nested parts default to null. Every class's toString puts its own simple name before its
 * JSON.
 */
package com.jaltabex.lxy.api.generate.im.api.richText

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

// 富文本消息扩展参数
open class RichTextExtension {

    /**
     * Null means no app message content was set, so callers must check it before reaching items or
     * header.
     */
    @Keep
    var appMsg: AppMsg? = null

    override fun toString(): String {
        return "${RichTextExtension::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    open class AppMsg {

        @Keep
        var forwardable: String = ""

        @Keep
        var footer: Footer? = null

        @Keep
        var header: Header? = null

        /**
         * A null list and an empty list are distinct states here, and nothing in this class turns
         * one into the other.
         */
        @Keep
        var items: List<Item>? = null

        @Keep
        var source: Source? = null

        override fun toString(): String {
            return "${AppMsg::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        open class Footer {
            @Keep
            var icon: String = ""

            @Keep
            var name: String = ""

            override fun toString(): String {
                return "${Footer::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }

        open class Header {
            @Keep
            var icon: String = ""

            @Keep
            var name: String = ""

            override fun toString(): String {
                return "${Header::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }

        /**
         * Packs size and layout flags together with content text into one flat class. Numbers left
         * unset stay 0 and strings stay empty, so an explicit 0 or empty value cannot be told
         * apart from one never assigned.
         */
        open class Item {

            /**
             * The feedEx and list properties are independent, and either may be null while the
             * other is filled.
             */
            @Keep
            var feedEx: List<FeedEx>? = null

            @Keep
            var height: Int = 0

            @Keep
            var line: Boolean = false

            @Keep
            var list: List<Label>? = null

            @Keep
            var matchParent: Boolean = false

            @Keep
            var pubTime: Long = 0

            @Keep
            var readNum: Int = 0

            @Keep
            var title: String = ""

            @Keep
            var showType: Int = 0

            @Keep
            var statusBarStyle: Int = 0

            @Keep
            var subType: Int = 0

            @Keep
            var width: Int = 0

            @Keep
            var wineEx: WinEx? = null

            @Keep
            var cover: String = ""

            @Keep
            var url: String = ""

            @Keep
            var digest: String = ""

            @Keep
            var showTag: String = ""

            @Keep
            var topBarColor: String = ""

            @Keep
            var topBarTextColor: String = ""

            /**
             * simpleName yields only the innermost name, so the output reads "Item:" with no
             * AppMsg qualifier, and nested classes with equal names elsewhere would print the same
             * label.
             */
            override fun toString(): String {
                return "${Item::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }

            open class FeedEx {
                @Keep
                var type: Int = 0

                @Keep
                var nickname: String = ""

                @Keep
                var headIconUrl: String = ""

                override fun toString(): String {
                    return "${FeedEx::class.simpleName}: ${Json.stringifyOrNull(this)}"
                }
            }

            open class Label {
                @Keep
                var label: String = ""

                @Keep
                var text: String = ""

                override fun toString(): String {
                    return "${Label::class.simpleName}: ${Json.stringifyOrNull(this)}"
                }
            }

            /**
             * All six identifiers are held as strings defaulting to empty, so an empty string here
             * stands for a value never set.
             */
            open class WinEx {
                @Keep
                var wid: String = ""

                @Keep
                var topicId: String = ""

                @Keep
                var wineFeedId: String = ""

                @Keep
                var poiId: String = ""

                @Keep
                var adCode: String = ""

                @Keep
                var cityCode: String = ""

                override fun toString(): String {
                    return "${WinEx::class.simpleName}: ${Json.stringifyOrNull(this)}"
                }
            }
        }

        /**
         * Shares the name and icon shape with Header and Footer and adds an id. They are separate
         * types, so changing one leaves the others untouched.
         */
        open class Source {
            @Keep
            var id: String = ""

            @Keep
            var name: String = ""

            @Keep
            var icon: String = ""

            /**
             * Like every toString in this tree, it relies on Json.stringifyOrNull, so the label is
             * printed even when the JSON part comes back as null.
             */
            override fun toString(): String {
                return "${Source::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
