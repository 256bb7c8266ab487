/*
 * Holds a mutable category that pairs a numeric id with a name.
 */
package com.jaltabex.lxy.sync.config

class CateItem (
    var id: Int,
    var name: String
)
