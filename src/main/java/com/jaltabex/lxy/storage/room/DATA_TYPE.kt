/*
 * Groups SQLite declared type names into four categories and lists the declared types each
 * category accepts.
 */
package com.jaltabex.lxy.storage.room

import com.jaltabex.tk.kernel.jvm.Codes

enum class DATA_TYPE(val types: Set<String>, val assignableTypes: Set<String>) {
    INTEGER(setOf("INTEGER", "INT", "LONG"), setOf("INTEGER", "INT", "LONG", "TIMESTAMP")),
    TEXT(setOf("TEXT"), setOf("TEXT")),
    REAL(setOf("REAL"), setOf("REAL")),
    /**
     * TIMESTAMP appears in INTEGER's assignableTypes but not in its types.
     */
    TIMESTAMP(setOf("TIMESTAMP", "LONG"), setOf("INTEGER", "INT", "LONG", "TIMESTAMP"));

    companion object {
        /**
         * Matches case-insensitively and takes the first match in declaration order, so "long"
         * resolves to INTEGER rather than TIMESTAMP; unknown names throw TYPE_MISMATCH.
         */
        fun FromDb(typ: String): DATA_TYPE = values().firstOrNull { it.types.contains(typ.uppercase()) }
            ?: throw Codes.TYPE_MISMATCH("不支持该sqlite类型 $typ")
    }
}
