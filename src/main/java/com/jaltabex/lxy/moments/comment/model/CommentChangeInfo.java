/*
 * Pairs a kind of comment-list change with the list position it affects. The REFRESH default is
 * always overwritten by the constructor.
 */
package com.jaltabex.lxy.moments.comment.model;

public class CommentChangeInfo {
    public STATE state = STATE.REFRESH;
    public int position;

    public CommentChangeInfo(STATE state,int position) {
        this.state = state;
        this.position = position;
    }


    public enum STATE {
        REFRESH,
        ADD,
        DELETE,
        REPLY_LOADMOREFINISH,
        COMMENT_LOADMOREFINISH,
    }

}
