/*
 * Launch activity that inherits all behavior from DefaultActivity unchanged.
 */
package com.jaltabex.lxy.app

import com.jaltabex.lxy.appkit.DefaultActivity

class MainActivity : DefaultActivity() {
}
