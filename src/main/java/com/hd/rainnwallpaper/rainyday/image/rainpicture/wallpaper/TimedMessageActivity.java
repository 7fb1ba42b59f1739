/*
 * Shows one line of text from the launching intent's extras, centered in a full-screen window with
 * no title bar. On creation it reads a result key from the "traditions" preferences and copies the
 * "softball" value into "poses". When a positive duration was passed, a one-shot countdown ends
 * the activity with a result whose intent carries the stored key as an extra with an empty value;
 * it is cancelled when the activity is destroyed. Otherwise the screen stays until it is closed
 * some other way.
 */
package com.hd.rainnwallpaper.rainyday.image.rainpicture.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TimedMessageActivity extends Activity {
    String message;
    String resultKey;
    long durationMs;
    Bundle extras;
    SharedPreferences prefs;
    CountDownTimer timer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        if (extras == null) {
            message = "";
            durationMs = 0;
        } else {
            // getLong gives 0 when "trousers" is absent, which turns the timer below off.
            // getString gives null for a missing "nashville", and TextView shows null as empty
            // text.
            durationMs = extras.getLong("trousers");
            message = extras.getString("nashville");
        }
        prefs = getSharedPreferences("traditions", 0);
        // The key is read once, here, so later changes to "hosted" do not affect this run's
        // result. It is empty when "hosted" is unset.
        resultKey = prefs.getString("hosted", "");
        prefs.edit().putString("poses", prefs.getString("softball", "")).apply();
        // This must come before setContentView below, because the window features are fixed once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout layout = new RelativeLayout(this);
        TextView tv = new TextView(this);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The text is centered both horizontally and vertically.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(tv, params);
        setContentView(layout);

        // Returns an OK result and closes once the given duration has elapsed
        if (this.durationMs > 0) {
            // The duration is used both as the total and as the tick interval, and onTick is
            // empty, so only onFinish matters. For example, 3000 closes the screen about three
            // seconds after it is created.
            timer = new CountDownTimer(this.durationMs, this.durationMs) {
                public void onFinish() {
                    Intent intent = new Intent();
                    intent.putExtra(resultKey, "");
                    TimedMessageActivity.this.setResult(RESULT_OK, intent);
                    TimedMessageActivity.this.finish();
                }

                public void onTick(long millisUntilFinished) {
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
