/*
 * Builds the one-line description shown for a transaction from its details string. The format is
 * chosen by transaction subtype, and codes are translated through the lookup maps in
 * TransactionLabels; unknown codes are shown unchanged.
 */
package com.tormetia.sg.reader.purse.display;

import android.content.Context;

import com.tormetia.sg.reader.purse.transaction.AddValueTransaction;
import com.tormetia.sg.reader.purse.transaction.CashBackTransaction;
import com.tormetia.sg.reader.purse.transaction.PurseDisableTransaction;
import com.tormetia.sg.reader.purse.transaction.RailPaymentTransaction;
import com.tormetia.sg.reader.purse.transaction.TransactionRecord;

import java.util.Map;

public class TransactionFormatter
{
    public static String describe(Context context, TransactionRecord record)
    {
        String data = record.getDetails();

        if (record instanceof RailPaymentTransaction)
        {
            // Rail details are "FROM-TO" station codes; show them as a journey
            String[] stations = data.replaceAll("\\s", "").split("-");

            // All whitespace is stripped before splitting, so "ABC - DEF" yields two codes joined
            // by an arrow, and details with no dash give a single code.
            StringBuilder journey = new StringBuilder();

            for (int i = 0; i < stations.length; i++)
            {
                if (i > 0)
                {
                    journey.append(" \u2192 ");
                }

                journey.append(translate(context, TransactionLabels.abbreviations, stations[i]));
            }

            return journey.toString();
        }
        else if (record instanceof AddValueTransaction
                || record instanceof PurseDisableTransaction
                || record instanceof CashBackTransaction)
        {
            // Details are "<station code> <machine code>"
            String[] parts = data.split(" ");

            StringBuilder summary = new StringBuilder();

            // The guards matter because details made only of spaces split into an empty array.
            if (parts.length > 0)
            {
                summary.append(translate(context, TransactionLabels.abbreviations, parts[0]));
            }

            if (parts.length > 1)
            {
                summary.append(" ");
                summary.append(translate(context, TransactionLabels.shortLabels, parts[1]));
            }

            return summary.toString();
        }

        // Details of any other transaction type are shown unchanged.
        return data;
    }

    /**
     * Returns the localized text for a code found in the map and otherwise the code itself, so
     * unmapped codes pass through as read.
     */
    public static String translate(Context context, Map<String, Integer> labels, String value)
    {
        if (labels.containsKey(value))
        {
            return context.getString(labels.get(value));
        }
        else
        {
            return value;
        }
    }
}
