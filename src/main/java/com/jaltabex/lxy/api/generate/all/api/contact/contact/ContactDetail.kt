/*
 * Describes one contact as a tree of serializable parts. Repeatable items such as addresses,
 * dates, emails and relations sit in nullable lists. Name, organization and phone are single
 * nullable objects, and note is a plain string. Each nested class holds string fields that start
 * empty. Every toString renders the class name followed by Json.stringifyOrNull of the object.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.contact

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ContactDetail {
    @Keep
    var address: List<Address>? = null

    /**
     * birthday and date share the Date type; only the field that holds them tells them apart.
     */
    @Keep
    var birthday: List<Date>? = null

    @Keep
    var date: List<Date>? = null

    @Keep
    var email: List<Email>? = null

    @Keep
    var im: List<IM>? = null

    @Keep
    var name: Name? = null

    @Keep
    var organization: Organization? = null

    /**
     * phone is a single object, unlike email or address, so one ContactDetail carries at most one
     * number.
     */
    @Keep
    var phone: Phone? = null

    @Keep
    var relation: List<Relation>? = null

    /**
     * website reuses Address, so each site is stored as an address string with a label.
     */
    @Keep
    var website: List<Address>? = null

    @Keep
    var note = ""

    override fun toString(): String = "${ContactDetail::class.simpleName}: ${Json.stringifyOrNull(this)}"

    open class Name {
        /**
         * display_name is kept alongside the split name parts, and nothing here keeps them
         * consistent.
         */
        @Keep
        var display_name = ""

        @Keep
        var given_name = ""

        @Keep
        var family_name = ""

        @Keep
        var prefix = ""

        @Keep
        var middle_name = ""

        @Keep
        var suffix = ""

        override fun toString(): String = "${Name::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    open class Email {
        @Keep
        var email = ""

        @Keep
        var label = ""

        override fun toString(): String = "${Email::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    open class Organization {
        @Keep
        var company = ""

        @Keep
        var title = ""

        override fun toString(): String = "${Organization::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    open class Relation {
        @Keep
        var title = ""

        @Keep
        var label = ""

        override fun toString(): String = "${Relation::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    open class Phone {
        @Keep
        var number = ""

        @Keep
        var ic = ""

        /**
         * number, numberOrig and numberMd5 are independent strings, and nothing in this class
         * derives one from another, so callers must fill each.
         */
        @Keep
        var numberOrig = ""

        @Keep
        var type = ""

        @Keep
        var numberMd5 = ""

        @Keep
        var phoneId = ""

        override fun toString(): String = "${Phone::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
