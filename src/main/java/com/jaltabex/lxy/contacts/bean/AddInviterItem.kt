/*
 * Holds one inviter entry as a Parcelable data class so it can travel in a Bundle or Intent;
 * subType defaults to 1.
 */
package com.jaltabex.lxy.contacts.bean

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
@StabilityInferred(parameters = 0)
data class AddInviterItem(
    var inviterUid: String = "",
    var icon: String = "",
    var nickname: String = "",
    var commandCode: String = "",
    var subType: Int = 1,
    var uiType: Int = 0,
    var actionUrl: String = "",
    var buttonText: String = "",
    var desc: String = "",
) : Parcelable
