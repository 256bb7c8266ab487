/*
 * Supplies the content URI for the download table and SQL that creates the table only if absent,
 * with state and progress defaulting to 0.
 */
package unnamed;

import android.net.Uri;

public class DownloadTableContract {
    public static final Uri DOWNLOAD_URI = Uri.parse("content://com.valnora.mobile.social.provider/tb_download");

    public static String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS tb_download( _id INTEGER PRIMARY KEY,source_url TEXT ,state int default 0 ,progress int default 0 ,file_size LONG,file_path TEXT, file_name TEXT, identity int );";
    }
}
