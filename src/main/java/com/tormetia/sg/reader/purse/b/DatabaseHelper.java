/*
 * Creates prs.db with card_table and transaction_table. Any change of schema version, up or down,
 * drops both tables and recreates them empty.
 */
package com.tormetia.sg.reader.purse.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

@SuppressWarnings("WeakerAccess")
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "prs.db";
	/**
	 * Changing this number runs onUpgrade or onDowngrade on existing installs, which deletes all
	 * stored cards and transactions.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private static final String SQL_CREATE_CARDS_TABLE =
			"CREATE TABLE card_table (_id INTEGER PRIMARY KEY,updated_at INTEGER,can_id TEXT,name TEXT,data BLOB)";
	private static final String SQL_CREATE_TRANSACTIONS_TABLE =
			"CREATE TABLE transaction_table (_id INTEGER PRIMARY KEY,can_id TEXT,data BLOB)";
	private static final String SQL_DELETE_CARDS =
			"DROP TABLE IF EXISTS card_table";
	private static final String SQL_DELETE_TRANSACTIONS =
			"DROP TABLE IF EXISTS transaction_table";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_CARDS_TABLE);
		db.execSQL(SQL_CREATE_TRANSACTIONS_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The tables are dropped with IF EXISTS, so the upgrade still works when a table is
		// missing.
		db.execSQL(SQL_DELETE_CARDS);
		db.execSQL(SQL_DELETE_TRANSACTIONS);
		onCreate(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A downgrade takes the same path as an upgrade, which also wipes the data.
		onUpgrade(db, oldVersion, newVersion);
	}
}
