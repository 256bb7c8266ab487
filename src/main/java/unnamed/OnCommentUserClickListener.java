package unnamed;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.moments.model.Comment;

/**
 * Told about a tap on a comment line under a feed: url is the uid of the user whose name was
 * tapped, or empty when the line itself was tapped.
 */
public interface OnCommentUserClickListener {
    void onCommentUserClick(@NonNull Comment comment, String url);
}
