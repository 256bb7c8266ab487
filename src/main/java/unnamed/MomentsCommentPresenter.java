/*
 * Drives a feed's comment section. It binds the comment list, the empty-state view and the input
 * row, asks a CommentPresenterBase to load or delete comments, and reacts to the listener
 * callbacks that report the outcome. Posting and replying go through a CommentDialogController
 * whose results arrive in loadListener, which inserts new comments, restores draft text and shows
 * errors. initViews must run before load and before any click or result callback, because those
 * use the views it looks up. Changes in the comment count are reported through onChangeInfo.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.comment.model.CommentChangeInfo;
import com.jaltabex.lxy.moments.comment.model.CommentViewModel;
import com.jaltabex.lxy.moments.comment.model.UserInfoItem;
import com.jaltabex.lxy.moments.comment.struct.CommentItem;
import com.jaltabex.lxy.moments.comment.ui.CommentAdapter;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.uikit.comment.CommentListView;
import com.jaltabex.lxy.uikit.emoji.RichTextView;
import com.jaltabex.lxy.uikit.listui.list.BaseNetBean;
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder;
import com.jaltabex.materialdialog.MaterialDialog;
import com.jaltabex.tk.kernel.jvm.Codes;
import com.jaltabex.tk.kernel.jvm.CodesException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MomentsCommentPresenter implements ReplyViewListener {
    /**
     * Must be an Activity, because the constructor casts it when building the dialog controller.
     */
    public final Context context;
    public final CommentPresenterBase commentPresenter;
    public final UserInfoItem userInfo;
    public boolean ready;
    public CommentListView commentList;
    public CommentAdapter commentAdapter;
    public View emptyView;
    public ImageView emptyIcon;
    public TextView emptyText;
    public ScrollView scrollView;
    public final Feed feed;
    /**
     * Holds the distance returned by commentList.scrollToNextShotDate when a reply starts. On
     * event 4, loadListener scrolls back by its negative and then resets it to 0.
     */
    public int scrollOffset = 0;
    public Map<Long, Integer> pendingPositions = new HashMap<>();
    public final CommentCallback inputHandler;
    public RichTextView editArea;
    public ImageView emojiButton;
    public final boolean loading = false;
    public View inputLayout;
    /**
     * Both values are set by load and passed unchanged to every showCommentDialog call; pageSize
     * receives load's commentsWidth argument.
     */
    public int pageType;
    public int pageSize;

    public final CommentDialogController inputController;
    /**
     * Handles dialog results by event type. Type 1 is a posted CommentViewModel to insert at
     * position, 4 hands back text (position 0 or more for a reply), and 2 is a CodesException to
     * report. Other types are ignored.
     */
    public final CommentInputDialog.ActionResultCallback loadListener = new CommentInputDialog.ActionResultCallback(){
        @Override
        public void onResult(int eventType, Object data, int position) {
            if(eventType == 1){
                CommentViewModel commentViewModel = (CommentViewModel) data;
                // Without bound views the insertion is skipped, but the input is still cleared,
                // the ADD change is reported and the success toast is shown.
                if(checkReady()) {
                    commentAdapter.insertItem(commentViewModel, position);
                    emptyView.setVisibility(View.GONE);
                    // Only an append at the last slot triggers the scroll. post queues it on the
                    // UI thread instead of running it inside this callback.
                    if (position == commentAdapter.getItemCount() -1){
                        scrollView.post(this::scrollToBottom);
                    }
                }
                showText(null);//发送成功清除输入框
                onChangeInfo(new CommentChangeInfo(CommentChangeInfo.STATE.ADD,1));
                CustomToast.makeBottomText(getContextField(),
                        R.string.moments_comment_send_success, Toast.LENGTH_SHORT).show();
            }else if(eventType == 4){
                String text = (String) data;
                if(checkReady()) {
                    // A reply (position 0 or more) scrolls the list back by the offset stored when
                    // it started. The offset is cleared whenever the views are ready.
                    if(position>=0) {
                        commentList.smoothScrollBy(0, -scrollOffset);
                    }
                    scrollOffset = 0;
                }
                showText(text);
            }else if(eventType == 2){
                CodesException codes = (CodesException)data;
                // A non-empty server message always wins. Without one, the two deleted codes map
                // to their own strings and every other code maps to the generic network error.
                if(!TextUtils.isEmpty(codes.getMessage())) {
                    CustomToast.makeBottomCharSequence(getContextField(), codes.getMessage(), Toast.LENGTH_LONG).show();
                }else if(codes.getCode()==Codes.MOMENTS_FEED_DELETED||codes.getCode()==Codes.MOMENTS_COMMENT_DELETED){
                    if(!TextUtils.isEmpty(codes.getMessage())){
                        CustomToast.makeBottomCharSequence(getContextField(), codes.getMessage(), Toast.LENGTH_LONG).show();
                    }else{
                        if(codes.getCode()==Codes.MOMENTS_COMMENT_DELETED){
                            CustomToast.makeBottomText(getContextField(), R.string.feed_comment_delete_error, Toast.LENGTH_LONG).show();
                        }else{
                            CustomToast.makeBottomText(getContextField(), R.string.feed_content_delete_error, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    CustomToast.makeBottomText(getContextField(), R.string.moments_http_error, Toast.LENGTH_LONG).show();
                }
            }
        }

        private Context getContextField() {
            return context;
        }

        private void scrollToBottom() {
           scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    };

    /**
     * Builds the collaborators in order: emoji support first, then the base presenter whose user
     * info the dialog controller needs, then the controller's result and comment callbacks. Last,
     * it attaches this presenter as the base presenter's view. No views are bound here; initViews
     * does that.
     */
    public MomentsCommentPresenter(Context context,Feed feed) {
        this.context = context;
        this.feed = feed;
        EmojiCompatHelper.init(context);
        this.commentPresenter = new CommentPresenterBase(context);
        this.userInfo = commentPresenter.getUserInfo();
        inputController = new CommentDialogController((Activity)context, this, userInfo, feed);
        inputController.setResultCallback(loadListener);

        inputHandler = new MomentsCommentCallback(context);

        inputController.setCommentCallback(inputHandler);

       commentPresenter.attachView(this);
    }


    public static void onLoadMore() {
    }



    /**
     * Both send entry points open the input dialog with the current draft and no reply target
     * (position -1); the emoji one passes isSendEmoji true.
     */
    public final void onSendClick(View v) {
        submitComment(editArea.getText().toString(),null,-1,false);
    }
    public final void onSendEmojiClick(View v) {
        submitComment(editArea.getText().toString(),null,-1,true);
    }
    public final void onEmptyViewClick(View v) {

    }


    /**
     * Type 2 is the delete item that showCommentMenu adds; any other type does nothing.
     */
    public final void onDeleteMenuSelected(CommentViewModel viewModel, int position, CommentMenuDialog dialog,
                                      CommentMenuDialog.MenuItem menuItem) {
        if (menuItem.getType() == 2) {
            showDeleteDialog(viewModel, position);
        }
    }

    /**
     * 清空评论内容，重新加载
     */
    public final void resetComments() {
        // Reports a REFRESH change before clearing the list and requesting comments again.
        notifyStateRefresh();
        loadComments();
    }

    /**
     * Clears the adapter and pending positions before the request, so the list is empty while it
     * runs. The request is described by a FeedItem holding the feed's uid in text, its feed id in
     * sortTime, type 1 and createTime 0.
     */
    public final void loadComments() {
        pendingPositions.clear();
        commentAdapter.clearItems();
        emptyView.setVisibility(View.GONE);
        FeedItem feedItem = new FeedItem();
        feedItem.text = feed.getUid();
        feedItem.sortTime = feed.getFeedId();
        feedItem.feed = feed;
        feedItem.type = 1;
        feedItem.createTime = 0;
        commentPresenter.requestComments(feedItem);
    }
    public final void notifyStateRefresh(){
        onChangeInfo(new CommentChangeInfo(CommentChangeInfo.STATE.REFRESH, 0));
    }

    /**
     * Needs initViews to have run, since resetComments and the input row use the bound views. The
     * commentsWidth argument is stored as pageSize.
     */
    public void load(int commentsWidth, int pageType) {
        this.pageType = pageType;
        this.pageSize = commentsWidth;
        resetComments();
        inputLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Only the feed's owner or the comment's author gets the delete item. With an empty feed uid,
     * or with no item to offer, no dialog is shown.
     */
    public final void showCommentMenu(CommentViewModel item, int position) {
        CommentMenuDialog dialog = new CommentMenuDialog(context);
        List<CommentMenuDialog.MenuItem> menuList = new ArrayList<>();
        String myUid = Global.getAppManager().getAccount().getAccountUid();
        if (TextUtils.isEmpty(feed.getUid())) {
            return;
        }
        if (feed.getUid().equals(myUid) ||
                item.getCRUser().getUid().equals(myUid)) {
            menuList.add(new CommentMenuDialog.MenuItem(2,
                    context.getString(R.string.moments_comment_delete),
                    R.drawable.moments_comment_delete_menu));
        }
        if(menuList.isEmpty()){
            return;
        }
        dialog.setMenuItems(menuList);
        dialog.setOnMenuItemClickListener((commentMenuDialog, menuItem) -> MomentsCommentPresenter.this
                .onDeleteMenuSelected(item, position, commentMenuDialog, menuItem));
        dialog.show();
    }

    /**
     * The dialog is not cancelable, so the user must pick a button. Only the positive button sends
     * the remote delete, and the dialog closes after either choice.
     */
    public final void showDeleteDialog(CommentViewModel commentViewModel, int position) {
        MaterialDialog dialog = new MaterialDialogBuilder(context)
                .content("确定要删除吗？")
                .positiveText("删除")
                .negativeText("取消")
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.cancel();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        MomentsCommentPresenter.this.deleteCommentRemote(commentViewModel, position);
                        dialog.cancel();
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * A reply (non-null viewModel) first scrolls the list through scrollToNextShotDate and keeps
     * the returned offset for event 4 in loadListener. The empty view is hidden whenever the
     * dialog opens.
     */
    public void submitComment(String text,CommentViewModel viewModel, int position,boolean isSendEmoji) {
        if(viewModel!=null) {
            scrollOffset = commentList.scrollToNextShotDate(position);
        }
        inputController.showCommentDialog(text,viewModel, position,pageSize, isSendEmoji,pageType);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Receives ADD, REFRESH, DELETE and COMMENT_LOADMOREFINISH changes with their counts. The body
     * is empty and the method is not final, so a subclass can act on these changes.
     */
    public void onChangeInfo(CommentChangeInfo commentChangeInfo) {

    }

    public void sendComment() {
        submitComment(editArea.getText().toString(),null,-1,false);
    }
    /**
     * A null editArea, as before initViews, makes this a no-op.
     */
    public final void showText(String text) {
        if(editArea!=null) {
            editArea.setEmojiText(text);
        }
    }

    @Override
    public void onError(Codes codes, String errMsg) {
        // Unlike event 2 in loadListener, the deleted codes get their fixed strings even when
        // errMsg is set. Other codes show errMsg, or the generic error when it is empty.
        if(codes==Codes.MOMENTS_FEED_DELETED||codes==Codes.MOMENTS_COMMENT_DELETED){
            if(codes==Codes.MOMENTS_COMMENT_DELETED){
                CustomToast.makeBottomText(context, R.string.feed_comment_delete_error, Toast.LENGTH_LONG).show();
            }else{
                CustomToast.makeBottomText(context, R.string.feed_content_delete_error, Toast.LENGTH_LONG).show();
            }
        }else {
            if (TextUtils.isEmpty(errMsg)) {
                CustomToast.makeBottomText(context,
                        R.string.moments_http_error, Toast.LENGTH_LONG).show();
            } else {
                CustomToast.makeBottomCharSequence(context, errMsg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public int getCommentPosition(CommentViewModel commentViewModel, int position) {
        // Falls back to 0 until initViews has created the adapter.
        return commentAdapter!=null?commentAdapter.countReplies(commentViewModel,position):0;
    }

    @Override
    public void onDeleteResult(BaseNetBean delResponse, CommentViewModel commentViewModel, int positioin) {
        // On success the adapter removes the comment, and the int it returns is reported negated
        // as a DELETE change. On failure the server's message is shown and the list is left as it
        // was.
        if (delResponse.isSuccess()) {
            CustomToast.makeBottomText(context, R.string.moments_comment_delete_success,
                    Toast.LENGTH_LONG).show();
            int list = commentAdapter.removeComment(commentViewModel, positioin);
            onChangeInfo(new CommentChangeInfo(CommentChangeInfo.STATE.DELETE,-list));

        } else {
            CustomToast.makeBottomCharSequence(context, delResponse.getErrMsg(),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoadResult(CommentResult result) {
        // An empty result shows the empty state and also opens the input dialog. The empty view is
        // made visible after submitComment because submitComment hides it.
        if(result.getComments().isEmpty()){
            emptyIcon.setImageResource(com.jaltabex.lxy.uikit.R.drawable.icon_load_state_empty_comment);
            emptyText.setText(ReplyHintBuilder.getEmptyHint(context));
            submitComment(editArea.getText().toString(),null,-1,false);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // Non-empty results are unwrapped to CommentItem objects, which replace the adapter's
            // data.
            List<CommentItem> items = new ArrayList<>();
            for (CommentViewModel model : result.getComments()) {
                items.add(model.getComment());
            }
            commentAdapter.refreshData(items);
        }

        // This runs for both branches, so the total count and the load-more check stay current.
        onChangeInfo(new CommentChangeInfo(CommentChangeInfo.STATE.COMMENT_LOADMOREFINISH,commentAdapter.getTotalCommentCount()));
        commentList.checkLoadMore();
    }

    @Override
    public void onLoadError(CodesException ex) {
        String msg;
        // The exception's own message is never displayed. A non-empty one only selects the
        // load-failure string over the generic network error.
        emptyIcon.setImageResource(com.jaltabex.lxy.uikit.R.drawable.icon_comment_state_err);
        msg = context.getString(R.string.moments_http_error);

        if (!TextUtils.isEmpty(ex.getMessage())) {
            msg = context.getString(R.string.moments_fvt_comment_dialog_load_fail);
        }
        emptyText.setText(msg);
        emptyView.setVisibility(View.VISIBLE);
        CustomToast.makeBottomCharSequence(context, msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * Looks up and wires every view the presenter uses, then marks it ready; it must run before
     * load. Tapping a comment opens a reply and a long press opens the delete menu. Tapping the
     * edit area or the emoji button opens the input dialog rather than sending directly.
     */
    public void initViews(View view){
        commentList = view.findViewById(R.id.commentList);
        commentList.setNestedScrollingEnabled(false);
        ArrayList<CommentViewModel> messageItemList = new ArrayList<>();
        emptyView = view.findViewById(R.id.vs_comment_emptyview);
        emptyIcon = view.findViewById(R.id.vs_comment_emptyview_icon);
        emptyText = view.findViewById(R.id.vs_comment_emptyview_text);
        emptyText.setText(ReplyHintBuilder.getEmptyHint(context));
        commentAdapter = new CommentAdapter(context, this.feed, messageItemList);
        commentAdapter.setItemClickListener(new ServiceLocator.EventBusContract() {
            @Override
            public void onCommentClick(CommentViewModel item, int position) {
                submitComment(editArea.getText().toString(),item,position,false);
            }

            @Override
            public void onCommentLongClick(CommentViewModel item, int position) {
                showCommentMenu(item,position);
            }
        });

        commentList.setAdapter(commentAdapter);
        commentList.setOnLoadMoreListener(MomentsCommentPresenter::onLoadMore);
        commentAdapter.notifyDataSetChanged();
        emptyView.setOnClickListener(this::onEmptyViewClick);

        scrollView = view.findViewById(R.id.scroll_view);
        editArea = view.findViewById(R.id.edit_message_area);
        editArea.setHint(ReplyHintBuilder.getInputHint(context));

        editArea.setOnClickListener(this::onSendClick);
        emojiButton = view.findViewById(R.id.vs_comment_emoji);
        emojiButton.setOnClickListener(this::onSendEmojiClick);
        ready = true;

        inputLayout = view.findViewById(R.id.input_rl);
        inputLayout.setVisibility(View.VISIBLE);
        ready = true;
    }





    /**
     * Hands the delete to commentPresenter together with the feed and the list position.
     */
    public final void deleteCommentRemote(final CommentViewModel commentViewModel, final int position) {
        commentPresenter.deleteComment(this.feed,commentViewModel, position);
    }

    public final boolean checkReady() {
       return ready;
    }



}
