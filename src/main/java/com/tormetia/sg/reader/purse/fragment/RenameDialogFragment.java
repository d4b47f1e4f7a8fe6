/*
 * Rename dialog for a card: the card's raw bytes, label and read time travel as arguments, and the
 * current label pre-fills an edit box. Pressing OK builds a new CardRecordImpl from the same bytes
 * and time with the typed label and passes it to OnRenameListener. The listener is the parent
 * fragment when there is one, otherwise the attaching context.
 */
package com.tormetia.sg.reader.purse.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.tormetia.sg.reader.purse.R;
import com.tormetia.sg.reader.purse.card.CardRecord;
import com.tormetia.sg.reader.purse.card.CardRecordImpl;

public class RenameDialogFragment extends DialogFragment {
  private static final String KEY_CARD_OBJECT = "KEY_CARD_OBJECT";
  private static final String KEY_CARD_NAME = "KEY_CARD_NAME";
  private static final String KEY_LAST_MODIFIED_TIME = "KEY_LAST_MODIFIED_TIME";

  private byte[] cardObject;
  private String cardName;
  private long lastModifiedTime;
  /**
   * Chosen in onAttach; only used when OK is pressed.
   */
  private OnRenameListener listener;

  public interface OnRenameListener {
    void onCardRenamed(CardRecord card);
  }

  /**
   * Uses the same argument keys and values as CardDetailFragment.newInstance, so both fragments
   * rebuild an identical card.
   */
  public static DialogFragment newInstance(CardRecord card) {
    DialogFragment fragment = new RenameDialogFragment();

    Bundle bundle = new Bundle();
    bundle.putByteArray(KEY_CARD_OBJECT, card.getRawData());
    bundle.putString(KEY_CARD_NAME, card.getLabel());
    bundle.putLong(KEY_LAST_MODIFIED_TIME, card.getReadTime());
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The context is cast unconditionally, so the attaching context must implement
    // OnRenameListener even when a parent fragment later replaces it.
    listener = (OnRenameListener) context;
    Fragment parent = getParentFragment();
    if (parent != null) {
      // A parent fragment, such as CardDetailFragment showing this dialog through its child
      // fragment manager, takes precedence over the activity.
      listener = (OnRenameListener) parent;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getArguments();
    if (bundle != null) {
      cardObject = bundle.getByteArray(KEY_CARD_OBJECT);
      cardName = bundle.getString(KEY_CARD_NAME);
      lastModifiedTime = bundle.getLong(KEY_LAST_MODIFIED_TIME);
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Context context = getContext();

    View view =
        LayoutInflater.from(context)
            .inflate(R.layout.input_edittext, null);
    final EditText editText = view.findViewById(R.id.editText);
    // The edit box starts with the current label, so pressing OK without edits keeps the same
    // name.
    editText.setText(cardName);

    return new AlertDialog.Builder(context)
        .setTitle(R.string.action_rename)
        .setView(view)
        .setPositiveButton(
            android.R.string.ok,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                  // A fresh record is built from the stored bytes and read time, so the caller's
                  // original card object is never modified; the typed text is used as is, and an
                  // empty box gives an empty label.
                  CardRecord card = new CardRecordImpl(cardObject, lastModifiedTime);
                  card.setLabel(editText.getText().toString());

                  listener.onCardRenamed(card);
                }
              }
            })
        .setNegativeButton(android.R.string.cancel, null)
        .create();
  }
}
