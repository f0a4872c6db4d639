/*
 * Checks how manuals settles its ad config at launch between the local copy in the "scientific"
 * preferences and the Firebase node, and what it writes back. The local copy is the "preview" JSON
 * with its version under "mistaken"; the node holds a version and a config. Outcomes are read from
 * those preferences and from Phone.remoteNode.
 */
package com.oblenia.wallpaperhd.rosepicturebackgrounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private static final String STARTUP_AD = "admob,admob-startup,3,3,0,1,10,0";

    @Before
    public void reset() throws Exception {
        Phone.reset();
    }

    private static AdConfig localCopy() {
        // Gson gives null for the empty default, so this is used only after a launch or
        // Phone.local has stored a copy.
        return new Gson().fromJson(Phone.settings().getString("preview", ""), AdConfig.class);
    }

    @Test
    public void firstStartSeedsTheLocalCopyAndTheEmptyRemoteNodeWithTheDefault() {
        Phone.installPlayServices();
        Phone.launch();

        // With no remote node, the default at version 5 is written to both the preferences and the
        // node.
        assertEquals(5, Phone.settings().getLong("mistaken", 0));
        assertEquals("live", localCopy().pick);
        assertEquals(10, localCopy().scarves);
        RemoteConfig remote = Phone.remoteNode();
        assertEquals(5, remote.kaartikeya);
        // Comparing the Gson output checks every serialized field at once.
        assertEquals(new Gson().toJson(localCopy()), new Gson().toJson(remote.chickens));
    }

    @Test
    public void aNewerRemoteConfigIsDownloadedAndApplied_thenEqualVersionsDownloadNothing() {
        Phone.installPlayServices();
        Phone.remote(6, Phone.config(0, "live", "", ""));
        Phone.launch();

        assertEquals(6, Phone.settings().getLong("mistaken", 0));
        assertEquals(0, localCopy().ignore);
        // The default of true makes a missing key fail this check rather than pass it; the other
        // getBoolean defaults here are chosen the same way.
        assertFalse("a draw above ignore turns the ads off", Phone.settings().getBoolean("deveshwar", true));

        // Same version 6 with different content downloads nothing, so pick stays "live".
        Phone.remote(6, Phone.config(5, "other", "", ""));
        Phone.launch();
        assertEquals("live", localCopy().pick);
        assertFalse(Phone.settings().getBoolean("deveshwar", true));
    }

    @Test
    public void version999KeepsACurrentLocalCopy() {
        Phone.installPlayServices();
        Phone.local(5, Phone.config(0, "live", "", ""));
        // Version 999 on the node does not replace a local copy at version 5.
        Phone.remote(999, Phone.config(5, "other", "", ""));
        Phone.launch();

        assertEquals(5, Phone.settings().getLong("mistaken", 0));
        assertEquals("live", localCopy().pick);
        assertFalse(Phone.settings().getBoolean("deveshwar", true));
    }

    @Test
    public void withoutPlayServicesTheLocalCopyAppliesFromTheDefaultVersionOn() {
        Phone.local(4, Phone.config(0, "live", "", ""));
        Phone.launch();
        // A version-4 copy with ignore 0 leaves deveshwar true, while the same copy at version 5
        // turns it false, so copies below 5 are not applied.
        assertTrue(Phone.settings().getBoolean("deveshwar", false));

        Phone.local(5, Phone.config(0, "live", "", ""));
        Phone.launch();
        assertFalse(Phone.settings().getBoolean("deveshwar", true));
        // Without Play services nothing is written to the node.
        assertNull(Phone.remoteNode());
    }

    @Test
    public void withoutNetworkTheLocalCopyApplies() {
        Phone.installPlayServices();
        // Clearing the active network makes the launch use the local copy.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Phone.local(5, Phone.config(0, "live", "", ""));
        Phone.launch();

        assertFalse(Phone.settings().getBoolean("deveshwar", true));
        assertNull(Phone.remoteNode());
    }

    @Test
    public void pickMatchingNoiseTurnsOnErrorToastsAndSkipsTheAds() {
        Phone.installPlayServices();
        Phone.remote(6, Phone.config(5, "debug", STARTUP_AD, ""));
        Phone.launch();

        // Pick "debug" sets knee, and no ad shows even though a startup ad is configured.
        assertTrue(Phone.settings().getBoolean("knee", false));
        assertTrue(Phone.shown().isEmpty());
    }
}
