/*
 * Shows a gallery of bundled images that the user can set as wallpaper, share through a chooser,
 * or save into the Downloads folder. It also gates ad placements on a config kept as JSON in the
 * SharedPreferences file "deficiency". On start it reads a bundled hex-encoded resource into those
 * preferences and builds the gallery. It then compares the stored config revision with the one in
 * Firebase Realtime Database, downloads the remote copy when they differ, and applies it. The
 * parsed ranger config decides whether pillow opens instead, when placements are loaded or shown,
 * and how many gallery views pass before an interstitial. Storage actions on API 23+ wait for a
 * permission result and are remembered in pendingAction.
 */
package com.Welnedex.Scenerypicture;

import android.Manifest;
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

/**
 * Serves as its own gallery selection listener and button click listener; initViews registers
 * both.
 */
public class WallpaperPickerActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Every read and write in this class goes to the "deficiency" file; prefs is fetched again
     * after each apply.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String emptyString;
    /**
     * config is the parsed stored settings, reparsed before each use; draftConfig is the default
     * built from preference keys by uploadConfig and saveConfigLocally.
     */
    ranger config, draftConfig;
    /**
     * A grad pairs a revision (teas) with a ranger (anil); localData is filled from preferences in
     * onCreate, remoteData from the database in fetchRemoteConfig.
     */
    grad remoteData, localData;

    private static final String PACKAGE_NAME = "com.Welnedex.Scenerypicture";

    FirebaseDatabase database;
    DatabaseReference rootRef;
    /**
     * Set true by either callback of the revision listener, whether the read succeeded or failed.
     */
    boolean remoteFetched;

    private Gallery gallery;
    private ImageView wallpaperView;
    private Bitmap currentBitmap;
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> resourceIds;
    /**
     * The decode in flight for the last selected item; onItemSelected cancels it before starting
     * another, and onPostExecute clears it.
     */
    private ImageLoadTask loadTask;
    /**
     * While true, selecting an item starts no full-size decode.
     */
    boolean suppressLoad;
    /**
     * Upper bound for the random draws in onCreate, which fall in 1..limit; it is also passed as
     * the compress quality in shareWallpaper.
     */
    int limit;
    /**
     * Boxed so remoteRevision can be null until the database answers; comparisons go through
     * longValue.
     */
    Long localRevision;
    Long remoteRevision;
    /**
     * Read from the same key as limit; it is the revision written with default configs and the
     * lowest local revision that may be applied offline.
     */
    long defaultRevision;
    long secondaryLimit;
    /**
     * Drawn once per onCreate; applyConfig clears "influence" when it exceeds config.sridatta.
     */
    long sampleRoll;
    /**
     * resumeCount counts onResume calls since onCreate; adShownCount counts interstitials
     * triggered by the adapter and picks which threshold applies next.
     */
    long resumeCount, adShownCount;
    /**
     * Number of getView calls since the last interstitial trigger.
     */
    int viewCount = 0;
    /**
     * Left at its default of 0 and passed as the permission request code.
     */
    int storageRequestCode;
    /**
     * 1 means save, 2 means share; onRequestPermissionsResult repeats that action once the
     * permission is granted.
     */
    int pendingAction;

    String numberDefault;
    String returnMarker;
    String launchMarker;
    String growMarker;
    String debugRoot;
    String rootName;
    String pathPrefix;

    /**
     * Suffixes for the "basketball" keys that onCreate seeds with random values on each launch.
     */
    String slotKey1, slotKey2, slotKey3, slotKey4, slotKey5, slotKey6;
    /**
     * Placement names passed to the image helper; applyConfig loads and shows the first, and the
     * second is preloaded and shown later.
     */
    String firstAdPlacement, secondAdPlacement;

    String spareValue1, spareValue2, spareValue3, spareValue4, spareValue5, spareValue6, spareValue7;

    /**
     * imageType serves as both the file name prefix and the MIME major type in insertMediaRecord.
     */
    String imageType;
    String cacheFolder;
    String fileNamePart;
    String pathPart;
    String pathSeparator;
    String fileExtension;
    String savedExtension;
    String dataColumn;
    String dateAddedColumn;
    String mimeTypeColumn;
    /**
     * Resource type name handed to getIdentifier when image names are resolved.
     */
    String resourceType;
    String chooserTitle;
    /**
     * Set by saveWallpaperToDownloads and read again by recordSharedAndOpen to rebuild the saved
     * file's name.
     */
    String selectedName;


    /**
     * Fills preferences from the bundled resource, then reads settings, seeds per-launch state and
     * builds the gallery, and only then starts the config check. That check ends in applyConfig on
     * the matching, offline and fallback paths.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both counters restart with each new instance, so the first-interstitial threshold and
        // the resume logic begin again.
        resumeCount = 0;
        adShownCount = 0;


        // Mode 0 is MODE_PRIVATE.
        prefs = this.getSharedPreferences("deficiency", 0);
        editor = prefs.edit();

        // The keys read below are written by loadSettings, so it has to run first.
        loadSettings();

        emptyString = "";

        // numberDefault is the fallback for the numeric keys parsed below.
        numberDefault = prefs.getString("neighbour", emptyString);
        spareValue1 = prefs.getString("manjeet", emptyString);
        returnMarker = prefs.getString("twink", emptyString);
        slotKey1 = prefs.getString("misses", emptyString);
        slotKey2 = prefs.getString("buffers", emptyString);
        launchMarker = prefs.getString("incurred", emptyString);
        firstAdPlacement = prefs.getString("arivalagan", emptyString);
        secondAdPlacement = prefs.getString("coach", emptyString);

        spareValue2 = prefs.getString("elisabeth", emptyString);

        slotKey3 = prefs.getString("wildcats", emptyString);
        slotKey4 = prefs.getString("paragon", emptyString);
        spareValue3 = prefs.getString("freq", emptyString);
        slotKey5 = prefs.getString("cube", emptyString);
        slotKey6 = prefs.getString("medical", emptyString);
        pathPrefix = prefs.getString("quilting", emptyString);
        spareValue4 = prefs.getString("sedan", emptyString);
        growMarker = prefs.getString("troll", emptyString);
        debugRoot = prefs.getString("quite", emptyString);
        rootName = prefs.getString("exploded", emptyString);
        spareValue5 = prefs.getString("pronounced", emptyString);
        imageType = prefs.getString("ramith", emptyString);
        cacheFolder=prefs.getString("cyclic", emptyString);
        fileNamePart=prefs.getString("weymouth", emptyString);
        pathPart=prefs.getString("observer", emptyString);
        spareValue6=prefs.getString("touchdown", emptyString );
        pathSeparator=prefs.getString("myth", emptyString);
        fileExtension=prefs.getString("spray", emptyString);
        savedExtension=prefs.getString("managerial", emptyString);
        dataColumn=prefs.getString("declared", emptyString);
        dateAddedColumn=prefs.getString("contra", emptyString);
        mimeTypeColumn=prefs.getString("enjoyable", emptyString);

        spareValue1=prefs.getString("manjeet", emptyString);
        spareValue7=prefs.getString("armed", emptyString);
        resourceType=prefs.getString("acanda", emptyString);
        chooserTitle=prefs.getString("suzanne", emptyString);

        // Long.parseLong throws NumberFormatException when neither the key nor numberDefault holds
        // digits, and onCreate does not catch it.
        defaultRevision = Long.parseLong(prefs.getString("acres", numberDefault));
        secondaryLimit = Long.parseLong(prefs.getString("nicotine", numberDefault));

        limit = Integer.parseInt(prefs.getString("acres", numberDefault));
        limit = Integer.parseInt(prefs.getString("acres", numberDefault));

        int version = 0;

        try {
            // If the package lookup fails, version keeps its value of 0.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        viewCount=0;

        // Runs before applyConfig, the first place the helper is asked to load placements.
        image.init(this);


        // Random.nextInt(limit) yields 0..limit-1, so the +1 gives 1..limit; for limit 10,
        // sampleRoll is 1 to 10. nextInt throws IllegalArgumentException when limit is 0 or less.
        sampleRoll = new Random().nextInt(limit) + 1;
        editor = prefs.edit();
        // onResume compares "moody" with returnMarker and growMarker.
        editor.putString("moody", launchMarker);

        // Counts launches across runs, unlike the three counters reset below.
        editor.putLong("invited", 1 + prefs.getLong("invited", 0));

        // These per-launch counters are incremented by recordWallpaperAndOpen ("johnny") and
        // recordSharedAndOpen ("abhimand").
        editor.putLong("johnny", 0);
        editor.putLong("abhimand", 0);
        editor.putLong("senses",0);

        // Each slot and placement gets its own draw in 1..limit, stored as a long under
        // "basketball" plus its key.
        int rand_int1 = new Random().nextInt(limit) + 1;
        editor.putLong("basketball" + slotKey1, rand_int1);

        int rand_int2 = new Random().nextInt(limit) + 1;
        editor.putLong("basketball" + slotKey2, rand_int2);

        int rand_int3 = new Random().nextInt(limit) + 1;
        editor.putLong("basketball" + firstAdPlacement, rand_int3);

        int rand_int4 = new Random().nextInt(limit) + 1;
        editor.putLong("basketball" + secondAdPlacement, rand_int4);

        int rand_int5 = new Random().nextInt(limit) + 1;
        editor.putLong("basketball" + slotKey3, rand_int5);

        int rand_int6 = new Random().nextInt(limit) + 1;
        editor.putLong("basketball" + slotKey4, rand_int6);

        int rand_int7 = new Random().nextInt(limit) + 1;
        editor.putLong("basketball" + slotKey5, rand_int7);

        int rand_int8 = new Random().nextInt(limit) + 1;
        editor.putLong("basketball" + slotKey6, rand_int8);

        // Turned back on at every launch; applyConfig may clear it, and every ad gate in this
        // class requires it to be true.
        editor.putBoolean("influence", true);

        // Turned off at every launch; applyConfig turns it on when config.root equals debugRoot,
        // and while on, error messages appear as toasts.
        editor.putBoolean("lebanese", false);

        editor.putString("manindra", prefs.getString("panty", emptyString));
        // apply updates the in-memory values at once, so initViews and the config check below
        // already see them.
        editor.apply();
        prefs = this.getSharedPreferences("deficiency", 0);
        // The gallery is built before any network work, so images show even when the config step
        // fails.
        initViews();

        Gson gson = new Gson();
        // "slaughter" holds the config JSON and "fatigue" its revision; both are always written
        // together.
        String json = prefs.getString("slaughter",emptyString);

        localData=new grad();
        localRevision = 0l;

        // An empty value means nothing is stored yet, so localRevision stays 0.
        if(!json.equals(emptyString)){
            localData.anil = gson.fromJson(json, ranger.class);
            localRevision = prefs.getLong("fatigue", 0);
            localData.teas=localRevision;
        }

        // On the first run a default draft is stored with revision defaultRevision, and
        // localRevision is set to match so the comparisons below treat it as present.
        if(localRevision == 0l){
            saveConfigLocally();
            localRevision = defaultRevision;
        }
        if(isNetworkAvailable()){
            try{
                if (isPlayServicesAvailable(this)) {
                    remoteRevision =null;

                    database=FirebaseDatabase.getInstance();
                    // The revision lives in the "teas" child of the node named by pathPrefix plus
                    // the "slac" value; the full node is read only when it differs.
                    rootRef=database.getReference(pathPrefix + prefs.getString("slac", emptyString)).child("teas");
                    remoteFetched = false;
                    // A single-value listener fires once, so onCreate performs exactly one
                    // comparison.
                    database.getReference(pathPrefix + prefs.getString("slac", emptyString)).child("teas").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            remoteFetched = true;
                            remoteRevision = dataSnapshot.getValue(Long.class);

                            // A null value means the node does not exist yet: uploadConfig seeds
                            // it with defaultRevision, and the logic continues as if that value
                            // had been read.
                            if (remoteRevision == null) {

                                uploadConfig();

                                remoteRevision = new Long(defaultRevision);
                            }

                            // Equal revisions use the stored copy without downloading; for
                            // example, local 5 and remote 5 apply at once, while local 5 and
                            // remote 7 trigger a download first.
                            if (remoteRevision.longValue() == localRevision.longValue()) {
                                applyConfig();
                            } else if (remoteRevision == 999l && localRevision >= defaultRevision) {
                                applyConfig();
                            } else {

                                // applyConfig then runs from fetchRemoteConfig's callback, after
                                // the new copy is stored; if that read fails, no config is applied
                                // on this launch.
                                fetchRemoteConfig();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                            remoteFetched = true;

                            SharedPreferences currentPrefs;
                            currentPrefs = getSharedPreferences("deficiency", 0);

                            if (currentPrefs.getBoolean("lebanese",false)){
                                Toast.makeText(WallpaperPickerActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            // On a failed read, the stored copy is applied only if it is at or
                            // above the default revision.
                            if (localRevision >= defaultRevision) {
                                applyConfig();
                            }

                        }
                    });
                }else {

                    // Google Play services is not available; the same fallback as a failed read
                    // applies.
                    SharedPreferences currentPrefs;
                    currentPrefs = getSharedPreferences("deficiency", 0);

                    if (currentPrefs.getBoolean("lebanese",false)){
                        Toast.makeText(this, "chemmal", Toast.LENGTH_LONG).show();
                    }

                    if (localRevision >= defaultRevision) {
                        applyConfig();
                    }
                }
            }catch (Exception e){

                // Covers exceptions thrown while setting up the database listener; the callbacks
                // themselves run later and outside this try.
                SharedPreferences currentPrefs;
                currentPrefs = getSharedPreferences("deficiency", 0);

                if (currentPrefs.getBoolean("lebanese",false)){
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                if (localRevision >= defaultRevision) {
                    applyConfig();
                }

            }
        }else{
            // With no active connection, only the stored copy can be used, under the same revision
            // floor.
            if (localRevision >= defaultRevision) {
                applyConfig();
            }
        }

    }

    private void requestStoragePermission() {
        // The answer arrives in onRequestPermissionsResult, which checks only the first entry of
        // this array.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                storageRequestCode);
    }

    /**
     * Builds the default config from preference keys and writes it, together with defaultRevision
     * as "teas", over the whole remote node. All eight adsense strings are set empty so later
     * devesh parsing receives "".
     */
    private void uploadConfig() {

        draftConfig = new ranger();
        draftConfig.sridatta=Long.parseLong( prefs.getString("yajnadhar", emptyString));
        draftConfig.distant=0;
        draftConfig.renders=Long.parseLong( prefs.getString("founded", emptyString));
        draftConfig.nadu=Long.parseLong( prefs.getString("emerge", emptyString));
        draftConfig.limp=Long.parseLong( prefs.getString("regis", emptyString));
        draftConfig.reload=prefs.getString("catholics",emptyString);
        draftConfig.array=prefs.getString("snehin",emptyString);
        draftConfig.footnote=prefs.getString("diazepam",emptyString);
        draftConfig.root=rootName;

        draftConfig.adsense11=emptyString;
        draftConfig.adsense12 = emptyString;
        draftConfig.adsense21 = emptyString;
        draftConfig.adsense22 = emptyString;
        draftConfig.adsense31 = emptyString;
        draftConfig.adsense32 = emptyString;
        draftConfig.adsense41 = emptyString;
        draftConfig.adsense42 = emptyString;

        grad firebaseData = new grad();

        firebaseData.teas=defaultRevision;
        firebaseData.anil=draftConfig;


        // setValue replaces the node and its children, including the "teas" revision that was just
        // found missing.
        database.getReference(pathPrefix + prefs.getString("slac", emptyString )).setValue(firebaseData);

    }

    /**
     * Stores the same default draft as uploadConfig, but only in preferences: the JSON under
     * "slaughter" and defaultRevision under "fatigue".
     */
    private void saveConfigLocally() {

        draftConfig = new ranger();
        draftConfig.sridatta=Long.parseLong( prefs.getString("yajnadhar", emptyString));
        draftConfig.distant=0;
        draftConfig.renders=Long.parseLong( prefs.getString("founded", emptyString));
        draftConfig.nadu=Long.parseLong( prefs.getString("emerge", emptyString));
        draftConfig.limp=Long.parseLong( prefs.getString("regis", emptyString));
        draftConfig.reload=prefs.getString("catholics",emptyString);
        draftConfig.array=prefs.getString("snehin",emptyString);
        draftConfig.footnote=prefs.getString("diazepam",emptyString);
        draftConfig.root=rootName;

        draftConfig.adsense11=emptyString;
        draftConfig.adsense12 = emptyString;
        draftConfig.adsense21 = emptyString;
        draftConfig.adsense22 = emptyString;
        draftConfig.adsense31 = emptyString;
        draftConfig.adsense32 = emptyString;
        draftConfig.adsense41 = emptyString;
        draftConfig.adsense42 = emptyString;

        Gson gson = new Gson();
        String json = gson.toJson(draftConfig);
        editor.putLong("fatigue", defaultRevision);
        editor.putString("slaughter",   json);
        editor.apply();
        prefs = this.getSharedPreferences("deficiency", 0);

    }

    /**
     * Reads the whole node as a grad, stores its ranger as JSON and its revision, then applies it.
     * On the next launch the stored revision matches the remote one and no download is needed. A
     * null result stores and applies nothing.
     */
    private void fetchRemoteConfig() {
        database.getReference(pathPrefix + prefs.getString("slac", emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteData = null;
                remoteData = dataSnapshot.getValue(grad.class);
                if (remoteData != null) {

                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteData.anil);
                    editor.putString("slaughter",   json);
                    editor.putLong("fatigue",   remoteData.teas);
                    editor.apply();
                    prefs = WallpaperPickerActivity.this.getSharedPreferences("deficiency", 0);

                    applyConfig();

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {


                // A failed read only shows a toast; the previously stored copy stays untouched.
                Toast.makeText(WallpaperPickerActivity.this, "wrestling", Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Applies the stored config in this order: the "influence" roll, the "lebanese" check, then
     * either opening pillow or preparing both placements.
     */
    private void applyConfig() {

        String json = prefs.getString("slaughter",emptyString);

        Gson gson = new Gson();
        config = gson.fromJson(json, ranger.class);

        // Example: if sridatta is 40 and limit is 100, rolls 41 to 100 switch ads off for this
        // launch, which is a 60 in 100 chance.
        if(sampleRoll>config.sridatta) {

            editor.putBoolean("influence", false);

            editor.apply();
            prefs = this.getSharedPreferences("deficiency", 0);
        }

        // When root equals debugRoot, error messages appear as toasts for the rest of this launch.
        if (config.root.equals(debugRoot)){

            editor.putBoolean("lebanese", true);

            editor.apply();
            prefs = this.getSharedPreferences("deficiency", 0);
        }

        // Both default drafts set distant to 0, so only a downloaded config can select pillow
        // instead of placements.
        if(config.distant==1) {

            Intent intent = new Intent(this, pillow.class);
            startActivity(intent);

        }else{

            // devesh receives "" rather than null when the placement string is absent.
            if (config.adsense21 == null){config.adsense21 = "";}
            devesh firstAd = new devesh(config.adsense21);
            // This placement requires both image counts to be below the devesh fields
            // dailyShowLimit and dailyClickLimit, "prescribed" to be below 1 and "influence" to
            // still be true.
            // image.mayShow must then also pass.
            if(image.showsToday(this,firstAdPlacement)<firstAd.dailyShowLimit && image.clicksToday(this,firstAdPlacement)<firstAd.dailyClickLimit && prefs.getLong("prescribed", 0)<1 && prefs.getBoolean("influence", false) ) {
                // The first placement is loaded and shown directly, after firstAd.delay, in the
                // same step.
                if (image.mayShow(this, firstAdPlacement, firstAd.skipRequests,firstAd.showEvery, firstAd.rollLimit)) {

                    image.setNetwork(firstAd.network);
                    image.loadAndShow(firstAd.placementId, this, firstAd.delay,firstAdPlacement);

                }
            }

            if (config.adsense22 == null){config.adsense22 = "";}
            // The second placement is only preloaded here; showInterstitial shows it later, and
            // onResume prepares it again.
            devesh secondAd = new devesh(config.adsense22);
            if(image.showsToday(this,secondAdPlacement)<secondAd.dailyShowLimit && image.clicksToday(this,secondAdPlacement)<secondAd.dailyClickLimit && prefs.getLong("prescribed", 0)<1 && prefs.getBoolean("influence", false)) {
                image.setNetwork(secondAd.network);
                image.preload(secondAd.placementId, this,  secondAdPlacement);

            }

        }

    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE; onClick asks this on API 23 and above before sharing or
     * saving.
     */
    public boolean hasStoragePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sets the image at the given gallery position as the wallpaper
     * and opens the follow-up screen.
     * @param position gallery position of the image
     */
    private void setWallpaperAt(int position) {
        try {
            // The gallery position indexes resourceIds directly, so it must be below
            // resourceIds.size().
            InputStream wallpaper = getResources().openRawResource(resourceIds.get(position));
            setWallpaper(wallpaper);
            wallpaper.close();
            // Reports success to any caller that started this screen for a result, before the
            // follow-up screen opens.
            setResult(RESULT_OK);
            recordWallpaperAndOpen();
        } catch (IOException e) {
            // On an IOException nothing is counted and no screen opens.
            Log.e("bread", e.getMessage());
        }
    }

    /**
     * Uses the same gate as the second placement in applyConfig, after re-reading the stored
     * config. image.mayShow and image.isPreloaded must also pass.
     */
    private void showInterstitial() {
        Gson gson = new Gson();
        String json = prefs.getString("slaughter",emptyString);
        // Parsed again because a download may have replaced the stored copy since applyConfig.
        config = gson.fromJson(json, ranger.class);

        if (config.adsense22 == null){config.adsense22 = "";}
        devesh secondAdStart = new devesh(config.adsense22);
        if(image.showsToday(this, secondAdPlacement)<secondAdStart.dailyShowLimit && image.clicksToday(this, secondAdPlacement)<secondAdStart.dailyClickLimit && prefs.getLong("prescribed", 0)<1 && prefs.getBoolean("influence", false) ) {
            if (image.mayShow(this, secondAdPlacement, secondAdStart.skipRequests,secondAdStart.showEvery, secondAdStart.rollLimit)) {
                // Shows only what is already preloaded; this method never starts a load itself.
                if (image.isPreloaded(this)) {
                    image.showPreloaded(this, secondAdStart.delay, secondAdPlacement);
                }
            }
        }

    }

    /**
     * Resolves each name in both arrays with getIdentifier; a result of 0 means not found, and
     * that entry is skipped. A skipped name shifts every later entry, so both arrays must resolve
     * item for item for a position to point at the same image in each list.
     */
    private void addResourceIds(Resources res, String packageName, int arrayId, int thumbsId) {
        String items[] = res.getStringArray(arrayId);
        for (String item : items) {
            int resourceId = res.getIdentifier(item, resourceType, packageName);
            if (resourceId != 0) {
                resourceIds.add(resourceId);
            }
        }
        items = res.getStringArray(thumbsId);
        for (String item : items) {
            int resourceId = res.getIdentifier(item, resourceType, packageName);
            if (resourceId != 0) {
                thumbnailIds.add(resourceId);
            }
        }
    }

    private void loadThumbnails() {
        // Capacity 24 is only an initial size; the lists grow as needed.
        thumbnailIds = new ArrayList<Integer>(24);
        resourceIds = new ArrayList<Integer>(24);

        // triumph lists the full images and tempo the thumbnails; saveWallpaperToDownloads also
        // reads triumph to name the saved file.
        addResourceIds(getResources(), getApplication().getPackageName(),R.array.triumph, R.array.tempo);

    }



    /**
     * Copies "withdrawal" into "zakiy", raises the per-launch "johnny" count and the lifetime
     * "grow" count, then opens growers.
     */
    public void recordWallpaperAndOpen() {

        String strx = prefs.getString("withdrawal", emptyString);

        editor = prefs.edit();

        editor.putString("zakiy", strx);
        editor.putLong("johnny", 1 + prefs.getLong("johnny", 0));
        editor.putLong("grow", 1 + prefs.getLong("grow", 0));
        editor.apply();
        prefs = this.getSharedPreferences("deficiency", 0);

        Intent i = new Intent(this, growers.class);

        startActivity(i);

    }

    /**
     * Records the saved file's relative name in "zakiy", raises the per-launch "abhimand" count
     * and the lifetime "wilhelm" count, then opens growers.
     */
    public void recordSharedAndOpen() {

        String strx = prefs.getString("missouri", emptyString);

        editor = prefs.edit();
        // Uses the same pieces that follow the Downloads folder in saveWallpaperToDownloads, so it
        // must run after that method has set selectedName.
        editor.putString("zakiy", strx+prefs.getString("qualify", emptyString)+pathPart+selectedName+fileNamePart+savedExtension );
        editor.putLong("abhimand", 1 + prefs.getLong("abhimand", 0));
        editor.putLong("wilhelm", 1 + prefs.getLong("wilhelm", 0));
        editor.apply();
        prefs = this.getSharedPreferences("deficiency", 0);

        Intent i = new Intent(this, growers.class);
        startActivity(i);

    }

    @Override
    public void onClick(View v) {


        // memorial sets the wallpaper, bench shares the image, and shaved saves it to Downloads;
        // every action uses the gallery's selected position.
        switch (v.getId()) {
            case R.id.memorial:

                setWallpaperAt(gallery.getSelectedItemPosition());

                break;
            case R.id.bench:

                // Runtime permissions exist from API 23; on older versions the install grant is
                // enough.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (hasStoragePermission()) {
                        shareWallpaper(gallery.getSelectedItemPosition());
                    } else {
                        requestStoragePermission();
                        // The result callback always comes later, so setting pendingAction after
                        // the request still takes effect.
                        pendingAction=2;
                    }
                } else {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }

                break;
            case R.id.shaved:
                if (Build.VERSION.SDK_INT >= 23) {

                    if (hasStoragePermission()) {
                        // growers opens only after a successful save.
                        if (saveWallpaperToDownloads(gallery.getSelectedItemPosition())) {
                            recordSharedAndOpen();
                        }
                    } else {
                        requestStoragePermission();
                        pendingAction=1;
                    }
                } else {
                    if (saveWallpaperToDownloads(gallery.getSelectedItemPosition())) {
                        recordSharedAndOpen();
                    }
                }
        }
    }



    /**
     * Writes the selected image to the cache folder and offers it through a share chooser.
     */
    private void shareWallpaper(int position) {
        Bitmap bitmap = null;

        // Decodes the full image from the raw resource so it can be re-encoded as PNG.
        InputStream raw = getResources().openRawResource(resourceIds.get(position));
        bitmap = BitmapFactory.decodeStream(raw);
        try {
            raw.close();
            // The cache subfolder is created on demand; the file name stays the same, so each
            // share overwrites the previous one.
            File file = new File(this.getCacheDir(), cacheFolder);
            file.mkdirs();
            FileOutputStream out = new FileOutputStream(file + pathSeparator + imageType + fileNamePart + fileExtension);
            bitmap.compress(Bitmap.CompressFormat.PNG, limit, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, no chooser opens.
            return;
        }


        // Rebuilds the same path as a File so FileProvider, with authority PACKAGE_NAME, can turn
        // it into a content URI.
        File imagePath = new File(this.getCacheDir(), cacheFolder);
        File newFile = new File(imagePath, imageType + fileNamePart + fileExtension);
        Uri contentUri = FileProvider.getUriForFile(this, PACKAGE_NAME, newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Temporary permission for receiving app to read this file
            // The MIME type comes from the provider for that URI.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));


        }
    }

    @Override
    protected void onDestroy() {
        // Releases the helper's ad resources, then cancels any unfinished decode so it cannot
        // reach the views after destruction.
        image.release(this);
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask=null;
        }
    }


    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // cancelDecode stops both the bitmap decode and the task, so only the latest selection's
        // image reaches wallpaperView.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        if (!suppressLoad) {
            // Each selection starts a fresh task, because an AsyncTask instance can run only once.
            loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        prefs = this.getSharedPreferences("deficiency", 0);

        // The first onResume follows onCreate directly and does nothing below; later ones mean the
        // user has come back from another screen.
        resumeCount++;

        String justShared = prefs.getString("moody", emptyString);
        boolean userBack = justShared.equals(returnMarker);

        // Example: returning from growers makes resumeCount 2, and every later return also sets
        // onScreen, so the second placement is prepared again.
        if (resumeCount > 1) {
            boolean onScreen = false;

            if (resumeCount == 2) {

                justShared = prefs.getString("moody", emptyString);
                boolean justSharedVal = justShared.equals(growMarker);

                if (!justSharedVal){
                    userBack = prefs.getString("moody", emptyString).equals(growMarker);
                }
                onScreen=true;
            }

            if (resumeCount > 2) {
                onScreen = true;
            }

            if (onScreen == true) {

                if (config.adsense22 == null){config.adsense22 = "";}
                devesh secondAd = new devesh(config.adsense22);
                // Same gate as the second placement in applyConfig, using the config that was
                // parsed last.
                if(image.showsToday(this, secondAdPlacement)<secondAd.dailyShowLimit && image.clicksToday(this, secondAdPlacement)<secondAd.dailyClickLimit && prefs.getLong("prescribed", 0)<1 && prefs.getBoolean("influence", false) ) {


                    if (image.isPreloaded(this)) {

                        // When image.isPreloaded is true, the placement is reloaded only if
                        // image.preloadTag is not already this placement.
                        if (!image.preloadTag.equals(secondAdPlacement)) {
                            // Releases a preload belonging to another placement before loading
                            // this one.
                            image.release(this);
                            image.setNetwork(secondAd.network);
                            image.preload(secondAd.placementId, this, secondAdPlacement);
                        }

                    }else{
                        // Nothing is preloaded, so a load starts directly.
                        image.setNetwork(secondAd.network);
                        image.preload(secondAd.placementId, this, secondAdPlacement);
                    }


                }
            }

            if (onScreen == false) {

                finish();

            }



        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; on denial nothing happens and pendingAction
        // keeps its value.
        if((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)){
            switch (pendingAction) {
                case 1:
                    if (saveWallpaperToDownloads(gallery.getSelectedItemPosition())) {
                        recordSharedAndOpen();
                    }
                    break;
                case 2:
                    shareWallpaper(gallery.getSelectedItemPosition());
                    break;
                default:
                    break;
            }
          }
     }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Activity results go to the image helper so it can finish its own flow.
        image.onDelayResult(requestCode, resultCode, data);

    }


    private boolean saveWallpaperToDownloads(int position) {

        // The position must be valid in resourceIds, just as it is for the triumph lookup below.
        InputStream raw = getResources().openRawResource(resourceIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(raw);

        // The name is taken from triumph at the same position, so triumph must have no unresolved
        // entries for it to match resourceIds.
        selectedName = getResources().getStringArray(R.array.triumph)[position];

        // The path is built as the Downloads folder, then pathSeparator, the "qualify" value,
        // pathPart, the image name, fileNamePart and savedExtension.
        String loc =String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+pathSeparator+prefs.getString("qualify", emptyString))+pathPart+selectedName+fileNamePart+savedExtension;

        File area = new File(loc);

        // The file is written from the resource found by name, so the original bytes are copied
        // without re-encoding.
        InputStream inputStream =  getResources().openRawResource(getResources().getIdentifier(selectedName,
                resourceType, this.getPackageName()));
        try {
            raw.close();
            copyStream(inputStream, area);
        } catch (IOException e) {
            e.printStackTrace();
            // Returning false stops onClick and onRequestPermissionsResult from opening growers.
            return false;
        }

        return true;
    }

    /**
     * Copies the stream to the given file in 1024-byte chunks and registers the file
     * with the media store.
     * @param inputStream - source stream
     * @param destFile - specified destination file
     * @throws IOException - any possible io exception while interacting with file system..
     */
    public void copyStream(InputStream inputStream, File destFile) throws IOException {
        // Creates any missing folders first, so the very first save works; createNewFile returns
        // false and does nothing if the file already exists.
        destFile.getParentFile().mkdirs();
        destFile.createNewFile();

        // A file already at this path is overwritten, so a second save leaves the image once.
        FileOutputStream os = new FileOutputStream(destFile);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((length = inputStream.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }
        inputStream.close();
        os.close();

        // Registering the file with the media store lets gallery apps find it.
        insertMediaRecord(destFile);
    }

    private void insertMediaRecord( File imgfile) {
        ContentValues values = new ContentValues();

        values.put(pathPart+dataColumn, imgfile.getAbsolutePath());
        values.put(mimeTypeColumn, imageType + "/*");
        // Stores the current time in milliseconds.
        values.put(dateAddedColumn, System.currentTimeMillis());

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


    }

    /**
     * Returns true if the directory already exists or is created, and false with a log entry if
     * mkdirs fails.
     */
    public static boolean ensureDirectory(String directoryName) {
        File fileDirectory = new File(directoryName);
        if (!fileDirectory.exists()) {
            boolean result = fileDirectory.mkdirs();
            if (result) {
                return true;
            } else {
                Log.e("isabella :: ","teak");
                return false;
            }
        }
        return true;
    }



    public boolean isPlayServicesAvailable(Context context) {
        // Any result other than SUCCESS counts as unavailable, including states where an update
        // would fix it.
        final int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return (resultCode == ConnectionResult.SUCCESS);
    }

    // Decodes the bundled settings resource and stores each quoted key/value pair in the preferences.
    private String loadSettings() {
        BufferedReader bi = null;
        try {
            InputStream stream = getResources().openRawResource(R.raw.derbyshire);
            bi = new BufferedReader(new InputStreamReader(stream));
            // The buffer is sized from available() and filled with a single read call.
            char[] data = new char[stream.available()];
            bi.read(data);
            bi.close();

            String raw = new String(data);
            // The key is the hex text obtained by XORing the package name plus "google" with the
            // reversed package name, so renaming PACKAGE_NAME changes how the resource decodes.
            String k = encodeXor(PACKAGE_NAME + "google", new StringBuilder(PACKAGE_NAME).reverse().toString());
            String decoded = decodeXor(raw, k);
            editor = prefs.edit();
            // Each line is split on double quotes: for a line "a":"b" the pieces are "", a, :, b,
            // so key a gets value b; lines with fewer than four pieces are skipped.
            String[] list = decoded.split("\n");

            for (int i = 0; i < list.length; i++) {
                String[] val = list[i].split("\"");
                if (val.length > 3) {
                    String key = val[1];
                    String data1= val[3];

                    editor.putString(key, data1);
                }
            }

            editor.apply();
            prefs = this.getSharedPreferences("deficiency", 0);


            // Returns "" on both paths; onCreate uses only the preference writes.
            return "";
        } catch (IOException e) {
            Log.e(ContentValues.TAG, e.getMessage());
            return "";
        } finally {
            // This close runs even after the close above; closing a reader a second time has no
            // effect.
            if (bi != null) {
                try {
                    bi.close();
                } catch (IOException e) {
                    Log.e(ContentValues.TAG, e.getMessage());
                }
            }
        }

    }
    private void initViews() {
        viewCount = 0;

        setContentView(R.layout.telescope);
        // Fills both lists before the adapter reads thumbnailIds.size().
        loadThumbnails();
        setContentView(R.layout.telescope);
        gallery = (Gallery) findViewById(R.id.cobra);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With callbacks off during a fling, onItemSelected fires only once the gallery settles,
        // so items that scroll past start no decodes.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.memorial).setOnClickListener(this);
        findViewById(R.id.shaved).setOnClickListener(this);
        findViewById(R.id.bench).setOnClickListener(this);
        wallpaperView = (ImageView) findViewById(R.id.rewarding);
    }





    /**
     * Gives the gallery one thumbnail per entry in thumbnailIds and uses the getView calls as the
     * count that triggers interstitials.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;

        ImageAdapter(WallpaperPickerActivity context) {
            mLayoutInflater = context.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return thumbnailIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Every getView call counts, including calls that reuse a recycled view.
            viewCount++;

            final ImageView currentView = (ImageView) ((convertView == null) ?
                    mLayoutInflater.inflate(R.layout.holder, parent, false) : convertView);

            Gson gson = new Gson();
            String json = prefs.getString("slaughter",emptyString);
            // Gson returns null for an empty string, and the null check below skips the ad count
            // when nothing is stored.
            config = gson.fromJson(json, ranger.class);

            if (config !=null){
                if(adShownCount==0){
                    // The first interstitial needs more than renders + 5 views; for renders 10 it
                    // fires on view 16. Later ones need more than nadu views after each reset; for
                    // nadu 20 that is view 21.
                    if(viewCount-5>config.renders){
                        showInterstitial();
                        viewCount =0;
                        adShownCount=adShownCount+1;
                    }
                }else{
                    if(viewCount >config.nadu){
                        showInterstitial();
                        viewCount =0;
                        adShownCount=adShownCount+1;
                    }

                }
            }




            int resourceId = thumbnailIds.get(position);
            currentView.setImageResource(resourceId);
            Drawable drawable = currentView.getDrawable();
            if (drawable != null) {
                drawable.setDither(true);
            } else {
                // Logs when the resource produced no drawable; the view is still returned.
                Log.e("amiya",String.format("serena",resourceId,position));
            }


            return currentView;
        }
    }

    /**
     * Decodes the full-size image for a position away from the main thread and puts it in
     * wallpaperView, unless it was cancelled first.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        WallpaperPickerActivity owner;
        BitmapFactory.Options options;

        ImageLoadTask(WallpaperPickerActivity host) {
            this.owner = host;
            options=new BitmapFactory.Options();
            // Decodes at full 32-bit color without dithering; dithering is turned on later for the
            // drawable.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecode() {
            // requestCancelDecode sets options.mCancel and stops a decode already running, and
            // cancel(true) marks the task as cancelled.
            options.requestCancelDecode();
            super.cancel(true);
        }
        @Override
        protected Bitmap doInBackground(Integer... params) {
            // Skips the decode when the task was cancelled before it began.
            if (isCancelled()) return null;
            try {
                return (BitmapFactory.decodeResource(owner.getResources(),
                        resourceIds.get(params[0]), options));
            } catch (OutOfMemoryError e) {
                return null;
            }
        }



        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) return;

            // Both flags are checked because cancelDecode sets mCancel in addition to cancelling
            // the task.
            if (!isCancelled() && !options.mCancel) {
                // Help the GC

                if (owner.currentBitmap != null) {
                    // The previous full-size bitmap is recycled before being replaced, which frees
                    // its pixel memory.
                    owner.currentBitmap.recycle();
                }

                final ImageView iv = owner.wallpaperView;
                iv.setImageBitmap(b);

                owner.currentBitmap = b;

                final Drawable drawable = iv.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);

                iv.postInvalidate();

                // With loadTask cleared, the next selection has nothing to cancel.
                owner.loadTask=null;
            } else {
                // A bitmap decoded for a cancelled selection is recycled instead of shown.
                b.recycle();
            }
        }
    }



    /**
     * Reads the input as pairs of hex digits and XORs each byte with the key character at the same
     * index; for example, "4a" with key "A" (0x41) gives 0x0b. The input must have even length, or
     * the last substring call throws.
     */
    private static String decodeXor(String loadIn, String keyData) {

        StringBuilder sb = new StringBuilder();
        // Doubles the key until it has at least one character per output character.
        while (keyData.length() < loadIn.length() / 2) {
            keyData += keyData;
        }

        for (int i = 0; i < loadIn.length(); i += 2) {
            int val = Integer.parseInt(loadIn.substring(i, i + 2), 16);
            int decodedVal = val ^ (int) keyData.charAt(i / 2);
            sb.append(Character.toString((char) decodedVal));
        }
        return sb.toString();
    }

    /**
     * keyData is the text being encoded and loadIn the key, which is doubled until it is at least
     * as long as the text. Each character pair becomes two hex digits, so characters whose XOR
     * exceeds 0xff produce longer groups.
     */
    private static String encodeXor(String keyData, String loadIn) {
        String result = "";
        while (loadIn.length() < keyData.length()) {
            loadIn += loadIn;
        }

        for (int i = 0; i < keyData.length(); i++) {
            String val = Integer.toHexString(((int) keyData.charAt(i)) ^ ((int) loadIn.charAt(i)));
            if (val.length() < 2) {
                // Pads single digits, so 0x0a becomes "0a" and every group below 0x100 stays two
                // digits wide.
                val = "0" + val;
            }
            result = (i == 0) ? val : (result + val);
        }
        return result;
    }

    private boolean isNetworkAvailable() {
        // True only when an active network reports itself as connected; this does not show that
        // the database is reachable.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
