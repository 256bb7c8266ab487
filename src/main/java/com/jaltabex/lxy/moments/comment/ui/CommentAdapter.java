/*
 * Adapts a flat list of CommentViewModel rows for a RecyclerView, where each top-level comment
 * (viewType 0) is followed by its replies (viewType 1) as consecutive rows. The insert, count and
 * remove methods rely on that order to find a comment's reply block. The list passed in is changed
 * in place, and each structural change is followed by range notifications so the rows after it
 * rebind. onBindViewHolder captures each row's position in its click and long-click listeners.
 * Those listeners route through onContentClick and onContentLongClick to the EventBusContract set
 * by setItemClickListener, or open a user's detail page through ChatNavigator.
 */
package com.jaltabex.lxy.moments.comment.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.comment.model.CommentViewModel;
import com.jaltabex.lxy.moments.comment.model.UserInfoItem;
import com.jaltabex.lxy.moments.comment.struct.CommentItem;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.uikit.emoji.RichTextView;
import com.jaltabex.lxy.uikit.widget.FrameAvatarView;
import com.jaltabex.lxy.uikit.widget.KxVipTagView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatNavigator;
import unnamed.CommentTextUtils;
import unnamed.ImageUrlUtils;
import unnamed.ServiceLocator;

/**
 * 朋友圈的 "评论列表" 的列表 view 适配器 :
 *
 * 列表有两种 item 类型 :
 *
 *   0. 顶级评论 item
 *
 *   1. 回复评论 item
 *
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Checked for null before a commenter's avatar or nickname click opens a user's detail page.
     */
    public final Feed feed;
    /**
     * Stored by reference, so every insert, remove and refresh here also changes the caller's
     * list.
     */
    public final List<CommentViewModel> commentList;
    /**
     * onContentClick and onContentLongClick call this without a null check, so
     * setItemClickListener must run before any row can be clicked.
     */
    public ServiceLocator.EventBusContract clickListener;
    public final Context context;

    public CommentAdapter(Context context, Feed feed, List<CommentViewModel> commentList) {
        this.feed = feed;
        this.commentList = commentList;
        this.context = context;
    }

    /**
     * Inserts one row and returns nothing; the caller chooses the offset, for example from
     * countReplies.
     */
    public void insertItem(CommentViewModel data, int offset) {
        // An out-of-range offset appends: with 5 rows, an offset of -1 or 7 becomes 5.
        if (offset < 0 || offset > commentList.size()) {
            offset = commentList.size();
        }
        commentList.add(offset, data);
        notifyItemInserted(offset);
        // Rows after the insert moved down by one, but their listeners still hold the old
        // positions, so they are rebound. With 6 rows after inserting at 2, rows 3 to 5 are
        // rebound (6 - 2 - 1 = 3 rows).
        notifyItemRangeChanged(offset + 1, commentList.size() - offset - 1);
    }

    /**
     * Returns the index just past a comment's block, meaning the comment plus the run of viewType
     * 1 rows right after it. For example, with the comment at 2, replies at 3 and 4, and a
     * top-level comment at 5, the loop ends with step 3 and the method returns 5. With null data
     * it returns the list size, the append position. The viewType of data itself is not checked.
     */
    public int countReplies(CommentViewModel data, int commentPosition) {

        if (data != null) {
             // 本条评论的回复数量 + 本条评论
             int step = 1;
             int senId = commentPosition + 1;
             while
            (senId < commentList.size()
                 && commentList.get(senId).viewType == 1) {
                 senId += 1;
                 step += 1;
             }
             return commentPosition + step;
        } else { return commentList.size(); }

    }

    /**
     * Uses a full data-set notification because every row is gone.
     */
    public void clearItems() { commentList.clear(); notifyDataSetChanged(); }

    /**
     * Returns how many rows were removed, so the caller can adjust its own counts.
     */
    public int removeComment(CommentViewModel currentComment, int commentPosition) {

        int step = 1;

        // A top-level comment takes its reply block with it: at position 2 with replies at 3 and
        // 4, step becomes 3. A reply row removes only itself.
        if (currentComment.viewType == 0) {
            // 下级条目是其回复的条目 :
            // 则删除 本条评论的回复数量 + 本条评论的数量
            int funcId = commentPosition + 1;
            while (funcId < commentList.size()
                    && commentList.get(funcId).viewType == 1) {
                funcId += 1;
                step += 1;
            }
        }
        removeRange(commentPosition, step);
        return step;
    }

    /**
     * Rebuilds the list without indices startColumn to startColumn + hasSize - 1, then refills the
     * same list object so outside holders of the reference see the change.
     */
    public final void removeRange(int startColumn, int hasSize) {
        List<CommentViewModel> new_data = new ArrayList<>();
        // del all for target list
        for (int i=0; i < commentList.size(); i++) {
            if (i < startColumn || i >= startColumn + hasSize) {
                new_data.add(commentList.get(i));
            }
        }
        commentList.clear();
        commentList.addAll(new_data);

        notifyItemRangeRemoved(startColumn, hasSize);  // 删除已经确定的范围

        // Only rows that shifted into or past startColumn need rebinding, so their captured
        // positions match again. Nothing is notified when the removal was at the tail.
        if (startColumn < commentList.size()) {  // 更新数据源
            notifyItemRangeChanged(startColumn, commentList.size() - startColumn);
        }
    }

    /**
     * Returns its argument unchanged; refreshData passes every incoming list through it.
     */
    public final List<CommentItem> wrapItems(List<CommentItem> comments) {
        return comments;
    }

    /**
     * 统计评论总数 : 每条顶级评论计 1, 再加上其回复数 (取服务端回复数与列表中回复条目数的较大值)
     */
    public int getTotalCommentCount() {
        // replyCount and shownReplies belong to the most recent top-level comment, and its replies
        // are added only once the next top-level row, or the end of the list, is reached.
        int total = 0;
        int replyCount = 0;
        int shownReplies = 0;
        for (int index = 0; index < commentList.size(); index++) {
            CommentViewModel model = commentList.get(index);
            int type = model.viewType;
            if (type == 0) {
                // The + 1 counts the current comment, while the max closes the previous block. For
                // rows [C(replyCnt 3), R, R, C(replyCnt 0), R], the first C gives 1, the second C
                // adds max(3, 2) + 1 = 4, and the loop end adds max(0, 1) = 1, for a total of 6.
                total += Math.max(replyCount, shownReplies) + 1;
                replyCount = model.comment.getReplyCnt();
                shownReplies = 0;
            } else if (type == 1) {
                shownReplies++;
            }
        }
        // 最后一条顶级评论的回复
        total += Math.max(replyCount, shownReplies);
        return total;
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the row's own viewType, so the 0 or 1 in the model decides which holder
        // onCreateViewHolder builds.
        return commentList.get(position).viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only 0 gets the top-level layout; any other value gets the reply layout and
        // ReplyViewHolder.
        if (viewType == 0) {
            // 主评论item
            View view = View.inflate(parent.getContext(), R.layout.moments_comment_item, null);
            return new CommentViewHolder(view);
        } else {
            // 回复item
            View view = View.inflate(parent.getContext(), R.layout.moments_comment_item_reply, null);
            return new ReplyViewHolder(view);
        }
    }

    /**
     * 条目或评论内容的长按回调
     * @param vs 被长按的组件
     * @param position 当前条目索引
     */
    public void onContentLongClick(View vs, int position) {
        // Guards against a position captured at bind time that is now past the end after a
        // removal.
        if (commentList == null || position >= commentList.size()) { return; }

        int page_item_count = commentList.size();
        CommentViewModel target = commentList.get(position);

        int viewId = vs.getId();
        // Only the row layout and the content text forward the long click; other views are
        // ignored.
        if (viewId == R.id.comment_item_layout || viewId == R.id.commentContent) {
            clickListener.onCommentLongClick(target, position);
        }
    }

    public void setItemClickListener(ServiceLocator.EventBusContract mListener) {
        this.clickListener = mListener;
    }

    public void refreshData(List<CommentItem> comments) {
        commentList.clear();
        if (comments != null) {
            List<CommentItem> wrapComments = wrapItems(comments);
            commentList.addAll(
                CommentViewModel.fromCommentItems(wrapComments)
            );
        }
        notifyDataSetChanged();
    }

    public class ItemLongClickListener implements View.OnLongClickListener {
        public final int position;

        public ItemLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            onContentLongClick(view, position);
            // Returning true consumes the long press, so the view's click listener does not also
            // fire for it.
            return true;
        }
    }



    /**
     * 间接的点击回调
     */
    public class ItemClickListener implements View.OnClickListener {
        public final int position;
        /**
         * Set through bind after construction; onContentClick receives it as its holder argument.
         */
        public CommentViewHolder holder;

        public ItemClickListener(int position) {
            this.position = position;
        }

        public void bind(CommentViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            onContentClick(view, holder, position);
        }
    }

    /**
     * 适配器接入的的 view 点击回调 内核 ;
     * @param vs 被点击的组件
     * @param receive 被联动更新的当前列表条目的 视图持有者
     * @param recyclerViewPosition 当前点击的条目索引
     */
    public void onContentClick(View vs, CommentViewHolder receive, int recyclerViewPosition) {
        // Same stale-position guard as onContentLongClick.
        if (commentList == null || recyclerViewPosition >= commentList.size()) { return; }

        CommentViewModel target = commentList.get(recyclerViewPosition);

        int viewId = vs.getId();
        if (viewId == R.id.comment_item_layout || viewId == R.id.commentContent) {
            // 评论条目或评论内容点击
            clickListener.onCommentClick(target, recyclerViewPosition);
        } else if (viewId == R.id.nickName || viewId == R.id.commentUserAvatar) {
            // 普通评论的头像点击 或 昵称点击
            if (feed != null
                    && target.getComment() != null
                    && target.getComment().getCRUser() != null) {
                // The commenter's uid and exid are taken from the comment itself, not from the
                // feed.
                UserInfoItem userInfo = target.getComment().getCRUser();
                ChatNavigator.getInstance().openUserDetail(this.context, userInfo.getUid(), userInfo.getExid());
            }
        }
    }

    /**
     * 获取 用户信息
     * @param userInfo 评论人信息
     */
    public final UserInfoItem passUserInfo(UserInfoItem userInfo) { return userInfo;
    }

    /**
     * Both listeners capture position at bind time, which is why insertItem and removeRange rebind
     * the rows after a change.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // 当前条目数据
        CommentViewModel target = commentList.get(position);

        // 当前条目索引范围的点击事件
        ItemClickListener commentItem_ClickListener = new ItemClickListener(position);

        // 当前条目索引范围的长按事件
        ItemLongClickListener commentItem_LongClickListener = new ItemLongClickListener(position);

        // Chooses the branch from the model's viewType, which matches the holder type built in
        // onCreateViewHolder.
        if (target.viewType == 0) {
            // 顶层主评论条目
            final CommentViewHolder commentHolder = (CommentViewHolder) holder;

            // 绑定当前点击事件回调对应的 条目holder 视图
            commentItem_ClickListener.bind(commentHolder);

            // 评论人信息
            UserInfoItem startPostUser = passUserInfo(target.getCRUser());

            // 评论人头像
            commentHolder.avatar.loadAvatarBorderUrl(
                ImageUrlUtils.resolveUrl(startPostUser.getHeadUrl()),
                startPostUser.getAvatarBorder()
            );
            // 评论人名字
            commentHolder.nickName.setText(startPostUser.getName());
            // 评论人大v 角标标识
            commentHolder.vipTag.updateVip(
                startPostUser.isVip(),
                startPostUser.getUid(),
                startPostUser.getExid()
            );

            // 作者标记
            if (target.isAuthor()) {
                commentHolder.authorIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so names line up whether or not the author tag
                // shows.
                commentHolder.authorIcon.setVisibility(View.INVISIBLE);
            }

            // 头部名字区域 头像点击
            commentHolder.avatar.setOnClickListener(commentItem_ClickListener);
            commentHolder.nickName.setOnClickListener(commentItem_ClickListener);

            // 点击评论
            commentHolder.itemLayout.setOnLongClickListener(commentItem_LongClickListener);
            // Only the avatar, nickname and row layout get ItemClickListener; the content view's
            // click is set separately below.
            commentHolder.itemLayout.setOnClickListener( commentItem_ClickListener );

            // 评论内容 - 存在 emoji 文本
            String formattedTime = CommentTextUtils.formatCommentTime(context, target.getCRTime());
            commentHolder.contentView.setOnLongClickListener(commentItem_LongClickListener);
            // A top-level comment has no reply target and no link callback, so those arguments are
            // null.
            commentHolder.contentView.setEmojiText(
                CommentTextUtils.buildReplyText(
                    this.context,
                    null,
                    null,
                    target.getCRContent(),
                    formattedTime,
                    null
                )
            );
            commentHolder.contentView.setOnClickListener(view -> {
                onItemClick(target, position, view);
            });
        } else {
            // 回复内容条目
            final ReplyViewHolder replyHolder = (ReplyViewHolder) holder;

            // Works because ReplyViewHolder extends CommentViewHolder.
            commentItem_ClickListener.bind(replyHolder);

            int _discussionType = target.discussion.getDiscussionType();
            String toNickName = "";
            // Discussion types 1 and 2 get no reply-to nickname; every other type takes toNickname
            // from the discussion.
            if (_discussionType == 1 || _discussionType == 2) {
                toNickName = null;
            } else {
                toNickName = target.discussion.toNickname;
            }

            String exToUid = target.getComment().getExToUid();

            // 回复评论人信息
            UserInfoItem replyUser = passUserInfo(target.getCRUser());

            // 评论人头像
            replyHolder.avatar.loadAvatarUrlOnly(ImageUrlUtils.resolveUrl(replyUser.getHeadUrl()));
            // 评论人名字
            replyHolder.nickName.setText(replyUser.getName());
            // 评论人大v 角标标识
            replyHolder.vipTag.updateVip(
                replyUser.isVip(),
                replyUser.getUid(),
                replyUser.getExid()
            );

            // 作者标记
            if (target.isAuthor()) {
                replyHolder.authorIcon.setVisibility(View.VISIBLE);
            } else {
                replyHolder.authorIcon.setVisibility(View.INVISIBLE);
            }


            // 点击评论
            replyHolder.itemLayout.setOnLongClickListener(commentItem_LongClickListener);
            replyHolder.itemLayout.setOnClickListener(commentItem_ClickListener);

            // 评论内容 - 存在 emoji 文本
            String formattedTime = CommentTextUtils.formatCommentTime(context, target.getCRTime());

            replyHolder.contentView.setOnLongClickListener(commentItem_LongClickListener);
            // Needed for the clickable spans built by buildReplyText to receive touches in a
            // TextView.
            replyHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            replyHolder.contentView.setEmojiText(
                CommentTextUtils.buildReplyText(
                    this.context,
                    exToUid,
                    toNickName,
                    target.getCRContent(),
                    formattedTime,
                    replyUrl -> {
                        // The value passed to the link callback is opened as a user id, with no
                        // exid.
                        onLinkClick(replyUrl);
                    }
                )
            );
            replyHolder.contentView.setOnClickListener(v -> {
                onReplyClick(target, position, v);
            });

            // 回复条目隐藏分割线
            if (replyHolder.divider != null) {
                // findViewById returns null when the reply layout lacks the divider, hence the
                // check.
                replyHolder.divider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 即用户点击某条回复条目时回调
     * @param data 回复条目本身的数据结构
     * @param position 回复条目本身的容器索引
     * @param view 被点击的组件
     */
    public final void onReplyClick(CommentViewModel data, int position, View view) {
        // Unlike onContentClick, this checks the listener first, so a click with no listener set
        // does nothing.
        if (this.clickListener != null) {
            clickListener.onCommentClick(data, position);
        }
    }

    public final void onItemClick(CommentViewModel data, int position, View view) {
        if (this.clickListener != null) {
            clickListener.onCommentClick(data, position);
        }
    }

    /**
     * Only a uid is passed; the exid argument is null.
     */
    public final void onLinkClick(String uidWhitLink) {
        ChatNavigator.getInstance().openUserDetail(this.context, uidWhitLink, null);
    }

    /**
     * Looks up every child by id once at construction. Both item layouts share this holder, so
     * each must use the same ids.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public final View itemLayout;
        public final FrameAvatarView avatar;
        public final ImageView genderIcon;
        public final TextView nickName;
        public final KxVipTagView vipTag;   // 大v 角标
        public final TextView authorIcon;
        public final RichTextView contentView;
        public final View divider;

        public CommentViewHolder(View itemView) {
            super(itemView);

            this.itemLayout = itemView.findViewById(R.id.comment_item_layout);
            // 头像
            this.avatar = itemView.findViewById(R.id.commentUserAvatar);
            // 性别
            this.genderIcon = itemView.findViewById(R.id.commentUserGender);
            // 名字
            this.nickName = itemView.findViewById(R.id.nickName);

            this.vipTag = itemView.findViewById(R.id.vipTag);
            this.authorIcon = itemView.findViewById(R.id.iv_author_icon);
            // 文本内容
            this.contentView = itemView.findViewById(R.id.commentContent);
            // 分割线
            this.divider = itemView.findViewById(R.id.comment_divider);
        }
    }

    /**
     * Adds no views of its own; it differs from CommentViewHolder only in type, for the reply
     * layout.
     */
    public static class ReplyViewHolder extends CommentViewHolder {
        public ReplyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
