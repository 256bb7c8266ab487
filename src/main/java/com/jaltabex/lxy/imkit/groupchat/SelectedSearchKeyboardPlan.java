/*
 * Turns input state into a focus reason and maps each reason to showing or hiding the keyboard.
 * The methods are pure static functions with no shared state.
 */
package com.jaltabex.lxy.imkit.groupchat;

/** 快速搜索入口的键盘显示决策。 */
public class SelectedSearchKeyboardPlan {
    public enum FocusReason {
        INITIAL_SEARCH_BAR_CLICK,
        USER_INPUT_CLICK,
        INPUT_FOCUS_CHANGE,
        SELECTION_REFRESH,
        LAST_SELECTED_REMOVAL_RETURN
    }

    public enum KeyboardAction {
        SHOW,
        HIDE
    }

    /** 初次进入快速搜索时选择聚焦原因。 */
    public static FocusReason initialFocusReason(boolean hasQuery,
                                                 boolean hasSelectedItems,
                                                 boolean clickFromInitialSearchBar) {
        // The initial-search-bar reason is chosen only when there is no query, no selection and
        // the click came from the initial search bar.
        if (hasQuery || hasSelectedItems || !clickFromInitialSearchBar) {
            return FocusReason.USER_INPUT_CLICK;
        }
        return FocusReason.INITIAL_SEARCH_BAR_CLICK;
    }

    /** 输入框焦点变化时选择聚焦原因；没有焦点时返回 null。 */
    public static FocusReason inputFocusReason(boolean hasQuery,
                                               boolean hasFocus,
                                               boolean clickFromInitialSearchBar) {
        // Null here maps to HIDE in actionForReason, so a lost focus never asks for the keyboard.
        if (!hasFocus) {
            return null;
        }
        if (!hasQuery && clickFromInitialSearchBar) {
            return FocusReason.INITIAL_SEARCH_BAR_CLICK;
        }
        return FocusReason.USER_INPUT_CLICK;
    }

    /**
     * Gives the same answer as isShowingKeyboard: true for the two click reasons only.
     */
    public static boolean requiresKeyboard(FocusReason reason) {
        return actionForReason(reason) == KeyboardAction.SHOW;
    }

    public static boolean isShowingKeyboard(FocusReason reason) {
        return actionForReason(reason) == KeyboardAction.SHOW;
    }

    public static KeyboardAction actionForReason(FocusReason reason) {
        // Only the two click reasons show the keyboard; the other three reasons and null all hide
        // it.
        if (reason == FocusReason.INITIAL_SEARCH_BAR_CLICK
                || reason == FocusReason.USER_INPUT_CLICK) {
            return KeyboardAction.SHOW;
        }
        return KeyboardAction.HIDE;
    }
}
