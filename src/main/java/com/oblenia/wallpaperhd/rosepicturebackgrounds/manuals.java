/*
 * Shows a wallpaper gallery built from packaged image resources and drives interstitial ads from a
 * versioned configuration. onCreate first copies key/value pairs, decoded from a raw resource,
 * into the "scientific" SharedPreferences through loadPreferences. It then reads dozens of those
 * strings into fields that later serve as preference keys, path pieces, column names and placement
 * names. Next it compares a locally stored config version ("mistaken", with JSON in "preview")
 * against the Firebase value under "kaartikeya", refreshing the local JSON through loadRemoteData
 * when needed. applyConfig, onResume, getView and tryShowAd all read that JSON to decide whether
 * Interstitials should preload or show.
 */
package com.oblenia.wallpaperhd.rosepicturebackgrounds;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class manuals extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Background decode for the current gallery selection; onPostExecute clears it on success, and
     * onItemSelected and onDestroy cancel it while it is still running.
     */
    private ImageTask imageTask;
    private Gallery gallery;
    private ImageView wallpaperView;
    /**
     * Bitmap shown in wallpaperView; it is recycled when a newer decode replaces it.
     */
    private Bitmap currentBitmap;
    /**
     * Gallery positions index both lists, so an entry at position i in thumbIds is taken to match
     * the full image at position i in resourceIds.
     */
    private ArrayList<Integer> thumbIds;
    private ArrayList<Integer> resourceIds;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String prefDwarf;
    String prefFostering;
    String prefTheory;
    String prefStark;
    String prefGaining;
    String prefHumboldt;
    String prefMandin;
    String prefMarital;
    String prefSelecting;
    String prefNausea;
    String startupPlacement;
    String preloadPlacement;
    String prefStains;
    String prefDaksha;
    String prefCinnamon;
    String prefShreshta;
    String prefKenneth;
    String prefLabeeb;
    String prefMemoirs;
    String prefRisks;
    String prefUltimate;
    String prefRecorder;
    String prefSliced;
    String prefInitiate;
    String prefPardon;
    String prefLansing;
    String prefRadar;
    String prefCambodia;
    String prefEstate;
    String prefAbove;
    String prefDepletion;
    String lastWard;
    /**
     * Number of onResume calls since the last onCreate; the first resume happens right after
     * onCreate.
     */
    long resumeCount;
    /**
     * Ad attempts triggered from getView: 0 selects the first-ad threshold scarves, and any higher
     * value selects forever.
     */
    long adsShown;
    long timeStamp2;
    AdConfig config;
    AdConfig localConfig;
    RemoteConfig remoteData;
    /**
     * Drawn once per onCreate in the range 1..quality; applyConfig compares it with config.ignore
     * to decide whether "deveshwar" is cleared.
     */
    long randomThreshold;
    long defaultVersion;
    String emptyString;
    int requestCode;
    /**
     * 1 means save and 2 means share; onClick sets it before asking for permission and
     * onRequestPermissionsResult reads it after the grant.
     */
    private int pendingAction;
    boolean dataLoaded;
    String basePath;
    Long localVersion;
    Long remoteVersion;
    /**
     * Parsed from the same "acclaim" string as defaultVersion; it bounds every random draw in
     * onCreate and is also passed as the compression quality in shareImage.
     */
    int quality;
    boolean skipLoading;
    String resourceName;
    RemoteConfig prefsData;
    RemoteConfig departureHolder;
    boolean pendingFlag;
    /**
     * Counts getView calls since the last ad attempt; setupViews and the ad branches in getView
     * reset it to 0.
     */
    int scrollCount = 0;
    AdConfig configA;
    private String resourceType;
    private String cacheDirName;
    FirebaseDatabase database;
    DatabaseReference valueRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Counters restart with each new activity instance, so ad cadence and resume counting are
        // per instance.
        resumeCount=0;
        adsShown=0;
        quality= 0;
        prefs = getSharedPreferences("scientific", Context.MODE_PRIVATE);


        editor = prefs.edit();

        // Must run before the getString reads below, because it fills the preferences those reads
        // depend on.
        loadPreferences();

        emptyString = "";
        prefStark = prefs.getString("stark", emptyString);
        prefInitiate = prefs.getString("expression", emptyString);


        lastWard = prefs.getString("planted", emptyString);
        prefRecorder = prefs.getString("reliably", emptyString);
        prefRisks = prefs.getString("seasonal", emptyString);
        prefUltimate = prefs.getString("outpost", emptyString);
        startupPlacement = prefs.getString("bisexual", emptyString);
        preloadPlacement = prefs.getString("head", emptyString);
        prefStains = prefs.getString("enters", emptyString);
        prefHumboldt = prefs.getString("applying", emptyString);
        prefDaksha = prefs.getString("archive", emptyString);
        prefMarital = prefs.getString("aghat", emptyString);
        prefSelecting = prefs.getString("attacker", emptyString);
        prefNausea = prefs.getString("dildo", emptyString);
        basePath = prefs.getString("vaults", emptyString);
        prefLansing = prefs.getString("grouping", emptyString);
        prefDwarf = prefs.getString("cello", emptyString);
        prefAbove = prefs.getString("noise", emptyString);
        prefTheory = prefs.getString("penguin", emptyString);
        prefShreshta = prefs.getString("rightly", emptyString);
        prefRadar = prefs.getString("madrid", emptyString);
        cacheDirName = prefs.getString("anandaanand", emptyString);
        prefGaining = prefs.getString("thus", emptyString);
        prefSliced = prefs.getString("launching", emptyString);
        prefCambodia = prefs.getString("liberation", emptyString);
        prefMandin = prefs.getString("wagon", emptyString);
        prefFostering = prefs.getString("exist", emptyString);
        prefCinnamon = prefs.getString("mattress", emptyString);
        prefEstate = prefs.getString("seriously", emptyString);
        prefKenneth = prefs.getString("talented", emptyString);
        prefLabeeb = prefs.getString("catcher", emptyString);
        prefPardon = prefs.getString("dominated", emptyString);
        resourceType = prefs.getString("forwards", emptyString);
        prefMemoirs = prefs.getString("ritual", emptyString);

        // When "acclaim" is missing, prefStark's value is parsed instead; a non-numeric string
        // throws NumberFormatException and onCreate fails.
        defaultVersion=Long.parseLong(prefs.getString("acclaim",prefStark));
        timeStamp2=Long.parseLong(prefs.getString("sadashiva",prefStark));

        // Random.nextInt needs quality above 0, otherwise it throws IllegalArgumentException;
        // quality 5, for example, gives draws in 1..5.
        quality=Integer.parseInt(prefs.getString("acclaim", prefStark));




        // Get APP versionCode
        try {
            int shuff= getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }



        scrollCount=0;
        Interstitials.init(this);

        randomThreshold = new Random().nextInt(quality) + 1;



        editor = prefs.edit();

        // onResume reads "ward" back and compares it with lastWard and prefDwarf.
        editor.putString("ward",prefUltimate);

        // "went" grows by one on each onCreate, while "quickcheck", "peoplesoft" and "bearings"
        // restart at 0; confirmWallpaperSet and confirmSaved increment the first two again.
        editor.putLong("went",prefs.getLong("went",0)+1);
        editor.putLong("quickcheck",0);
        editor.putLong("peoplesoft",0);
        editor.putLong("bearings",0);

        // Each placement name gets its own "govern"+name entry holding a fresh draw in 1..quality;
        // if two names are equal, the later draw overwrites the earlier one.
        int xx=new Random().nextInt(quality) + 1;

        editor.putLong("govern" + prefRecorder,xx);

        xx=new Random().nextInt(quality) + 1;
        editor.putLong("govern" + prefRisks,xx);

        xx=new Random().nextInt(quality) + 1;
        editor.putLong("govern" + startupPlacement,xx);

        xx=new Random().nextInt(quality) + 1;
        editor.putLong("govern" + preloadPlacement,xx);

        xx=new Random().nextInt(quality) + 1;
        editor.putLong("govern" + prefHumboldt,xx);

        xx=new Random().nextInt(quality) + 1;
        editor.putLong("govern" + prefDaksha,xx);

        xx=new Random().nextInt(quality) + 1;
        editor.putLong("govern" + prefSelecting,xx);

        xx=new Random().nextInt(quality) + 1;
        editor.putLong("govern" + prefNausea,xx);

        // "deveshwar" starts true so ads are allowed until applyConfig clears it, and "knee"
        // starts false so error toasts stay hidden until applyConfig sets it.
        editor.putBoolean("deveshwar",true);

        editor.putBoolean("knee",false);


        editor.putString("federation",prefs.getString("madin",emptyString));
        editor.apply();

        prefs = getSharedPreferences("scientific", Context.MODE_PRIVATE);


        // The gallery is built before the config is resolved; getView copes with this because it
        // skips ad logic when the stored JSON parses to null.
        setupViews();


        Gson gson = new Gson();
        // "preview" holds the local JSON copy of AdConfig. An empty value means none was stored,
        // so localVersion stays 0.
        String json=prefs.getString("preview",emptyString);
        prefsData=new RemoteConfig();
        localVersion=0l;

        if (!json.equals(emptyString)){


            // The stored JSON and its stored version are wrapped together in prefsData in the same
            // RemoteConfig shape that Firebase holds.
            AdConfig obj = gson.fromJson(json, AdConfig.class);
            prefsData.chickens=obj;


            localVersion=prefs.getLong("mistaken",0);
            prefsData.kaartikeya=localVersion;
        }


        // With no local copy, or a stored version of 0, saveLocalConfig writes a default config
        // tagged defaultVersion. A fresh install therefore ends with localVersion equal to
        // defaultVersion, and the ">= defaultVersion" checks below pass.
        if (localVersion==0l){

            saveLocalConfig();

            localVersion=defaultVersion;
        }



        // Offline, the local copy is applied only if its version is at least defaultVersion.
        if (isNetworkAvailable()) {


            try {

                // Firebase is queried only when Play services report SUCCESS.
                if (isPlayServicesAvailable(this)){


                    remoteVersion =   null;


                    database = FirebaseDatabase.getInstance();
                    valueRef = database.getReference(basePath+prefs.getString("gowns",emptyString)).child("kaartikeya");

                    dataLoaded=false;


                    // Only the version child is fetched first, so the full node is downloaded only
                    // when the versions differ.
                    database.getReference(basePath+prefs.getString("gowns",emptyString))
                            .child("kaartikeya").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {


                            dataLoaded=true;
                            remoteVersion = dataSnapshot.getValue(Long.class);



                            // When the remote node has no version, saveRemoteConfig writes a
                            // default config there and the remote version is then treated as
                            // defaultVersion.
                            if (remoteVersion ==null){

                                saveRemoteConfig();

                                remoteVersion =  new Long(defaultVersion);

                            }

                            // Long.equals compares values, so equal versions mean the local JSON
                            // is current and is applied as is.
                            if (remoteVersion .equals(localVersion)){
                                applyConfig();

                            } //still not the same at remote

                            else {

                                // A remote version of 999 keeps a local copy at or above
                                // defaultVersion; any other mismatch downloads the whole node. For
                                // example, remote 7 against local 5 calls loadRemoteData.
                                if (remoteVersion==999l && localVersion>=defaultVersion){
                                    applyConfig();
                                }
                                else{
                                    loadRemoteData();

                                }
                            }

                        }

                        @Override

                        public void onCancelled(DatabaseError error) {

                            // The same fallback rule runs on a Firebase error, when Play services
                            // are missing, or on an exception: apply the local copy only if its
                            // version is at least defaultVersion. Errors are shown only when
                            // "knee" is true.
                            dataLoaded=true;


                            SharedPreferences prefs = getSharedPreferences("scientific", Context.MODE_PRIVATE);



                            if (prefs.getBoolean("knee", false)) {
                                Toast.makeText(manuals.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            if (localVersion>=defaultVersion){
                                applyConfig();
                            }

                        }
                    });

                }

                else {
                    SharedPreferences prefs = getSharedPreferences("scientific", Context.MODE_PRIVATE);

                    if (prefs.getBoolean("knee", false)) {
                        Toast.makeText(manuals.this, "samudra", Toast.LENGTH_LONG).show();
                    }
                    if (localVersion>=defaultVersion){
                        applyConfig();
                    }
                }
            }

            catch (Exception e) {
                SharedPreferences prefs = getSharedPreferences("scientific", Context.MODE_PRIVATE);



                if (prefs.getBoolean("knee", false)) {
                    Toast.makeText(manuals.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                if (localVersion>=defaultVersion){
                    applyConfig();
                }

            }
        }



        else{

            if (localVersion>=defaultVersion){
                applyConfig();
            }
        }

    }




    /**
     * Asks for the storage permissions; the answer arrives in onRequestPermissionsResult, which
     * runs the action named by pendingAction.
     */
    private void requestStoragePermission(){

        {
            //Requesting the permission
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",  "android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);

        }



    }

    /**
     * Builds a default AdConfig from preference strings and writes it, with version
     * defaultVersion, as the whole node at basePath plus "gowns". It runs inside onDataChange, so
     * a NumberFormatException from the parses below is outside onCreate's try.
     */
    private  void saveRemoteConfig(){


        configA=new AdConfig();


        configA.ignore =Long.parseLong(prefs.getString("disorders",emptyString) );
        // The numeric limits come from preferences while tableware is fixed at 0; the empty slot
        // strings below are what applyConfig later hands to AdSlot.
        configA.tableware =0;
        configA.scarves =Long.parseLong(prefs.getString("hritish",emptyString) );

        configA.forever = Long.parseLong(prefs.getString("cricket",emptyString) );

        configA.griffin = Long.parseLong(prefs.getString("smaran",emptyString) );


        configA.absorbing =prefs.getString("yashpal",emptyString);
        configA.buddies =prefs.getString("absolute",emptyString);
        configA.lecture =prefs.getString("arcadia",emptyString);
        configA.pick =prefTheory;


        configA.akul11 =emptyString;
        configA.akul12 =emptyString;
        configA.akul21 =emptyString;
        configA.akul22 =emptyString;
        configA.akul31 =emptyString;
        configA.akul32 =emptyString;
        configA.akul41 =emptyString;
        configA.akul42 =emptyString;


        RemoteConfig  newRemote=new RemoteConfig();

        newRemote.kaartikeya = defaultVersion;
        newRemote.chickens=configA;


        // setValue replaces the whole node, including the "kaartikeya" version child read by
        // onCreate.
        database.getReference(basePath+prefs.getString("gowns",emptyString)).setValue( newRemote);
    }

    /**
     * Builds the same default AdConfig as saveRemoteConfig but stores it locally as JSON in
     * "preview", with "mistaken" set to defaultVersion; the two builders have to stay in step.
     */
    private  void saveLocalConfig(){


        configA=new AdConfig();


        configA.ignore =Long.parseLong(prefs.getString("disorders",emptyString));
        configA.tableware =0;
        configA.scarves =Long.parseLong(prefs.getString("hritish",emptyString) );

        configA.forever = Long.parseLong(prefs.getString("cricket",emptyString) );

        configA.griffin = Long.parseLong(prefs.getString("smaran",emptyString) );

        configA.absorbing =prefs.getString("yashpal",emptyString);
        configA.buddies =prefs.getString("absolute",emptyString);
        configA.lecture =prefs.getString("arcadia",emptyString);
        configA.pick =prefTheory;

        configA.akul11 =emptyString;
        configA.akul12 =emptyString;
        configA.akul21 =emptyString;
        configA.akul22 =emptyString;
        configA.akul31 =emptyString;
        configA.akul32 =emptyString;
        configA.akul41 =emptyString;
        configA.akul42 =emptyString;

        Gson gson = new Gson();
        String json = gson.toJson(configA);

        // Uses the editor opened in onCreate; apply updates the in-memory preferences at once, so
        // applyConfig can read "preview" right after.
        editor.putLong("mistaken",defaultVersion);
        editor.putString("preview",json);
        editor.apply();

        prefs = getSharedPreferences("scientific", Context.MODE_PRIVATE);


    }

    /**
     * Downloads the whole config node into RemoteConfig, stores its AdConfig as JSON in "preview"
     * and its version as "mistaken", and then lets applyConfig read the stored copy back. A null
     * snapshot stores nothing and applies nothing.
     */
    private void loadRemoteData(){



        database.getReference(basePath+prefs.getString("gowns",emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {



                remoteData=null;
                remoteData  = dataSnapshot.getValue(RemoteConfig.class);



                if (remoteData !=null){

                    editor=  prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteData.chickens);
                    editor.putString("preview",json);

                    editor.putLong("mistaken",remoteData.kaartikeya);
                    editor.apply();
                    prefs = getSharedPreferences("scientific", Context.MODE_PRIVATE);



                    applyConfig();



                }

            }

            @Override
            public void onCancelled(DatabaseError error) {


                // Shown on any cancellation, unlike the onCreate errors, which "knee" gates.
                Toast.makeText(manuals.this,  "bosses", Toast.LENGTH_LONG).show();

            }
        });


    }

    /**
     * Works from the stored JSON rather than an in-memory object, so it sees whichever copy, local
     * default or downloaded, was saved last. It sets the config field that onResume later reads.
     */
    private void applyConfig(){




        Gson gson = new Gson();

        config = gson.fromJson(prefs.getString("preview",emptyString), AdConfig.class);


        // Example: a draw of 7 against ignore 5 clears "deveshwar". Every ad gate in this class
        // requires that flag, so ads stay off until the next onCreate sets it true again.
        if (randomThreshold >config.ignore){
            editor.putBoolean("deveshwar",false);
            editor.apply();
            prefs = getSharedPreferences("scientific", Context.MODE_PRIVATE);


        }


        // When pick equals prefAbove, only "knee" is set and neither placement is touched; any
        // other value processes both placements.
        if (config.pick.equals(prefAbove)){
            editor.putBoolean("knee",true);
            editor.apply();
            prefs = getSharedPreferences("scientific", Context.MODE_PRIVATE);

        }

        else {


            // Fields missing from the stored JSON come back null. AdSlot is always given a string.
            if ( config.akul21 ==null){
                config.akul21 ="";
            }

            // AdSlot is built from the stored akul21 string, and its limits, network, unit and
            // wait time drive the startup placement.
            AdSlot slot= new AdSlot(config.akul21);
            // Every condition must hold: both counters under the AdSlot limits, "allan" below 1,
            // "deveshwar" still true, and isTurn passing.
            if (Interstitials.shownToday(this,startupPlacement)<slot.maxShown && Interstitials.clicksToday(this,startupPlacement)<slot.maxClicks && prefs.getLong("allan",0)<1&& prefs.getBoolean("deveshwar", false) && Interstitials.isTurn(this,startupPlacement,slot.skipFirst,slot.every,slot.drawLimit)   ) {
                // The network is set before loading, so loadAndShow uses the slot's network.
                Interstitials.setNetwork(slot.network);
                Interstitials.loadAndShow(slot.unit, manuals.this, slot.waitSeconds, startupPlacement);
            }



            // The akul22 slot belongs to preloadPlacement; the preload skips the isTurn check so
            // an ad is ready later for onResume and tryShowAd.
            if (config.akul22 ==null) {
                config.akul22="";
            }

            slot= new AdSlot(config.akul22);
            if (Interstitials.shownToday(this,preloadPlacement)<slot.maxShown && Interstitials.clicksToday(this,preloadPlacement)<slot.maxClicks && prefs.getLong("allan",0)<1&& prefs.getBoolean("deveshwar", false) ) {
                Interstitials.setNetwork(slot.network);
                Interstitials.preload(slot.unit, manuals.this, preloadPlacement);
            }

        }

    }




    public boolean hasStoragePermission() {

        // Only the write permission is checked, even though the request asks for read and write.
        return ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;

    }



    @Override
    protected void onDestroy() {
        // Cancelling an unfinished decode with cancel(true) means onPostExecute does not run for
        // it after the activity is gone.
        Interstitials.release(this);
        super.onDestroy();

        if (imageTask != null && imageTask.getStatus() != AsyncTask.Status.FINISHED) {
            imageTask.cancel(true);
            imageTask = null;
        }

    }

    public void onNothingSelected(AdapterView parent) {
    }

    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // The custom cancel also aborts an in-flight decode through requestCancelDecode; the new
        // task is keyed by the selected position.
        if (imageTask != null && imageTask.getStatus() != AsyncTask.Status.FINISHED) imageTask.cancel();
        if (!skipLoading) imageTask = (ImageTask) new ImageTask(this).execute(position);
    }


    @Override
    protected void onResume(){
        // Only the first resume, right after onCreate, skips the preload logic; from the second
        // resume on, showOne is true and the preload placement is checked again.
        super.onResume();
        prefs = getSharedPreferences("scientific", Context.MODE_PRIVATE);



        resumeCount=resumeCount+1;

        boolean showOne=false;


        if (prefs.getString("ward",emptyString).equals(lastWard)){

        }


        // Example: resumeCount 1 does nothing, while 2, 3 and later all reach the showOne block.
        if (resumeCount>1){


            //one time count is exactly 2 , i.e2nd resume
            if (resumeCount==2){
                if ( prefs.getString("ward",emptyString).equals(prefDwarf)){

                }
                else{

                    if ( prefs.getString("ward",emptyString).equals(prefDwarf)){

                    } else{


                    }


                }

                showOne=true;

            }



            //count exceed 2nd resume
            if (resumeCount>2){

                showOne=true;

            }

            if (showOne){


                if ( config.akul22 ==null) {
                    config.akul22="";
                }



                // Uses the config last stored in the field by applyConfig, getView or tryShowAd,
                // with the same gates applyConfig uses for its preload.
                AdSlot slot= new AdSlot(config.akul22);
                if (Interstitials.shownToday(this,preloadPlacement)<slot.maxShown && Interstitials.clicksToday(this,preloadPlacement)<slot.maxClicks && prefs.getLong("allan",0)<1&& prefs.getBoolean("deveshwar", false) ) {

                    // When isPreloadReady is true and the loaded ad is already this placement's, nothing is
                    // shown. Otherwise release runs before showing again.
                    if (Interstitials.isPreloadReady(this)){

                        if (Interstitials.preloadPlacement.equals(preloadPlacement)){
                            //do no thing

                        }
                        else{
                            Interstitials.release(this)  ;
                            Interstitials.setNetwork(slot.network);
                            Interstitials.preload(slot.unit, manuals.this, preloadPlacement);


                        }
                    }

                    else{
                        Interstitials.setNetwork(slot.network);
                        Interstitials.preload(slot.unit, manuals.this, preloadPlacement);
                    }


                }



            }


            if (!showOne){
                finish();


            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        //Run the pending action once the permission is granted
        if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                saveWallpaper(gallery.getSelectedItemPosition());
                confirmSaved();
            }

            if (pendingAction== 2) {
                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }




    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

        // Results are forwarded so Interstitials can handle returns from activities it started.
        Interstitials.onActivityResult(requestCode,resultCode,intent);

    }

    /**
     * Copies the raw resource for the position into a Downloads path built from preference
     * strings. The file name comes from the kutraalan array at the same position, and resourceName
     * is kept for confirmSaved.
     */
    private void saveWallpaper(int position) {

        final Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(resourceIds.get(position)));
        resourceName = getResources().getStringArray(R.array.kutraalan)[position];


        String localPath=Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+prefMandin+prefs.getString("wall",emptyString);

        // The full path is the Downloads dir, then prefMandin, "wall", prefSliced, resourceName,
        // prefGaining and prefCinnamon, so separators and the extension all come from
        // configuration.
        String dumpfolder=localPath+prefSliced+resourceName+prefGaining+prefCinnamon;


        File myDir;

        myDir = new File(dumpfolder);


        // The stream is found by name and resourceType; an unknown name gives id 0, and
        // openRawResource then throws Resources.NotFoundException, which this catch does not
        // handle.
        InputStream fin = manuals.this.getResources().openRawResource(manuals.this.
                getResources().getIdentifier(resourceName,resourceType,getPackageName()));
        try {
            // An IOException is only printed, and both callers run confirmSaved afterwards.
            copyToFile(fin, myDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates parent directories, creates or overwrites dest, copies in 1 KB chunks and closes
     * both streams before registering the file through insertMedia.
     */
    public void copyToFile(InputStream fin, File dest) throws IOException {
        FileOutputStream out = null;


        dest.getParentFile().mkdirs();
        dest.createNewFile();
        out = new FileOutputStream(dest);

        byte[] buffer = new byte[1024];
        int length;



        // read returns -1 at the end of the stream, which ends the loop; a 0-byte read would also
        // stop it.
        while ((length = fin.read(buffer)) > 0) {
            out.write(buffer, 0, length);

        }


        fin.close();
        out.close();

        // Tell android about the file we added so it shows up in the gallery.
        insertMedia(dest);

    }

    private void insertMedia(File dest) {
        ContentValues image = new ContentValues();
        image.put(prefSliced+prefEstate, dest.getAbsolutePath());
        image.put(prefLabeeb, prefRadar+"/*");
        image.put(prefKenneth, System.currentTimeMillis());

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
    }



    /**
     * Returns true when the directory already exists or mkdirs creates it, and false, with a log
     * line, when creation fails.
     */
    public static boolean makeDirectory(String dirName) {
        File dir = new File(dirName);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.e("grade :: ", "wine");
                return false;
            }
        }
        return true;
    }




    /**
     * Stores "capability" from "srivas", bumps "quickcheck" (reset each onCreate) and "bankruptcy"
     * (never reset here), and then opens wounded.
     */
    public void confirmWallpaperSet(){

        editor = prefs.edit();
        editor.putString("capability",prefs.getString("srivas",emptyString));
        editor.putLong("quickcheck",prefs.getLong("quickcheck",0)+1);
        editor.putLong("bankruptcy",prefs.getLong("bankruptcy",0)+1);


        editor.apply();
        prefs = getSharedPreferences("scientific", Context.MODE_PRIVATE);



        Intent intent = new Intent(this, wounded.class);
        startActivity(intent);
    }




    /**
     * Writes the selected image as PNG into a cacheDirName subfolder of the cache and shares it
     * through FileProvider, using the package name as authority. FileProvider throws
     * IllegalArgumentException for files outside its configured paths.
     */
    private void shareImage(int position) {
        InputStream image = getResources().openRawResource(resourceIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(image);

        try {
            image.close();
            File file = new File(getCacheDir(), cacheDirName);
            file.mkdirs();
            // The write builds the path with prefMandin between folder and name, while the lookup
            // below uses File(dir, name); the two match only when prefMandin is the path
            // separator.
            String path = file+prefMandin+prefRadar+prefGaining+prefFostering;
            FileOutputStream fOut = new FileOutputStream(path);
            // PNG is lossless, so the quality value is ignored for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, fOut);
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the method returns without sharing.
            return;
        }


        File imagePath = new File(getCacheDir(), cacheDirName);

        File newFile = new File(imagePath, prefRadar+prefGaining+prefFostering);
        Uri contentUri = FileProvider.getUriForFile(manuals.this, "com.oblenia.wallpaperhd.rosepicturebackgrounds", newFile);

        if (contentUri != null) {

            // The read-URI flag lets the receiving app open the content URI without its own
            // storage permission.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));

            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, prefMemoirs));
        }

    }



    @Override
    public void onClick(View v) {


        // casserole shares, janav sets the wallpaper and jays saves; share and save ask for
        // permission first on Android M and later.
        switch (v.getId()) {

            case R.id.casserole:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        //If the app has not the permission then asking for the permission
                        pendingAction = 2;
                        requestStoragePermission();
                    }

                }else{
                    shareImage(gallery.getSelectedItemPosition());
                }



                break;


            case R.id.janav:
                setWallpaperFromResource(gallery.getSelectedItemPosition());
                break;
            case R.id.jays:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        saveWallpaper(gallery.getSelectedItemPosition());
                        confirmSaved();
                    } else {
                        //If the app has not the permission then asking for the permission
                        pendingAction = 1;
                        requestStoragePermission();
                    }

                } else{
                    saveWallpaper(gallery.getSelectedItemPosition());
                    confirmSaved();
                }



                break;
        }
    }


    /**
     * "capability" gets "raises" plus the same name pieces as the saved file, so it records that
     * file; "peoplesoft" is per session while "sandy" keeps growing.
     */
    public void confirmSaved(){

        editor = prefs.edit();
        editor.putString("capability",prefs.getString("raises",emptyString)+prefs.getString("wall",emptyString)+prefSliced+resourceName+prefGaining+prefCinnamon);
        editor.putLong("peoplesoft",prefs.getLong("peoplesoft",0)+1);
        editor.putLong("sandy",prefs.getLong("sandy",0)+1);
        editor.apply();
        prefs = getSharedPreferences("scientific", Context.MODE_PRIVATE);



        Intent intent = new Intent(this, wounded.class);
        startActivity(intent);
    }




    /**
     * Keeps its Options object so cancel() can stop a decode already in progress; ARGB_8888
     * decodes at full colour depth.
     */
    class ImageTask extends AsyncTask<Integer, Void, Bitmap> {
        manuals activity;
        BitmapFactory.Options options;
        ImageTask(manuals activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();

            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;


        }

        void cancel() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it starts returns at once, without decoding.
            if (isCancelled()) {
                return null;


            }
            try {
                return BitmapFactory.decodeResource(activity.getResources(), resourceIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) return;
            // mCancel is set by requestCancelDecode, so a bitmap is discarded when either
            // cancellation path fired.
            if (!isCancelled() && !options.mCancel) {
                // The old bitmap is recycled only once a new one has decoded, which frees its
                // memory before the swap.
                if (currentBitmap != null) currentBitmap.recycle();
                ImageView view = wallpaperView;


                view.setImageBitmap(bitmap);
                currentBitmap = bitmap;


                Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);

                view.postInvalidate();
                // Clearing the field tells onItemSelected and onDestroy that nothing is pending.
                imageTask = null;

            }
            else {
                // Bitmap cancelled
                bitmap.recycle();
            }
        }
    }

    /**
     * Supplies thumbnails from thumbIds, and each getView call also advances the scroll-based ad
     * cadence.
     */
    private class ImageAdapter extends BaseAdapter {
        manuals activity;
        private LayoutInflater inflater;


        ImageAdapter(manuals activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();

        }


        public int getCount() {
            return activity.thumbIds.size();
        }

        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {

            // Every getView call counts, including re-binds of recycled views, not only new
            // positions scrolled into view.
            scrollCount=scrollCount+1;



            Gson gson = new Gson();
            // The JSON is parsed on each call; an empty "preview" gives null, and no ad logic
            // runs.
            config = gson.fromJson(prefs.getString("preview",emptyString), AdConfig.class);
            if(config!=null){
                if (adsShown==0){

                    // Example: with scarves 10, the first attempt comes at the 16th call (16-5 >
                    // 10). With forever 20, later attempts come at the 21st call after each reset.
                    // The counter resets even when tryShowAd shows nothing.
                    if (scrollCount-5>config.scarves) {
                        activity.tryShowAd();
                        activity.scrollCount=0;

                        adsShown=adsShown+1;
                    }
                }

                else{

                    if (scrollCount>config.forever) {

                        activity.tryShowAd();
                        activity.scrollCount=0;
                        adsShown=adsShown+1;
                    }
                }

            }


            ImageView imageView;

            if (view == null) {
                imageView = (ImageView) inflater.inflate(R.layout.briefings, viewGroup, false);
            } else {
                imageView = (ImageView) view;
            }

            // Position i indexes thumbIds; getCount also comes from thumbIds, so i stays in range.
            int id = activity.thumbIds.get(i);


            imageView.setImageResource(id);


            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setDither(true);
            } else {
                // Logged when the thumbnail resource yields no drawable; the view is still
                // returned.
                Log.e("russ", String.format("problem", id, i));
            }


            return imageView;
        }
    }

    /**
     * Same gates as applyConfig's second check, plus isTurn and isPreloadReady.
     */
    private void tryShowAd(){

        // Re-reads the stored JSON on each call; showPreloaded relies on an earlier preload by
        // applyConfig or onResume, which isPreloadReady checks.
        config = new Gson().fromJson(prefs.getString("preview",emptyString), AdConfig.class);

        if ( config.akul22 ==null) {
            config.akul22="";
        }


        AdSlot slot= new AdSlot(config.akul22);
        if (Interstitials.shownToday(this,preloadPlacement)<slot.maxShown && Interstitials.clicksToday(this,preloadPlacement)<slot.maxClicks && prefs.getLong("allan",0)<1&& prefs.getBoolean("deveshwar", false)  &&Interstitials.isTurn(this,preloadPlacement,slot.skipFirst,slot.every,slot.drawLimit) && Interstitials.isPreloadReady(this)  ) {
            Interstitials.showPreloaded(this,slot.waitSeconds,preloadPlacement);

        }
    }




    /**
     * On IOException it only logs, so confirmWallpaperSet and setResult are skipped.
     */
    private void setWallpaperFromResource(int position) {

        // try-with-resources closes the stream on both success and failure; setWallpaper is the
        // Context method that takes an InputStream.
        try (InputStream inputStream = getResources().openRawResource(resourceIds.get(position))) {

            setWallpaper(inputStream);

            setResult(RESULT_OK);
            confirmWallpaperSet();
        } catch (IOException e) {
            Log.e("facilities", e.getMessage());
        }
    }

    private void setupViews() {
        scrollCount = 0;
        // initResources must run before the adapter is attached, because getCount and getView read
        // thumbIds.
        setContentView(R.layout.happens);
        // Preload image resources
        initResources();

        setContentView(R.layout.happens);
        gallery = findViewById(R.id.talleen);

        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.janav).setOnClickListener(this);
        findViewById(R.id.jays).setOnClickListener(this);

        findViewById(R.id.casserole).setOnClickListener(this);


        wallpaperView = findViewById(R.id.campaigns);

    }

    /**
     * Both arrays are resolved with the same resourceType; names that resolve to id 0 are dropped,
     * so the two lists can end up with different lengths.
     */
    @SuppressWarnings("deprecation")
    private void collectResourceIds(Resources resources, String packageName, int thumbnailArrayId, int resourceArrayId) {
        // Full-size image resources, looked up by the names in the first string array.
        String[] thumbnails = resources.getStringArray(thumbnailArrayId);
        for (String thumbnail : thumbnails) {
            int id = resources.getIdentifier(thumbnail, resourceType, packageName);
            if (id != 0) resourceIds.add(id);
        }

        // Gallery thumbnails, looked up by the names in the second string array.
        String[] resourceNames = resources.getStringArray(resourceArrayId);
        for (String resourceName : resourceNames) {
            int id = resources.getIdentifier(resourceName, resourceType, packageName);
            if (id != 0) thumbIds.add(id);
        }
    }

    private void initResources() {
        // The kutraalan array id is passed as the full-size name list; saveWallpaper reads names
        // from the same array at the same positions.
        final int count = R.array.kutraalan;
        // The capacity of 24 only sizes the lists up front; they grow as needed.
        thumbIds = new ArrayList<Integer>(24);
        resourceIds = new ArrayList<Integer>(24);
        Resources resources = getResources();
        String packageName = getApplication().getPackageName();
        collectResourceIds(resources, packageName,count, R.array.moved);
    }


    public boolean isPlayServicesAvailable(Context context) {

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(context);
        // Any state other than SUCCESS, such as an update being required, counts as unavailable.
        return result == ConnectionResult.SUCCESS;
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Requires an active network that is connected, not just one that is connecting.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Reads text as hex pairs, XORs each byte with the key character at the pair's index, and
     * appends the result as a char. The key is repeated until it is at least half the text length.
     * Example: pair "41" is 0x41, and XOR with a key char 0x03 gives 0x42. An odd-length text
     * makes the last substring throw.
     */
    private static String decode(String text, String key) {


        StringBuilder builder = new StringBuilder();
        int i, j;
        while (key.length() < text.length() / 2) key = key + key;
        for (i = 0, j = 0; i < text.length(); i += 2, j++) {
            int intVal = Integer.parseInt(text.substring(i, i + 2), 16);
            builder.append(Character.toString((char) (intVal ^ (int) key.charAt(j))));

        }


        return builder.toString();

    }


    /**
     * Inverse of decode: each char is XORed with the key char at the same index and written as two
     * lowercase hex digits, zero-padded. The key is repeated to the plaintext length. Results
     * above 0xFF produce more than two digits, which decode would not split correctly.
     */
    private static String encode(String plaintext, String key) {
        String result = "";
        while (key.length() < plaintext.length()) key = key + key;
        for (int i = 0; i < plaintext.length(); i++) {
            String resKey = Integer.toHexString(new Integer(plaintext.charAt(i)) ^ new Integer(key.charAt(i)));
            if (resKey.length() < 2) resKey = "0" + resKey;
            if (i == 0) result = resKey;
            else result = result + resKey;

        }
        return result;
    }

    /**
     * Reads the raw resource, decodes it, and stores one preference per line. Each line is split
     * on double quotes; piece 1 becomes the key and piece 3 the value. For example, a line "a":
     * "b" splits into "", a, ": ", b, giving key a and value b. Lines with fewer than four pieces
     * are skipped.
     */
    private String loadPreferences() {
        String encoded=emptyString;
        BufferedReader reader = null;
        try {

            InputStream stream = getResources().openRawResource(R.raw.disclosed);
            reader =new BufferedReader( new InputStreamReader(stream));

            // The buffer is sized from the stream's available() byte count and filled by a single
            // read call.
            char[] buffer = new char[stream.available()];
            reader.read(buffer);
            reader.close();
            encoded = new String( buffer);

            // The key passed to decode is itself the hex output of encode applied to two literals.
            String text=  decode(encoded,encode("com.oblenia.wallpaperhd.rosepicturebackgroundsgoogle","sdnuorgkcaberutcipesor.dhrepapllaw.esor.moc"));


            editor = prefs.edit();

            String[] treeValues=text.split("\n");
            for (int i=0;i<treeValues.length;i++){

                String[] tableStrings =  treeValues[i].split("\"");
                if (tableStrings.length>3){

                    String key=tableStrings[1];
                    String value=tableStrings[3];
                    editor.putString(key,value);

                }
            }
            editor.apply();
            // After apply, the in-memory values are visible right away to the getString calls that
            // onCreate makes next.
            prefs = getSharedPreferences("scientific", Context.MODE_PRIVATE);



        } catch (IOException e) {
            //log the exception
            Log.e("ContentValues",e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    //log the exception
                    Log.e("ContentValues",e.getMessage());
                }
            }
        }
        // The result is an empty string, and onCreate ignores the return value.
        return "";


    }

}
