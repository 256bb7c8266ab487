/*
 * Exposes one mutable map of synced user values, keyed by string.
 */
package com.jaltabex.lxy.config

interface IUserConfig {
    var sync: Map<String, Any>
}
