// Stand-in for React Native AsyncStorage's database: the SQLite database "RKStorage" with its
// key-value table, one helper per application.
package com.facebook.react.modules.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReactDatabaseSupplier extends SQLiteOpenHelper {
    static final String TABLE_CATALYST = "catalystLocalStorage";
    static final String KEY_COLUMN = "key";
    static final String VALUE_COLUMN = "value";

    private static ReactDatabaseSupplier instance;
    private final Context context;

    private ReactDatabaseSupplier(Context context) {
        super(context, "RKStorage", null, 1);
        this.context = context;
    }

    public static synchronized ReactDatabaseSupplier getInstance(Context context) {
        Context application = context.getApplicationContext();
        // React Native keeps its first instance; this stub replaces it whenever the application
        // context changes.
        if (instance == null || instance.context != application) {
            instance = new ReactDatabaseSupplier(application);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CATALYST + " (" + KEY_COLUMN + " TEXT PRIMARY KEY, "
                + VALUE_COLUMN + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
