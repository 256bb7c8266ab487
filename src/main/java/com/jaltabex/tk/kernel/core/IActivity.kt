/*
 * Declares the activity hooks an implementation forwards from its host: creation, destruction,
 * permission and activity results, plus a startActivityForResult whose completed lambda receives
 * the ActivityResult.
 */
package com.jaltabex.tk.kernel.core

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat

interface IActivity {
    fun onCreate(savedInstanceState: Bundle?)
    fun onDestroy()
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    )

    @Deprecated("androidsdk中已经废弃")
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun startActivityForResult(
        intent: Intent,
        options: ActivityOptionsCompat? = null,
        completed: (ActivityResult) -> Unit
    )

    val rootLayout: ViewGroup
}
