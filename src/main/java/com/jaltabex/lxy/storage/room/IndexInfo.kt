/*
 * Index description holding its name and whether it is unique.
 */
package com.jaltabex.lxy.storage.room

class IndexInfo {

    lateinit var name: String
    var unique: Boolean = false

}
