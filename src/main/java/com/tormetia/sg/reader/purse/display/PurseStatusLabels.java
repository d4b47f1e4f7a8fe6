/*
 * Maps purse status text to Android string resource IDs in a read-only map built once when the
 * class loads; a lookup matches only the exact status text, including case and spacing.
 */
package com.tormetia.sg.reader.purse.display;

import com.tormetia.sg.reader.purse.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PurseStatusLabels
{
    public static Map<String, Integer> statusLabels;

    static
    {
        Map<String, Integer> labels = new HashMap<>();

        labels.put("Disabled", R.string.purse_status_disabled);
        labels.put("Enabled", R.string.purse_status_enabled);
        labels.put("Enabled (Auto Reload)", R.string.purse_status_enabled_autoload);

        statusLabels = Collections.unmodifiableMap(labels);
    }
}
