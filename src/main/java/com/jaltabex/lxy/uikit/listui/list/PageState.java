/*
 * Pairs a list page's display state (empty, error, loading or normal) with a text, and both fields
 * are public and mutable.
 */
package com.jaltabex.lxy.uikit.listui.list;

public class PageState {
    public enum State {
        EMPTY,
        ERROR,
        LOADING,
        NORMAL,
    }

    public PageState(State state, String text) {
        this.state = state;
        this.text = text;
    }

    public State state;
    public String text;
}
