/*
 * Runs ContentResolver operations off the calling thread through one lazily created
 * AsyncQueryHandler instance and forwards each completion to the QueryCompleteCallback passed as
 * the cookie. register and get both return that same instance, and the ContentResolver argument
 * only matters on the first call. Each completion override calls the superclass first and then
 * casts the cookie, so any cookie must be a QueryCompleteCallback or null. As with
 * AsyncQueryHandler, completions arrive on the thread whose Looper the instance was created on.
 */
package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.lang.ref.WeakReference;

public class ContentObserverRegistry extends AsyncQueryHandler {
    public static ContentObserverRegistry instance;

    public ContentObserverRegistry(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * The first call builds the instance with the given resolver under the class lock; later calls
     * return it and ignore their argument.
     */
    public static ContentObserverRegistry getInstance(ContentResolver contentResolver) {
        if (instance == null) {
            synchronized (ContentObserverRegistry.class) {
                if (instance == null) {
                    instance = new ContentObserverRegistry(contentResolver);
                }
            }
        }
        return instance;
    }

    /** Creates the shared instance at start-up; later calls return the same one. */
    public static ContentObserverRegistry register(ContentResolver contentResolver) {
        return getInstance(contentResolver);
    }

    public static ContentObserverRegistry get(ContentResolver contentResolver) {
        return getInstance(contentResolver);
    }

    /** Cancels the pending operation started with this token, if it has not run yet. */
    public void unregister(int token) {
        cancelOperation(token);
    }

    @Override
    public void onDeleteComplete(int token, Object cookie, int result) {
        super.onDeleteComplete(token, cookie, result);
        // A null cookie casts without error and makes get() return null, so no callback runs; a
        // cookie of any other type throws ClassCastException here.
        WeakReference weakReference = new WeakReference<>((QueryCompleteCallback) cookie);
        if (weakReference.get() != null) {
            ((QueryCompleteCallback) weakReference.get()).onDeleteComplete(token, result);
        }
    }

    @Override
    public void onInsertComplete(int token, Object cookie, Uri uri) {
        super.onInsertComplete(token, cookie, uri);
        WeakReference weakReference = new WeakReference<>((QueryCompleteCallback) cookie);
        if (weakReference.get() != null) {
            ((QueryCompleteCallback) weakReference.get()).onInsertComplete(token, uri);
        }
    }

    @Override
    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        WeakReference weakReference = new WeakReference<>((QueryCompleteCallback) cookie);
        if (weakReference.get() != null) {
            ((QueryCompleteCallback) weakReference.get()).onQueryComplete(token, cursor);
            if (cursor != null) {
                // The cursor is closed as soon as the callback returns, so the callback must read
                // what it needs before returning and must not keep the cursor.
                cursor.close();
            }
        }
    }

    @Override
    public void onUpdateComplete(int token, Object cookie, int result) {
        super.onUpdateComplete(token, cookie, result);
        WeakReference weakReference = new WeakReference<>((QueryCompleteCallback) cookie);
        if (weakReference.get() != null) {
            ((QueryCompleteCallback) weakReference.get()).onUpdateComplete(token, result);
        }
    }
}
