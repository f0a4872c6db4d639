/*
 * Holds the setup the three test classes share. It resets static state by reflection, installs
 * Play services, launches manuals and drains the main looper. It also reads and writes the config
 * on both sides: the remote node through FirebaseDatabase at NODE, the local copy through the
 * "scientific" preferences. Shown ads are read back from the "Ads" log rather than from ad
 * objects.
 */
package com.oblenia.wallpaperhd.rosepicturebackgrounds;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The device the tests run the app on: process state, Play services, the remote node, the looper. */
final class Phone {

    /** The remote config node: the settings' vaults + gowns. */
    static final String NODE = "wallpapers/roses";

    /** Clears the process-wide state that Interstitials and the stand-ins keep between tests. */
    static void reset() throws Exception {
        // Static finals cannot be reassigned, so collections among them are emptied in place;
        // every other static gets 0, false or null by its type.
        for (Class<?> type : new Class<?>[] {Interstitials.class, UnityAds.class, FirebaseDatabase.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                if (Modifier.isFinal(field.getModifiers())) {
                    if (field.get(null) instanceof Collection) ((Collection<?>) field.get(null)).clear();
                } else {
                    field.set(null, field.getType() == int.class ? (Object) 0
                            : field.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
        // Must follow the loop, which has just set these four strings to null.
        Interstitials.notch = Interstitials.director = Interstitials.nand = Interstitials.allowed = "";
    }

    static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        // The package name is enough for the app to see Play services; tests that skip this call
        // run as if they were absent.
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    static ActivityController<manuals> launch() {
        ActivityController<manuals> controller = Robolectric.buildActivity(manuals.class).setup();
        // Runs what setup posted to the main looper, database callbacks included, so assertions
        // see the launch's results.
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the preview's decode, then delivers its result. */
    static void decoded() throws Exception {
        FutureTask<Void> after = new FutureTask<Void>(new Runnable() { public void run() { } }, null);
        // The serial executor runs one task at a time in order, so this empty task finishes only
        // after the decode queued before it. get() blocks until then, and the idle delivers the
        // result posted to the main thread.
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get();
        idle();
    }

    static AdConfig config(long ignore, String pick, String startup, String preload) {
        AdConfig config = new AdConfig();
        config.ignore = ignore;
        // forever is fixed at 1 for every config built here.
        config.forever = 1;
        config.pick = pick;
        config.akul21 = startup;
        config.akul22 = preload;
        return config;
    }

    /** Publishes a config on the remote node, as the app's owner would. */
    static void remote(long version, AdConfig config) {
        RemoteConfig node = new RemoteConfig();
        node.kaartikeya = version;
        node.chickens = config;
        FirebaseDatabase.getInstance().getReference(NODE).setValue(node);
    }

    static RemoteConfig remoteNode() {
        // One-element array because the anonymous listener can only write through an effectively
        // final variable.
        final RemoteConfig[] node = new RemoteConfig[1];
        FirebaseDatabase.getInstance().getReference(NODE).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                node[0] = snapshot.getValue(RemoteConfig.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        // The callback arrives through the main looper; node[0] stays null when the node holds
        // nothing.
        idle();
        return node[0];
    }

    static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("scientific", Context.MODE_PRIVATE);
    }

    /** Stores a local copy of the config, as an earlier run would have. */
    static void local(long version, AdConfig config) {
        // commit writes synchronously, so the copy is in place before the next launch reads it.
        settings().edit().putString("preview", new Gson().toJson(config)).putLong("mistaken", version).commit();
    }

    /** The ads the stand-ins showed, by unit. */
    static List<String> shown() {
        List<String> units = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            // Keeps the text after the first ": ", so "x: admob-startup" gives "admob-startup".
            units.add(item.msg.substring(item.msg.indexOf(": ") + 2));
        }
        return units;
    }
}
