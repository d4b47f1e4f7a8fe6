/*
 * Shows a plain message dialog whose OK button only dismisses it; a null context makes the call do
 * nothing.
 */
package com.tormetia.sg.reader.purse;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class DialogHelper {

    public static void showMessage(Context context, String message) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }
}
