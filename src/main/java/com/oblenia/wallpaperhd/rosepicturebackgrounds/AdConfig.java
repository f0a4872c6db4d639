package com.oblenia.wallpaperhd.rosepicturebackgrounds;

/**
 * The ad configuration, kept locally as JSON under "preview" and remotely inside RemoteConfig.
 * Gson and the database map its public fields by name.
 */
public class AdConfig {

    public long ignore;
    public long tableware;
    public long scarves;
    public long forever;
    public long griffin;
    public String absorbing;
    public String buddies;
    public String lecture;
    public String pick;
    public String akul11;
    public String akul12;
    public String akul21;
    public String akul22;
    public String akul31;
    public String akul32;
    public String akul41;
    public String akul42;
}
