package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * AsyncQueryHandler whose completion callbacks are the short-named hooks that
 * {@link ContentObserverRegistry} overrides: c delete, d insert, e query, f update.
 */
public class sh8 extends AsyncQueryHandler {

    public sh8(ContentResolver cr) {
        super(cr);
    }

    @Override
    protected final void onDeleteComplete(int token, Object cookie, int result) {
        c(token, cookie, result);
    }

    @Override
    protected final void onInsertComplete(int token, Object cookie, Uri uri) {
        d(token, cookie, uri);
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        e(token, cookie, cursor);
    }

    @Override
    protected final void onUpdateComplete(int token, Object cookie, int result) {
        f(token, cookie, result);
    }

    public void c(int token, Object cookie, int result) {
    }

    public void d(int token, Object cookie, Uri uri) {
    }

    public void e(int token, Object cookie, Cursor cursor) {
    }

    public void f(int token, Object cookie, int result) {
    }
}
