/*
 * Holds one typed payload for a risk message extension. A GroupRedPack, Risk or TempSession is
 * stored through the matching setObject overload and read back with the getObjectAs* accessor of
 * the same class. Each call to setObject replaces the previous payload. The type field is never
 * set by setObject, so callers must keep it in step with what was stored. Each payload prints as
 * its simple class name followed by its JSON form.
 */
package com.jaltabex.lxy.api.generate.im.api.risk

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class RiskExtension
{
    // Payload set through setObject and read back through the matching getObjectAs* accessor
    private var _object: Any? = null
    // @Keep stops shrinking and renaming, so this field and each kept field below keeps its
    // declared name.
    @Keep
    var type: RiskSubType? = null

    fun setObject(obj : GroupRedPack)
    {
        _object = obj
    }

    fun getObjectAsGroupRedPack() : GroupRedPack
    {
        // Throws if nothing was stored or if the stored payload is another class, for example
        // after setObject(Risk).
        return _object as GroupRedPack
    }

    fun setObject(obj : Risk)
    {
        _object = obj
    }

    fun getObjectAsRisk() : Risk
    {
        return _object as Risk
    }

    fun setObject(obj : TempSession)
    {
        _object = obj
    }

    fun getObjectAsTempSession() : TempSession
    {
        return _object as TempSession
    }

    open class GroupRedPack
    {
        @Keep
        var countdown : Long = 0
        @Keep
        var display : Boolean = false
        @Keep
        var roomId : String = ""
        @Keep
        var dest : String = ""
        @Keep
        var iconUrl : String = ""
        @Keep
        var title : String = ""
        @Keep
        var amount : String = ""
        @Keep
        var text : String = ""
        @Keep
        var countdownText : String = ""
        override fun toString(): String
        {
            return GroupRedPack::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }

    open class Risk
    {
        @Keep
        var sourceType : Int = 0
        @Keep
        var uid : String = ""
        @Keep
        var actionText : String = ""
        @Keep
        var text : String = ""
        override fun toString(): String
        {
            return Risk::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }

    open class TempSession
    {
        @Keep
        var uid : String = ""
        @Keep
        var source : String = ""
        @Keep
        var actionText : String = ""
        @Keep
        var description : String = ""
        override fun toString(): String
        {
            return TempSession::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }

}
