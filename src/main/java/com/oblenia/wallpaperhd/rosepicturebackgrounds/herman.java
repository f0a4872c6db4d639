package com.oblenia.wallpaperhd.rosepicturebackgrounds;

/**
 * One ad slot's settings, read from a config string of the form
 * urge,denise,coatings,seized,visited,bentley,watching,maintain. A missing or empty part gives
 * an empty name or zero, so an empty string passes no cap.
 */
public class herman {

    public String urge;
    public String denise;
    public long coatings;
    public long seized;
    public long visited;
    public long bentley;
    public long watching;
    public long maintain;

    public herman(String settings) {
        String[] parts = settings.split(",", -1);
        urge = part(parts, 0);
        denise = part(parts, 1);
        coatings = number(parts, 2);
        seized = number(parts, 3);
        visited = number(parts, 4);
        bentley = number(parts, 5);
        watching = number(parts, 6);
        maintain = number(parts, 7);
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index] : "";
    }

    private static long number(String[] parts, int index) {
        String value = part(parts, index);
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
