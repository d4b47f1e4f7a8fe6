/*
 * Shows one stored transit purse card: the card is rebuilt from raw bytes, label and read time
 * passed as fragment arguments, and its transactions are loaded from the database by card id. The
 * card is rendered into the toolbar, balance, expiry date and a newest-first timeline. Toolbar
 * menu actions either open RenameDialogFragment as a child, which reports back through
 * onCardRenamed, or hand deletion and updates to the host activity through OnCardActionListener.
 * The DatabaseHelper opened in onCreate is closed in onDestroy.
 */
package com.tormetia.sg.reader.purse.fragment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormetia.sg.reader.purse.DialogHelper;
import com.tormetia.sg.reader.purse.PreferenceHelper;
import com.tormetia.sg.reader.purse.R;
import com.tormetia.sg.reader.purse.a.TransactionListAdapter;
import com.tormetia.sg.reader.purse.b.CanIdSelectionAlt;
import com.tormetia.sg.reader.purse.b.DatabaseHelper;
import com.tormetia.sg.reader.purse.b.TransactionDao;
import com.tormetia.sg.reader.purse.card.CardRecord;
import com.tormetia.sg.reader.purse.card.CardRecordImpl;
import com.tormetia.sg.reader.purse.display.PurseStatusLabels;
import com.tormetia.sg.reader.purse.display.TimelineBuilder;
import com.tormetia.sg.reader.purse.display.TimelineEntry;
import com.tormetia.sg.reader.purse.transaction.TransactionRecord;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CardDetailFragment extends Fragment implements RenameDialogFragment.OnRenameListener {
  /**
   * These three keys match RenameDialogFragment's keys, and together their values are enough to
   * rebuild an equal CardRecordImpl.
   */
  private static final String KEY_CARD_OBJECT = "KEY_CARD_OBJECT";
  private static final String KEY_CARD_NAME = "KEY_CARD_NAME";
  private static final String KEY_LAST_MODIFIED_TIME = "KEY_LAST_MODIFIED_TIME";

  private Toolbar toolbar;
  private TextView noTransactionsView;
  private TextView amountView;
  private TextView expiryDateView;
  private View verticalLineView;
  private byte[] cardObject;
  private String cardName;
  private long lastModifiedTime;
  /**
   * Replaced by onCardRenamed, so later rename dialogs, delete requests and the info dialog use
   * the latest label.
   */
  private CardRecord card;
  /**
   * Loaded once in onCreate and sorted in place by bindCard, so its order changes after the first
   * bind.
   */
  private List<TransactionRecord> transactions;
  private TransactionListAdapter transactionAdapter;
  private OnCardActionListener listener;
  private DatabaseHelper dbHelper;

  /**
   * Implemented by the host activity, which owns persisting label changes and removing the card.
   */
  public interface OnCardActionListener {
    void onCardUpdated(CardRecord card);

    void onDeleteRequested(CardRecord card);
  }

  /**
   * Stores the card's raw data, label and read time rather than the record itself, so onCreate
   * rebuilds the card from plain bundle values after recreation as well as on first creation.
   */
  public static Fragment newInstance(CardRecord card) {
    CardDetailFragment fragment = new CardDetailFragment();

    Bundle bundle = new Bundle();
    bundle.putByteArray(KEY_CARD_OBJECT, card.getRawData());
    bundle.putString(KEY_CARD_NAME, card.getLabel());
    bundle.putLong(KEY_LAST_MODIFIED_TIME, card.getReadTime());
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_detail, container, false);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement OnCardActionListener, otherwise this cast throws
    // ClassCastException during attach.
    listener = (OnCardActionListener) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Kept as a field so onDestroy can close the database opened below.
    dbHelper = new DatabaseHelper(getContext());

    Bundle bundle = getArguments();
    if (bundle != null) {
      cardObject = bundle.getByteArray(KEY_CARD_OBJECT);
      cardName = bundle.getString(KEY_CARD_NAME);
      lastModifiedTime = bundle.getLong(KEY_LAST_MODIFIED_TIME);
    }
    // Without arguments this passes a null byte array and a read time of 0 to CardRecordImpl.
    card = new CardRecordImpl(cardObject, lastModifiedTime);
    card.setLabel(cardName);

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    TransactionDao trx = new TransactionDao(db);
    // Only transactions selected by this card's id are loaded, and the query runs on the calling
    // thread inside onCreate.
    transactions = trx.loadTransactions(new CanIdSelectionAlt(card.getCardId()));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    toolbar = view.findViewById(R.id.toolbar);
    toolbar.inflateMenu(R.menu.menu_detail);
    toolbar.setOnMenuItemClickListener(
        new Toolbar.OnMenuItemClickListener() {
          @Override
          public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
              case R.id.action_rename:
                // Showing the dialog through the child fragment manager makes this fragment its
                // parent, so RenameDialogFragment's onAttach picks this fragment as its
                // OnRenameListener and the result arrives in onCardRenamed.
                DialogFragment renameDialogFragment = RenameDialogFragment.newInstance(card);
                renameDialogFragment.show(getChildFragmentManager(), RenameDialogFragment.class.getSimpleName());
                return true;
              case R.id.action_delete:
                if (listener != null) {
                  // Deletion itself is left to the host; this fragment only forwards the current
                  // card.
                  listener.onDeleteRequested(card);
                }
                return true;
              case R.id.action_info:
                showCardInfo();
                return true;
            }
            // Unknown menu ids are also reported as handled, so the click never propagates
            // further.
            return true;
          }
        });

    noTransactionsView = view.findViewById(R.id.textView_no_transactions);
    amountView = view.findViewById(R.id.textView_amount);
    expiryDateView = view.findViewById(R.id.textView_expiryDate);
    verticalLineView = view.findViewById(R.id.view_vertical_line);

    transactionAdapter = new TransactionListAdapter();

    RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(transactionAdapter);

    // Must run after all the findViewById calls and the adapter setup above, because bindCard
    // writes to those fields.
    bindCard(card, transactions);
  }

  private void bindCard(CardRecord card, List<TransactionRecord> transactions) {
    toolbar.setSubtitle(getString(R.string.text_can_format, card.getCardId()));
    toolbar.setTitle(card.getLabel());
    // A null or empty list shows the placeholder text and hides the timeline's vertical line; a
    // non-empty list does the reverse.
    if (transactions != null && !transactions.isEmpty()) {
      noTransactionsView.setVisibility(View.GONE);
      verticalLineView.setVisibility(View.VISIBLE);
    } else {
      noTransactionsView.setVisibility(View.VISIBLE);
      verticalLineView.setVisibility(View.GONE);
    }
    amountView.setText(getString(R.string.text_amount_format, card.getBalance()));
    Date date = new Date();
    date.setTime(card.getExpiryDate());
    // The pattern comes from the user's date format preference, read again on every bind.
    SimpleDateFormat format = new SimpleDateFormat(PreferenceHelper.getDateFormat(getContext()));
    // Formatting in GMT keeps the shown day equal to the stored UTC day; a midnight-UTC expiry
    // would otherwise show as the previous day in time zones west of UTC.
    format.setTimeZone(TimeZone.getTimeZone("GMT"));
    expiryDateView.setText(getString(R.string.text_expiry_date_format, format.format(date)));

    // Descending order by timestamp
    Collections.sort(transactions, new Comparator<TransactionRecord>() {
      // Returns -1 when the first argument is newer, so timestamps 200, 100 and 300 sort as 300,
      // 200, 100; comparing with relational operators instead of subtracting avoids overflow for
      // large gaps between long values.
      public int compare(TransactionRecord t2, TransactionRecord t1){
        long f2 = t2.getTimestamp();
        long f1 = t1.getTimestamp();
        if (f2 > f1) {
          return -1;
        } else if (f2 == f1) {
          return 0;
        } else {
          return 1;
        }
      }
    });
    // TimelineBuilder receives the list already in newest-first order, and the adapter shows its
    // entries as returned.
    List<TimelineEntry> entries = TimelineBuilder.buildTimeline(transactions);
    transactionAdapter.setItems(entries);
  }

  /**
   * Builds one multi-line text, one field per line with no trailing newline, and shows it through
   * DialogHelper.showMessage.
   */
  private void showCardInfo() {
    StringBuilder sb = new StringBuilder();
    sb.append(getString(R.string.text_cepas_version_format, String.valueOf(card.getCepasVersion())))
        .append("\n");
    String autoLoadStatus = card.getAutoReloadStatus();
    // A status found in PurseStatusLabels is replaced by its string resource; any other status
    // text is shown unchanged.
    sb.append(
            getString(
                R.string.text_purse_status_format,
                PurseStatusLabels.statusLabels.containsKey(autoLoadStatus)
                    ? getString(PurseStatusLabels.statusLabels.get(autoLoadStatus).intValue())
                    : autoLoadStatus))
        .append("\n");
    sb.append(getString(R.string.text_balance_format, card.getBalance())).append("\n");
    sb.append(getString(R.string.text_autoload_amount_format, card.getAutoLoadAmount())).append("\n");
    sb.append(getString(R.string.text_can_format, card.getCardId())).append("\n");
    sb.append(getString(R.string.text_csn_format, card.getCsn())).append("\n");
    Date creationDate = new Date();
    creationDate.setTime(card.getCreationDate());
    Date expiryDate = new Date();
    expiryDate.setTime(card.getExpiryDate());
    SimpleDateFormat format = new SimpleDateFormat(PreferenceHelper.getDateFormat(getContext()));
    // Both dates share one GMT formatter for the same reason bindCard uses GMT.
    format.setTimeZone(TimeZone.getTimeZone("GMT"));
    sb.append(getString(R.string.text_purse_creation_date_format, format.format(creationDate))).append("\n");
    sb.append(getString(R.string.text_expiry_date_format, format.format(expiryDate)));

    DialogHelper.showMessage(getContext(), sb.toString());
  }

  @Override
  public void onCardRenamed(CardRecord card) {
    // Only the label changes here; the transaction list and other views keep their current
    // content.
    this.card = card;
    toolbar.setTitle(card.getLabel());
    if (listener != null) {
      listener.onCardUpdated(card);
    }
  }

  @Override
  public void onDestroy() {
    // Closed before super.onDestroy, matching the helper created in onCreate.
    dbHelper.close();
    super.onDestroy();
  }
}
