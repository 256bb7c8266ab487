/*
 * Names each state a publish task can be in.
 */
package com.jaltabex.lxy.stroll.publish

enum class StrollPublishTaskStatus {
    QUEUED,
    RUNNING,
    NETWORK_PROBLEM,
    FAILED,
    SUCCESS,
    REMOVED
}
