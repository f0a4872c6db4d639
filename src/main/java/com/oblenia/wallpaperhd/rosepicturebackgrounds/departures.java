package com.oblenia.wallpaperhd.rosepicturebackgrounds;

/**
 * The remote configuration node: its version and the configuration itself.
 */
public class departures {

    public long kaartikeya;
    public histories chickens;
}
