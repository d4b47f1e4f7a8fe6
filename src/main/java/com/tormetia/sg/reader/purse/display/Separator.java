/*
 * Timeline entry with no data, placed between two consecutive transaction items.
 */
package com.tormetia.sg.reader.purse.display;

public class Separator implements TimelineEntry
{
}
