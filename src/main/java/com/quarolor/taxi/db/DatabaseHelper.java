/*
 * Creates and versions the local SQLite file that holds the taxi records table, and TaxiData reads
 * and writes it through the column-name constants declared here. A version bump drops the table
 * and rebuilds it, so stored rows are lost on upgrade.
 */
package com.quarolor.taxi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * 数据库版本号
	 */
	public static final int DATABASE_VERSION = 1;
	/**
	 * 数据库名称
	 */
	public static final String DATABASE_NAME = "taxitable.db";
	public static final String TAXI_TABLE = "taxitable";

	public static final String TAXI_ID = "_id";
	public static final String TAXI_NUM = "num";
	public static final String TAXI_DAY = "day";
	public static final String TAXI_NAME = "name";

	/**
	 * num and day are declared not null, so an insert missing either one is rejected, while name
	 * may be left null.
	 */
	private static final String DATABASE_CREATE = "create table " + TAXI_TABLE
			+ "( " + TAXI_ID + " integer primary key autoincrement, " + TAXI_NUM
			+ " text not null, " + TAXI_DAY + " text not null, " + TAXI_NAME + " text );";

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context to use to open or create the database
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TAXI_TABLE);
		onCreate(db);
	}
}
