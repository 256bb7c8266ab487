/*
 * Base type for the app's startup initializers. Constructing any Dependency sets the shared
 * companion flag initializer to true.
 */
package com.jaltabex.lxy.appkit.startup

import androidx.startup.Initializer
import com.jaltabex.tk.kernel.jvm.Logger

interface LxyInitializer :Initializer<LxyInitializer.Dependency>{

    class Dependency {
        init {
            initializer = true
            Logger.debug("LxyInitializer init")
        }

        companion object {
            var initializer = false
        }
    }
}
