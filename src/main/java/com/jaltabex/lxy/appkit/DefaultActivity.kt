/*
 * Base activity that adds nothing to InitActivity beyond its type.
 */
package com.jaltabex.lxy.appkit

import com.jaltabex.main.init.InitActivity

open class DefaultActivity : InitActivity() {
}
