/*
 * Shows a three-button screen with labels taken from the "deficiency" preferences: one closes it,
 * one shares a store link, and one opens this app's own page through persuasion. onCreate writes
 * "twink" into "moody" and reads the same JSON config as logan, but uses adsense11 and the
 * "misses" identifier. When the ad checks pass, it records sedan in selected. onResume counts
 * resumes, and from the second one on it finishes unless selected still equals sedan. Each button
 * tap clears selected first.
 */
package com.Welnedex.Scenerypicture;

import android.app.Activity;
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

import com.google.gson.Gson;

import java.util.Iterator;

public class pillow extends Activity implements View.OnClickListener {
	
	String emptyString;
	SharedPreferences prefs;
	String twink;
	/**
	 * Counts onResume calls since the last onCreate, which sets it to zero.
	 */
	long resumeCount;
	String misses;
	String sedan;
	String troll;
	/**
	 * Compared with sedan in onResume to decide whether the screen survives a return; it stays
	 * null until the ad path or a tap sets it.
	 */
	String selected;
	String appPrefix;
	String marketPrefix;
	String jaidhara;
	String clergy;
	String targetPackage;
	String shareType;
	Boolean ready;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.resumeCount = 0L;
		this.prefs = getSharedPreferences("deficiency", 0);
		this.emptyString = "";
		this.twink = this.prefs.getString("twink", "");
		this.misses = this.prefs.getString("misses", "");
		this.sedan = this.prefs.getString("sedan", "");
		this.troll = this.prefs.getString("troll", "");
		appPrefix = prefs.getString("funky", emptyString);
		marketPrefix = prefs.getString("upstream", emptyString);
		jaidhara = prefs.getString("jaidhara", emptyString);
		clergy = prefs.getString("clergy", emptyString);
		targetPackage = prefs.getString("krishnakanta", emptyString);
		shareType = prefs.getString("method", emptyString);

		setContentView(R.layout.haady);

        Button adButton = (Button)findViewById(R.id.refuse);
        adButton.setText(prefs.getString("thoughtful", ""));
        adButton.setOnClickListener(this);
        
        Button upButton = (Button)findViewById(R.id.tackle);
        upButton.setText(prefs.getString("webmasters", ""));
        upButton.setOnClickListener(this);
        
        Button gaButton = (Button)findViewById(R.id.mentioned);
        gaButton.setText(prefs.getString("prompted", ""));
        gaButton.setOnClickListener(this);

        // Written on creation and written again in onResume just before finishing.
        prefs.edit().putString("moody", this.twink).apply();

        ready = true;

        findViewById(R.id.refuse).setOnClickListener(this);

        // valk is dereferenced right after, so "slaughter" must hold a JSON object here too.
        ranger valk = new Gson().fromJson(
                prefs.getString("slaughter", ""), ranger.class);
        if (valk.adsense11 == null) {
            valk.adsense11 = "";
        }


        image.init(pillow.this);
        devesh adsData = new devesh(valk.adsense11);
        if (image.showsToday(pillow.this, this.misses) < adsData.dailyShowLimit) {
            if (image.clicksToday(pillow.this, this.misses) < adsData.dailyClickLimit) {
                if (prefs.getLong("prescribed", 0) < 1
                        && prefs.getBoolean("influence", false)) {
                    if (image.mayShow(pillow.this, this.misses,
                            adsData.skipRequests, adsData.showEvery, adsData.rollLimit)) {
                        // Set only when a load is started, so the next return to this screen does
                        // not close it.
                        this.selected = this.sedan;

                        image.setNetwork(adsData.network);
                        image.loadAndShow(adsData.placementId, pillow.this,
                                adsData.delay, this.misses);

                    }
                }
            }
        }

    }
	
	@Override
	   protected void onDestroy(){
	     super.onDestroy();
	 }

	@Override
	protected void onResume() {
		super.onResume();

        super.onResume();
        this.prefs = getSharedPreferences("deficiency", 0);
        // After creation the first resume makes the count 1 and skips the check. A return makes it
        // 2, and the screen then closes unless selected equals sedan.
        this.resumeCount = 1 + this.resumeCount;
        if (this.resumeCount > 1L) {
            boolean friends = this.resumeCount > 1L
                    && this.sedan.equals(this.selected);
            // A null selected makes equals false, so a screen that started no load closes on its
            // first return. An empty sedan matches the "" set by every tap.
            if (!friends) {
                this.prefs.edit().putString("moody", this.twink).apply();
                finish();
            }
        }

	}

	@Override
	public void onClick(View view) {
        switch (view.getId()) {
          case R.id.tackle: {
              this.selected = "";
              Intent intent = new Intent();
              intent.setAction("android.intent.action.SEND");
              // Unlike logan, both the link prefix and the MIME type here are fixed in code rather
              // than read from preferences.
              intent.putExtra("android.intent.extra.TEXT", "http://play.google.com/store/apps/details?id="
                      + getPackageName());
              intent.setType("text/plain");
              startActivity(intent);
              return;
          }
          case R.id.refuse: {
              // Cleared before finishing, in line with the other buttons.
              this.selected = "";
              finish();
              return;
          }
          case R.id.mentioned:
            this.selected = "";
              // Passes this app's own package, so the link points at its own page.
              persuasion(pillow.this, getPackageName());
              return;
          default:
              return;
        }
    }
	
	// Opens the link in the target app if it is installed, otherwise through the fallback prefix
	public void persuasion(Context context, String marketPackage) {

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.appPrefix + marketPackage));
        PackageManager manager = context.getPackageManager();
        boolean linkOpened = false;
        // Same logic as logan.persuasion: the fallback is reached only when the iterator runs out
        // without a match.
        Iterator localIterator = manager.queryIntentActivities(intent, 0).iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                if (!linkOpened) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.marketPrefix + marketPackage)));
                }
                return;
            }
            ResolveInfo info = (ResolveInfo) localIterator.next();
            if (info.activityInfo.applicationInfo.packageName.equals(this.targetPackage)) {
                ActivityInfo activityInfo = info.activityInfo;
                ComponentName cn = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(cn);
                context.startActivity(intent);
                linkOpened = true;
                // Leaves the loop and the method at once, so the fallback after the loop's
                // exhaustion check never runs.
                break;
            }
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
   	 // Activity results are forwarded unchanged to image.onDelayResult.
   	 image.onDelayResult(requestCode, resultCode, data);
   	 }
}
