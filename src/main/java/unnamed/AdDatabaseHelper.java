package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite database of recorded ad materials (table "WfMaterialAd") used by
 * {@link AdDatabaseManager}: one row per recorded ad with the columns AdDatabaseManager writes and
 * AdRecord.fromCursor reads. The database file name and version are chosen here.
 */
public class AdDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "wf_material_ad.db";
    private static final int DB_VERSION = 1;

    public AdDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS WfMaterialAd ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "adSpaceId TEXT, "
                + "adViewData TEXT, "
                + "adByteData TEXT, "
                + "time INTEGER, "
                + "adType INTEGER, "
                + "sdkType TEXT, "
                + "requestId TEXT, "
                + "extraInfo TEXT, "
                + "title TEXT)");
    }

    /** Only version 1 exists; an upgrade recreates the table. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS WfMaterialAd");
        onCreate(db);
    }
}
