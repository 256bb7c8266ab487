/*
 * Abstract Serializable holder that keeps a Parcelable creator as an integer id plus a byte array;
 * value is transient, so Java serialization writes only creatorId and data.
 */
package com.jaltabex.tk.kernel.core

import android.os.Parcelable
import java.io.IOException
import java.io.Serializable

/**
 * 包装器，用来弥补Parcelable接口不被序列化的问题
 *
 * @param creator 类创建器，用来反序列化类
 */
abstract class APSWrapper<T : Parcelable, V>(creator: Parcelable.Creator<T>) : Serializable {

    /**
     * Construction fails if ParcelCreators.find returns null for the creator.
     */
    val creatorId: Int = ParcelCreators.find(creator)!!

    var data: ByteArray? = null

    /**
     * 包装对象
     */
    @Transient
    open var value: V? = null
        @Throws(IOException::class, ClassNotFoundException::class)
        get
        @Throws(IOException::class)
        set

    /**
     * 获得创建器
     */
    val creator: Parcelable.Creator<T>
        get() = ParcelCreators.creatorOf(creatorId)!!

    companion object {
        private const val serialVersionUID = 1861544580281745735L
    }
}
