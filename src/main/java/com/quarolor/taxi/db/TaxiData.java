/*
 * Data access for the taxi records table defined in DatabaseHelper. Each public operation opens a
 * writable database, runs one insert, delete or query, and closes the helper again, so callers
 * never call open or close themselves. Query rows become TaxiRecord objects by column position.
 */
package com.quarolor.taxi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TaxiData {

	// Database fields
	private  SQLiteDatabase database;

	private  DatabaseHelper dbHelper;

	/**
	 * This order must match cursorToTaxiRecord, which reads the columns by index 0 to 3.
	 */
	private String[] allColumns = { DatabaseHelper.TAXI_ID,
			DatabaseHelper.TAXI_NUM, DatabaseHelper.TAXI_DAY,
			DatabaseHelper.TAXI_NAME};

	public TaxiData(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * 保存一条记录，主要单表数据操作。
	 * 
	 * @param record
	 * @return 保存失败返回：-1，否则返回资源id
	 */
	public long createisert(TaxiRecord record) {
		open();
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.TAXI_DAY, record.getDay());
		
		values.put(DatabaseHelper.TAXI_NAME, record.getName());
		values.put(DatabaseHelper.TAXI_NUM, record.getNum());
		
		// insert returns -1 when the row cannot be written, for example when num or day is null.
		long insertId = database.insert(DatabaseHelper.TAXI_TABLE, null, values);
		close();
		return insertId;
	}

	public void recorddelete(long id) {
		open();
		// id is a long, so only a number is placed in the where clause.
		database.delete(DatabaseHelper.TAXI_TABLE,     DatabaseHelper.TAXI_ID
				+ "=" + id, null);
		close();
	}
	public void deletedata() {
		open();
		// Every autoincrement id is at least 1, so the condition ">= 0" matches and removes all
		// rows.
		database.delete(DatabaseHelper.TAXI_TABLE,     DatabaseHelper.TAXI_ID
				+ ">= 0", null);
		close();
	}
	public List<TaxiRecord> getAllRecords() {
		open();
		List<TaxiRecord> records = new ArrayList<TaxiRecord>();

		// Sorting by id descending puts the most recently inserted row at index 0.
		Cursor cursor = database.query(DatabaseHelper.TAXI_TABLE,
				allColumns, null, null, null, null, DatabaseHelper.TAXI_ID+" desc");

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			TaxiRecord record = cursorToTaxiRecord(cursor);
			records.add(record);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		close();
		return records;
	}

	private TaxiRecord cursorToTaxiRecord(Cursor cursor) {
		TaxiRecord record = new TaxiRecord();
		record.set_id(cursor.getLong(0));
		record.setNum(cursor.getString(1));
		record.setDay(cursor.getString(2));
		record.setName(cursor.getString(3));
	
		return record;
	}

}
