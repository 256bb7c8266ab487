/*
 * Drives the comment input dialog for one feed. showCommentDialog stores the reply target and
 * position, rebuilds the dialog and a CommentSender, and shows it. Submitting text checks the
 * network, then hands the comment to the sender. onCommentSuccess and onCommentError report codes
 * 1 and 2 to the result callback. After a success the reply target is cleared and the input
 * returns to the default hint.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.comment.model.CommentPostBean;
import com.jaltabex.lxy.moments.comment.model.CommentViewModel;
import com.jaltabex.lxy.moments.comment.model.UserInfoItem;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.monitor.EventId;
import com.jaltabex.lxy.monitor.EventReportType;
import com.jaltabex.tk.kernel.jvm.CodesException;

import java.util.HashMap;

public class CommentDialogController {
    /**
     * 评论成功或失败的回调
     */
    public CommentInputDialog.ActionResultCallback resultCallback;

    /** 当前评论发送者 */
    public UserInfoItem currentUser;
    public Activity activity;
    public ReplyViewListener commentConfig;

    /**
     * 被评论的动态实体
     */
    public Feed feed;

    public int commentPosition;

    /**
     * 被评论的头，用于构造评论内容
     */
    public CommentViewModel replyModel;

    public int commentSubType = 0;
    public int commentType = 0;


    public CommentDialogController(Activity activity, ReplyViewListener commentConfig, UserInfoItem currentUser, Feed feed){
        this.activity = activity;
        this.commentConfig = commentConfig;
        this.currentUser = currentUser;
        this.feed = feed;
    }

    /**
     * Static accessor used from the anonymous map initializer below to reach this controller's
     * feed.
     */
    public static Feed getFeed(CommentDialogController controller) {
        return controller.feed;
    }

    public final String buildHintText() {
        String hint = null;
        // Only when the reply model has both a target and a user does the hint become the reply
        // prefix, the user's name and a full-width colon; any missing piece falls back to the
        // default hint.
        if (replyModel != null && replyModel.getReplyTarget() != null && replyModel.getCRUser() != null) {
            hint = activity.getResources().getString(R.string.moments_comment_reply)
                    + replyModel.getCRUser().getName() + "：";
        } else {
            hint = ReplyHintBuilder.getDefaultHint(activity);
        }
        return hint;
    }
    public CommentInputDialog commentDialog;
    public CommentCallback commentCallback;
    public CommentSender commentSender;
    /**
     * 提交评论按钮点击事件
     */

    public void onCommentSubmit(String commentMsg) {
        if (!NetworkUtil2.isNetworkAvailable(activity)) {
            ToastHelper.makeBottomCharSequence(activity, activity.getString(R.string.moments_http_error), Toast.LENGTH_LONG).show();
            // Only comment type 29 reports the failed attempt, with status 1 and the feed's id,
            // owner uid and type.
            if (commentType == 29) {
                Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_POSTPAGE_COMMET_STATUS, EventReportType.STATUS, new HashMap<String,Object>() {{
                    put("status", 1);
                    put("feedId", getFeed(CommentDialogController.this).getFeedId());
                    put("targetUid", getFeed(CommentDialogController.this).getUid());
                    put("feedType", getFeed(CommentDialogController.this).getFeedType());
                }});
            }
            return;
        }
        // commentSender exists only after prepareDialog, which is also what attaches this method
        // to the dialog.
        commentSender.send(feed, replyModel, commentMsg, commentPosition, commentSubType, commentType);
    }

    public void prepareDialog(String draft, CommentViewModel model, int position, int subType, boolean adaptInputMethod, int commentType){
        // An already showing dialog is dismissed because a fresh one replaces it on each call.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
        }
        commentPosition = position;
        commentSubType = subType;
        this.commentType = commentType;
        replyModel = model;
        commentDialog = new CommentInputDialog(activity, adaptInputMethod);
        commentDialog.setListener(new CommentInputDialog.CommentListener() {
            @Override
            public void onComment(String commentMsg) {
                onCommentSubmit(commentMsg);
            }

            @Override
            public void onInput(String commentMsg) {
            }
        });

        commentSender = new CommentSender();
        commentSender.setController(this);
        commentSender.setCurrentUser(currentUser);
        commentSender.setReplyViewListener(commentConfig);
        // The sender takes commentCallback as it is at this moment, so setCommentCallback must be
        // called before the dialog is prepared for the sender to see it.
        commentSender.setCommentCallback(commentCallback);
        commentDialog.setInputText(draft, buildHintText());

    }

    public void setCommentCallback(CommentCallback commentCallback){
        this.commentCallback = commentCallback;
    }

    public void setResultCallback(CommentInputDialog.ActionResultCallback resultCallback){
        this.resultCallback = resultCallback;
    }

    public void showCommentDialog(String draft, CommentViewModel model, int position, int subType, boolean adaptInputMethod, int commentType) {
        prepareDialog(draft, model, position, subType, adaptInputMethod, commentType);

        commentDialog.show();
    }

    public void onCommentError(CommentViewModel model, int position, CodesException e){
        if(resultCallback != null){
            resultCallback.onResult(2, e, position);
        }
    }

    public void onCommentSuccess(CommentPostBean cpb, CommentViewModel model, int position){
        if(resultCallback != null){
            // The model gets the server's id, version and discussion type only when a result
            // callback is set.
            model.setCRId(cpb.id);
            model.setVersion(cpb.version);
            model.setDiscussionType(cpb.discussionType);
            resultCallback.onResult(1, model, position);
        }
        // With the reply and position cleared, resetting the input with no draft makes
        // buildHintText fall back to the default hint; commentDialog must already exist here.
        replyModel = null;
        commentPosition = 0;
        commentDialog.setInputText(null, buildHintText());
    }
}
