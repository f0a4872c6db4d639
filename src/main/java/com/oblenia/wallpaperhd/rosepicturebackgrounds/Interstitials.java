/*
 * Manages interstitial ads from one of three networks: Google Mobile Ads, Facebook Audience
 * Network or Unity Ads. The network is chosen by matching network against names read in init.
 * loadAndShow fills a direct slot that shows as soon as it loads, and preload fills a second slot
 * that isPreloadReady checks and showPreloaded shows. Both show paths add to per-day "signed"
 * counters, then either call showPending at once or start darlington and show from
 * onActivityResult. Ad callbacks add to per-day "prone" counters, which clicksToday reads back,
 * while isTurn keeps its own call counter per name. Call init, then setNetwork, before any load.
 */
package com.oblenia.wallpaperhd.rosepicturebackgrounds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Shared, process-wide ad state. Every field is static, so there is one pending ad per slot across
 * all activities, and each new load replaces the previous one. init must run before any other
 * method, because dash, empty and the network names start out null.
 */
public class Interstitials {

    /**
     * Unity placement for the direct slot, the part after "#" in loadAndShow's unit. Its ready
     * listener and showPending read it.
     */
    public static String notch = "";
    /**
     * Unity placement for the preload slot, taken from preload's unit. isPreloadReady and
     * showPending read it.
     */
    public static String director = "";
    /**
     * Unity app id for the direct slot, the part before "#", passed to UnityAds.initialize.
     */
    public static String nand = "";
    /**
     * Unity app id for the preload slot, the part before "#" in preload's unit.
     */
    public static String allowed = "";
    public static String yaalvendan;
    /**
     * The chosen network name, matched with equals against facebookNetwork, adMobNetwork and
     * unityNetwork. It is null until setNetwork runs.
     */
    private static String network;
    /**
     * Reassigned by most methods to the "scientific" file of the activity they were given.
     * Listeners and showPending read whatever it holds when they run.
     */
    private static SharedPreferences prefs;
    /**
     * The direct slot for AdMob. loadAndShow replaces it on every call and release sets it to
     * null.
     */
    private static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Built fresh for every AdMob load in either slot. Only the latest request is kept.
     */
    private static AdRequest adRequest;
    /**
     * The activity from the last loadAndShow or preload. Listener toasts and showLoaded's
     * darlington intent use it.
     */
    private static Context context;
    private static String errorSuffix;
    /**
     * Chooses which slot showPending shows. It is true after showLoaded (the loadAndShow ads) and false
     * after showPreloaded (the preload ads). The value comes from whichever of the two ran last.
     */
    private static boolean showDirect;
    /**
     * The direct slot for Facebook. It is replaced by loadAndShow and destroyed, but not cleared,
     * by release.
     */
    private static InterstitialAd fbInterstitial;
    /**
     * Application context of the activity last given to showPreloaded. Toasts in showPreloaded and
     * showPending use it, and no other method sets it.
     */
    private static Context appContext;
    /**
     * The activity of the last loadAndShow or preload. It is used for Unity shows, for starting
     * darlington in showLoaded and for the class-name checks.
     */
    private static Activity currentActivity;
    /**
     * The activity given to showPreloaded. It is compared with currentActivity and starts
     * darlington.
     */
    private static Activity requestingActivity;
    /**
     * Placement for the direct slot. The "prone" keys written by that slot's listeners end with
     * it.
     */
    public static String directPlacement;
    public static String blanks;
    /**
     * Removed from the date text in every counter key. It stays null until init, and
     * String.replace throws NullPointerException on a null target, so the counters need init
     * first.
     */
    private static String dash;
    /**
     * Network names read in init. If two are equal, the first branch in AdMob, Facebook, Unity
     * order wins. For example, with all three keys missing each name is the empty string, so
     * setNetwork("") selects AdMob.
     */
    private static String facebookNetwork;
    private static String adMobNetwork;
    private static String unityNetwork;
    /**
     * Request code for darlington, parsed in init from "caribbean", or from the "stark" text when
     * "caribbean" is absent. onActivityResult compares against it.
     */
    private static int requestCode;
    /**
     * Counts load attempts from loadAndShow and preload. It is never reset after init, so isPreloadReady
     * only tells "nothing was ever loaded" apart from "something was".
     */
    private static int loadCount;
    /**
     * The preload slot for AdMob. preload replaces it, isPreloadReady checks it, showPending shows
     * it when showDirect is false, and release clears it.
     */
    public static com.google.android.gms.ads.InterstitialAd preloadedAdMobInterstitial;
    /**
     * The preload slot for Facebook. release destroys it but keeps the reference.
     */
    private static InterstitialAd preloadedFbInterstitial;
    /**
     * Placement for the preload slot. The "prone" keys from that slot's listeners end with it.
     */
    public static String preloadPlacement;
    /**
     * Text of the "stark" preference, used as the default when "caribbean" is missing.
     */
    private static String requestCodeFallback;
    /**
     * Set to the empty string in init. It is the default for every preference string read and the
     * replacement for dash.
     */
    private static String empty;

    /**
     * Lower-cases the name, but the comparisons elsewhere use case-sensitive equals. So the names
     * stored under "michel", "ibhanan" and "minds" only match if they are already lower case.
     * Until this runs, network is null, so network.equals throws in loadAndShow, preload, isPreloadReady
     * and showPending.
     */
    public static void setNetwork(String netwrk) {
        network = netwrk.toLowerCase();
    }

    /**
     * Reads all configuration once. After facebookNetwork is assigned, later calls skip the block,
     * and act only supplies the preferences file.
     */
    public static void init(Activity act) {
        if (facebookNetwork == null ) {
            prefs = act.getSharedPreferences("scientific", 0);
            loadCount = 0;
            empty = "";
            errorSuffix = prefs.getString("rightly", empty);
            requestCodeFallback = prefs.getString("stark", empty);
            facebookNetwork = prefs.getString("michel", empty);
            adMobNetwork = prefs.getString("ibhanan", empty);
            unityNetwork = prefs.getString("minds", empty);

            // Integer.parseInt throws NumberFormatException if the chosen text is not a number.
            // With neither "caribbean" nor "stark" set, it parses the empty string and throws, and
            // since init has no catch the exception reaches the caller.
            requestCode = Integer.parseInt(prefs.getString("caribbean", requestCodeFallback));
            dash = "-";
        }
    }

    public static long shownToday(Activity act, String placement)
    {
        // java.sql.Date.toString formats the day as year-month-day with dashes in the default time
        // zone, so each counter key changes at local midnight.
        Date date = new Date(System.currentTimeMillis());
        String strDate = date.toString();

        // With dash removed, the key is "signed", then eight digits in YYYYMMDD order, then
        // placement. For placement "home" that is "signed" + YYYYMMDD + "home". A missing key
        // gives 0.
        String key = "signed" + strDate.replace(dash, empty) + placement;

        prefs = act.getSharedPreferences(
                "scientific", 0);

        return prefs.getLong(key, 0);
    }

    /**
     * Same as shownToday, but reads the "prone" counters, which are bumped on clicks, leaving the app
     * and finished Unity ads.
     */
    public static long clicksToday(Activity act, String placement)
    {
        Date date = new Date(System.currentTimeMillis());
        String strDate = date.toString();

        // Same key format as shownToday, but with the "prone" prefix that the ad listeners write.
        String key = "prone" + strDate.replace(dash, empty) + placement;

        prefs = act.getSharedPreferences(
                "scientific", 0);

        return prefs.getLong(key, 0);
    }

    /**
     * Counts each call for royality and reports whether this call is a turn. It is true on call
     * conver+1 and on every convent-th call after it, while the "govern" count stays below limit.
     * With conver 2 and convent 3, calls 3, 6 and 9 return true if the limit allows.
     */
    public static Boolean isTurn(Activity act, String royality, Long conver, Long convent, Long limit) {
        prefs = act.getSharedPreferences(
                "scientific", 0);

        SharedPreferences.Editor editor = prefs.edit();
        String key = "barnes" + royality;
        // The counter rises on every call, whether the result is true or not, so each call uses up
        // one position in the cycle.
        Long shearing = Long.valueOf(prefs.getLong(key, 0));

        shearing = shearing + 1;

        editor.putLong(key, shearing);
        editor.apply();

        prefs = act.getSharedPreferences(
                "scientific", 0);

        // The "govern" count for royality is only read in this class. It caps whether a turn can
        // be granted at all.
        Long jasmin = prefs.getLong("govern"+ royality, 0);
        boolean jewellery = false;

        // handsap is 0 on the first call past conver. A convent of 0 makes % throw
        // ArithmeticException, and null Long arguments throw NullPointerException on unboxing, and
        // neither is caught here.
        Long handsap = shearing - conver - 1;

        if (shearing > conver && handsap % convent == 0 && jasmin < limit) {
            jewellery = true;
        }

        return jewellery;
    }

    /**
     * Loads an ad into the "direct" slot and shows it as soon as it loads. unit is an ad unit id,
     * or "appId#placement" for Unity. age is passed through as the wait seconds for showLoaded.
     */
    public static void loadAndShow(String unit, Activity act, Long age, String splace) {

        // prefs is set before the try so that the catch block can read "knee".
        prefs = act.getSharedPreferences(
                "scientific", 0);

        try {
            currentActivity = act;
            context = act;
            // The listeners read directPlacement when they fire, not when they are created. A later
            // loadAndShow call therefore changes which placement a pending ad's clicks are counted
            // under.
            directPlacement = splace;
            yaalvendan = directPlacement;

            // Counted before the network check, so a call with an unmatched network or a bad unit
            // still lets isPreloadReady pass its loadCount test.
            loadCount++;

            if(network.equals(adMobNetwork)) {
                // A new AdMob ad replaces the direct slot. The listener reads the static
                // adMobInterstitial, so it acts on whichever ad the slot holds when the callback
                // fires.
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(act);
                adMobInterstitial.setAdUnitId(unit);
                adRequest = new AdRequest.Builder().build();

                adMobInterstitial.setAdListener(new AdListener(){

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdLoaded()
                    {
                        if (adMobInterstitial != null) {
                            // Showing goes through showLoaded, which records the "signed" count
                            // and may wait in darlington first. currentActivity is read when the
                            // ad loads.
                            showLoaded(currentActivity, age, splace);
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        // The error code is followed by the "rightly" text. Toasts appear only
                        // when the "knee" preference is true, and that flag gates every toast in
                        // this class.
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("knee", false)) {
                            Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onAdLeftApplication() {

                        // Leaving the app from an ad counts here. Today's "prone" key for the
                        // placement and the one for the day's "docket" value both go up, written
                        // in one apply.
                        final SharedPreferences.Editor editor = prefs.edit();

                        Date date = new Date(System.currentTimeMillis());
                        String strDate = date.toString();

                        String key = "prone" + strDate.replace(dash, empty) + directPlacement;

                        Long prone = prefs.getLong(key, 0) + 1;

                        editor.putLong(key, prone);

                        String docket_for_the_day = prefs.getString("docket", empty);
                        // The editor's pending put is not visible to prefs.getLong before apply.
                        // If directPlacement equals the docket value, both reads return the old count and
                        // the key goes up by 1, not 2.
                        key = "prone" + strDate.replace(dash, empty) + docket_for_the_day;

                        prone = prefs.getLong(key, 0) + 1;
                        editor.putLong(key, prone);

                        editor.apply();

                        // prefs is reloaded from currentActivity so that later reads use the
                        // activity of the latest load.
                        prefs = currentActivity.getSharedPreferences(
                                "scientific", 0);
                    }
                });

                adMobInterstitial.loadAd(adRequest);
            }
            else if(network.equals(facebookNetwork)) {
                // A new Facebook ad replaces the direct slot. Its callbacks read fbInterstitial
                // and directPlacement when they fire.
                fbInterstitial = new InterstitialAd(act, unit);
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("knee", false)) {
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        // Show the ad
                        if (fbInterstitial != null) {
                            // The Facebook direct ad shows straight from its load callback, not
                            // through showLoaded. It records no "signed" count, ignores age and
                            // leaves showDirect as it was.
                            fbInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        final SharedPreferences.Editor editor = prefs.edit();

                        Date date = new Date(System.currentTimeMillis());
                        String strDate = date.toString();

                        // Facebook reports clicks directly, and each click adds 1 to today's
                        // placement key and 1 to today's docket key.
                        String key = "prone" + strDate.replace(dash, empty) + directPlacement;

                        Long prone = prefs.getLong(key, 0) + 1;

                        editor.putLong(key, prone);

                        String docket_for_the_day = prefs.getString("docket", empty);
                        key = "prone" + strDate.replace(dash, empty) + docket_for_the_day;

                        prone = prefs.getLong(key, 0) + 1;
                        editor.putLong(key, prone);

                        editor.apply();

                        prefs = currentActivity.getSharedPreferences(
                                "scientific", 0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };
                fbInterstitial.setAdListener(interstitialAdListener);

                fbInterstitial.loadAd();
            }
            else if(network.equals(unityNetwork)) {
                // The unit must contain exactly one "#". For "app#video", nand becomes "app" and
                // notch "video". "app" alone or "a#b#c" gives a length other than 2 and goes to
                // the else branch.
                String[] parts = unit.split("#");
                // Both are cleared first, so a malformed unit leaves them empty instead of keeping
                // the previous values.
                nand = "";
                notch = "";
                if (parts.length == 2) {
                    nand = parts[0];
                    notch = parts[1];

                    // If notch is already ready, neither initialize nor show runs, so this call
                    // shows nothing.
                    if (!UnityAds.isReady(notch))
                    {
                        // The "knee" flag is passed as the last argument, Unity's test-mode flag,
                        // so debugging toasts and test ads go together.
                        UnityAds.initialize(currentActivity, nand, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // notch is compared when the event fires, so a later loadAndShow
                                // with another placement changes what this listener shows.
                                if (s.equals(notch))
                                {
                                    // Like Facebook, Unity shows here directly, skipping
                                    // showLoaded's counting and wait.
                                    UnityAds.show(currentActivity, notch);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR both add to today's "prone" keys, and
                                // SKIPPED adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {

                                    final SharedPreferences.Editor editor = prefs.edit();

                                    Date date = new Date(System.currentTimeMillis());
                                    String strDate = date.toString();

                                    String key = "prone" + strDate.replace(dash, empty) + directPlacement;

                                    Long prone = prefs.getLong(key, 0) + 1;

                                    editor.putLong(key, prone);

                                    String docket_for_the_day = prefs.getString("docket", empty);
                                    key = "prone" + strDate.replace(dash, empty) + docket_for_the_day;

                                    prone = prefs.getLong(key, 0) + 1;
                                    editor.putLong(key, prone);

                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences(
                                            "scientific", 0);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    final SharedPreferences.Editor editor = prefs.edit();

                                    Date date = new Date(System.currentTimeMillis());
                                    String strDate = date.toString();

                                    String key = "prone" + strDate.replace(dash, empty) + directPlacement;

                                    Long prone = prefs.getLong(key, 0) + 1;

                                    editor.putLong(key, prone);

                                    String docket_for_the_day = prefs.getString("docket", empty);
                                    key = "prone" + strDate.replace(dash, empty) + docket_for_the_day;

                                    prone = prefs.getLong(key, 0) + 1;
                                    editor.putLong(key, prone);

                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences(
                                            "scientific", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                // Unity's message text is printed and, with "knee" set, toasted.
                                // The error kind is not used.
                                System.out.println(s);
                                if (prefs.getBoolean("knee", false)) {
                                    Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("knee", false));
                    }
                }else if (prefs.getBoolean("knee", false)) {
                    Toast.makeText(context, prefs.getString("difficult", empty), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e) {
            // Only failures while setting up the load land here, for example a null network. Later
            // failures arrive through the listeners instead.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("knee", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads into the second slot without showing. isPreloadReady reports readiness, and showPreloaded
     * shows the ad. pmacro is stored in preloadPlacement and keys that slot's click counts.
     */
    public static void preload(String unit, Activity act, String pmacro) {

        // prefs is set before the try so that the catch can read "knee".
        prefs = act.getSharedPreferences(
                "scientific", 0);

        try {
            currentActivity = act;
            context = act;
            preloadPlacement = pmacro;
            yaalvendan = preloadPlacement;

            // Shares the counter with loadAndShow, so a direct load alone also moves it past 0.
            loadCount++;

            if(network.equals(adMobNetwork)) {
                // Replaces the preload slot. An earlier preloaded ad that was never shown is
                // dropped.
                preloadedAdMobInterstitial = new com.google.android.gms.ads.InterstitialAd(act);
                preloadedAdMobInterstitial.setAdUnitId(unit);
                adRequest = new AdRequest.Builder().build();

                preloadedAdMobInterstitial.setAdListener(new AdListener(){

                    @Override
                    public void onAdClosed() {

                    }

                    // Nothing is shown on load, unlike loadAndShow. The ad waits for showPreloaded and
                    // showPending.
                    @Override
                    public void onAdLoaded()
                    {
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        // Logged under the "furnished" tag with the "rightly" text, where the
                        // direct slot prints to standard output.
                        Log.e("furnished", errorCode + errorSuffix);
                        if (prefs.getBoolean("knee", false)) {
                            Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onAdLeftApplication() {

                        final SharedPreferences.Editor editor = prefs.edit();

                        Date date = new Date(System.currentTimeMillis());
                        String strDate = date.toString();

                        // preloadPlacement is read when the event fires, so a later preload call
                        // changes which key this ad's clicks go to.
                        String key = "prone" + strDate.replace(dash, empty) + preloadPlacement;

                        Long prone = prefs.getLong(key, 0) + 1;

                        editor.putLong(key, prone);

                        String docket_for_the_day = prefs.getString("docket", empty);
                        key = "prone" + strDate.replace(dash, empty) + docket_for_the_day;

                        prone = prefs.getLong(key, 0) + 1;
                        editor.putLong(key, prone);

                        editor.apply();

                        prefs = currentActivity.getSharedPreferences(
                                "scientific", 0);
                    }
                });

                preloadedAdMobInterstitial.loadAd(adRequest);
            }
            else if(network.equals(facebookNetwork)) {
                // A new Facebook ad replaces the preload slot. Its readiness is polled through
                // isAdLoaded in isPreloadReady.
                preloadedFbInterstitial = new InterstitialAd(act, unit);
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e("furnished", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("knee", false)) {
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        final SharedPreferences.Editor editor = prefs.edit();

                        Date date = new Date(System.currentTimeMillis());
                        String strDate = date.toString();

                        // Each Facebook click on the preloaded ad adds 1 to today's key for
                        // preloadPlacement and 1 to today's docket key.
                        String key = "prone" + strDate.replace(dash, empty) + preloadPlacement;

                        Long prone = prefs.getLong(key, 0) + 1;

                        editor.putLong(key, prone);

                        String docket_for_the_day = prefs.getString("docket", empty);
                        key = "prone" + strDate.replace(dash, empty) + docket_for_the_day;

                        prone = prefs.getLong(key, 0) + 1;
                        editor.putLong(key, prone);

                        editor.apply();

                        prefs = currentActivity.getSharedPreferences(
                                "scientific", 0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };
                preloadedFbInterstitial.setAdListener(interstitialAdListener);

                preloadedFbInterstitial.loadAd();
            }
            else if(network.equals(unityNetwork)) {
                // Same "appId#placement" split as loadAndShow, but into allowed and director, so
                // the two slots can hold different Unity placements.
                String[] parts = unit.split("#");
                allowed = "";
                director = "";
                if (parts.length == 2) {
                    allowed = parts[0];
                    director = parts[1];

                    // The ready callback below shows nothing. Showing happens only through showPending,
                    // using director.
                    if (!UnityAds.isReady(director))
                    {
                        UnityAds.initialize(currentActivity, allowed, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // As in the direct slot, COMPLETED and ERROR count and SKIPPED
                                // does not, here keyed by preloadPlacement.
                                if (finishState == UnityAds.FinishState.COMPLETED) {

                                    final SharedPreferences.Editor editor = prefs.edit();

                                    Date date = new Date(System.currentTimeMillis());
                                    String strDate = date.toString();

                                    String key = "prone" + strDate.replace(dash, empty) + preloadPlacement;

                                    Long prone = prefs.getLong(key, 0) + 1;

                                    editor.putLong(key, prone);

                                    String docket_for_the_day = prefs.getString("docket", empty);
                                    key = "prone" + strDate.replace(dash, empty) + docket_for_the_day;

                                    prone = prefs.getLong(key, 0) + 1;
                                    editor.putLong(key, prone);

                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences(
                                            "scientific", 0);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    final SharedPreferences.Editor editor = prefs.edit();

                                    Date date = new Date(System.currentTimeMillis());
                                    String strDate = date.toString();

                                    String key = "prone" + strDate.replace(dash, empty) + preloadPlacement;

                                    Long prone = prefs.getLong(key, 0) + 1;

                                    editor.putLong(key, prone);

                                    String docket_for_the_day = prefs.getString("docket", empty);
                                    key = "prone" + strDate.replace(dash, empty) + docket_for_the_day;

                                    prone = prefs.getLong(key, 0) + 1;
                                    editor.putLong(key, prone);

                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences(
                                            "scientific", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("knee", false)) {
                                    Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("knee", false));
                    }
                }
            } else if (prefs.getBoolean("knee", false)) {
                // Reads "difficult" through context, which is act at this point.
                Toast.makeText(context, context.getSharedPreferences("scientific", 0).getString("difficult", empty), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
            // Logs and prints the message, then toasts it only when "knee" is set.
            Log.e("furnished", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("knee", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * True only if act has the same local class name as the activity from the last loadAndShow or
     * preload call, and the second slot's ad is ready. Any exception gives false.
     */
    public static boolean isPreloadReady(Activity act) {

        // A null currentActivity, meaning no load has run yet, or a null act gives false.
        if (currentActivity != null && act != null) {
            prefs = act.getSharedPreferences(
                    "scientific", 0);
            // Local class names are compared, so a new instance of the same activity class still
            // passes.
            if (!currentActivity.getLocalClassName().equals(act.getLocalClassName())) {
                return false;
            }
            else {
                try {
                    // Before any load has run, this returns false without touching the slots.
                    if (loadCount == 0) {
                        return false;
                    } else if (network.equals(adMobNetwork)) {
                        if (preloadedAdMobInterstitial == null) {
                            return false;
                        } else {
                            // For AdMob, readiness is the preloaded ad's own isLoaded state.
                            return preloadedAdMobInterstitial.isLoaded();
                        }
                    } else if (network.equals(facebookNetwork)) {
                        if (preloadedFbInterstitial == null) {
                            return false;
                        } else {
                            // For Facebook, readiness is isAdLoaded on the preloaded ad.
                            return preloadedFbInterstitial.isAdLoaded();
                        }
                    } else if (network.equals(unityNetwork)) {
                        nand = "";
                        notch = "";

                        // Only director (from preload) is checked. nand and notch from loadAndShow are
                        // cleared as a side effect.
                        return UnityAds.isReady(director);
                    }
                    else {
                        // A network matching none of the three gives false, with a "difficult"
                        // toast when "knee" is set.
                        if (prefs.getBoolean("knee", false)) {
                            Toast.makeText(act, prefs.getString("difficult", empty), Toast.LENGTH_LONG).show();
                        }
                        return false;
                    }
                } catch (Exception e) {
                    // Any failure while checking counts as not ready and is logged under
                    // "furnished".
                    Log.e("furnished", e.getMessage() + errorSuffix);
                    if (prefs.getBoolean("knee", false)) {
                        Toast.makeText(act, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    return false;
                }
            }
        }
        else {
            return false;
        }
    }

    /**
     * Shows the ad preloaded by preload. It records a "signed" count for splace and for the day's
     * docket, then either waits in darlington or shows at once. If currentActivity is null, the
     * NullPointerException is caught and only toasted.
     */
    public static void showPreloaded(Activity act, long seconds, String splace) {

        // prefs is set before the try so that the catch can read "knee".
        prefs = act.getSharedPreferences(
                "scientific", 0);

        // Makes showPending pick the preload slot (its AdMob, Facebook or Unity ad).
        showDirect = false;

        try {
            requestingActivity = act;
            // Stored for showPending, whose toasts use it after darlington returns.
            appContext = act.getApplicationContext();

            if (!currentActivity.getLocalClassName().equals(requestingActivity.getLocalClassName())) {
                if (prefs.getBoolean("knee", false)) {
                    // When the asking activity is not the one that preloaded, the "sopan" text may
                    // be toasted and nothing is counted or shown.
                    Toast.makeText(appContext, prefs.getString("sopan", empty), Toast.LENGTH_LONG).show();
                }
            } else {
                blanks = splace;
                final SharedPreferences.Editor editor = prefs.edit();
                Date date = new Date(System.currentTimeMillis());
                String strDate = date.toString();

                // For splace "home" and docket "main", today's key for each rises by 1. If they
                // are equal, the key rises by 1 only, because both reads see the value from before
                // apply.
                String key = "signed" + strDate.replace(dash, empty) + splace;

                Long signed = prefs.getLong(key, 0) + 1;

                editor.putLong(key, signed);

                String docket_for_the_day = prefs.getString("docket", empty);
                key = "signed" + strDate.replace(dash, empty) + docket_for_the_day;

                signed = prefs.getLong(key, 0) + 1;
                editor.putLong(key, signed);

                editor.apply();

                prefs = act.getSharedPreferences(
                        "scientific", 0);

                // A non-zero value goes through darlington with "whilst" set to the seconds. The
                // ad then shows only when onActivityResult sees RESULT_OK for requestCode. 0 shows
                // immediately.
                if (seconds != 0) {
                    // darlington gets the wait seconds under "whilst" and the "federation" text
                    // under the same name.
                    Intent intent = new Intent(appContext, darlington.class);
                    intent.putExtra("whilst", seconds);
                    intent.putExtra("federation", prefs.getString("federation", empty));
                    // Started from requestingActivity. showPending runs only if this class's
                    // onActivityResult then receives RESULT_OK with requestCode.
                    requestingActivity.startActivityForResult(intent, requestCode);
                } else {
                    // With 0 seconds, the preload slot shows at once.
                    showPending();
                }
            }
        }
        catch (Exception e) {
            // Failures, including a null currentActivity, are logged under "furnished" and toasted
            // only when "knee" is set.
            Log.e("furnished", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("knee", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Show path for ads loaded by loadAndShow. It is called from onAdLoaded with the age passed to
     * loadAndShow.
     */
    public static void showLoaded(Activity act, long seconds, String splace) {

        prefs = act.getSharedPreferences(
                "scientific", 0);

        showDirect = true;

        try {
            // Only written here, so it records the last placement passed to a show method.
            blanks = splace;
            final SharedPreferences.Editor editor = prefs.edit();
            Date date = new Date(System.currentTimeMillis());
            String strDate = date.toString();

            // Same "signed" counting as showPreloaded, but with no check that the activity
            // matches.
            String key = "signed" + strDate.replace(dash, empty) + splace;

            Long signed = prefs.getLong(key, 0) + 1;

            editor.putLong(key, signed);

            String docket_for_the_day = prefs.getString("docket", empty);
            key = "signed" + strDate.replace(dash, empty) + docket_for_the_day;

            signed = prefs.getLong(key, 0) + 1;
            editor.putLong(key, signed);

            editor.apply();

            prefs = act.getSharedPreferences(
                    "scientific", 0);

            if (seconds != 0) {
                // Sets "ward" from "cello" before the wait screen. showPending overwrites it with
                // "grouping" just before showing.
                prefs.edit().putString("ward", prefs.getString("cello", empty)).apply();
                // Uses context and currentActivity from the last load, not act, to start
                // darlington.
                Intent intent = new Intent(context, darlington.class);
                intent.putExtra("whilst", seconds);
                intent.putExtra("federation", prefs.getString("federation", empty));
                currentActivity.startActivityForResult(intent, requestCode);
            } else {
                // With 0 seconds, the direct slot shows at once through showPending.
                showPending();
            }
        }
        catch (Exception e) {
            // Unlike showPreloaded, failures here are not logged. They are only toasted when
            // "knee" is set.
            if (prefs.getBoolean("knee", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases both slots of the current network only. AdMob references become null, Facebook ads
     * are destroyed but stay referenced, and Unity needs nothing.
     */
    public static void release(Activity act) {
        try {
            // Before setNetwork runs, network is null and nothing happens.
            if (network != null) {
                if (network.equals(adMobNetwork)) {
                    if (preloadedAdMobInterstitial != null) {
                        preloadedAdMobInterstitial = null;
                    }

                    if (adMobInterstitial != null) {
                        adMobInterstitial = null;
                    }
                } else if (network.equals(facebookNetwork)) {
                    if (preloadedFbInterstitial != null) {
                        preloadedFbInterstitial.destroy();
                    }

                    if (fbInterstitial != null) {
                        fbInterstitial.destroy();
                    }
                } else if (!network.equals(unityNetwork)) {
                    if (prefs.getBoolean("knee", false)) {
                        Toast.makeText(act, prefs.getString("difficult", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("furnished", e.getMessage());
            if (prefs.getBoolean("knee", false)) {
                Toast.makeText(act, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parameter shadows the field, so the field is named through the class.
        if (requestCode == Interstitials.requestCode) {
            // Any other result code from darlington shows nothing, and the ad stays in its slot.
            if (resultCode == Activity.RESULT_OK) {
                showPending();
            }
        }
    }

    /**
     * Shows the slot that showDirect selects on the current network, after copying the "grouping"
     * preference into "ward". It relies on prefs and network already set by earlier calls.
     */
    static void showPending()
    {
        try {
            // Read once before branching, so every network writes the same value into "ward"
            // before showing.
            String grouping = prefs.getString("grouping", empty);
            if (network.equals(adMobNetwork)) {
                // Each AdMob and Facebook branch writes "ward" and shows only when its slot holds
                // an ad. An empty slot does nothing.
                if (showDirect) {
                    if (adMobInterstitial != null) {
                        prefs.edit().putString("ward", grouping).apply();
                        adMobInterstitial.show();
                    }
                } else {
                    if (preloadedAdMobInterstitial != null) {
                        prefs.edit().putString("ward", grouping).apply();
                        preloadedAdMobInterstitial.show();
                    }
                }
            } else if (network.equals(facebookNetwork)) {
                if (showDirect) {
                    if (fbInterstitial != null) {
                        prefs.edit().putString("ward", grouping).apply();
                        fbInterstitial.show();
                    }
                } else {
                    if (preloadedFbInterstitial != null) {
                        prefs.edit().putString("ward", grouping).apply();
                        preloadedFbInterstitial.show();
                    }
                }
            } else if (network.equals(unityNetwork)) {
                if (showDirect) {
                    prefs.edit().putString("ward", grouping).apply();
                    // Unity shows without a readiness check. notch is from loadAndShow, and director
                    // below is from preload.
                    UnityAds.show(currentActivity, notch);
                } else {
                    prefs.edit().putString("ward", grouping).apply();
                    // The preload slot's Unity placement from preload. As with notch, no readiness
                    // check is made first.
                    UnityAds.show(currentActivity, director);
                }
            } else if (prefs.getBoolean("knee", false)) {
                Toast.makeText(appContext, prefs.getString("difficult", empty), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            // Failures are logged under "furnished" without the "rightly" suffix and toasted only
            // when "knee" is set.
            Log.e("furnished", e.getMessage());
            if (prefs.getBoolean("knee", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
