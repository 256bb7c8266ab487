package unnamed;

import com.jaltabex.lxy.moments.comment.model.CommentViewModel;
import com.jaltabex.lxy.uikit.listui.list.BaseNetBean;
import com.jaltabex.tk.kernel.jvm.Codes;
import com.jaltabex.tk.kernel.jvm.CodesException;

/**
 * The view side of a feed's comment list: told about loaded comments, deletions and failures.
 */
public interface ReplyViewListener {

    void onError(Codes codes, String errMsg);

    /** Where a reply to the comment at position goes in the list. */
    int getCommentPosition(CommentViewModel commentViewModel, int position);

    void onDeleteResult(BaseNetBean delResponse, CommentViewModel commentViewModel, int position);

    void onLoadResult(CommentResult result);

    void onLoadError(CodesException ex);
}
