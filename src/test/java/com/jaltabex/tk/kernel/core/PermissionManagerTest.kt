package com.jaltabex.tk.kernel.core

import android.Manifest
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jaltabex.lxy.core.AppBinding
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The kernel activity's permission manager: a callback waiting on permissions not yet granted
 * asks the user for them, and runs once the answer grants them.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionManagerTest {

    class Page : Activity() {
        override val rootLayout: ViewGroup by lazy { FrameLayout(this) }
    }

    @After
    fun endProcess() {
        AppBinding.release()
    }

    @Test
    fun ensureOfOnePermissionNameRequestsThatPermission() {
        val page = Robolectric.buildActivity(Page::class.java).setup().get()
        page.permissionManager.ensure(PermissionsRequired(Manifest.permission.CAMERA)) {}
        val asked = shadowOf(page).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), asked?.requestedPermissions)
    }
}
