/*
 * Holds one history row: its id and the num, day and name strings, each with a getter and setter;
 * the tests fill num with a plate.
 */
package com.quarolor.taxi.db;

/**
 * 打车记录: one row of the history table.
 */
public class TaxiRecord {
	private long _id;
	private String num;
	private String day;
	private String name;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
