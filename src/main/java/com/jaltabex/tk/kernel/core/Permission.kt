package com.jaltabex.tk.kernel.core

import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat

class Permission {

	companion object {

		fun IsGrant(permission : String, context : Context = appShared.applicationContext)
			= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

		fun IsGrant(annotation : RequiresPermission?, context : Context = appShared.applicationContext) : Boolean {
			// A missing or conditional annotation is treated as granted.
			if (annotation == null || annotation.conditional) {
				return true;
			}

			// Every allOf permission must be granted, and then, if any are declared, either some anyOf
			// permission or the value permission.
			return annotation.allOf.firstOrNull { !Permission.IsGrant(it, context) } == null
					&& ((annotation.anyOf.isEmpty() && annotation.value.isEmpty()) ||
					annotation.anyOf.firstOrNull { Permission.IsGrant(it, context) } != null ||
					Permission.IsGrant(annotation.value, context))
		}
	}


}
