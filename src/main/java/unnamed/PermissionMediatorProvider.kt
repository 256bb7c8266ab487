package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionMediator
import com.permissionx.guolindev.PermissionX

/**
 * PermissionX request builders for an activity or a fragment.
 */
object PermissionMediatorProvider {

    @JvmStatic
    fun fromActivity(activity: FragmentActivity): PermissionMediator = PermissionX.init(activity)

    @JvmStatic
    fun fromFragment(fragment: Fragment): PermissionMediator = PermissionX.init(fragment)
}
