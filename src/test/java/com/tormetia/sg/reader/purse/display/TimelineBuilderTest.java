/*
 * Checks that buildTimeline turns newest-first transactions into a flat list of day headers,
 * transaction items and separators. A header opens each day, and a separator falls between items
 * of the same day. All records are built as the same rail payment, so only their times differ.
 */
package com.tormetia.sg.reader.purse.display;

import static com.tormetia.sg.reader.purse.AppTestBase.txn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tormetia.sg.reader.purse.transaction.TransactionFactory;
import com.tormetia.sg.reader.purse.transaction.TransactionRecord;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimelineBuilderTest {
    /**
     * This is seconds per day, because the txn helper takes its time in seconds.
     */
    private static final long DAY = 86400;

    /**
     * Type 0x30 with fixed amount and details makes every record alike except for its time.
     */
    private static TransactionRecord at(long seconds) {
        return TransactionFactory.createTransaction(txn(0x30, -100, seconds, "ADM-BBS"), "1");
    }

    @Test
    public void dayHeadersOpenEachDayAndSeparatorsFallWithinADay() {
        TransactionRecord late = at(10 * DAY + 7200);
        TransactionRecord early = at(10 * DAY + 3600);
        TransactionRecord dayBefore = at(9 * DAY + 60);
        // The expected order is header, late, separator, early, header, dayBefore, which makes six
        // entries.
        List<TimelineEntry> timeline = TimelineBuilder.buildTimeline(Arrays.asList(late, early, dayBefore));

        assertEquals(6, timeline.size());
        // The header's day is the timestamp floored to a whole multiple of 86,400,000 ms.
        assertEquals(late.getTimestamp() / 86400000L * 86400000L, ((DayHeader) timeline.get(0)).getDay());
        assertSame(late, ((TransactionItem) timeline.get(1)).getTransaction());
        assertTrue(timeline.get(2) instanceof Separator);
        assertSame(early, ((TransactionItem) timeline.get(3)).getTransaction());
        assertTrue(timeline.get(4) instanceof DayHeader);
        assertSame(dayBefore, ((TransactionItem) timeline.get(5)).getTransaction());
    }

    @Test
    public void dayThatRecursGetsNoSecondHeaderAndEmptyInputGivesNothing() {
        // The day sequence is 10, 9, then 10 again. The last item gets a separator at index 4
        // rather than a new header, so a day that was already headed is not headed twice.
        List<TimelineEntry> timeline = TimelineBuilder.buildTimeline(Arrays.asList(at(10 * DAY), at(9 * DAY), at(10 * DAY + 1)));
        assertEquals(6, timeline.size());
        assertTrue(timeline.get(4) instanceof Separator);
        // An empty input gives an empty timeline.
        assertTrue(TimelineBuilder.buildTimeline(new ArrayList<TransactionRecord>()).isEmpty());
    }
}
