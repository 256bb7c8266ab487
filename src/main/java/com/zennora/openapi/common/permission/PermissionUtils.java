package com.zennora.openapi.common.permission;

public class PermissionUtils {
}
