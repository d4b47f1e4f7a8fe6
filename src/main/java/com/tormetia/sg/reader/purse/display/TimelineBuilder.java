/*
 * Turns a transaction list into a flat display timeline in the same order as the input. A day
 * header goes before the first transaction of each new day. A separator goes between two
 * transactions that follow each other with no header between them.
 */
package com.tormetia.sg.reader.purse.display;

import android.text.format.DateUtils;

import com.tormetia.sg.reader.purse.transaction.TransactionRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TimelineBuilder
{
    public static List<TimelineEntry> buildTimeline(List<TransactionRecord> transactions)
    {
        Set<Long> trackedDates = new HashSet<>();
        List<TimelineEntry> timeline = new ArrayList<>();

        for (int i = 0; i < transactions.size(); ++i)
        {
            TransactionRecord txn = transactions.get(i);

            // Truncate the timestamp to the start of its day
            long timestamp = txn.getTimestamp();
            // Example: 129600000 ms (1.5 days) becomes 86400000; day boundaries fall on whole
            // epoch days, not on local midnight.
            timestamp = (timestamp / DateUtils.DAY_IN_MILLIS) * DateUtils.DAY_IN_MILLIS;

            // A header is added only the first time a day is seen, so an unsorted list that
            // returns to an earlier day gets no second header.
            if (!trackedDates.contains(timestamp))
            {
                trackedDates.add(timestamp);
                timeline.add(new DayHeader(timestamp));
            }

            if (i != 0)
            {
                TimelineEntry previous = timeline.get(timeline.size() - 1);

                if (previous instanceof TransactionItem)
                {
                    timeline.add(new Separator());
                }
            }

            timeline.add(new TransactionItem(txn));
        }

        return timeline;
    }
}
