/*
 * Holds one typed payload for a room tips extension. A Greet, Alarm, SensitiveWord or
 * BoardcastStart is stored through the matching setObject overload and read back with the
 * getObjectAs* accessor of the same class. Only the last stored payload is kept, and setObject
 * does not touch type, so callers must keep the two consistent. Each payload wraps a nullable
 * inner object that carries its fields: info in most payloads, greet in Greet. Every class prints
 * as its simple class name followed by its JSON form.
 */
package com.jaltabex.lxy.api.generate.im.api.roomTips

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class RoomTipsExtension
{
    // Payload set through setObject and read back through the matching getObjectAs* accessor
    private var _object: Any? = null
    @Keep
    var type: RoomTipsSubType? = null

    fun setObject(obj : Greet)
    {
        _object = obj
    }

    fun getObjectAsGreet() : Greet
    {
        // Throws on a null or differently typed payload, for example reading Greet after
        // setObject(Alarm), so check type before choosing the accessor.
        return _object as Greet
    }

    fun setObject(obj : Alarm)
    {
        _object = obj
    }

    fun getObjectAsAlarm() : Alarm
    {
        return _object as Alarm
    }

    fun setObject(obj : SensitiveWord)
    {
        _object = obj
    }

    fun getObjectAsSensitiveWord() : SensitiveWord
    {
        return _object as SensitiveWord
    }

    fun setObject(obj : BoardcastStart)
    {
        _object = obj
    }

    fun getObjectAsBoardcastStart() : BoardcastStart
    {
        return _object as BoardcastStart
    }

    open class Alarm
    {
        @Keep
        var info : Info? = null

        override fun toString(): String
        {
            return Alarm::class.simpleName + ": " + Json.stringifyOrNull(this)
        }

        // This class is separate from the Info classes nested in BoardcastStart and SensitiveWord
        // despite the shared name, so refer to it as Alarm.Info.
        open class Info
        {
            @Keep
            var act : Int = 0
            // Room id is a Long here, unlike the String roomId in the risk payload GroupRedPack.
            @Keep
            var roomId : Long = 0
            @Keep
            var type : Int = 0
            @Keep
            var from : String = ""
            @Keep
            var to : String = ""
            @Keep
            var content : String = ""
            override fun toString(): String
            {
                return Info::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }

    }

    open class BoardcastStart
    {
        @Keep
        var info : Info? = null

        override fun toString(): String
        {
            return BoardcastStart::class.simpleName + ": " + Json.stringifyOrNull(this)
        }

        open class Info
        {
            @Keep
            var liveStatus : Int = 0
            @Keep
            var roomId : Long = 0
            @Keep
            var toUid : Long = 0
            @Keep
            var content : String = ""
            override fun toString(): String
            {
                return Info::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }

    }

    open class Greet
    {
        // Null until assigned, so a Greet on its own carries no ids; the ids sit in Greet_2.
        @Keep
        var greet : Greet_2? = null

        override fun toString(): String
        {
            return Greet::class.simpleName + ": " + Json.stringifyOrNull(this)
        }

        open class Greet_2
        {
            @Keep
            var fromUid : Long = 0
            @Keep
            var roomId : Long = 0
            @Keep
            var toUid : Long = 0
            @Keep
            var mid : String = ""
            override fun toString(): String
            {
                return Greet_2::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }

    }

    open class SensitiveWord
    {
        @Keep
        var info : Info? = null

        override fun toString(): String
        {
            return SensitiveWord::class.simpleName + ": " + Json.stringifyOrNull(this)
        }

        open class Info
        {
            @Keep
            var fromUid : Long = 0
            @Keep
            var roomId : Long = 0
            // Nullable, so an absent list stays distinct from an empty one.
            @Keep
            var warnContents : List<String>? = null
            @Keep
            var mid : String = ""
            override fun toString(): String
            {
                return Info::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }

    }

}
