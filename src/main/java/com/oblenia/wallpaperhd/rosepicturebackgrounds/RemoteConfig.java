package com.oblenia.wallpaperhd.rosepicturebackgrounds;

/**
 * The remote configuration node: its version and the configuration itself.
 */
public class RemoteConfig {

    public long kaartikeya;
    public AdConfig chickens;
}
