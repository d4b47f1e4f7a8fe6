/*
 * Shows a list of card records as RecyclerView rows, each with the grouped card id, the label, the
 * expiry date in the user's date format, the balance and a top bar colored by auto-reload status.
 * The caller hands over the list with setCards and a CardListener with setListener. A tap on a
 * row, or on its "more" image, is passed to that listener with the record at the row's current
 * adapter position. The framework hooks onCreateViewHolder and onBindViewHolder delegate to
 * createCardViewHolder and bindCard, which assume every holder is a CardViewHolder.
 */
package com.tormetia.sg.reader.purse.a;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormetia.sg.reader.purse.CardNumberFormatter;
import com.tormetia.sg.reader.purse.PreferenceHelper;
import com.tormetia.sg.reader.purse.R;
import com.tormetia.sg.reader.purse.card.CardRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@SuppressWarnings("WeakerAccess")
public class CardListAdapter extends RecyclerView.Adapter {
	private static final String TAG = CardListAdapter.class.getSimpleName();

	/**
	 * Receives row taps; onMoreClick also gets the row's view_anchor view, so the listener can
	 * place its UI against that view rather than the whole row.
	 */
	public interface CardListener {
		void onCardClick(CardRecord card);

		void onMoreClick(View anchor, CardRecord card);
	}

	/**
	 * Null until setCards is called; every bind and every click reads this same list reference.
	 */
	private List<CardRecord> cards;
	private CardListener listener;

	@Override
	public int getItemCount() {
		// Reports an empty list while no cards have been set, so the adapter can be attached
		// before data arrives.
		if (cards == null) return 0;
		return cards.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createCardViewHolder(parent, viewType);
	}

	/**
	 * Inflates item_card without attaching it, because RecyclerView attaches the row itself; the
	 * same layout is used for every view type.
	 */
	public CardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
		View cardView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_card, parent, false);
		return new CardViewHolder(cardView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindCard((CardViewHolder) holder, position);
	}

	public void bindCard(final CardViewHolder holder, final int position) {
		// position must be valid for the current list, so the list must not change size without
		// the adapter being notified.
		CardRecord card = cards.get(position);
		holder.canIdText.setText(CardNumberFormatter.formatInGroups(card.getCardId()));
		holder.nameText.setText(card.getLabel());

		// Expiry is stored as epoch milliseconds and formatted in GMT, so the printed date does
		// not shift with the device's time zone.
		Date expiry = new Date();
		expiry.setTime(card.getExpiryDate());
		SimpleDateFormat dateFormat = new SimpleDateFormat(PreferenceHelper
				.getDateFormat(holder.itemView.getContext()));
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		holder.expiryText.setText(dateFormat.format(expiry));

		Resources resources = holder.itemView.getResources();
		holder.amountText.setText(resources.getString(R.string.text_amount_format, card.getBalance()));
		// The status is compared ignoring case, so "disabled" or "DISABLED" also gives the first
		// color; any other value, including null, gives the second.
		if ("Disabled".equalsIgnoreCase(card.getAutoReloadStatus())) {
			holder.topLayout.setBackgroundColor(Color.parseColor("#9e9e9e"));
		} else {
			holder.topLayout.setBackgroundColor(Color.parseColor("#03A9F4"));
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The position is read at click time instead of using the bound position,
					// because rows can move after binding.
					listener.onCardClick(cards.get(holder.getAdapterPosition()));
				}
			}
		});
		holder.moreImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onMoreClick(holder.anchorView, cards.get(holder.getAdapterPosition()));
				}
			}
		});
	}

	public void setListener(CardListener listener) {
		this.listener = listener;
	}

	/**
	 * Stores the reference without notifying the adapter, so the caller has to trigger a refresh
	 * for the new list to show.
	 */
	public void setCards(List<CardRecord> cards) {
		this.cards = cards;
	}

	/**
	 * Looks up every child view once when the row is created, so binding does no view searches.
	 */
	static class CardViewHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		TextView canIdText;
		TextView expiryText;
		TextView amountText;
		LinearLayout topLayout;
		ImageView moreImage;
		View anchorView;

		CardViewHolder(View itemView) {
			super(itemView);
			nameText = itemView.findViewById(R.id.textView_name);
			canIdText = itemView.findViewById(R.id.textView_canId);
			expiryText = itemView.findViewById(R.id.textView_expiry);
			amountText = itemView.findViewById(R.id.textView_amount);
			moreImage = itemView.findViewById(R.id.imageView_more);
			anchorView = itemView.findViewById(R.id.view_anchor);
			topLayout = itemView.findViewById(R.id.linearLayout_top);
		}

	}
}
