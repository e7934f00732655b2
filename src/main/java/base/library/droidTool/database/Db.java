/*
 * Opens the app's SQLite database under the name and version from Constants. SQLiteOpenHelper
 * calls onCreate on the first open and onUpgrade when the stored version is lower, and both hand
 * the work to DatabaseHandler.
 */
package base.library.droidTool.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import volunteer.management.system.savethechildren.config.Constants;
import volunteer.management.system.savethechildren.handlers.DatabaseHandler;

/**
 * The app's one SQLite database. The app's DatabaseHandler creates the tables and steps older
 * schemas up to Constants.DATABASE_VERSION.
 */
public class Db extends SQLiteOpenHelper {
    private Context mContext;

    public Db(Context context) {
        // The application context is used when there is one, so the helper and its DatabaseHandler
        // never keep an Activity alive.
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                Constants.DB_NAME, null, Constants.DATABASE_VERSION);
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new DatabaseHandler(mContext).createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        new DatabaseHandler(mContext).alterTable(db, oldVersion, newVersion);
    }
}
