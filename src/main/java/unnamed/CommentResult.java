package unnamed;

import com.jaltabex.lxy.moments.comment.model.CommentViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of loaded comments; never holds a null list.
 */
public class CommentResult {
    private final List<CommentViewModel> comments;

    public CommentResult(List<CommentViewModel> comments) {
        this.comments = comments != null ? comments : new ArrayList<CommentViewModel>();
    }

    public List<CommentViewModel> getComments() {
        return comments;
    }
}
