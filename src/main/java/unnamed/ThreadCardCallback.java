package unnamed;

import com.jaltabex.lxy.dialogmessage.DialogMessageItem;

import java.util.ArrayList;

/**
 * Receives, on the main thread, the unexpired thread card notices read from the dialog messages.
 */
public interface ThreadCardCallback {
    void onResult(ArrayList<DialogMessageItem> items);
}
