package unnamed;

import android.net.Uri;

/** The conversation (thread) table of the social content provider. */
public final class ThreadsUri {
    public static final String TABLE_NAME = "tb_threads";
    public static final Uri CONTENT_URI = Uri.parse("content://" + ChatUriBuilder.AUTHORITY + "/" + TABLE_NAME);

    private ThreadsUri() {
    }
}
