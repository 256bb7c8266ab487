/*
 * Defines the content URI and CREATE TABLE statement for a table that maps each resource type to a
 * version.
 */
package unnamed;

import android.net.Uri;

public class SyncKeyTable {
    public static final Uri syncKeyUri =
            Uri.parse("content://com.valnora.mobile.social.provider/tb_synckey");

    public static String createTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("tb_synckey").append("(");
        sb.append(" _id INTEGER PRIMARY KEY,");
        // UNIQUE allows one row per resource type, so a plain insert of a repeated type fails.
        sb.append("resource_type TEXT UNIQUE,");
        sb.append("resource_version long");
        sb.append(" );");
        return sb.toString();
    }
}
