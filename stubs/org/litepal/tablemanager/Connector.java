/*
 * Stand-in for LitePal's Connector (see org.litepal.LitePal): opens the app's database.
 */
package org.litepal.tablemanager;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import android.content.Context;

import org.litepal.LitePal;

public class Connector {
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    /**
     * The database of the context LitePal was last initialized with.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null || helperContext != LitePal.getContext()) {
            helperContext = LitePal.getContext();
            helper = new SQLiteOpenHelper(LitePal.getContext(), "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
