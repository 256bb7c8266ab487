package unnamed;

import android.database.Cursor;
import android.net.Uri;

/**
 * Results of an asynchronous provider operation started through {@link ContentObserverRegistry};
 * passed as the operation's cookie. Every callback does nothing unless overridden.
 */
public abstract class ContentListener {

    public void onQueryComplete(int token, Cursor cursor) {
    }

    public void onInsertComplete(int token, Uri uri) {
    }

    public void onUpdateComplete(int token, int result) {
    }

    public void onDeleteComplete(int token, int result) {
    }
}
