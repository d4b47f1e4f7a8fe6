/*
 * Builds an Intent that opens the NFC settings screen, or the wireless settings screen on Android
 * releases before Jelly Bean.
 */
package com.tormetia.sg.reader.purse.settings;

import android.content.Intent;

public class NfcSettingsIntent {

    public static Intent getNfcSettingsIntent() {
        Intent nfcIntent = null;
        // The NFC settings action was added in API level 16.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
            nfcIntent = new Intent(android.provider.Settings.ACTION_NFC_SETTINGS);
        } else{
            nfcIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        }
        return nfcIntent;
    }

}
