/*
 * Defers callbacks until the permissions they need are granted. ensure runs a callback at once
 * when its PermissionsRequired passes; otherwise it queues the pair and requests every named
 * permission under requestCode. The caller must pass the activity's permission results to update,
 * which rechecks each queued entry and runs those that now pass.
 */
package com.jaltabex.tk.kernel.core

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

open class PermissionManager(private val tkActivity: Activity) : IPermissionManager {

	override val requestCode : Int = 0x70000007;
	private val _procs = mutableSetOf<PermissionsWithProc>()

	/// override
	/// public
	override fun check(permissions : PermissionsRequired) : Boolean {
		return permissions.check(tkActivity)
	}

	override fun ensure(permissions : PermissionsRequired, proc : () -> Unit) {
		if (permissions.check(tkActivity)) {
			proc()
		}
		else {
			_procs.add(PermissionsWithProc(permissions, proc))

			val ps = mutableSetOf<String>()
			permissions.allOf?.also { ps.addAll(it) }
			permissions.anyOf?.also { ps.addAll(it) }
			permissions.value?.also { ps.add(it) }

			this.request(*ps.toTypedArray())
		}
	}

	override fun request(vararg permissions : String) {
		val ps = mutableListOf<String>()
		permissions.forEach {
			if (!Permission.IsGrant(it, tkActivity)) {
				ps.add(it)
			}
		}

		if (!ps.isEmpty()) {
			ActivityCompat.requestPermissions(tkActivity, ps.toTypedArray(), requestCode)
		}
	}

	override fun update(permissions : Array<out String>, results : IntArray) {
		val rs = mutableListOf<Int>()
		results.forEach {
			if (it == PackageManager.PERMISSION_GRANTED) {
				rs.add(it)
			}
		}

		// If no permission was granted, queued entries are not rechecked.
		if (rs.isEmpty()) {
			return;
		}

		val cs = mutableListOf<PermissionsWithProc>()
		_procs.forEach {
			if (it.permissions.check(tkActivity)) {
				cs.add(it)
			}
		}

		// Entries are removed before their callbacks run, so a callback that calls ensure again is
		// not dropped or rerun in this pass.
		_procs.removeAll(cs)
		cs.forEach { it.proc() }
	}

}

private data class PermissionsWithProc(val permissions : PermissionsRequired, val proc : () -> Unit)
