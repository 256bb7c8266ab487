/*
 * Lists the two voip variants, V1 and V2, with no data attached.
 */
package com.jaltabex.lxy.voip

enum class VoipVersion {
    V1, V2
}
