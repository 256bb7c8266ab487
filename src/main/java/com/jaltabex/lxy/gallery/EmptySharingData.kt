/*
 * Subclass adding nothing; MediaBrowser returns it when it cannot register an entry.
 */
package com.jaltabex.lxy.gallery

import androidx.appcompat.app.AppCompatActivity

class EmptySharingData(activity: AppCompatActivity) : SharingData(activity) {
}
