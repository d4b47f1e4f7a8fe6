package com.tormetia.sg.reader.purse.b;

import com.tormetia.sg.reader.purse.session.CardInfo;

/**
 * Matches can_id exactly: getSelection gives the WHERE clause and getSelectionArgs its single
 * argument.
 */
public class CanIdSelectionAlt implements CardInfo {
	private String whereClause = "can_id = ?";
	private String[] whereArgs;

	public CanIdSelectionAlt(String canId) {
		this.whereArgs = new String[] { canId };
	}

	@Override
	public String getSelection() {
		return this.whereClause;
	}

	@Override
	public String[] getSelectionArgs() {
		return this.whereArgs;
	}
}
