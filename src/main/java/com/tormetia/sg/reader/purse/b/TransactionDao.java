/*
 * Stores transactions in transaction_table as a can_id plus a raw data blob, and turns rows back
 * into TransactionRecord objects through TransactionFactory. Loads and deletes take a CardInfo
 * whose getSelection and getSelectionArgs give the WHERE clause, such as CanIdSelection's exact
 * can_id match.
 */
package com.tormetia.sg.reader.purse.b;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tormetia.sg.reader.purse.session.CardInfo;
import com.tormetia.sg.reader.purse.transaction.TransactionFactory;
import com.tormetia.sg.reader.purse.transaction.TransactionRecord;
import com.tormetia.sg.reader.purse.transaction.TransactionStore;

import java.util.ArrayList;
import java.util.List;

public class TransactionDao implements TransactionStore {
	private SQLiteDatabase database;

	public TransactionDao(SQLiteDatabase database) {
		this.database = database;
	}

	@Override
	public boolean addTransaction(TransactionRecord transaction) {
		ContentValues values = new ContentValues();
		// The transaction's source goes into the can_id column and is read back as the source in
		// loadTransactions.
		values.put("can_id", transaction.getSource());
		values.put("data", transaction.getRawData());
		return database.insert("transaction_table", null, values) != -1;
	}

	@Override
	public boolean deleteTransactions(CardInfo selection) {
		int deletedRows = this.database.delete(
				"transaction_table",
				selection.getSelection(),
				selection.getSelectionArgs());
		// True only when at least one row matched the selection; no match gives false.
		return deletedRows > 0;
	}

	@Override
	public List<TransactionRecord> loadTransactions(CardInfo selection) {
		// There is no ORDER BY, so rows come back in whatever order SQLite returns them.
		Cursor transactionCursor = this.database.query(
				"transaction_table",
				null,
				selection.getSelection(),
				selection.getSelectionArgs(),
				null,
				null,
				null);
		List<TransactionRecord> transactions = new ArrayList<>();
		while (transactionCursor.moveToNext()) {
			byte[] rawData = transactionCursor.getBlob(
					transactionCursor.getColumnIndex("data"));
			String source = transactionCursor.getString(
					transactionCursor.getColumnIndex("can_id"));
			// Each record is rebuilt from its stored bytes and source, and the cursor is closed
			// after the loop.
			TransactionRecord transaction = TransactionFactory.createTransaction(rawData, source);
			transactions.add(transaction);
		}
		transactionCursor.close();
		return transactions;
	}
}
