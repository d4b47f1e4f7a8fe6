/*
 * Main screen that reads cards over NFC, saves each card and its transaction log through
 * SQLite-backed stores, and lists the saved cards. Foreground dispatch is set up in onCreate and
 * enabled in onResume. It routes ISO-DEP tag intents to handleNfcIntent, which keeps the IsoDep
 * and starts a ReloadSequence with this activity as its Exchanger.Transmitter. sendCommand sends
 * APDUs over that tag and hands each reply to a receiver. transmit takes the balance and log
 * responses, merges them into the stores and opens a CardDetailFragment. Deleting, renaming or
 * updating a card writes to the stores and then reloads the whole list into the adapter.
 */
package com.tormetia.sg.reader.purse;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.tormetia.sg.reader.purse.a.CardListAdapter;
import com.tormetia.sg.reader.purse.b.CardDao;
import com.tormetia.sg.reader.purse.b.CanIdSelection;
import com.tormetia.sg.reader.purse.b.CanIdSelectionAlt;
import com.tormetia.sg.reader.purse.b.DatabaseHelper;
import com.tormetia.sg.reader.purse.b.TransactionDao;
import com.tormetia.sg.reader.purse.fragment.CardDetailFragment;
import com.tormetia.sg.reader.purse.fragment.RenameDialogFragment;
import com.tormetia.sg.reader.purse.session.ByteUtils;
import com.tormetia.sg.reader.purse.session.Exchanger;
import com.tormetia.sg.reader.purse.session.NullCardInfo;
import com.tormetia.sg.reader.purse.session.ReloadSequence;
import com.tormetia.sg.reader.purse.card.CardRecord;
import com.tormetia.sg.reader.purse.card.CardRecordImpl;
import com.tormetia.sg.reader.purse.card.CardRecordStore;
import com.tormetia.sg.reader.purse.transaction.TransactionFactory;
import com.tormetia.sg.reader.purse.transaction.TransactionRecord;
import com.tormetia.sg.reader.purse.transaction.TransactionStore;
import com.tormetia.sg.reader.purse.settings.NfcSettingsIntent;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity implements
        Exchanger.Transmitter, CardDetailFragment.OnCardActionListener,
        RenameDialogFragment.OnRenameListener {

    /**
     * Refreshes the NFC notes when the user turns NFC on or off. It is registered in onResume and
     * unregistered in onPause, and only on API 18 and above, where ACTION_ADAPTER_STATE_CHANGED
     * exists.
     */
    private final BroadcastReceiver adapterStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                    NfcAdapter.ACTION_ADAPTER_STATE_CHANGED.equalsIgnoreCase(action)) {
                updateNfcNotes();
            }
        }
    };
    private PendingIntent pendingIntent;
    private IntentFilter[] intentFilters;
    private String[][] techLists;
    /**
     * IsoDep of the most recent tag from handleNfcIntent; it stays null until a tag arrives.
     */
    private IsoDep nfcTag;
    private DatabaseHelper dbHelper;
    private CardRecordStore cardRepository;
    private TransactionStore recordStore;
    private NfcAdapter nfcAdapter;
    private CardListAdapter cardAdapter;
    private TextView nfcOnNote;
    private TextView nfcOffNote;
    private TextView noCardsText;

    @Override
    public void onDeleteRequested(CardRecord card) {
        // Pops the detail fragment showing this card first, so the screen does not keep a view of
        // a card that is being deleted.
        FragmentHelper.popBackStack(getSupportFragmentManager());
        deleteCard(card);
    }

    @Override
    public void sendCommand(byte[] apduCommand, Exchanger.Receiver receiver) {
        // With no tag yet, the receiver is never called and the caller gets no response.
        if (nfcTag == null) {
            return;
        }
        try {
            // The connection is opened only once and then reused, so the several APDUs of one read
            // go over the same session.
            if (!nfcTag.isConnected()) {
                nfcTag.connect();
            }
            final byte[] response = nfcTag.transceive(apduCommand);
            // An IllegalStateException from the receiver is reported as a read error but leaves
            // the tag connected. An I/O failure below also closes the tag.
            try {
                receiver.onResponse(response);
            } catch (IllegalStateException ise) {
                DialogHelper.showMessage(this, getString(R.string.error_unable_to_read_card));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            DialogHelper.showMessage(this, getString(R.string.error_unable_to_read_card));
            try {
                nfcTag.close();
            } catch (IOException ex2) {
                ex2.printStackTrace();
            }
        }
    }

    @Override
    public void transmit(byte[] balanceResponse, byte[] logResponse) {
        // The current time is stored with the card as the moment of this read.
        final CardRecord card = new CardRecordImpl(balanceResponse, System.currentTimeMillis());
        final String canId = card.getCardId();
        final List<CardRecord> existingCards = cardRepository.loadCards(new CanIdSelection(canId));
        if (existingCards == null || existingCards.size() == 0) {
            // A new card gets a default label from the last four characters of its id, for example
            // "…123456" gives "Card 3456". This assumes the id has at least four characters.
            card.setLabel("Card " + canId.substring(canId.length() - 4));
            cardRepository.addCard(card);
        } else {
            // For a known card the fresh read is written, and the stored label is copied onto the
            // in-memory card so the detail view shows the name the user chose.
            cardRepository.updateCard(card);
            card.setLabel(existingCards.get(0).getLabel());
        }

        // The log is stored one 16-byte block per transaction.
        final byte[][] chunks = splitBlocks(logResponse);
        // Saved transactions are loaded once before the loop; containsRecord compares raw block
        // bytes against this list.
        final List<TransactionRecord> existingRecords = recordStore.loadTransactions(new CanIdSelectionAlt(card.getCardId()));
        // Store only the transactions not yet saved for this card
        for (byte[] bytes : chunks) {
            final TransactionRecord tx = TransactionFactory.createTransaction(bytes, card.getCardId());
            if (!containsRecord(existingRecords, tx)) {
                recordStore.addTransaction(tx);
            }
        }
        // Pops any detail fragment already shown before pushing the new one, so the back stack
        // keeps at most one detail entry. Both steps are queued and run in this order.
        FragmentHelper.popBackStack(getSupportFragmentManager());
        FragmentHelper.replaceFragmentWithBackStack(getSupportFragmentManager(), R.id.frameLayout, CardDetailFragment.newInstance(card), CardDetailFragment.class.getSimpleName());
    }

    @Override
    public void onCardUpdated(CardRecord card) {
        saveCard(card);
    }

    @Override
    public void onCardRenamed(CardRecord card) {
        saveCard(card);
    }

    /**
     * The card count does not change here, so unlike deleteCard the no-cards text is left as it
     * is.
     */
    protected void saveCard(CardRecord card) {
        cardRepository.updateCard(card);
        cardAdapter.setCards(cardRepository.loadCards(new NullCardInfo()));
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dbHelper = new DatabaseHelper(this);
        // One writable database is shared by both stores. It is closed in onDestroy, after which
        // neither store can be used.
        final SQLiteDatabase database = dbHelper.getWritableDatabase();
        cardRepository = new CardDao(database);
        recordStore = new TransactionDao(database);
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // SINGLE_TOP makes a tag intent reach the running instance through onNewIntent instead of
        // starting a new activity.
        pendingIntent = PendingIntent.getActivity(
                this, 0, new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // The TECH_DISCOVERED filter and the IsoDep tech list limit foreground dispatch to IsoDep
        // tags.
        intentFilters = new IntentFilter[]{
                new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
        techLists = new String[][]{new String[]{IsoDep.class.getName()}};
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        nfcOffNote = findViewById(R.id.textView_note_nfc_off);
        nfcOnNote = findViewById(R.id.textView_note_nfc_on);
        noCardsText = findViewById(R.id.textView_no_cards);
        // Tapping the NFC-off note opens the system NFC settings.
        nfcOffNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.startActivity(NfcSettingsIntent.getNfcSettingsIntent());
            }
        });
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_name);
        }
        cardAdapter = new CardListAdapter();
        cardAdapter.setListener(new CardListAdapter.CardListener() {
            @Override
            public void onMoreClick(View view, final CardRecord card) {
                final PopupMenu popupMenu = new PopupMenu(MainActivity.this, view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_item, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Delete removes the card and its transactions at once. Rename opens a
                        // dialog fragment for the card.
                        switch (item.getItemId()) {
                            case R.id.action_delete:
                                deleteCard(card);
                                break;
                            case R.id.action_rename:
                                RenameDialogFragment.newInstance(card).show(getSupportFragmentManager(), RenameDialogFragment.class.getSimpleName());
                                break;
                        }
                        // Every item counts as handled, including ids not matched above.
                        return true;
                    }
                });
                popupMenu.show();
            }

            @Override
            public void onCardClick(CardRecord card) {
                // Uses the same pop-then-push as transmit, so tapping another card replaces the
                // detail view rather than stacking it.
                FragmentHelper.popBackStack(getSupportFragmentManager());
                FragmentHelper.replaceFragmentWithBackStack(getSupportFragmentManager(), R.id.frameLayout, CardDetailFragment.newInstance(card), CardDetailFragment.class.getSimpleName());
            }
        });
        final RecyclerView listView = findViewById(R.id.recyclerView);
        final android.content.res.Configuration configuration = getResources().getConfiguration();
        final RecyclerView.LayoutManager layoutManager;
        // Landscape shows the cards in two columns; any other orientation, or a null
        // configuration, gives a single list.
        if (configuration != null && configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(this, 2);
        } else {
            layoutManager = new LinearLayoutManager(this);
        }
        listView.setLayoutManager(layoutManager);
        listView.setHasFixedSize(true);
        listView.setAdapter(cardAdapter);
        // Handles the launch intent too, so a tag that started the app is read straight away.
        handleNfcIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Tag intents for the running activity arrive here because the PendingIntent uses
        // SINGLE_TOP.
        handleNfcIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_settings) {
            startActivity(SettingsActivity.createIntent(this));
            return true;
        }

        // Returns true for every item, handled or not.
        return true;
    }

    @Override
    protected void onPause() {
        // Foreground dispatch is allowed only while the activity is resumed, so it is turned off
        // here before super.onPause and turned on again in onResume.
        nfcAdapter.disableForegroundDispatch(this);
        unregisterNfcReceiver();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
        registerNfcReceiver();
        updateNfcNotes();
        // The list is reloaded on every resume, so changes made while the activity was paused show
        // up.
        final List<CardRecord> cards = cardRepository.loadCards(new NullCardInfo());
        cardAdapter.setCards(cards);
        cardAdapter.notifyDataSetChanged();
        setNoCardsVisibility(cards);
    }

    private void setNoCardsVisibility(List<CardRecord> cardRecords) {
        if (cardRecords == null || cardRecords.isEmpty()) {
            noCardsText.setVisibility(View.VISIBLE);
        } else {
            noCardsText.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan by raw bytes: null entries are skipped, an empty list gives false, and tx itself
     * is assumed non-null.
     */
    private boolean containsRecord(List<TransactionRecord> txList, TransactionRecord tx) {
        for (TransactionRecord other : txList) {
            if (other != null && Arrays.equals(other.getRawData(), tx.getRawData())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only whole 16-byte blocks are kept. For example, 40 bytes give two blocks and the last 8
     * bytes are dropped, and fewer than 16 bytes give an empty array.
     */
    private byte[][] splitBlocks(byte[] data) {
        final int blockLength = 16;
        final byte[][] blocks = new byte[data.length / blockLength][blockLength];
        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = ByteUtils.copyRange(data, i * blockLength, blockLength);
        }
        return blocks;
    }

    private void handleNfcIntent(Intent intent) {
        // Intents without extras, such as a normal launch, start no read.
        if (intent.getExtras() != null) {
            // Check for a tag being discovered
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null) {
                nfcTag = IsoDep.get(tag);
                // A new ReloadSequence is built for each tag, so it starts with no state left over
                // from an earlier read.
                new ReloadSequence(this).connect();
            }
        }
    }

    private void deleteCard(CardRecord card) {
        // The id is taken before the card is deleted; the transactions are then removed by that
        // id.
        final String cardId = card.getCardId();
        cardRepository.deleteCard(card);
        recordStore.deleteTransactions(new CanIdSelectionAlt(cardId));
        final List<CardRecord> cards = cardRepository.loadCards(new NullCardInfo());
        cardAdapter.setCards(cards);
        cardAdapter.notifyDataSetChanged();
        setNoCardsVisibility(cards);
    }

    private void registerNfcReceiver() {
        // The same version check guards register and unregister, so unregisterReceiver is never
        // called for a receiver that was not registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
            registerReceiver(adapterStateReceiver, filter);
        }
    }

    private void unregisterNfcReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            unregisterReceiver(adapterStateReceiver);
        }
    }

    /**
     * With instructions turned off both notes are hidden; otherwise exactly one note shows,
     * matching whether NFC is on.
     */
    private void updateNfcNotes() {
        if (!PreferenceHelper.shouldShowInstructions(this)) {
            nfcOffNote.setVisibility(View.GONE);
            nfcOnNote.setVisibility(View.GONE);
        } else if (nfcAdapter.isEnabled()) {
            nfcOffNote.setVisibility(View.GONE);
            nfcOnNote.setVisibility(View.VISIBLE);
        } else {
            nfcOnNote.setVisibility(View.GONE);
            nfcOffNote.setVisibility(View.VISIBLE);
        }
    }
}
