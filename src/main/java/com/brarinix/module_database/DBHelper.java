package com.brarinix.module_database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "velometer.db";
    private static final int DATABASE_VERSION = 1;

    private static DBHelper instance = null;

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Called once by the Application, before any screen asks for the database.
     */
    public static void init(Context context) {
        instance = new DBHelper(context.getApplicationContext());
    }

    public static DBHelper getInstance() {
        return instance;
    }

    /**
     * Callers close the database after each write; the next call opens it again.
     */
    public SQLiteDatabase getWriterableDataBase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE network_result (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, "
                + "ssid TEXT, delayed TEXT, download TEXT, upload TEXT, intranet_ip TEXT, "
                + "extranet_ip TEXT, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
