/*
 * Plain field holder for a posted comment, usable as a list BaseBean. @Keep stops code shrinking
 * from removing or renaming its fields.
 */
package com.jaltabex.lxy.moments.comment.model;

import androidx.annotation.Keep;

import com.jaltabex.lxy.uikit.listui.list.BaseBean;

@Keep
public class CommentPostBean implements BaseBean {
    public long id;
    public long feedId;
    public long toDiscussionId;
    public String exFeedUid;
    public String content;
    public long version;
    public int discussionType;
}
