/*
 * Creates version 1 of RegisterDataYisi.db through SQLiteOpenHelper with a Parent table keyed by
 * an autoincrement parentID, and adds an "other" column when the database is upgraded.
 */
package com.alnoren.cc.eztechclient;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "RegisterDataYisi.db";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	    String sql;
		sql = "CREATE TABLE IF NOT EXISTS Parent(" +
				"parentID INTEGER PRIMARY KEY AUTOINCREMENT," +
				" parentNetName VARCHAR," +
				"parentName VARCHAR," +
				"password VARCHAR," +
				" cId INTEGER," +
				"stuID INTEGER)";	    
		db.execSQL(sql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs on every upgrade from an older version, whatever oldVersion and newVersion are.
		db.execSQL("ALTER TABLE Parent ADD COLUMN other STRING");
	}

}
