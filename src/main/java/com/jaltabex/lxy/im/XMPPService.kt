/*
 * Declares an Android Service whose creation step only runs the base class setup.
 */
package com.jaltabex.lxy.im

import android.app.Service
import android.content.Intent
import android.os.IBinder

class XMPPService: Service(){
    override fun onBind(intent: Intent?): IBinder? {
        TODO("Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()
    }

    companion object{
    }
}
