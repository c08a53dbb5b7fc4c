/*
 * Shows a full-screen, title-less screen with one centered white 20sp line of text from the
 * launching intent, and can close itself after a delay. The delay and text come from the extras
 * "malay" and "manindra". When the delay is positive, a CountDownTimer finishes the activity with
 * RESULT_OK and an empty-valued extra keyed by the "fittings" preference. Before the view is
 * built, the "troll" preference is copied into "moody", which growers.onResume reads.
 */
package com.Welnedex.Scenerypicture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class bulbs extends Activity {
    Bundle extras;
    String message;
    long durationMillis;
    SharedPreferences prefs;
    String resultKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no extras the delay is 0, so no timer starts and the text stays until the user
        // leaves.
        extras = getIntent().getExtras();

        if (extras == null) {
            durationMillis = 0;
            message = "";
        } else {
            durationMillis = extras.getLong("malay");
            message = extras.getString("manindra");
        }

        prefs = getSharedPreferences("deficiency", Context.MODE_PRIVATE);
        resultKey = prefs.getString("fittings", "");

        SharedPreferences.Editor editor = getSharedPreferences("deficiency", Context.MODE_PRIVATE).edit();
        // growers loads "troll" into trollKey, so when growers resumes after this screen, "moody"
        // equals trollKey and it keeps running instead of finishing.
        editor.putString("moody", prefs.getString("troll","")).apply();

        // Window features must be requested before setContentView, so this comes before the layout
        // code.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout rl = new RelativeLayout(this);
        TextView tv = new TextView(this);
        RelativeLayout.LayoutParams  lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        rl.setLayoutParams(lp);
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        tv.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams  lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the text is centered both ways.
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        rl.addView(tv, lp2);
        setContentView(rl);

        if (durationMillis > 0) {
            // The tick interval equals the total and onTick is empty, so the only effect is
            // onFinish after the delay; for example, 2500 finishes after about 2.5 s.
            new CountDownTimer(durationMillis, durationMillis)  {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(resultKey, "");
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
