/*
 * An SQLiteException subclass that can carry an optional error message.
 */
package com.quarolor.taxi.db;

import android.database.sqlite.SQLiteException;

public class SQLiteAssetException extends SQLiteException {
    public SQLiteAssetException() {}

    public SQLiteAssetException(String error) {
        super(error);
    }
}
