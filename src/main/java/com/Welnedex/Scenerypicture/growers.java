/*
 * Runs the main screen. onCreate reads keys and counters from the "deficiency" preferences,
 * decodes the "slaughter" JSON into a ranger, and turns its adsense31 and adsense32 strings into
 * two devesh configs. The first config gates an immediate image.loadAndShow; the second gates an
 * image.preload that the achieving button later shows through TrolleyListener. A star image and a
 * narrowed layout with the digg button are chosen from stored counters. The shared "moody"
 * preference carries state across screens: this class resets it to defaultTag, bulbs and the
 * store-link click overwrite it, and each resume after the first reads it to decide whether to
 * continue or finish.
 */
package com.Welnedex.Scenerypicture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class growers extends Activity {

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Only ever holds the empty ranger made in onCreate; every gate reads a freshly decoded local
     * ranger instead.
     */
    ranger rangerState;

    Button ellenButton;
    Button achievingButton;

    /**
     * Loaded once in onCreate from "johnny" and "abhimand"; their sum is compared with
     * rangerState.limp and parity-tested in PrimaryClickListener.
     */
    long falconCount;
    long abhimandCount;

    /**
     * Loaded from "grow" and "wilhelm"; a sum above 15 is one route to the narrowed layout in
     * onCreate.
     */
    long growCount;
    long meditationCount;

    /**
     * Counts onResume calls since onCreate; the first resume, which follows onCreate directly, is
     * skipped.
     */
    long resumeCount;

    String defaultTag;
    String wildcatsKey;
    String paragonKey;
    String trollKey;
    String sedanKey;
    String prematureKey;
    String pronouncedKey;
    String ramithKey;
    String weymouthKey;
    String touchdownKey;
    String mythKey;
    String sprayKey;
    String managerialKey;
    String primaryUrlPrefix;
    String fallbackPrefix;
    String storeUrlPrefix;
    String clergyKey;
    String packageKey;
    String emptyKey;

    /**
     * Intent flags parsed in onCreate and added to the store-link intent in PrimaryClickListener.
     */
    int flags;
    String enjoymentKey;
    String importedKey;
    String modifyKey;

    /**
     * prescribedCount mirrors "prescribed" and viewCount mirrors "senses"; each is bumped together
     * with its stored value.
     */
    long invitedCount;
    long prescribedCount;
    long viewCount;
    String expectedReload;
    String manjeetKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init local state in this activity
        this.resumeCount = 0;
        this.rangerState = new ranger();

        // init key configuration
        this.prefs = getSharedPreferences("deficiency", Context.MODE_PRIVATE);
        this.defaultTag = this.prefs.getString("elisabeth", "");
        this.wildcatsKey = this.prefs.getString("wildcats","");
        this.paragonKey = this.prefs.getString("paragon", "");
        this.trollKey = this.prefs.getString("troll", "");
        this.sedanKey = this.prefs.getString("sedan", "");
        this.prematureKey = this.prefs.getString("premature", "");
        this.enjoymentKey = this.prefs.getString("pounds", "");
        this.importedKey = this.prefs.getString("avenues", "");
        this.modifyKey = this.prefs.getString("outer", "");
        this.packageKey = this.prefs.getString("krishnakanta", "");
        this.emptyKey = "";
        this.pronouncedKey = this.prefs.getString("pronounced", "");
        this.ramithKey = this.prefs.getString("ramith", "");
        this.weymouthKey = this.prefs.getString("weymouth", "");

        this.touchdownKey = this.prefs.getString("touchdown", "");
        this.mythKey = this.prefs.getString("myth", "");
        this.sprayKey = this.prefs.getString("spray", "");

        this.managerialKey =  this.prefs.getString("managerial", "");
        this.primaryUrlPrefix = this.prefs.getString("funky", "");
        this.fallbackPrefix = this.prefs.getString("upstream", "");
        this.storeUrlPrefix = this.prefs.getString("jaidhara", "");
        this.clergyKey = this.prefs.getString("clergy", "");

        this.manjeetKey = this.prefs.getString("manjeet", "");
        this.expectedReload = this.prefs.getString("armed", "");
        // The "cyril" value, or manjeetKey when that key is absent, must parse as an int, or
        // onCreate throws NumberFormatException.
        this.flags = Integer.parseInt(this.prefs.getString("cyril", this.manjeetKey));

        // set update flag
        SharedPreferences.Editor edit = getSharedPreferences("deficiency", Context.MODE_PRIVATE).edit();
        // With "moody" equal to defaultTag, the next onResume check continues rather than
        // finishes.
        edit.putString("moody", this.defaultTag).apply();

        // get state from cache
        String rangerText = this.prefs.getString("slaughter", "");
        Gson gson = new Gson();
        // Expects "slaughter" to hold a JSON object; the result is dereferenced below without a
        // null check.
        ranger rangerState =  gson.fromJson(rangerText,ranger.class);

        this.falconCount = this.prefs.getLong("johnny", 0);
        this.abhimandCount = this.prefs.getLong("abhimand", 0);

        this.growCount = this.prefs.getLong("grow", 0);
        this.meditationCount = this.prefs.getLong("wilhelm", 0);

        this.invitedCount = this.prefs.getLong("invited", 0);

        this.prescribedCount = this.prefs.getLong("prescribed", 0);
        this.viewCount = this.prefs.getLong("senses", 0);

        // init main view
        setContentView(R.layout.monmouth);

        this.ellenButton = (Button)findViewById(R.id.ellen);
        this.ellenButton.setText(this.prefs.getString("settling", ""));
        this.achievingButton = (Button)findViewById(R.id.achieving);
        this.achievingButton.setText(this.prefs.getString("testers", ""));

        this.ellenButton.setOnClickListener(new PrimaryClickListener(this));
        this.achievingButton.setOnClickListener(new TrolleyListener(this));

        ImageView star5Image = (ImageView) findViewById(R.id.rate_5star_img);

        final Button digg = (Button) findViewById(R.id.digg);
        final Button mikes = (Button) findViewById(R.id.mikes);
        // digg starts hidden and is shown only in the narrowed-layout branch below.
        digg.setVisibility(View.GONE);

        digg.setOnClickListener(new FinishListener(this));
        mikes.setOnClickListener(new FinishListener(this));

        // Gives devesh a non-null string; a string without eight fields yields the all-zero
        // config.
        if (rangerState.adsense31==null){rangerState.adsense31="";}

        // image.init runs before any other image call in this method.
        image.init(this);

        devesh cp = new devesh(rangerState.adsense31);

        // When true, the adsense31 placement is set up and shown near the end of onCreate.
        boolean userGroup = false;

        // With an all-zero config both bounds are 0, so this passes only if those calls return
        // negatives. Because && short-circuits, image.mayShow runs only when every earlier
        // condition holds.
        if (image.showsToday(this,this.wildcatsKey) < cp.dailyShowLimit &&
                image.clicksToday(this, this.wildcatsKey) < cp.dailyClickLimit &&
                this.prefs.getLong("prescribed",0) < 1 && this.prefs.getBoolean("influence",false) &&
                image.mayShow(this,this.wildcatsKey, cp.skipRequests, cp.showEvery, cp.rollLimit)) {
            userGroup = true;
        }

        boolean alreadyRate = false;
        if (image.showsToday(this, this.enjoymentKey) != 0) {
            alreadyRate = true;
        }

        // The star image and layout change are considered only when: no immediate show was chosen,
        // nothing was shown today under enjoymentKey, "prescribed" is still 0, and fewer than five
        // views are stored. Otherwise the border image is used.
        if (!userGroup && !alreadyRate && this.prescribedCount < 1 && this.viewCount < 5) {
            star5Image.setImageResource(R.drawable.tendency);
            rangerText = this.prefs.getString("slaughter", "");
            gson = new Gson();
            // Decodes the same preference again into the local, so rangerState from here on refers
            // to this copy.
            rangerState =  gson.fromJson(rangerText,ranger.class);
            if (rangerState.adsense32==null){rangerState.adsense32="";}
            devesh cp2 = new devesh(rangerState.adsense32);
            // && binds tighter than ||, so this reads as (first three tests) || (growCount +
            // meditationCount > 15 && falconCount + abhimandCount > 1); for example, grow 10,
            // wilhelm 6, johnny 1, abhimand 1 passes regardless of the reload check.
            if((!this.prefs.getBoolean("influence",false) || image.showsToday(this, this.enjoymentKey) == 0) && this.falconCount + this.abhimandCount > rangerState.limp && rangerState.reload.equals(this.expectedReload) || this.growCount + this.meditationCount > 15 && this.falconCount + this.abhimandCount > 1) {

                ((Button) findViewById(R.id.achieving)).setVisibility(View.GONE);

                RelativeLayout.LayoutParams layoutParams_ellenButton = (RelativeLayout.LayoutParams) ((Button) findViewById(R.id.ellen)).getLayoutParams();
                // A value of 0 removes the right-align rule, so the center rule below takes effect
                // once achieving is gone.
                layoutParams_ellenButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams_ellenButton.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                ((Button) findViewById(R.id.ellen)).setLayoutParams(layoutParams_ellenButton);

                digg.setVisibility(View.VISIBLE);

                // increment activity times
                this.editor = this.prefs.edit();
                // Increments the stored "senses" value, then mirrors it in viewCount, so the limit
                // of five holds across launches.
                this.editor.putLong("senses", this.prefs.getLong("senses", 0) + 1);
                this.editor.apply();
                this.prefs = getSharedPreferences("deficiency", Context.MODE_PRIVATE);
                this.viewCount = this.viewCount + 1;
            }

        } else {
            star5Image.setImageResource(R.drawable.border);
        }

        TextView versionText = (TextView) findViewById(R.id.indushekhar);
        versionText.setText(this.prefs.getString("zakiy", ""));

        // loadAndShow runs after the layout is built and the view counter is updated.
        if (userGroup == true) {
            image.setNetwork(cp.network);
            image.loadAndShow(cp.placementId,this,cp.delay,this.wildcatsKey);
        }

        if (rangerState.adsense32 == null){rangerState.adsense32 = "";}
        // Uses whichever ranger the local now holds, which is the re-decoded copy if the branch
        // above ran.
        devesh cp2 = new devesh(rangerState.adsense32);

        // These are the same gates as the group check, but against paragonKey and without
        // image.mayShow.
        if (image.showsToday(this, this.paragonKey) < cp2.dailyShowLimit &&
                image.clicksToday(this, this.paragonKey) < cp2.dailyClickLimit &&
                this.prefs.getLong("prescribed",0) < 1 && this.prefs.getBoolean("influence",false)) {
            image.setNetwork(cp2.network);
            image.preload(cp2.placementId, this, this.paragonKey);
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the shared marker when this screen is destroyed, as onCreate and onResume also
        // do.
        final SharedPreferences sharedPreferences = getSharedPreferences("deficiency", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("moody", this.defaultTag).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first call after onCreate gives 1 and does nothing; returning from bulbs, for
        // example, gives 2 and runs the check.
        this.resumeCount = this.resumeCount + 1;
        boolean to_continue = false;
        long _resumeCount = this.resumeCount;
        if (this.resumeCount > 1) {
            if (this.resumeCount > 1) {
                final SharedPreferences sharedPreferences = getSharedPreferences("deficiency", Context.MODE_PRIVATE);
                String status = sharedPreferences.getString("moody", "");
                // The troll or elisabeth markers continue. The sedan marker continues only when
                // image.shownTag equals wildcatsKey. Any other value finishes the activity.
                if (status.equals(this.trollKey)) {
                    to_continue = true;
                } else if (getSharedPreferences("deficiency", Context.MODE_PRIVATE).getString("moody", "").equals(this.sedanKey)) {
                    if (!image.shownTag.equals(this.wildcatsKey)) {
                        to_continue = false;
                    } else {
                        to_continue = true;
                    }
                } else if (getSharedPreferences("deficiency", Context.MODE_PRIVATE).getString("moody", "").equals(this.defaultTag)) {
                    to_continue = true;
                }
            }
            // Only on continue is the adsense32 placement preloaded again, under the same gates as
            // in onCreate.
            if (to_continue) {
                String rangerText = this.prefs.getString("slaughter", "");
                Gson gson = new Gson();
                ranger rangerState = gson.fromJson(rangerText, ranger.class);
                if (rangerState.adsense32 == null) {
                    rangerState.adsense32 = "";
                }
                devesh cp2 = new devesh(rangerState.adsense32);

                if (image.showsToday(this, this.paragonKey) < cp2.dailyShowLimit &&
                        image.clicksToday(this, this.paragonKey) < cp2.dailyClickLimit &&
                        this.prefs.getLong("prescribed", 0) < 1 && this.prefs.getBoolean("influence", false)) {
                    // If image.isPreloaded is false, the call goes straight through. If it is true,
                    // it runs only when image.preloadTag differs from paragonKey, after image.release.
                    if (!image.isPreloaded(this)) {
                        image.setNetwork(cp2.network);
                        image.preload(cp2.placementId, this, this.paragonKey);
                    } else if (!image.preloadTag.equals(this.paragonKey)) {
                        image.release(this);
                        image.setNetwork(cp2.network);
                        image.preload(cp2.placementId, this, this.paragonKey);
                }
          }
        }
            // Either way "moody" is reset to defaultTag, so each marker counts for one resume
            // only. After the store-link click writes prematureKey, for example, the next resume
            // finishes unless prematureKey matches one of the three accepted values.
            if (!to_continue) {
                final SharedPreferences sharedPreferences = getSharedPreferences("deficiency", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("moody", this.defaultTag).apply();
                finish();
            } else {
                final SharedPreferences sharedPreferences = getSharedPreferences("deficiency", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("moody", this.defaultTag).apply();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to image.onDelayResult.
        image.onDelayResult(requestCode,resultCode,data);
    }

    /**
     * Builds a view intent for primaryUrlPrefix plus packageName and scans the activities that
     * resolve it, launching the first whose package equals packageKey explicitly. If none matches,
     * a plain view intent for fallbackPrefix plus packageName is started instead. An
     * ActivityNotFoundException from either start reaches the caller.
     */
    public void persuasion(Context mmContext, String packageName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.primaryUrlPrefix + packageName));
        boolean found = false;
        PackageManager packageManager = mmContext.getPackageManager();
        List<ResolveInfo> otherApps = packageManager.queryIntentActivities(intent, 0);

        for (ResolveInfo otherApp : otherApps) {
            if (!otherApp.activityInfo.applicationInfo.packageName.equals(this.packageKey)) {
                continue;
            }
            ActivityInfo otherAppActivity = otherApp.activityInfo;
            ComponentName componentName = new ComponentName(
                    otherAppActivity.applicationInfo.packageName,
                    otherAppActivity.name
            );
            // These flags are set only on the matched path; the fallback intent carries none.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.setComponent(componentName);
            mmContext.startActivity(intent);
            found = true;
            break;
        }
        if (!found) {
            final Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(this.fallbackPrefix + packageName));
            mmContext.startActivity(intent2);
        }
    }

    class PrimaryClickListener implements View.OnClickListener {
        final growers activity;

        PrimaryClickListener(growers activity) {
            this.activity = activity;
        }

        /**
         * Decoded once, when the listener is created in onCreate, so clicks do not see later
         * changes to "slaughter".
         */
        ranger rangerConfig = new Gson().fromJson(prefs.getString("slaughter", ""),ranger.class);
        @Override
        public void onClick(View currentView) {
            // Runs persuasion for this app's own package only while nothing was shown today under
            // enjoymentKey, "prescribed" is 0 and fewer than five views are stored.
            if (image.showsToday(this.activity,enjoymentKey) == 0 && this.activity.prescribedCount < 1 && this.activity.viewCount<5) {
                try {
                    persuasion(this.activity, this.activity.getPackageName());
                    this.activity.editor = this.activity.prefs.edit();
                    // Counted only after persuasion returns. Once "prescribed" reaches 1, every
                    // gate in this class that reads it fails, so no placement loads or shows
                    // afterwards.
                    this.activity.editor.putLong("prescribed", this.activity.prefs.getLong("prescribed",0)+1);
                    this.activity.editor.apply();
                    // Assigns the outer activity's prefs field, not a listener field.
                    prefs = getSharedPreferences("deficiency", Context.MODE_PRIVATE);
                    this.activity.prescribedCount = this.activity.prescribedCount + 1;
                } catch (ActivityNotFoundException anf) {
                    this.activity.finish();
                }
            } else if ((this.activity.falconCount+this.activity.abhimandCount) % 2 == 0 && this.rangerConfig.array.toLowerCase().equals(importedKey) || this.rangerConfig.array.toLowerCase().equals(modifyKey)) {
                Uri uri2 = Uri.parse(storeUrlPrefix + this.activity.prefs.getString("diazepam", ""));
                Intent webIntent2 = new Intent(Intent.ACTION_VIEW, uri2);
                webIntent2.addFlags(flags);
                try {
                    final SharedPreferences sharedPreferences = getSharedPreferences("deficiency", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // Written before starting, so the resume after returning sees prematureKey.
                    edit.putString("moody", prematureKey).apply();
                    this.activity.startActivity(webIntent2);
                } catch (ActivityNotFoundException anf) {
                    this.activity.finish();
                }
            } else {
                // Any click that matches neither branch above opens logan.
                Intent lintent = new Intent(this.activity, logan.class);
                this.activity.startActivity(lintent);
            }
        }
    }

    /**
     * The offer is shown via image.showPreloaded only if every paragon gate, image.mayShow and
     * image.isPreloaded pass. Any other outcome closes the activity.
     */
    class TrolleyListener implements View.OnClickListener {
        final growers activity;

        TrolleyListener(growers activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Decoded at click time, so it reflects the current "slaughter" value.
            String rangerText = this.activity.prefs.getString("slaughter", "");
            Gson gson = new Gson();
            ranger rangerState =  gson.fromJson(rangerText,ranger.class);
            if (rangerState.adsense32== null){rangerState.adsense32="";}
            devesh cp2 = new devesh(rangerState.adsense32);
            if (image.showsToday(this.activity, this.activity.paragonKey) < cp2.dailyShowLimit &&
                    image.clicksToday(this.activity, this.activity.paragonKey) < cp2.dailyClickLimit &&
                    this.activity.prefs.getLong("prescribed",0) < 1 && this.activity.prefs.getBoolean("influence",false) &&
                    image.mayShow(this.activity, this.activity.paragonKey, cp2.skipRequests, cp2.showEvery, cp2.rollLimit)) {
                if (image.isPreloaded(this.activity)) {
                    image.showPreloaded(this.activity, cp2.delay, this.activity.paragonKey);
                } else {
                    this.activity.finish();
                }
            } else {
                this.activity.finish();
            }
        }
    }

    /**
     * Both digg and mikes use this to close the screen.
     */
    class FinishListener implements View.OnClickListener {
        final growers activity;

        FinishListener(growers activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            this.activity.finish();
        }
    }
}
