/*
 * Drives manuals through whole ad flows and checks which units reach the "Ads" log that
 * Phone.shown reads, and what Interstitials counts. Each test publishes a remote config through
 * Phone and launches manuals. It then checks at once, scrolls the gallery, or runs the darlington
 * wait screen and hands its result back. Interstitials keeps static state, so the @Before reset
 * must run before any launch. Installing Play services lets the app use the remote node that start
 * writes to. Each ad string is comma-separated, with the network first and the unit second.
 */
package com.oblenia.wallpaperhd.rosepicturebackgrounds;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.TextView;

import java.sql.Date;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Slot names under which Interstitials counts the ads from the config's startup and preload
     * strings.
     */
    private static final String STARTUP = "startup";
    private static final String PRELOAD = "preload";

    @Before
    public void reset() throws Exception {
        // Clears the Interstitials, UnityAds and FirebaseDatabase statics the previous test left,
        // so counts and loaded ads start empty.
        Phone.reset();
        Phone.installPlayServices();
    }

    /** Starts manuals with this start-up and preloaded ad delivered by the remote node. */
    private static ActivityController<manuals> start(String startupAd, String preloadAd) {
        // Version 6 is above the 5 that a first start seeds, so the launch downloads this config.
        // Ignore 5 and pick "live" leave the ads on, unlike ignore 0 or pick "debug" in
        // ConfigTest.
        Phone.remote(6, Phone.config(5, "live", startupAd, preloadAd));
        return Phone.launch();
    }

    /** Scrolls the gallery until an ad shows or its wait screen opens. */
    private static void scroll(manuals activity) {
        Gallery gallery = (Gallery) activity.findViewById(R.id.talleen);
        // Bounded at 50 views so a test with no ad stops and fails on its assertion instead of
        // looping. Peek leaves the pending wait-screen request for waitScreen to consume.
        for (int i = 0; i < 50 && Phone.shown().isEmpty()
                && shadowOf(activity).peekNextStartedActivityForResult() == null; i++) {
            // Builds a view as the gallery would while scrolling; after each one the loop checks
            // whether an ad showed or a wait screen was requested.
            gallery.getAdapter().getView(0, null, gallery);
        }
    }

    /** Runs the wait screen that activity opened until it finishes by itself. */
    private static ShadowActivity.IntentForResult waitScreen(manuals activity) {
        // Consumes the request so a later call sees the next one; its requestCode is what
        // Interstitials matches when the result comes back.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        darlington screen = Robolectric.buildActivity(darlington.class, opened.intent).setup().get();
        assertEquals("Please wait...", ((TextView) screen.findViewById(R.id.federation)).getText().toString());
        // No ad may show before the wait ends.
        assertTrue(Phone.shown().isEmpty());
        // Advances the main looper's clock by the intent's "whilst" seconds, which runs
        // darlington's delayed finish without real time passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(opened.intent.getLongExtra("whilst", 0)));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return opened;
    }

    private static String today() {
        // java.sql.Date prints yyyy-mm-dd, and dropping the dashes gives the yyyymmdd stamp used
        // in the daily counter keys below.
        return new Date(System.currentTimeMillis()).toString().replace("-", "");
    }

    @Test
    public void admobStartupAdShowsAtOnceAndIsCounted() {
        // This test's trailing 0 and the next test's trailing 2 are the only difference between
        // the two ad strings. That field decides between showing at once and opening the wait
        // screen first.
        manuals activity = start("admob,admob-startup,3,3,0,1,10,0", "").get();

        assertEquals(asList("admob-startup"), Phone.shown());
        // A single show is counted both under its slot and under "daily".
        assertEquals(1, Interstitials.shownToday(activity, STARTUP));
        assertEquals(1, Interstitials.shownToday(activity, "daily"));
    }

    @Test
    public void admobStartupAdWithAWaitShowsOnTheWaitScreensOk() {
        manuals activity = start("admob,admob-startup,3,3,0,1,10,2", "").get();

        ShadowActivity.IntentForResult opened = waitScreen(activity);
        // The ad appears only once manuals receives RESULT_OK for the request, not when the wait
        // screen finishes.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertEquals(asList("admob-startup"), Phone.shown());
    }

    @Test
    public void facebookStartupAdShowsOnLoad() {
        start("facebook,fb-startup,3,3,0,1,10,0", "");

        assertEquals(asList("fb-startup"), Phone.shown());
    }

    @Test
    public void unityStartupAdShowsWhenReadyAndCountsTheFinishedPlay() {
        // The unit "game-1#startup-video" is split at '#', and only the part after it reaches the
        // log.
        manuals activity = start("unity,game-1#startup-video,3,3,0,1,10,0", "").get();

        assertEquals(asList("startup-video"), Phone.shown());
        // A finished Unity play is counted by clicksToday.
        assertEquals(1, Interstitials.clicksToday(activity, STARTUP));
    }

    @Test
    public void admobPreloadedAdShowsWhileScrollingAndReloadsOnReturn() {
        ActivityController<manuals> controller = start("", "admob,admob-preload,3,3,0,1,10,1");
        manuals activity = controller.get();
        // The preload is already loaded at launch, before any scrolling.
        assertTrue(Interstitials.preloadedAdMobInterstitial.isLoaded());

        scroll(activity);
        shadowOf(activity).receiveResult(waitScreen(activity).intent, Activity.RESULT_OK, null);
        assertEquals(asList("admob-preload"), Phone.shown());
        assertEquals(1, Interstitials.shownToday(activity, PRELOAD));
        // Showing uses up the loaded ad; a pause and resume of manuals loads a new one once the
        // looper runs.
        assertFalse(Interstitials.preloadedAdMobInterstitial.isLoaded());

        controller.pause().resume();
        Phone.idle();
        assertTrue(Interstitials.preloadedAdMobInterstitial.isLoaded());
    }

    @Test
    public void facebookPreloadedAdShowsWhileScrolling() {
        manuals activity = start("", "facebook,fb-preload,3,3,0,1,10,0").get();

        scroll(activity);
        assertEquals(asList("fb-preload"), Phone.shown());
    }

    @Test
    public void unityPreloadedAdShowsWhileScrollingAndCountsTheFinishedPlay() {
        manuals activity = start("", "unity,game-1#preload-video,3,3,0,1,10,0").get();

        scroll(activity);
        assertEquals(asList("preload-video"), Phone.shown());
        assertEquals(1, Interstitials.clicksToday(activity, PRELOAD));
    }

    @Test
    public void leavingManualsDropsTheAdmobAds() {
        // Destroying manuals sets the static AdMob preload back to null.
        start("", "admob,admob-preload,3,3,0,1,10,0").destroy();

        assertNull(Interstitials.preloadedAdMobInterstitial);
    }

    @Test
    public void leavingManualsDestroysTheFacebookAds() {
        ActivityController<manuals> controller = start("", "facebook,fb-preload,3,3,0,1,10,0");
        assertTrue(Interstitials.isPreloadReady(controller.get()));

        controller.destroy();
        assertFalse(Interstitials.isPreloadReady(controller.get()));
    }

    @Test
    public void withErrorToastsOnAnUnknownNetworkOrUnitToastsTheSettingsMessage() {
        // Pick "debug" turns on error toasts, and "other" is not a known network, so attempts
        // toast instead of loading.
        Phone.remote(6, Phone.config(5, "debug", "", "other,unit,3,3,0,1,10,0"));
        ActivityController<manuals> controller = Phone.launch();

        controller.pause().resume();
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        // Three toasts in all after setup and two pause/resume cycles.
        assertEquals(3, ShadowToast.shownToastCount());

        Interstitials.setNetwork("unity");
        // A Unity unit without '#' also counts as unknown and raises a fourth toast with the same
        // text.
        Interstitials.loadAndShow("game-without-placement", controller.get(), 0L, STARTUP);
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ednitGivesSpacedTurnsOnlyBelowTheLimit() {
        manuals activity = Phone.launch().get();

        boolean[] turns = new boolean[7];
        for (int i = 0; i < turns.length; i++) {
            // With these arguments the third and sixth calls are turns, three apart, and the
            // seventh is refused. The "limited" key with 0L, 1L, 0L gives no turn even on its
            // first call.
            turns[i] = Interstitials.isTurn(activity, "spaced", 2L, 3L, 1L);
        }
        assertEquals("[false, false, true, false, false, true, false]", java.util.Arrays.toString(turns));
        assertFalse(Interstitials.isTurn(activity, "limited", 0L, 1L, 0L));
    }

    @Test
    public void dailyCapsStopTheStartupAd() {
        // Either of today's startup counters, "signed" or "prone", set to 3 is enough to stop the
        // startup ad.
        Phone.settings().edit().putLong("signed" + today() + STARTUP, 3).commit();
        start("admob,admob-startup,3,3,0,1,10,0", "");
        assertEquals(emptyList(), Phone.shown());

        // The second launch reuses the remote node and local copy from the first, since nothing
        // resets in between; only the counters change.
        Phone.settings().edit().putLong("signed" + today() + STARTUP, 0).putLong("prone" + today() + STARTUP, 3).commit();
        Phone.launch();
        assertEquals(emptyList(), Phone.shown());
    }

    @Test
    public void theAdPreloadedForManualsNeverShowsOnAnotherScreen() {
        manuals activity = start("", "admob,admob-preload,3,3,0,1,10,0").get();
        // Built after manuals, so a second live activity exists in the same process.
        wounded other = Robolectric.buildActivity(wounded.class).setup().get();

        assertTrue(Interstitials.isPreloadReady(activity));
        assertFalse(Interstitials.isPreloadReady(other));
        // Showing through a different activity does nothing and counts nothing, because the
        // preload belongs to that manuals instance.
        Interstitials.showPreloaded(other, 0, PRELOAD);
        assertEquals(emptyList(), Phone.shown());
        assertEquals(0, Interstitials.shownToday(activity, PRELOAD));
    }

    @Test
    public void austriaShowsOnlyOnOkForTheWaitScreensRequest() {
        manuals activity = start("admob,admob-startup,3,3,0,1,10,2", "").get();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        darlington screen = Robolectric.buildActivity(darlington.class, opened.intent).setup().get();
        // Back before the delay ends leaves RESULT_CANCELED.
        screen.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        // Calls the static result handler directly. A cancel for the right request and an OK for
        // requestCode + 1 both show nothing; only OK for the matching code shows.
        Interstitials.onActivityResult(opened.requestCode, Activity.RESULT_CANCELED, null);
        Interstitials.onActivityResult(opened.requestCode + 1, Activity.RESULT_OK, null);
        assertEquals(emptyList(), Phone.shown());
        Interstitials.onActivityResult(opened.requestCode, Activity.RESULT_OK, null);
        assertEquals(asList("admob-startup"), Phone.shown());
    }
}
