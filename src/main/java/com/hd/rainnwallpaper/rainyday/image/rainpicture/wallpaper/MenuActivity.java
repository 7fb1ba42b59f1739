/*
 * Builds a menu screen whose texts and click targets all come from strings in the "traditions"
 * preferences. Eight image views each open a link made of linkPrefix and a stored value. openApp
 * prefers an activity of the package stored under "latter" and falls back to the webBase address.
 * After the UI is set up, a RemoteConfig parsed from stored JSON supplies the AdSettings string,
 * and the AdManager routines run only when its limits and several preference checks pass. The share
 * item sends webBase plus this app's package name, and activity results are passed to
 * AdManager.onResult.
 */
package com.hd.rainnwallpaper.rainyday.image.rainpicture.wallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

public class MenuActivity extends Activity {
    String ramValue;
    String posesValue;
    /**
     * Read from "measure". It is the prefix for the fallback web link and for the shared text.
     */
    String webBase;
    String cottageValue;
    String vertexValue;
    String defaultValue;
    String affectsValue;
    /**
     * Read from "latter". openApp launches an activity from this package when one can handle the
     * link.
     */
    String appPackage;
    /**
     * Read from "agreed". It is the prefix of the link openApp tries first.
     */
    String linkPrefix;
    /**
     * Read from "numeric" and used as the share intent's type.
     */
    String shareMimeType;


    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Finishes the activity, the same as the listener on the dubai button. Its View parameter fits
     * the onClick callback signature.
     */
    public void exits(View view){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.awesome);
        final Button exitButton = (Button) findViewById(R.id.dubai);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Mode 0 is Context.MODE_PRIVATE.
        prefs = getSharedPreferences("traditions", 0);

        defaultValue = "";
        posesValue = prefs.getString("donovan", defaultValue);
        affectsValue = prefs.getString("affects", defaultValue);
        linkPrefix = prefs.getString("agreed", defaultValue);
        webBase = prefs.getString("measure", defaultValue);
        ramValue = prefs.getString("ramchandra", defaultValue);
        vertexValue = prefs.getString("vertex", defaultValue);
        appPackage = prefs.getString("latter", defaultValue);
        shareMimeType = prefs.getString("numeric", defaultValue);
        cottageValue = prefs.getString("cottage", defaultValue);
        prefsEditor = getSharedPreferences("traditions", 0).edit();
        // Writes the "donovan" value into "poses". TimedMessageActivity writes the same key from
        // "softball", so the value depends on which screen ran last.
        prefsEditor.putString("poses", posesValue).apply();

        ((TextView) findViewById(R.id.addict)).setText(prefs.getString("devarpana", defaultValue));
        ((TextView) findViewById(R.id.wanna)).setText(prefs.getString("stout", defaultValue));
        // Eight blocks follow one pattern: a title text, a "keyur" text, and an image whose click
        // opens the value under its own key. Each key is read when clicked, so later preference
        // changes take effect without recreating the screen.
        ImageView imageView = (ImageView)findViewById(R.id.cashmere);

        ((TextView) findViewById(R.id.dreaming)).setText(prefs.getString("keyur", defaultValue));
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openApp(MenuActivity.this, prefs.getString("looksmart", defaultValue));
            }
        });
        ((TextView) findViewById(R.id.atmosphere)).setText(prefs.getString("slippers", defaultValue));
        ImageView imageView1 = (ImageView)findViewById(R.id.dist);

        ((TextView) findViewById(R.id.thighs)).setText(prefs.getString("keyur", defaultValue));
        imageView1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openApp(MenuActivity.this, prefs.getString("mandeep", defaultValue));
            }
        });
        ((TextView) findViewById(R.id.heidelberg)).setText(prefs.getString("akhil", defaultValue));
        ImageView imageView3 = (ImageView)findViewById(R.id.lotus);

        ((TextView) findViewById(R.id.kanad)).setText(prefs.getString("keyur", defaultValue));
        imageView3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openApp(MenuActivity.this, prefs.getString("bahiyudeen", defaultValue));
            }
        });
        ((TextView) findViewById(R.id.yukon)).setText(prefs.getString("putnam", defaultValue));
        ImageView imageView2 = (ImageView)findViewById(R.id.linguistic);

        ((TextView) findViewById(R.id.loan)).setText(prefs.getString("keyur", defaultValue));
        imageView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openApp(MenuActivity.this, prefs.getString("bender", defaultValue));
            }
        });
        ((TextView) findViewById(R.id.filipino)).setText(prefs.getString("patricia", defaultValue));
        ImageView imageView7 = (ImageView)findViewById(R.id.said);

        ((TextView) findViewById(R.id.barcelona)).setText(prefs.getString("keyur", defaultValue));
        imageView7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openApp(MenuActivity.this, prefs.getString("peace", defaultValue));
            }
        });
        ((TextView) findViewById(R.id.typedef)).setText(prefs.getString("steadily", defaultValue));
        ImageView imageView4 = (ImageView)findViewById(R.id.taking);

        ((TextView) findViewById(R.id.lose)).setText(prefs.getString("keyur", defaultValue));
        imageView4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openApp(MenuActivity.this, prefs.getString("searching", defaultValue));
            }
        });
        ((TextView) findViewById(R.id.phil)).setText(prefs.getString("pencils", defaultValue));
        ImageView imageView5 = (ImageView)findViewById(R.id.caliber);

        ((TextView) findViewById(R.id.bayer)).setText(prefs.getString("keyur", defaultValue));
        imageView5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openApp(MenuActivity.this, prefs.getString("filming", defaultValue));
            }
        });
        ((TextView) findViewById(R.id.dhipin)).setText(prefs.getString("nasdaq", defaultValue));
        ImageView imageView6 = (ImageView)findViewById(R.id.bubbles);

        ((TextView) findViewById(R.id.hazards)).setText(prefs.getString("keyur", defaultValue));
        imageView6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openApp(MenuActivity.this, prefs.getString("four", defaultValue));
            }
        });
        // Sets a black background for the root layout.
        RelativeLayout r = (RelativeLayout) findViewById(R.id.mainLL);
        r.setBackgroundColor(Color.rgb(0, 0, 0));

        // The JSON under "voicemail" is parsed again each time the screen is created. An empty
        // string is the default when the key is missing, and Gson gives null for it, so an empty
        // RemoteConfig stands in.
        String json = prefs.getString("voicemail", defaultValue);
        Gson gson = new Gson();
        RemoteConfig remoteConfig = gson.fromJson(json, RemoteConfig.class);
        if (remoteConfig == null) remoteConfig = new RemoteConfig();
        // A missing guild41 becomes an empty string so AdSettings can split it. An empty string
        // splits into one part and so yields the all-zero settings.
        if (remoteConfig.guild41 == null) remoteConfig.guild41 = "";
        // Called on every creation, before the settings are built and whatever they contain.
        AdManager.loadSettings(this);
        AdSettings adSettings = new AdSettings(remoteConfig.guild41);



        // The five conditions are checked left to right and stop at the first false one, so
        // shouldShowInterstitial is called only after the first four pass. "quilting" must be below 1 and
        // "paid" must be true. With the all-zero fallback, the block can run only if AdManager.getImpressionCount
        // returns a value below 0.
        if (AdManager.getImpressionCount(this, affectsValue) < adSettings.maxImpressions
                && AdManager.getClickCount(this, affectsValue) < adSettings.maxClicks
                && this.prefs.getLong("quilting", 0) < 1
                && this.prefs.getBoolean("paid", false)
                && AdManager.shouldShowInterstitial(this, affectsValue, adSettings.showOffset, adSettings.showIncrement, adSettings.showMaxClicks)) {
            AdManager.setNetwork(adSettings.network);
            AdManager.loadAndShow(adSettings.adUnitId, this, adSettings.waitMs, affectsValue);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.meadow, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The shared text is webBase with the package name joined directly, with no separator.
        if (item.getItemId() == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction("android.intent.action.SEND");
            sendIntent.putExtra("android.intent.extra.TEXT", webBase+getPackageName());
            sendIntent.setType(shareMimeType);
            startActivity(sendIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
    }
    protected void onResume() {
        super.onResume();
    }


    // Opens the link in the configured app if it handles it, otherwise through the web address
    public void openApp(Context context, String packageName) {
        // The same packageName is appended to linkPrefix here and to webBase in the fallback.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(linkPrefix + packageName));
        PackageManager pm = context.getPackageManager();
        boolean appInstalled = false;

        // queryIntentActivities lists every activity that can view the link. Only the first one
        // whose package equals appPackage is started, and break prevents a second launch.
        for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
            if (ri.activityInfo.applicationInfo.packageName.equals(appPackage)) {
                appInstalled = true;
                ActivityInfo actInfo = ri.activityInfo;
                ComponentName comp = new ComponentName(actInfo.applicationInfo.packageName,
                        actInfo.name);

                // NEW_TASK lets the launch work from any Context. CLEAR_TOP and
                // RESET_TASK_IF_NEEDED reuse an existing task of that app instead of stacking
                // another copy on it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(comp);
                context.startActivity(intent);
                break;
            }
        }
        // Reached when no listed activity matched, which includes the case where appPackage is
        // empty.
        if (!appInstalled) {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(webBase + packageName)));
        }
    }

    /**
     * Every result goes to AdManager.onResult with its request code, result code and data unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdManager.onResult(requestCode, resultCode, data);
    }

}
