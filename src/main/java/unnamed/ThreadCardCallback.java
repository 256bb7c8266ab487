package unnamed;

import com.jaltabex.lxy.dialogmessage.DialogMessageItem;

import java.util.List;

/**
 * Receives, on the main thread, the valid thread-card notices found by a query.
 */
public interface ThreadCardCallback {
    void onResult(List<DialogMessageItem> items);
}
