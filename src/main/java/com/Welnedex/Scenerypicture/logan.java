/*
 * Shows a screen of eight image tiles with captions from the "deficiency" preferences, where
 * tapping a tile opens a link through persuasion. onCreate first copies prefix, package and MIME
 * strings into fields, because persuasion and the share menu item read them later. It then parses
 * a JSON config from preferences with Gson. Only when daily-count and flag checks pass does it
 * pass the ad parameters built by devesh to the image helper. The close button and exits both
 * finish the activity, and activity results are handed on to image.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class logan extends Activity  {

	/**
	 * Opened in onCreate and kept for the click listeners, which read their link keys from it at
	 * tap time rather than at creation.
	 */
	SharedPreferences prefs;
	String emptyString;
	String freq;
	String cube;
	/**
	 * Joined with a package string in persuasion to build the first VIEW URI tried.
	 */
	String appPrefix;
	/**
	 * Serves twice: as the fallback URI prefix in persuasion and as the text placed before the
	 * package name in the shared message.
	 */
	String marketPrefix;
	String jaidhara;
	String clergy;
	/**
	 * persuasion launches an activity directly only when it belongs to this package.
	 */
	String targetPackage;
	/**
	 * MIME type for the share intent; an absent key leaves it empty.
	 */
	String shareType;
	String observer;
	SharedPreferences.Editor editor;

	/**
	 * The View argument is ignored; calling this just closes the screen.
	 */
	public void exits(View unused) {
		finish();
	}
	@Override
	protected void onCreate(Bundle inuyasha) {
		super.onCreate(inuyasha);
		setContentView(R.layout.inuyasha);
		// Mode 0 is Context.MODE_PRIVATE; pillow opens the same store by the same name.
		prefs = getSharedPreferences("deficiency",0);

		// Must be set before the reads below use it as their default, or every absent key would
		// read as null.
		emptyString = "";
		freq = prefs.getString("freq", emptyString);
		cube = prefs.getString("cube", emptyString);
		appPrefix = prefs.getString("funky", emptyString);
		marketPrefix = prefs.getString("upstream", emptyString);
		jaidhara = prefs.getString("jaidhara", emptyString);
		clergy = prefs.getString("clergy", emptyString);
		targetPackage = prefs.getString("krishnakanta", emptyString);
		shareType = prefs.getString("method", emptyString);
		observer = prefs.getString("observer", emptyString);
		// Same store as prefs, reopened; apply writes the copy of freq under "moody"
		// asynchronously.
		SharedPreferences preferences = getSharedPreferences("deficiency",0);
		preferences.edit().putString("moody", freq).apply();

// BEGIN BUTTON SETUP
		final Button twist = (Button) findViewById(R.id.twist);
		
        // laalamani finishes the activity, the same effect as exits.
        twist.setOnClickListener((View.OnClickListener) new laalamani());

		
// END SETUP
		
        TextView sarasota = (TextView) findViewById(R.id.sarasota);
        sarasota.setText(prefs.getString("prolyte", emptyString));

        TextView suman = (TextView) findViewById(R.id.suman);
        suman.setText(prefs.getString("prefers", emptyString));

        ImageView sampat = (ImageView) findViewById(R.id.sampat);

        TextView park = (TextView) findViewById(R.id.park);
        // The "pain" key fills the second caption of all eight tiles, while each tile's first
        // caption and link use keys of their own.
        park.setText(prefs.getString("pain", emptyString));
        sampat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The key is read on each tap, so a value changed after onCreate is picked up.
                persuasion(logan.this, prefs.getString("haiti", emptyString));
            }
        });

        TextView florist = (TextView) findViewById(R.id.florist);
        florist.setText(prefs.getString("nabhi", emptyString));

        ImageView lenox = (ImageView) findViewById(R.id.lenox);

        TextView mitsubishi = (TextView) findViewById(R.id.mitsubishi);
        mitsubishi.setText(prefs.getString("pain", emptyString));
        lenox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                persuasion(logan.this, prefs.getString("payod", emptyString));
            }
        });

        TextView tout = (TextView) findViewById(R.id.tout);
        tout.setText(prefs.getString("suhrit", emptyString));

        ImageView bestiality = (ImageView) findViewById(R.id.bestiality);

        TextView kids = (TextView) findViewById(R.id.kids);
        kids.setText(prefs.getString("pain", emptyString));
        bestiality.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                persuasion(logan.this, prefs.getString("thiruvoli", emptyString));
            }
        });

        TextView kundan = (TextView) findViewById(R.id.kundan);
        kundan.setText(prefs.getString("homicide", emptyString));

        ImageView puffy = (ImageView) findViewById(R.id.puffy);

        TextView harm = (TextView) findViewById(R.id.harm);
        harm.setText(prefs.getString("pain", emptyString));
        puffy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                persuasion(logan.this, prefs.getString("ibhya", emptyString));
            }
        });

        TextView serenity = (TextView) findViewById(R.id.serenity);
        serenity.setText(prefs.getString("prospects", emptyString));

        ImageView sacred = (ImageView) findViewById(R.id.sacred);

        TextView literacy = (TextView) findViewById(R.id.literacy);
        literacy.setText(prefs.getString("pain", emptyString));
        sacred.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                persuasion(logan.this, prefs.getString("talbot", emptyString));
            }
        });

        TextView monies = (TextView) findViewById(R.id.monies);
        monies.setText(prefs.getString("clothing", emptyString));

        ImageView gardening = (ImageView) findViewById(R.id.gardening);

        TextView immediate = (TextView) findViewById(R.id.immediate);
        immediate.setText(prefs.getString("pain", emptyString));
        gardening.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                persuasion(logan.this, prefs.getString("calls", emptyString));
            }
        });

        TextView capitals = (TextView) findViewById(R.id.capitals);
        capitals.setText(prefs.getString("reference", emptyString));

        ImageView virabhadra = (ImageView) findViewById(R.id.virabhadra);

        TextView flowers = (TextView) findViewById(R.id.flowers);
        flowers.setText(prefs.getString("pain", emptyString));
        virabhadra.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                persuasion(logan.this, prefs.getString("harmony", emptyString));
            }
        });

        TextView ranks = (TextView) findViewById(R.id.ranks);
        ranks.setText(prefs.getString("absence", emptyString));

        ImageView migrants = (ImageView) findViewById(R.id.migrants);

        TextView dilip = (TextView) findViewById(R.id.dilip);
        dilip.setText(prefs.getString("pain", emptyString));
        migrants.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                persuasion(logan.this, prefs.getString("peruvian", emptyString));
            }
        });

        RelativeLayout scenesBG = (RelativeLayout) findViewById(R.id.mainLL);
        
        // setBackgroundDrawable below replaces this color background with the decoded bitmap.
        scenesBG.setBackgroundColor(Color.rgb(0, 0, 0));
        Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.muthu);
        (scenesBG).setBackgroundDrawable(new BitmapDrawable(bm));
        
        // valk is dereferenced on the next line, so "slaughter" must hold a JSON object for this
        // screen to start.
        ranger valk = new Gson().fromJson(prefs.getString("slaughter", emptyString), ranger.class);
    	// A missing field comes back from Gson as null; it is replaced so devesh always receives a
    	// string.
    	if ( valk.adsense41==null ) { valk.adsense41 = emptyString; }

		// init is called before any other image call in this method.
		image.init(logan.this);
        devesh adsData = new devesh( valk.adsense41 );
        // All five conditions must hold before setNetwork and loadAndShow run. The showsToday and
        // clicksToday results must be below their devesh limits, and "prescribed" must be below 1, which its
        // default of 0 satisfies. "influence" must be true, and an absent key reads false and
        // blocks. Last, mayShow must return true.
        if ( image.showsToday( logan.this, cube )<adsData.dailyShowLimit ) {
	    	// cube is passed to every image call here, so the counts, the roll check and the load
	    	// all use the same identifier read from "cube".
	    	if ( image.clicksToday( logan.this, cube )<adsData.dailyClickLimit ) {
	    		if ( prefs.getLong("prescribed", 0)<1 && prefs.getBoolean("influence", false) ) {
	    			if ( image.mayShow( logan.this, cube, adsData.skipRequests, adsData.showEvery, adsData.rollLimit  ) ) {
	    		    	// The network is set before loadAndShow so that the load uses the network
	    		    	// named in the config.
	    		    	image.setNetwork(adsData.network);
		    			
			    		image.loadAndShow( adsData.placementId , logan.this, adsData.delay, cube );
			    		
	    			}
	    		}
	    	}
        }
	}
	
	@Override
	   public boolean onCreateOptionsMenu(Menu menu) {
		   MenuInflater inflater = getMenuInflater();
		   inflater.inflate(R.menu.menu, menu);
		   return super.onCreateOptionsMenu(menu);
	   }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case R.id.action_share:

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The text is marketPrefix followed by this app's package name, so a prefix "p/" and
            // package "a.b" give "p/a.b".
            sendIntent.putExtra(Intent.EXTRA_TEXT, marketPrefix + getPackageName());
            sendIntent.setType(shareType);
            startActivity(sendIntent);

            return true;
        default:

            // Items other than share go to the default handling.
            return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Inner rather than static, so it can reach logan.this to finish the enclosing activity.
	 */
	class laalamani implements View.OnClickListener {

	    public void onClick(View view) {
	        logan.this.finish();
	    }
	}
    
    // Opens the link in the target app if it is installed, otherwise through the fallback prefix
    public void persuasion(Context context, String marketPackage)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appPrefix + marketPackage));
        PackageManager manager = context.getPackageManager();
        // Flag 0 lists every activity that can resolve the intent, not just the default one.
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        boolean linkOpened = false;
        for (ResolveInfo info : infos) {
      	  ActivityInfo aInfo = info.activityInfo;
      	  // Only an activity from targetPackage is used; every other resolver is passed over.
      	  if (aInfo.applicationInfo.packageName.equals(targetPackage)) {

                  // Making the intent explicit stops a chooser and sends it straight to the
                  // matched activity.
                  ComponentName cn=new ComponentName(aInfo.applicationInfo.packageName, aInfo.name);
                  // NEW_TASK, RESET_TASK_IF_NEEDED and CLEAR_TOP start the target in its own task
                  // and clear anything above an existing instance of it.
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  intent.setComponent(cn);
                  context.startActivity(intent);
      	  	linkOpened = true; // Tag the check success
      	          // Stops at the first matching activity, so the link opens only once.
      	          break;
      	  }
      }
      
      // The fallback is an implicit intent; if nothing can handle it, startActivity throws
      // ActivityNotFoundException.
      if (!linkOpened) { context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketPrefix
                              + marketPackage))); }

    }
	 @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	 // Activity results are forwarded unchanged to image.onDelayResult.
    	 image.onDelayResult(requestCode, resultCode, data);
    	 }
	
}
