package com.tormetia.sg.reader.purse.b;

import com.tormetia.sg.reader.purse.session.CardInfo;

/**
 * Matches can_id exactly: getCardNumber gives the WHERE clause and getApplicationNames its single
 * argument.
 */
public class CanIdSelectionAlt implements CardInfo {
	private String whereClause = "can_id = ?";
	private String[] whereArgs;

	public CanIdSelectionAlt(String canId) {
		this.whereArgs = new String[] { canId };
	}

	@Override
	public String getCardNumber() {
		return this.whereClause;
	}

	@Override
	public String[] getApplicationNames() {
		return this.whereArgs;
	}
}
