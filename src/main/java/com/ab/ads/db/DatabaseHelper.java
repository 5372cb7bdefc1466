/*
 * SQLiteOpenHelper whose name-only constructor opens the database at version 1. onCreate runs a
 * single SQL statement when the database file is first created. onUpgrade only prints the new
 * version, so a higher version number changes no schema.
 */
package com.ab.ads.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.StringDecryptor;
import com.bellalor.commonlib.utils.LogUtils;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Default version used by the two-argument constructor; the other constructors take the
     * version from the caller.
     */
    private static Integer version = 1;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DatabaseHelper(Context context, String name) {
        this(context, name, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        LogUtils.d(StringDecryptor.decode(new byte[]{}, ""), StringDecryptor.decode(new byte[]{}, ""), true);
        sqLiteDatabase.execSQL(StringDecryptor.decode(new byte[]{}, ""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration happens here: existing tables stay as they were and onCreate does not run
        // again.
        System.out.println(StringDecryptor.decode(new byte[]{}, "") + newVersion);
    }
}
