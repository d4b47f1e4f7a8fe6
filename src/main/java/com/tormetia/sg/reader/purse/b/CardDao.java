/*
 * Keeps cards in card_table of the SQLiteDatabase passed in, one row each holding can_id, the raw
 * data blob, updated_at and name. loadCards rebuilds each CardRecordImpl from the blob and read
 * time, then sets its label. addCard inserts a row, while updateCard and deleteCard find rows by
 * the card's id. Each write reports success as a boolean, taken from the insert row id or the
 * number of affected rows.
 */
package com.tormetia.sg.reader.purse.b;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tormetia.sg.reader.purse.session.CardInfo;
import com.tormetia.sg.reader.purse.card.CardRecord;
import com.tormetia.sg.reader.purse.card.CardRecordImpl;
import com.tormetia.sg.reader.purse.card.CardRecordStore;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class CardDao implements CardRecordStore {
	private SQLiteDatabase database;

	public CardDao(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Returns the selected cards newest first by updated_at. getSelection supplies the WHERE
	 * clause and getSelectionArgs its arguments. No match gives an empty list.
	 */
	@Override
	public List<CardRecord> loadCards(CardInfo selection) {
		// A null column list returns every column, and "updated_at DESC" puts the most recently
		// read cards first.
		Cursor cursor = this.database.query(
				"card_table",
				null,
				selection.getSelection(),
				selection.getSelectionArgs(),
				null,
				null,
				"updated_at DESC");
		List<CardRecord> userCards = new ArrayList<>();
		while (cursor.moveToNext()) {
			byte[] rawData = cursor.getBlob(
					cursor.getColumnIndex("data"));
			long readTime = cursor.getLong(
					cursor.getColumnIndex("updated_at"));
			String label = cursor.getString(
					cursor.getColumnIndex("name"));
			// The record is built from the blob and read time alone; can_id is not read back, so
			// the card id comes from CardRecordImpl.
			CardRecord card = new CardRecordImpl(rawData, readTime);
			card.setLabel(label);
			userCards.add(card);
		}
		// The cursor is closed once the rows are copied into the list.
		cursor.close();
		return userCards;
	}

	@Override
	public boolean addCard(CardRecord card) {
		ContentValues cardValues = new ContentValues();
		cardValues.put("can_id", card.getCardId());
		cardValues.put("data", card.getRawData());
		cardValues.put("updated_at", card.getReadTime());
		cardValues.put("name", card.getLabel());
		// insert returns -1 on failure, so false means no row was written; nothing stops a second
		// row with the same can_id.
		return this.database.insert("card_table", null, cardValues)
				!= -1;
	}

	@Override
	public boolean deleteCard(CardRecord card) {
		String targetCard = card.getCardId();
		String selection = "can_id LIKE ?";
		String[] selectionArgs = { targetCard };
		int deletedRows = this.database.delete(
				"card_table", selection, selectionArgs);
		// True when at least one row whose can_id matches through LIKE was removed.
		return deletedRows > 0;
	}

	@Override
	public boolean updateCard(CardRecord card) {
		ContentValues cardValues = new ContentValues();
		cardValues.put("data", card.getRawData());
		cardValues.put("updated_at", card.getReadTime());
		// A null label is left out of the update, so the stored name stays as it was.
		if (card.getLabel() != null) {
			cardValues.put("name", card.getLabel());
		}
		String sourceCard = card.getCardId();
		String selection = "can_id LIKE ?";
		String[] selectionArgs = { sourceCard };
		int updatedRows = this.database.update(
				"card_table", cardValues, selection, selectionArgs);
		// False when no row matches, which leaves the card unsaved; addCard is needed for a new
		// card.
		return updatedRows > 0;
	}
}
