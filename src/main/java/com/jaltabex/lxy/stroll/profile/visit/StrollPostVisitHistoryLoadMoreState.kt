/*
 * The four load-more indicator states; the screen state starts at HIDDEN.
 */
package com.jaltabex.lxy.stroll.profile.visit

enum class StrollPostVisitHistoryLoadMoreState {
    HIDDEN,
    LOADING,
    ERROR,
    END
}
