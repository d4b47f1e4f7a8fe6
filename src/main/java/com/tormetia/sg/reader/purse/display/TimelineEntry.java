/*
 * Common type for day headers, separators and transaction items in a timeline.
 */
package com.tormetia.sg.reader.purse.display;

public interface TimelineEntry
{
}
