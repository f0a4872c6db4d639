package com.oblenia.wallpaperhd.rosepicturebackgrounds;

/**
 * One ad slot's settings, read from a config string of the form
 * network,unit,maxShown,maxClicks,skipFirst,every,drawLimit,waitSeconds. A missing or empty part
 * gives an empty name or zero, so an empty string passes no cap.
 */
public class AdSlot {

    public String network;
    public String unit;
    public long maxShown;
    public long maxClicks;
    public long skipFirst;
    public long every;
    public long drawLimit;
    public long waitSeconds;

    public AdSlot(String settings) {
        String[] parts = settings.split(",", -1);
        network = part(parts, 0);
        unit = part(parts, 1);
        maxShown = number(parts, 2);
        maxClicks = number(parts, 3);
        skipFirst = number(parts, 4);
        every = number(parts, 5);
        drawLimit = number(parts, 6);
        waitSeconds = number(parts, 7);
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index] : "";
    }

    private static long number(String[] parts, int index) {
        String value = part(parts, index);
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
