/*
 * Shows the comments of one feed in a bottom sheet and serves as the view that CommentDataManager
 * and CommentPresenter report back to. The constructor wires the data manager, presenter and input
 * panel to this dialog. getCustomView inflates and binds the list, empty view, title and input
 * row, and showForFeed opens the sheet and starts a full reload. Loads, deletes and likes go out
 * through dataManager and come back through the on... callbacks, which update CommentAdapter and
 * the paging state kept in each model's loadState. Sends and input cancels come back as numbered
 * events to eventListener, and replyCounts is shared by that send path and the reply paging path.
 */
package com.jaltabex.lxy.moments.comment.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.eventbus.AppEventBus;
import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.comment.model.CommentChangeInfo;
import com.jaltabex.lxy.moments.comment.model.CommentViewModel;
import com.jaltabex.lxy.moments.comment.model.UserInfoItem;
import com.jaltabex.lxy.moments.comment.struct.CommentReplyItem;
import com.jaltabex.lxy.moments.event.FeedEvent;
import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.monitor.EventId;
import com.jaltabex.lxy.monitor.EventReportType;
import com.jaltabex.lxy.uikit.comment.CommentListView;
import com.jaltabex.lxy.uikit.emoji.RichTextView;
import com.jaltabex.lxy.uikit.listui.list.BaseNetBean;
import com.jaltabex.lxy.uikit.widget.KXBottomSheetDialog;
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder;
import com.jaltabex.materialdialog.MaterialDialog;
import com.jaltabex.tk.kernel.jvm.Codes;
import com.jaltabex.tk.kernel.jvm.CodesException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ActionMenuDialog;
import unnamed.CommentAdapterCallbacks;
import unnamed.CommentCountFormatter;
import unnamed.CommentDataManager;
import unnamed.CommentEventCenter;
import unnamed.CommentInputCallback;
import unnamed.CommentInputPanel;
import unnamed.CommentLoadState;
import unnamed.CommentPageResult;
import unnamed.CommentPresenter;
import unnamed.CommentRequest;
import unnamed.CommentUiUtils;
import unnamed.ContextUtils;
import unnamed.ReplyLoadResult;
import unnamed.ToastHelper;

/**
 * Implements CommentView, so the on... methods below are called by the data manager once a request
 * ends, and they write the paging fields of CommentViewModel.loadState that the next load-more
 * request reads.
 */
public class CommentDialog extends KXBottomSheetDialog implements CommentView {
    private Feed feed;
    /**
     * Set at the end of bindView; event callbacks check it before touching listView or the
     * adapter, which exist only after the views are bound.
     */
    private boolean bound;
    private Context context;
    /**
     * Distance returned by listView.scrollToNextShotDate when a reply input opens; the cancel
     * event scrolls back by its negative and then resets it to 0.
     */
    private int scrollOffset = 0;
    /**
     * Wall-clock milliseconds of the last showForFeed call.
     */
    public long lastShowTime = 0l;
    /**
     * 当前某个主评论下的回复条数过滤
     */
    private Map<Long, Integer> replyCounts = new HashMap<Long, Integer>();

    private ProgressDialog progressDialog;

    TextView titleText;
    View closeView;
    /**
     * Gates the empty view's tap-to-reload; while false, tapping the empty view does nothing.
     */
    boolean reloadEnabled = false;

    ImageView emptyIcon;
    TextView emptyText;
    View emptyView;
    CommentListView listView;
    View inputLayout;

    public CommentAdapter adapter;

    public CommentDataManager dataManager;

    /**
     * Both are stored by showForFeed and handed to the input panel on each sendComment; pageSource
     * 29 also turns on status reporting in eventListener.
     */
    public int sourceType = 0;
    public int pageSource = 0;

    UserInfoItem userInfo;
    CommentInputCallback inputCallback;
    RichTextView inputArea;
    ImageView emojiButton;

    CommentPresenter commentPresenter;

    /**
     * Receives presenter results: type 1 is a sent comment or reply, 4 is a cancelled input
     * carrying the text to restore, and 2 is a failed send carrying a CodesException. location is
     * used as an adapter position.
     */
    private CommentEventCenter.CommentEventCallback eventListener = new CommentEventCenter.CommentEventCallback() {

        @Override
        public void onEvent(int eventType, Object data, final int location) {
            if (eventType == 1) {
                // 发送成功
                final CommentViewModel commentModel = (CommentViewModel) data;
                // A send can report back before the views are bound, so the list and adapter are
                // touched only when bound.
                if (isBound()) {
                    /**
                     * 评论成功后，跳转到刷新位置
                     */
                    if (listView.needScrollToPosition(location)) {
                        listView.scrollToPosition(location);
                    }
                    adapter.addComment(commentModel, location);
                    emptyView.setVisibility(View.GONE);
                }

                //回复成功后，更新回复总数，注意判断回复数
                if (adapter != null && commentModel != null && commentModel.reply != null) {
                    CommentViewModel parent = adapter.findComment(commentModel.reply.getCmtId());
                    if (parent != null && parent.comment != null) {
                        //主评论
                        Integer count;
                        if (replyCounts.containsKey(parent.comment.getCmtId())) {
                            count = replyCounts.get(parent.comment.getCmtId()) + 1;
                        } else {
                            count = 1;
                        }
                        replyCounts.put(parent.comment.getCmtId(), count);
                        parent.comment.setReplyCnt(parent.comment.getReplyCnt() + 1);
                    }
                }

                // The input is cleared after a success, while the cancel branch puts the old text
                // back instead.
                setEmojiInputText(null);
                // The title count rises by one for the new item.
                updateCommentCount(new CommentChangeInfo(CommentChangeInfo.STATE.ADD, 1));
                ToastHelper.makeTextRes(getContext(), R.string.moments_comment_send_success , Toast.LENGTH_SHORT).show();
            } else if (eventType == 4) {
                // 输入取消，恢复输入内容
                final String restoreContent = (String) data;
                if (isBound()) {
                    // Undoes the scroll made when a reply input opened. scrollOffset is zeroed
                    // either way, so a later cancel does not scroll a second time.
                    if (location >= 0) {
                        listView.smoothScrollBy(0, -scrollOffset);
                    }
                    scrollOffset = 0;
                    // Replying mode is left after a 500 ms delay, so the smooth scroll back starts
                    // first, while onInputClosed runs right away.
                    listView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            adapter.setReplying(false);
                        }
                    }, 500);
                    adapter.onInputClosed();
                }
                setEmojiInputText(restoreContent);
            } else if (eventType == 2) {
                // 发送失败
                CodesException exception = (CodesException) data;
                // A server message wins. Without one, deleted feed or comment codes get their own
                // resource string and any other code gets the generic network error.
                if (!TextUtils.isEmpty(exception.getMessage())) {
                    ToastHelper.makeText(context, exception.getMessage(), Toast.LENGTH_LONG).show();
                } else if (exception.getCode() == Codes.MOMENTS_FEED_DELETED || exception.getCode() == Codes.MOMENTS_COMMENT_DELETED) {
                    if (!TextUtils.isEmpty(exception.getMessage())) {
                        ToastHelper.makeText(context, exception.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        if (exception.getCode() == Codes.MOMENTS_COMMENT_DELETED) {
                            ToastHelper.makeTextRes(context, R.string.feed_comment_delete_error , Toast.LENGTH_LONG).show();
                        } else {
                            ToastHelper.makeTextRes(context, R.string.feed_content_delete_error , Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    ToastHelper.makeTextRes(context, R.string.moments_http_error , Toast.LENGTH_LONG).show();
                }
            }

            // For page source 29 every event is reported, including a cancel; status is 0 only for
            // type 1 and 1 for any other type.
            if (pageSource == 29) {
                Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_POSTPAGE_COMMET_STATUS, EventReportType.STATUS, new HashMap<String, Object>() {
                    {
                        put("status", eventType == 1 ? 0 : 1);
                        put("feedId", feed.getFeedId());
                        put("targetUid", feed.getUid());
                        put("feedType", feed.getFeedType());
                    }
                });
            }

        }
    };

    /**
     * 检查当前是否绑定，用于界面的异步更新
     */
    private boolean isBound() {
        return bound;
    }

    /**
     * The context is cast to Activity for the presenter, so the dialog must be built from an
     * Activity. The presenter gets the event listener and the input panel, and the data manager is
     * pointed at this view, before showForFeed starts any load.
     */
    public CommentDialog(Context context, Feed feed) {
        super(context);
        this.context = context;
        ContextUtils.init(context);
        this.feed = feed;
        dataManager = new CommentDataManager(context);
        userInfo = dataManager.getUserInfo();
        commentPresenter = new CommentPresenter((Activity) context, this, userInfo, feed);
        commentPresenter.setEventCallback(eventListener);
        inputCallback = new CommentInputPanel(context);
        commentPresenter.setInputPanel((CommentInputPanel) inputCallback);
        dataManager.setView(this);
        initWindow();
    }

    private void initWindow() {
        // Dims the screen behind the sheet to 60 percent.
        getWindow().setDimAmount(0.6f);
    }

    @Override
    public View getCustomView() {
        // Inflated without a parent; bindView then finds the child views, builds the adapter and
        // marks the dialog bound.
        ViewGroup bodyView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.moments_comment, null);
        bindView(bodyView);
        return bodyView;
    }

    @Override
    public boolean trimMargin() {
        return true;
    }

    public void onHidden() {
        onHiddenInternal();
    }

    private void onHiddenInternal() {
    }

    /**
     * bound is set only after the list, adapter and input area exist, because event callbacks read
     * them as soon as bound is true.
     */
    private void bindView(ViewGroup root) {
        listView = (CommentListView) root.findViewById(R.id.commentList);

        List<CommentViewModel> comments = new ArrayList<CommentViewModel>();
        emptyView = root.findViewById(R.id.vs_comment_emptyview);
        emptyIcon = (ImageView) root.findViewById(R.id.vs_comment_emptyview_icon);
        emptyText = (TextView) root.findViewById(R.id.vs_comment_emptyview_text);
        emptyText.setText(CommentUiUtils.getEmptyText(getContext()));

        adapter = new CommentAdapter(getContext(), feed, comments, userInfo);
        adapter.setEmptyView(emptyView);
        // Row actions: a long press opens the delete menu, a reply tap opens the input aimed at
        // that comment, show-replies loads inline replies when the model has any, and load-more
        // pages the replies.
        adapter.setActionListener(new CommentAdapterCallbacks.CommentActionListener() {

            @Override
            public void onCommentLongClick(final CommentViewModel commentModel, int index) {
                showCommentMenu(commentModel, index);
            }

            @Override
            public void onShowReplies(CommentAdapter.CommentViewHolder holder, CommentViewModel commentModel, int pos) {
                if (CommentUiUtils.hasReplies(commentModel)) {
                   loadRepliesForHolder(holder, commentModel);
                }
            }

            @Override
            public void onReplyClick(CommentViewModel commentModel, int pos) {
                sendComment(inputArea.getText().toString(), commentModel, pos, false);
            }

            @Override
            public void onLoadMore(CommentViewModel commentModel, int position) {
                loadSubComments(commentModel, position);
            }

            @Override
            public String getChannelId() {
                return channelId;
            }

            @Override
            public String getSource() {
                return "";
            }
        });
        listView.setAdapter(adapter);
        // Paging is driven by the last model in the adapter, which carries the list-level
        // loadState. loading is set and the row is redrawn before the request, so repeat triggers
        // while a page is in flight are ignored. The success, failure and stopped callbacks clear
        // it.
        listView.setOnLoadMoreListener(new CommentListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                CommentViewModel lastComment = adapter.getLastModel();
                int pos = adapter.getItemCount() - 1;
                if (lastComment != null) {
                    CommentLoadState loadState = lastComment.loadState;
                    if (loadState.hasMore && !loadState.loading) {
                        loadState.loading = true;
                        adapter.updateModel(lastComment, pos);
                        loadSubComments(lastComment, pos);
                    }
                }
            }
        });

        adapter.notifyDataSetChanged();
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (reloadEnabled) {
                    reloadComments();
                }
            }
        });

        titleText = (TextView) root.findViewById(R.id.vs_comment_title);

        closeView = root.findViewById(R.id.vs_comment_close);
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommentDialog.this.dismiss();
            }
        });

        inputArea = (RichTextView) root.findViewById(R.id.edit_message_area);
        inputArea.setHint(CommentUiUtils.getInputHint(getContext()));
        // Tapping the input bar opens the real input panel for a top-level comment, carrying the
        // current text; the emoji button does the same with the emoji keyboard requested.
        inputArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendComment(inputArea.getText().toString(), null, -1, false);
            }
        });
        emojiButton = (ImageView) root.findViewById(R.id.vs_comment_emoji);
        emojiButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendComment(inputArea.getText().toString(), null, -1, true);
            }
        });
        bound = true;
        inputLayout = root.findViewById(R.id.input_rl);
        inputLayout.setVisibility(View.VISIBLE);

    }

    /**
     * The adapter and empty view that the reload uses are created in bindView, so the dialog's
     * views must already be built when refreshCommentList runs, and show() is called first.
     * sourceType and pageSource are stored before the reload so that later sends and reports see
     * them.
     */
    public void showForFeed(int sourceType, int pageSource) {
        this.show();
        this.sourceType = sourceType;
        this.pageSource = pageSource;
        refreshCommentList();
        lastShowTime = System.currentTimeMillis();
        inputLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    private void refreshCommentList() {
        reloadComments();
    }

    private String channelId;

    /**
     * Hands the holder to the data manager, which loads that comment's replies into it.
     */
    private void loadRepliesForHolder(CommentAdapter.CommentViewHolder holder, CommentViewModel commentModel) {
        dataManager.loadReplies(holder, feed, commentModel);
    }

    /**
     * Builds a menu whose only possible item is delete (id 2). It is offered only when the feed
     * has an owner uid and the signed-in account owns either the feed or the comment. With no
     * items, the menu is not shown at all.
     */
    private void showCommentMenu(final CommentViewModel commentModel, final int location) {
        ActionMenuDialog actionMenu = new ActionMenuDialog(getContext());
        final List<ActionMenuDialog.ActionMenuItem> menuList = new ArrayList<ActionMenuDialog.ActionMenuItem>();
        final String myUid = Global.getAppManager().getAccount().getAccountUid();
        if (!TextUtils.isEmpty(feed.getUid()) && (feed.getUid().equals(myUid) || commentModel.getCRUser().getUid().equals(myUid))) {
            menuList.add(new ActionMenuDialog.ActionMenuItem(2, this.getContext().getString(R.string.moments_comment_delete), R.drawable.moments_comment_delete_menu));
        }
        if (menuList.isEmpty()) {
            return;
        }
        actionMenu.setItems(menuList);
        actionMenu.setListener(new ActionMenuDialog.ActionMenuListener() {

            @Override
            public void onItemClick(ActionMenuDialog dialog, ActionMenuDialog.ActionMenuItem item) {
                // 0=复制，2=删除
                if (item.getId() == 0) {
                    copyToClipboard(commentModel.getCRContent());
                } else if (item.getId() == 2) {
                    confirmDelete(commentModel, location);
                }
            }
        });
        actionMenu.show();
    }

    private void confirmDelete(final CommentViewModel commentModel, final int location) {
        // The dialog is not cancelable, so only its two buttons close it. The positive button
        // sends the delete request, and the result arrives in onDeleteResult.
        final com.jaltabex.materialdialog.MaterialDialog dialog = new MaterialDialogBuilder(getContext()).content("确定要删除吗？").positiveText("删除").negativeText("取消").cancelable(false).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(com.jaltabex.materialdialog.MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.cancel();
            }

            @Override
            public void onPositive(com.jaltabex.materialdialog.MaterialDialog dialog) {
                super.onPositive(dialog);
                refreshModel(commentModel, location);
                dialog.cancel();
            }
        }).build();
        dialog.show();
    }

    /**
     * Issues the delete request only; the adapter changes once onDeleteResult reports success.
     */
    private void refreshModel(CommentViewModel commentModel, int location) {
        dataManager.deleteComment(feed, commentModel, location);
    }

    /**
     * Opens the input panel rather than sending: the text, target, position and source values go
     * to the presenter, and the actual send reports back through eventListener. For a reply, the
     * adapter enters replying mode and the list scrolls, storing the distance in scrollOffset for
     * the cancel event. The empty view is hidden while input is open.
     */
    public void sendComment(String content, CommentViewModel replyTo, int location, boolean showEmoji) {
        if (replyTo != null) {
            adapter.setReplying(true);
            scrollOffset = listView.scrollToNextShotDate(location);
        }
        commentPresenter.showInput(content, replyTo, location, sourceType, showEmoji, pageSource);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * viewType 2 rows expand a discussion with loadType 2, sending the discussion's reply id and
     * the replier's exid; other rows page with loadType 1. Both resume from loadState.lastVersion.
     * The first branch redraws the row right after the request, and the second leaves redraws to
     * the callbacks.
     */
    private void loadSubComments(CommentViewModel commentModel, int location) {
        if (commentModel.viewType == 2) {
            CommentRequest request = new CommentRequest();
            request.feed = feed;
            request.lastVersion = commentModel.loadState.lastVersion;
            request.feedId = feed.getFeedId();
            request.loadType = 2;

            request.feedOwner = feed.getUid();
            //查看全部回复
            request.discussionReplyId = commentModel.getCRId();
            request.discussionReplyUid = commentModel.getCRUser().getExid();
            dataManager.loadAllReplies(request, commentModel, location);

            adapter.updateModel(commentModel, location);
        } else {
            // A row without paging state cannot be paged, so the request is logged and skipped.
            if (commentModel.loadState == null) {
                Log.e("findbugs", "model.commentLoadState is null");
                return;
            }

            CommentRequest request = new CommentRequest();
            request.feed = feed;
            request.lastVersion = commentModel.loadState.lastVersion;
            request.feedId = feed.getFeedId();
            request.loadType = 1;

            request.feedOwner = feed.getUid();
            dataManager.loadMoreReplies(request, commentModel, location);
        }
    }

    /**
     * Full reload. Reply counts and the adapter are cleared first, so old rows and counters are
     * not mixed with the new first page. lastVersion 0 is sent as the cursor for the first page,
     * and the result arrives in onLoadCommentSuc or onLoadCommentFail.
     */
    private void reloadComments() {
        replyCounts.clear();
        adapter.clearAll();
        emptyView.setVisibility(View.GONE);

        CommentRequest request = new CommentRequest();
        request.feed = feed;
        request.feedOwner = feed.getUid();
        request.feedId = feed.getFeedId();
        request.loadType = 1;
        request.lastVersion = 0;
        dataManager.loadComments(request);
    }

    /**
     * The data manager folds the change into its running total and returns it. The title shows the
     * formatted total when it is positive; at zero or below it is made invisible rather than gone,
     * so the header keeps its space.
     */
    public void updateCommentCount(CommentChangeInfo info) {
        int count = dataManager.applyChange(info);
        if (titleText != null) {
            if (count > 0) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(CommentCountFormatter.format(getContext(), count));
            } else {
                titleText.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void copyToClipboard(String text) {
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard text with the comment content.
        cmb.setText(text);
    }

    /**
     * Skipped while the input area is not yet bound.
     */
    private void setEmojiInputText(String content) {
        if (inputArea != null) {
            inputArea.setEmojiText(content);
        }
    }

    @Override
    public Feed getFeed() {
        return feed;
    }

    /**
     * Deleted feed or comment codes use fixed resource strings and ignore msg; other codes show
     * msg, or the generic network error when msg is empty.
     */
    @Override
    public void onRequestError(Codes code, String msg) {
        if (code == Codes.MOMENTS_FEED_DELETED || code == Codes.MOMENTS_COMMENT_DELETED) {
            if (code == Codes.MOMENTS_COMMENT_DELETED) {
                ToastHelper.makeTextRes(context, R.string.feed_comment_delete_error, Toast.LENGTH_LONG).show();
            } else {
                ToastHelper.makeTextRes(context, R.string.feed_content_delete_error, Toast.LENGTH_LONG).show();
            }
        } else {
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.makeTextRes(getContext(), R.string.moments_http_error , Toast.LENGTH_LONG).show();
            } else {
                ToastHelper.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onLoadCommentFail(CodesException e) {
        // Switches the empty view to its error state and toasts the same text that is placed in
        // it.
        emptyView.setVisibility(View.VISIBLE);
        emptyIcon.setImageResource(com.jaltabex.lxy.uikit.R.drawable.icon_comment_state_err);
        String msg = context.getString(R.string.moments_http_error);
        if (!TextUtils.isEmpty(e.getMessage())) {
            msg = context.getString(R.string.moments_fvt_comment_dialog_load_fail);
        }
        emptyText.setText(msg);
        ToastHelper.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteResult(BaseNetBean bean, CommentViewModel commentModel, int location) {
        // On success the adapter removes the model and returns how many rows went with it, and the
        // title count drops by that number. If the item is a discussionType 1 comment also present
        // in the feed's own comment list, that copy is removed and a type 2 FeedEvent is posted on
        // the app event bus. The loop breaks right after the removal, so the for-each never steps
        // over the changed list.
        if (bean.isSuccess()) {
            ToastHelper.makeTextRes(getContext(), R.string.moments_comment_delete_success , Toast.LENGTH_LONG).show();
            int removedCount = adapter.removeModel(commentModel, location);
            updateCommentCount(new CommentChangeInfo(CommentChangeInfo.STATE.DELETE, -removedCount));
            if (commentModel.comment != null && commentModel.comment.discussionType == 1 && feed.getCommentList() != null) {
                for (Comment comm : feed.getCommentList()) {
                    if (comm.getId() == commentModel.getCRId()) {
                        feed.getCommentList().remove(comm);
                        FeedEvent event = new FeedEvent();
                        event.eventType = 2;
                        event.feed = feed;
                        AppEventBus.getInstance().post(event);
                        break;
                    }
                }
            }
        } else {
            ToastHelper.makeText(getContext(), bean.getErrMsg() , Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoadMoreCommentFail(CommentViewModel commentModel, int position) {
        // hasMore is forced back to true so the load-more trigger can retry; the retry starts
        // again from the unchanged lastVersion.
        CommentLoadState state = commentModel.loadState;
        state.loading = false;
        state.hasMore = true;
        adapter.updateModel(commentModel, position);
        ToastHelper.makeTextRes(getContext(), R.string.moments_fvt_comment_dialog_load_fail, Toast.LENGTH_LONG).show();
    }

    /**
     * Copies the paging data onto the row that asked for it. lastVersion moves to the last
     * returned item only when the page has items, so an empty page leaves the cursor where it was.
     * The row is redrawn before the new comments are inserted at pos, and once nothing is left the
     * title takes the adapter's comment count.
     */
    @Override
    public void onLoadMoreCommentSuc(CommentPageResult result, CommentViewModel commentModel, int pos) {
        CommentLoadState state = commentModel.loadState;
        boolean hasMore = result.hasMore();

        state.loading = false;
        state.hasMore = hasMore;
        state.code = result.getCode();
        state.count = result.getCount();
        state.cursor = result.getCursor();
        if (result.getItems().size() > 0) {
            state.lastVersion = result.getItems().get(result.getItems().size() - 1).version;
        }
        adapter.updateModel(commentModel, pos);
        adapter.addComments(result.getItems(), result.getExtra(), pos);
        if (!hasMore) {
            updateCommentCount(new CommentChangeInfo(CommentChangeInfo.STATE.COMMENT_LOADMOREFINISH, adapter.getCommentCount()));
        }
    }

    /**
     * reloadComments cleared the adapter, so the last model, which holds the paging state of the
     * list, is looked up only once the page is set; an empty page leaves none to hold it.
     */
    @Override
    public void onLoadCommentSuc(CommentPageResult result) {
        boolean hasMore = result.hasMore();
        // sendComment hides the empty view, so the view is shown again after it; on an empty list
        // the input panel opens for a first comment.
        if (result.getItems().size() == 0) {
            emptyIcon.setImageResource(com.jaltabex.lxy.uikit.R.drawable.icon_load_state_empty_comment);
            emptyText.setText(CommentUiUtils.getEmptyText(getContext()));
            sendComment(inputArea.getText().toString(), null, -1, false);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // The adapter takes hasMore. The last model then stores the cursor, code, count and
            // the version of the last item, which the next load-more request reads. pageSize 10 is
            // set only when more pages exist.
            adapter.setComments(result.getItems(), result.getExtra(), hasMore);
            CommentViewModel lastComment = adapter.getLastModel();
            if (lastComment != null) {
                CommentLoadState state = lastComment.loadState;
                state.code = result.getCode();
                state.count = result.getCount();
                state.cursor = result.getCursor();
                state.lastVersion = result.getItems().get(result.getItems().size() - 1).version;
                if (hasMore) {
                    state.pageSize = 10;
                }
            }
        }
        // When everything arrived in one page, the title count comes from the adapter's own count.
        if (!hasMore) {
            updateCommentCount(new CommentChangeInfo(CommentChangeInfo.STATE.COMMENT_LOADMOREFINISH, adapter.getCommentCount()));
        }
        listView.checkLoadMore();
        // A type 2 FeedEvent with this feed is posted after every successful first load, whether
        // or not it was empty.
        FeedEvent event = new FeedEvent();
        event.eventType = 2;
        event.feed = feed;
        AppEventBus.getInstance().post(event);
    }

    @Override
    public void onLoadingStopped(CommentViewModel commentModel, int position) {
        // Clears loading so the load-more trigger accepts this row again.
        commentModel.loadState.loading = false;
        adapter.updateModel(commentModel, position);
    }

    @Override
    public int onReplyUpdated(CommentViewModel replyModel, int position) {
        // Returns 0 while the adapter has not been built yet.
        return adapter != null ? adapter.updateReply(replyModel, position) : 0;
    }

    @Override
    public void onLoadMoreReplySuc(CommentViewModel commentModel, int position, ReplyLoadResult result) {
        // Drops incoming replies that are already in the adapter, matching each reply id against
        // main comment ids (viewType 0) and reply ids (viewType 1). The iterator's remove is used
        // so the result list can be edited while it is walked, which means newCount below counts
        // only new replies.
        if (adapter.getModels() != null && result.getReplies() != null) {
            Iterator<CommentReplyItem> iterator = result.getReplies().iterator();
            while(iterator.hasNext()){
                CommentReplyItem item = iterator.next();
                // 判断维护的adapter里是否存在重复的reply
                // 循环遍历model里面的所有cmt
                for (int i=0; i < adapter.getModels().size(); i++) {
                    CommentViewModel itemModel = adapter.getModels().get(i);
                    if (itemModel.viewType == 0 && itemModel.comment != null) {
                        if (itemModel.comment.getCmtId() == item.getReplyId()) {
                            iterator.remove();
                            break;
                        }
                    } else if (itemModel.viewType == 1 && itemModel.reply != null) {
                        if (itemModel.reply.getReplyId() == item.getReplyId()) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        }
        Log.d("onLoadMoreReplySuc", "onLoadMoreReplySuc total cmt count=" + commentModel.comment.getReplyCnt());
        CommentLoadState loadState = commentModel.loadState;
        // A main comment's first reply page starts from the replies it already holds in loadState,
        // so those are counted before the new page is added.
        if (!replyCounts.containsKey(commentModel.comment.getCmtId())) {
            Log.d("onLoadMoreReplySuc", "onLoadMoreReplySuc init filter replies count=" + loadState.replies.size());
            replyCounts.put(commentModel.comment.getCmtId(), loadState.replies.size());
        }

        long startIndex = loadState.startIndex;

        int newCount = result.getReplies().size();
        Log.d("onLoadMoreReplySuc", "onLoadMoreReplySuc curnt load replies count=" + newCount);
        Integer theCurrent;
        if (replyCounts.containsKey(commentModel.comment.getCmtId())) {
            theCurrent = replyCounts.get(commentModel.comment.getCmtId());
        } else {
            theCurrent = 0;
        }
        // Worked example: replyCnt 25 with 3 replies held at first; a page of 10 new ones gives 13
        // counted and remainCount 12, and the next page of 10 gives 23 and 2.
        theCurrent += newCount;
        Log.d("onLoadMoreReplySuc", "onLoadMoreReplySuc total load replies count=" + theCurrent);
        replyCounts.put(commentModel.comment.getCmtId(), theCurrent);

        loadState.loading = false;
        // 总量使用上一层的replycnt
        loadState.remainCount = commentModel.comment.getReplyCnt() - theCurrent;
        Log.d("onLoadMoreReplySuc", "onLoadMoreReplySuc remainCount=" + loadState.remainCount);
        loadState.hasMore = result.hasMore();
        // As with comments, lastVersion advances only when the page has replies.
        if (newCount > 0) {
            loadState.lastVersion = result.getReplies().get(newCount - 1).version;
        }
        boolean hasMore = loadState.hasMore;
        loadState.pageSize = 10;
        loadState.code = result.getCode();
        loadState.count = (int) result.getCount();
        // While more pages remain, the load-more row is kept and redrawn; on the last page it is
        // removed before the replies are inserted at the same position.
        if (hasMore) {
            adapter.updateModel(commentModel, position);
        } else {
            adapter.removeModel(commentModel, position);
        }
        adapter.addReplies(result.getReplies(), hasMore, position);
        if (!hasMore) {
            // The final count comes from the adapter, counting from the startIndex captured from
            // loadState before the row was changed.
            updateCommentCount(new CommentChangeInfo(CommentChangeInfo.STATE.REPLY_LOADMOREFINISH, adapter.getReplyCount(startIndex)));
        }
    }

    @Override
    public void onLikeResult(CommentAdapter.CommentViewHolder holder, Boolean success, CommentViewModel commentModel, String msg) {
        // The like flag and count flip from their value before the request, and only on success.
        // The count never drops below 0, so an item shown as liked with 0 likes stays at 0 when
        // unliked.
        boolean crLike = commentModel.isCRLike();
        if (success) {
            commentModel.setCRLike(!crLike);
            commentModel.setCRLikeCnt(Math.max(0, commentModel.getCRLikeCnt() + (crLike ? -1 : 1)));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
