/*
 * Keeps two de-duplicated lists of permission path strings, one for auto-run and one for
 * floating-window permissions. Subclasses supply the guide steps and the opening of a given
 * permission through the abstract methods.
 */
package com.media.nextrtcsdk.roomchat.permission;

import java.util.ArrayList;
import java.util.List;

abstract class BasePermissionGuidance {
	protected List<String> autoRunPermission = null;
	protected List<String> floatWindowPermission = null;

	public BasePermissionGuidance() {
		this.autoRunPermission = new ArrayList<String>();
		this.floatWindowPermission = new ArrayList<String>();
	}

	/**
	 * Returns without change if the list or the permission is null. It also skips any string
	 * already present by equals, so adding "a" twice leaves one entry. The duplicate check scans
	 * the whole list each time.
	 */
	private void checkAdd(List<String> permissionList, String permission) {
		if (permissionList == null) {
			return;
		}
		if (permission == null) {
			return;
		}
		for (int i = 0; i < permissionList.size(); i++) {
			if (permissionList.get(i).equals(permission)) {
				return;
			}
		}
		permissionList.add(permission);
	}

	public void setAutoRunPermissionPath(String permission) {
		checkAdd(this.autoRunPermission, permission);
	}

	public void setFloatWindowPermissionPath(String permission) {
		checkAdd(this.floatWindowPermission, permission);
	}

	public abstract boolean doAutoRunPermissionGuide();
	public abstract boolean doFloatWindowPermissionGuide();
	
	public abstract boolean openPermissionActivity(String permission);
}
