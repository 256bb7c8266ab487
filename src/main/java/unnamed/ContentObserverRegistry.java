package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.lang.ref.WeakReference;

public class ContentObserverRegistry extends sh8 {
    public static ContentObserverRegistry instance;

    public ContentObserverRegistry(ContentResolver contentResolver) {
        super(contentResolver);
    }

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

    @Override
    public void c(int token, Object cookie, int result) {
        super.c(token, cookie, result);
        WeakReference weakReference = new WeakReference<>((ContentListener) cookie);
        if (weakReference.get() != null) {
            ((ContentListener) weakReference.get()).onDeleteComplete(token, result);
        }
    }

    @Override
    public void d(int token, Object cookie, Uri uri) {
        super.d(token, cookie, uri);
        WeakReference weakReference = new WeakReference<>((ContentListener) cookie);
        if (weakReference.get() != null) {
            ((ContentListener) weakReference.get()).onInsertComplete(token, uri);
        }
    }

    @Override
    public void e(int token, Object cookie, Cursor cursor) {
        super.e(token, cookie, cursor);
        WeakReference weakReference = new WeakReference<>((ContentListener) cookie);
        if (weakReference.get() != null) {
            ((ContentListener) weakReference.get()).onQueryComplete(token, cursor);
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void f(int token, Object cookie, int result) {
        super.f(token, cookie, result);
        WeakReference weakReference = new WeakReference<>((ContentListener) cookie);
        if (weakReference.get() != null) {
            ((ContentListener) weakReference.get()).onUpdateComplete(token, result);
        }
    }
}
