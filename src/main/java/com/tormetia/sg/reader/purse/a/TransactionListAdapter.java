/*
 * Renders a timeline that mixes transaction rows, day headers and separator lines in a
 * RecyclerView. getItemViewType maps each TimelineEntry to 0 for a TransactionItem, 1 for a
 * DayHeader and 2 for anything else. onCreateViewHolder inflates the layout for that code, and
 * onBindViewHolder casts both holder and entry by the same code, so the three methods must stay in
 * step. Transaction rows show the amount, a type label and icon from the TransactionLabels tables,
 * a description from TransactionFormatter and the time in the user's time format. Day headers show
 * the day in the user's date format.
 */
package com.tormetia.sg.reader.purse.a;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormetia.sg.reader.purse.PreferenceHelper;
import com.tormetia.sg.reader.purse.R;
import com.tormetia.sg.reader.purse.display.DayHeader;
import com.tormetia.sg.reader.purse.display.TimelineEntry;
import com.tormetia.sg.reader.purse.display.TransactionFormatter;
import com.tormetia.sg.reader.purse.display.TransactionItem;
import com.tormetia.sg.reader.purse.display.TransactionLabels;
import com.tormetia.sg.reader.purse.transaction.TransactionRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@SuppressWarnings("WeakerAccess")
public class TransactionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Ordered entries set by setItems; null means an empty list.
	 */
	private List<TimelineEntry> items;

	@Override
	public int getItemCount() {
		if (items == null) return 0;
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		TransactionRecord transaction;
		TimelineEntry entry = items.get(position);
		// The switch uses the holder's view type, which came from getItemViewType; type 2 matches
		// neither case and binds nothing, because separator rows carry no data.
		switch (holder.getItemViewType()) {
			case 0:
				ContentViewHolder viewHolder = (ContentViewHolder) holder;
				transaction = ((TransactionItem) entry).getTransaction();
				Resources resources = viewHolder.itemView.getResources();
				// A zero amount leaves the text blank: 0.0 shows "", while 1.5 is formatted
				// through text_amount_format.
				if (transaction.getAmount() == 0.0f) {
					viewHolder.amountText.setText("");
				} else {
					viewHolder.amountText.setText(resources.getString(R.string.text_amount_format, transaction.getAmount()));
				}
				String typeName = transaction.getTypeName();
				int typeResId;
				// A type name missing from typeLabels, including an unknown one, falls back to the
				// generic transaction label.
				if (TransactionLabels.typeLabels.containsKey(typeName)) {
					typeResId = TransactionLabels.typeLabels.get(typeName);
				} else typeResId = R.string.txn_type_transaction;
				String typeString = resources.getString(typeResId);
				viewHolder.typeText.setText(typeString);
				int typeIconResId;
				// Icons use the same lookup as the labels, with the money icon as the fallback.
				if (TransactionLabels.typeIcons.containsKey(typeName)) {
					typeIconResId = TransactionLabels.typeIcons.get(typeName);
				} else typeIconResId = R.drawable.baseline_attach_money_white_18;
				viewHolder.iconImage.setImageResource(typeIconResId);
				Context context = viewHolder.iconImage.getContext();
				viewHolder.descriptionText.setText(TransactionFormatter.describe(context, transaction));

				// The timestamp is formatted in GMT with the time format, so the shown time does
				// not depend on the device's zone.
				Date transactionTime = new Date();
				transactionTime.setTime(transaction.getTimestamp());
				SimpleDateFormat dateFormat = new SimpleDateFormat(PreferenceHelper
						.getTimeFormat(context));
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
				viewHolder.dateTimeText.setText(dateFormat.format(transactionTime));
				return;
			case 1:
				DateViewHolder dateViewHolder = (DateViewHolder) holder;
				// The header's day is epoch milliseconds, formatted in GMT with the date format
				// rather than the time format used for transactions.
				long time = ((DayHeader) entry).getDay();
				Date date = new Date();
				date.setTime(time);
				SimpleDateFormat sdf = new SimpleDateFormat(PreferenceHelper
						.getDateFormat(dateViewHolder.itemView.getContext()));
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				dateViewHolder.dateText.setText(sdf.format(date));
				break;
		}
	}

	public void setItems(List<TimelineEntry> items) {
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		switch (viewType) {
			case 0:
				View contentView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_transaction_content, parent, false);
				viewHolder = new ContentViewHolder(contentView);
				break;
			case 1:
				View dateView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_transaction_date, parent, false);
				viewHolder = new DateViewHolder(dateView);
				break;
			// Any code other than 0 or 1 gets a separator line row, matching the value 2 from
			// getItemViewType.
			default:
				View lineView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_transaction_line, parent, false);
				viewHolder = new LineViewHolder(lineView);
		}
		return viewHolder;
	}

	@Override
	public int getItemViewType(int position) {
		// TransactionItem is tested before DayHeader, so an entry that is both would render as a
		// transaction.
		TimelineEntry entry = items.get(position);
		if (entry instanceof TransactionItem) return 0;
		if (entry instanceof DayHeader) return 1;
		return 2;
	}

	static class ContentViewHolder extends RecyclerView.ViewHolder {
		TextView amountText;
		TextView typeText;
		TextView descriptionText;
		TextView dateTimeText;
		ImageView iconImage;

		ContentViewHolder(View itemView) {
			super(itemView);
			amountText = itemView.findViewById(R.id.textView_amount);
			typeText = itemView.findViewById(R.id.textView_type);
			descriptionText = itemView.findViewById(R.id.textView_description);
			dateTimeText = itemView.findViewById(R.id.textView_dateTime);
			iconImage = itemView.findViewById(R.id.imageView);
		}
	}

	static class DateViewHolder extends RecyclerView.ViewHolder {
		TextView dateText;

		DateViewHolder(View itemView) {
			super(itemView);
			dateText = itemView.findViewById(R.id.textView_date);
		}
	}

	/**
	 * Holds only the inflated separator view, because there is nothing to bind.
	 */
	static class LineViewHolder extends RecyclerView.ViewHolder {

		LineViewHolder(View itemView) {
			super(itemView);
		}
	}
}
