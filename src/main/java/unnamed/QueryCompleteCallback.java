package unnamed;

import android.database.Cursor;
import android.net.Uri;

/**
 * Receives the results of the asynchronous content operations run by ContentObserverRegistry;
 * each callback does nothing unless overridden.
 */
public abstract class QueryCompleteCallback {

    public void onQueryComplete(int token, Cursor cursor) {
    }

    public void onInsertComplete(int token, Uri uri) {
    }

    public void onUpdateComplete(int token, int result) {
    }

    public void onDeleteComplete(int token, int result) {
    }
}
