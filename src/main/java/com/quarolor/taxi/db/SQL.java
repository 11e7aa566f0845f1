/*
 * Looks up the taxi telephone number for a city in the "Car" database, which SQLiteAssetHelper
 * opens from a packaged asset. The result goes into the shared ExchangDeal.taxi_tel field instead
 * of being returned.
 */
package com.quarolor.taxi.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.umeng.common.Log;
import com.quarolor.Utils.ExchangDeal;

public class SQL extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "Car";
    private static final int DATABASE_VERSION = 1;
    public SQL(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    public void getTaxiTel(String city) {
    	if (city!=null) {
			
    	
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor=db.rawQuery("SELECT * FROM CarTelTable WHERE City = ?", new String[]{city});

        // When several rows match, each one overwrites the field, so the last row wins; with no
        // match the previous value stays.
        while (cursor.moveToNext()) {
      	 
      	  ExchangDeal.taxi_tel = cursor.getString(cursor.getColumnIndex("Tel"));
      	  Log.e("taxi_tel", ExchangDeal.taxi_tel+"");
        }
        cursor.close();
        db.close();
    	}
 }
}
