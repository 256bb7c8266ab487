/*
 * Groups small enums shared across the SDK. TRIPLE_STATE relies on declaration order, since its
 * values are documented as 0, 1 and 2.
 */
package com.media.nextrtcsdk.common;

public class SDKEnums {

    public enum ClientRole {
        // 主播
        broadcaster,
        // 观众
        audience,
        // 只是发布者
        only_publisher;

        ClientRole() {
        }
    }

    public enum PermissionType {
        // MediaProjection 需要前台服务
        media_projection_service
    }

    public enum TRIPLE_STATE {
        Undefined,// 0
        Enabled,  // 1
        Disabled, // 2
    }
}
