/*
 * Stores default SMS texts in the SQLite file sms.db, at schema version 1, in one table
 * default_sms whose code column is assigned on insert. addDefaultSms ignores the model's code.
 * updateDefaultSms rewrites the text of the row with a matching code and changes nothing when no
 * row matches.
 */
package com.welvenex.sms.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvenex.sms.model.entity.SimpleModel;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "sms.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT hands out codes 1, 2 and so on, and never reuses the code of a deleted
        // row.
        db.execSQL("CREATE TABLE default_sms (code INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addDefaultSms(SimpleModel simpleModel) {
        ContentValues values = new ContentValues();
        values.put("text", simpleModel.getText());
        getWritableDatabase().insert("default_sms", null, values);
    }

    public void updateDefaultSms(SimpleModel simpleModel) {
        ContentValues values = new ContentValues();
        values.put("text", simpleModel.getText());
        getWritableDatabase().update("default_sms", values, "code = ?",
                new String[]{String.valueOf(simpleModel.getCode())});
    }
}
