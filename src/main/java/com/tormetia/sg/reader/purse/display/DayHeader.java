/*
 * Timeline entry marking the start of a day, holding its millisecond timestamp.
 */
package com.tormetia.sg.reader.purse.display;

public class DayHeader implements TimelineEntry
{
    private long day;

    public DayHeader(long day)
    {
        this.day = day;
    }

    public long getDay()
    {
        return day;
    }
}
