/*
 * Shows a prompt screen whose texts, labels, URI prefixes and flags all come from the "traditions"
 * SharedPreferences, and uses stored counters plus a Gson-parsed RemoteConfig to pick its message,
 * layout and ad behaviour. onCreate reads every key, decides through AdManager whether to load and
 * show an opening ad, and preloads an interstitial, while ContinueClickListener, NextClickListener
 * and CloseClickListener handle the three buttons. The "poses" key is the shared state between
 * steps: it is reset to pupilsValue on create, on each return and on destroy, and
 * ContinueClickListener changes it before leaving. onResume reads "poses" on each return to decide
 * whether the screen stays open or finishes.
 */
package com.hd.rainnwallpaper.rainyday.image.rainpicture.wallpaper;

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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class giovanni extends Activity {
    /**
     * Reassigned after the counter writes in onCreate and ContinueClickListener, so later reads go
     * through a freshly fetched "traditions" handle.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Counters mirrored from prefs in onCreate; quiltingCount and britishCount are also bumped in
     * memory whenever their stored values are incremented, so the click gates see the new value
     * without reloading.
     */
    long quiltingCount;
    long britishCount;
    long lacrosseCount;
    /**
     * Counts onResume calls in this instance only and is never stored; the first resume after
     * onCreate brings it to 1.
     */
    long resumeCount;
    long portalCount;
    long refinedCount;
    long albertCount;
    long expireCount;
    private InterstitialAd interstitialAd;

    /**
     * These strings serve as AdManager keys and as the markers compared against "poses" in
     * onResume.
     */
    String pupilsValue;
    String softballValue;
    String septValue;
    String imposingValue;
    String likewiseValue;
    String listenValue;
    String abhimaniValue;
    String medinaValue;
    /**
     * Matched against the lower-cased RemoteConfig.aluminum in ContinueClickListener; a match
     * alone selects the store-URI branch.
     */
    String refundsCode;
    /**
     * Package name that openStoreListing looks for among the activities able to handle its VIEW
     * intent.
     */
    String targetPackage;
    String vertexValue;
    String skatingDefault;
    String recallValue;
    String daneValue;
    String forceValue;
    String publishesValue;
    String passagesValue;
    String awfulValue;
    String leapValue;
    String wareValue;
    String nahushaValue;
    /**
     * Prefixes prepended to an app name or to the "shoots" value to build the URIs opened by the
     * Continue button.
     */
    String viewUriPrefix;
    String fallbackPrefix;
    String uriPrefix;


    /**
     * Added to the store intent in ContinueClickListener with addFlags.
     */
    int intentFlags;

    Button firstButton;
    Button secondButton;

    RemoteConfig settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


        // Resets the resume counter so the first onResume after creation is not treated as a
        // return.
        resumeCount = 0;


        settings = new RemoteConfig();

        prefs = this.getSharedPreferences("traditions", MODE_PRIVATE);


        pupilsValue = prefs.getString("pupils", "");
        imposingValue = prefs.getString("imposing", "");
        likewiseValue = prefs.getString("likewise", "");
        softballValue = prefs.getString("softball", "");
        septValue = prefs.getString("sept", "");
        abhimaniValue = prefs.getString("abhimani", "");
        medinaValue = prefs.getString("medina", "");
        listenValue = prefs.getString("listen", "");
        refundsCode = prefs.getString("refunds", "");
        targetPackage = prefs.getString("latter", "");
        nahushaValue = "";
        daneValue = prefs.getString("dane", "");
        forceValue = prefs.getString("force", "");
        publishesValue = prefs.getString("publishes", "");
        passagesValue = prefs.getString("passages", "");
        awfulValue = prefs.getString("awful", "");
        leapValue = prefs.getString("leap", "");
        wareValue = prefs.getString("ware", "");
        viewUriPrefix = prefs.getString("agreed", "");
        fallbackPrefix = prefs.getString("measure", "");
        uriPrefix = prefs.getString("ramchandra", "");

        vertexValue = prefs.getString("vertex", "");
        skatingDefault = prefs.getString("skating", "");
        recallValue = prefs.getString("retire", "");


        // Integer.parseInt throws NumberFormatException unless the stored "waive" value, or
        // skatingDefault when "waive" is absent, is an integer string.
        intentFlags = Integer.parseInt(prefs.getString("waive", skatingDefault));


        SharedPreferences getPupilsPref = getSharedPreferences("traditions", MODE_PRIVATE);
        SharedPreferences.Editor editor = getPupilsPref.edit();
        // Sets the "poses" baseline that onResume compares against when the user comes back.
        editor.putString("poses", pupilsValue).apply();


        String settingsJson = prefs.getString("voicemail", "");
        Gson gson = new Gson();
        // Gson returns null for an empty string, so with no "voicemail" key an empty RemoteConfig
        // stands in; the RemoteConfig created earlier is discarded here.
        settings = gson.fromJson(settingsJson, RemoteConfig.class);
        if (settings == null) { settings = new RemoteConfig(); }


        // Missing counter keys read as 0, which passes every "< 1" and "< 5" gate below.
        albertCount = prefs.getLong("albert", 0);
        expireCount = prefs.getLong("expire", 0);
        refinedCount = prefs.getLong("refined", 0);
        lacrosseCount = prefs.getLong("lacrosse", 0);
        portalCount = prefs.getLong("portal", 0);
        quiltingCount = prefs.getLong("quilting", 0);
        britishCount = prefs.getLong("british", 0);


        setContentView(R.layout.nixon);


        firstButton = (Button) findViewById(R.id.aide);
        firstButton.setText(prefs.getString("neighbor", ""));
        secondButton = (Button) findViewById(R.id.owing);
        secondButton.setText(prefs.getString("diego", ""));


        firstButton.setOnClickListener(new ContinueClickListener(this));
        secondButton.setOnClickListener(new NextClickListener(this));


        Button close = (Button) findViewById(R.id.chipset);
        RatingBar rb = (RatingBar) findViewById(R.id.franchises);
        // The rating bar starts hidden and becomes visible only in the "suits" branch.
        rb.setVisibility(View.GONE);


        close.setOnClickListener(new CloseClickListener(this));


        if (settings.guild31 == null) { settings.guild31 = ""; }
        // AdManager.loadSettings runs before any of the impression, click and interval queries
        // that follow.
        AdManager.loadSettings(this);
        // guild31 was replaced with an empty string when null, so AdSettings always receives a
        // non-null string.
        AdSettings openAd = new AdSettings(settings.guild31);

        boolean showOpenAd = false;

        // Every condition must hold: both AdManager counters under the AdSettings limits, "quilting" still
        // zero, "paid" set, and shouldShowInterstitial true. The result feeds the message choice below and the
        // calls after the text views are filled.
        if ((AdManager.getImpressionCount(this, imposingValue) < openAd.maxImpressions) &&
                (AdManager.getClickCount(this, imposingValue) < openAd.maxClicks) &&
                (prefs.getLong("quilting", 0) < 1) &&
                (prefs.getBoolean("paid", false)) &&
                (AdManager.shouldShowInterstitial(this, imposingValue, openAd.showOffset, openAd.showIncrement, openAd.showMaxClicks))) {
            showOpenAd = true;
        }




        // Any one of these switches to the "shaker" message and keeps the rating bar hidden: a
        // non-zero impression count for medinaValue, showOpenAd, one recorded "quilting", or "british"
        // reaching 5.
        if (((AdManager.getImpressionCount(this, medinaValue) != 0)) ||
                (showOpenAd) ||
                ((quiltingCount >= 1)) ||
                ((britishCount >= 5))) {
            TextView msg = (TextView) findViewById(R.id.referenced);
            msg.setText(prefs.getString("shaker", ""));

        } else {
            TextView msg = (TextView) findViewById(R.id.referenced);
            msg.setText(prefs.getString("suits", ""));
            rb.setVisibility(View.VISIBLE);

            // Re-parses "voicemail" into a fresh RemoteConfig; in this branch guild32 is filled
            // here, so it is non-null when the interstitial settings are built later.
            settings = new Gson().fromJson(prefs.getString("voicemail", ""), RemoteConfig.class);
            if (settings == null) { settings = new RemoteConfig(); }
            if (settings.guild32 == null) { settings.guild32 = ""; }

            // Example: with "paid" false, albert 3 and expire 2 give 5, which exceeds bodies 4; if
            // recallValue equals upholstery, the layout changes. Separately, refined 10 plus
            // lacrosse 6 gives 16 > 15, and with albert+expire 2 > 1 it changes whatever the other
            // values are.
            if ((((!(prefs.getBoolean("paid", false))) ||
                    (AdManager.getImpressionCount(this, medinaValue) == 0)) &&
                    (((albertCount + expireCount > settings.bodies) && (recallValue.equals(settings.upholstery))))) ||
                    (((refinedCount + lacrosseCount > 15) && (albertCount + expireCount > 1)))
                    ) {

                // Hide the second button and centre the first one
                Button rateLater = (Button) findViewById(R.id.owing);
                rateLater.setVisibility(View.GONE);
                Button rateNow = (Button) findViewById(R.id.aide);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rateNow.getLayoutParams();
                // Passing 0 removes ALIGN_PARENT_RIGHT; RelativeLayout.TRUE adds
                // CENTER_IN_PARENT so the remaining button sits centred.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rateNow.setLayoutParams(params);

                // Records one more showing of this layout; once "british" reaches 5, later
                // launches take the "shaker" branch.
                prefsEditor = prefs.edit();
                prefsEditor.putLong("british", prefs.getLong("british", 0) + 1);
                prefsEditor.apply();

                prefs = this.getSharedPreferences("traditions", MODE_PRIVATE);
                britishCount = britishCount + 1;
            }
        }

        // Both texts are filled whichever message branch ran.
        TextView text = (TextView) findViewById(R.id.citysearch);
        text.setText(prefs.getString("jogindrajoginder", ""));
        text = (TextView) findViewById(R.id.adding);
        text.setText(prefs.getString("heights", ""));


        // showOpenAd was fixed earlier, so loadAndShow runs only when every opening-ad limit
        // passed; imposingValue is the key its counters use.
        if (showOpenAd) {

            AdManager.setNetwork(openAd.network);
            AdManager.loadAndShow(openAd.adUnitId, this, openAd.waitMs, imposingValue);
        }






        // Needed when the "shaker" branch ran, because settings then still comes from the first
        // parse and guild32 may be null.
        if (settings.guild32 == null) { settings.guild32 = ""; }
        AdSettings interstitial = new AdSettings(settings.guild32);

        // Same limits as the opening ad without the interval check; a qualifying interstitial is
        // only loaded silently here, and NextClickListener or onResume decides later whether to
        // show or reload it.
        if ((AdManager.getImpressionCount(this, likewiseValue) < interstitial.maxImpressions) &&
                (AdManager.getClickCount(this, likewiseValue) < interstitial.maxClicks) &&
                (prefs.getLong("quilting", 0) < 1) &&
                (prefs.getBoolean("paid", false))) {

            AdManager.setNetwork(interstitial.network);
            AdManager.loadSilently(interstitial.adUnitId, this, likewiseValue);
        }


    }





    @Override
    protected void onDestroy() {
        // Restores the "poses" baseline when the activity is torn down.
        SharedPreferences getPupilsPref = getSharedPreferences("traditions", MODE_PRIVATE);
        SharedPreferences.Editor editor = getPupilsPref.edit();
        editor.putString("poses", pupilsValue).apply();
        super.onDestroy();
    }


    @Override
    protected void onResume() {

        super.onResume();
        // Values above 1 mean the activity is being resumed after a trip elsewhere, for example to
        // the store or an ad.
        resumeCount = resumeCount + 1;


        // Only act when returning to this screen, not on the first resume
        if (resumeCount > 1) {

            boolean mainActivityFocus = false;

            if (resumeCount > 1) {
                // "poses" may have been changed by ContinueClickListener before leaving, for
                // example to abhimaniValue; only softballValue, pupilsValue, or septValue together
                // with AdManager.placementKey equal to imposingValue keep the screen open.
                if (getSharedPreferences("traditions", MODE_PRIVATE).getString("poses", "").equals(softballValue)) {
                    mainActivityFocus = true;
                } else if (getSharedPreferences("traditions", MODE_PRIVATE).getString("poses", "").equals(septValue)) {
                    if ((AdManager.placementKey.equals(imposingValue))) {
                        mainActivityFocus = true;
                    }
                    AdManager.placementKey.equals(likewiseValue);
                } else if (getSharedPreferences("traditions", MODE_PRIVATE).getString("poses", "").equals(pupilsValue)) {
                    mainActivityFocus = true;
                }
            }





            // Re-reads "voicemail" on each return so config changes since onCreate apply; this
            // local settings shadows the field.
            if (mainActivityFocus) {


                RemoteConfig settings = new Gson().fromJson(prefs.getString("voicemail", ""), RemoteConfig.class);
                if (settings == null) { settings = new RemoteConfig(); }
                if (settings.guild32 == null) { settings.guild32 = ""; }
                AdSettings interstitial = new AdSettings(settings.guild32);

                if ((AdManager.getImpressionCount(this, likewiseValue) < interstitial.maxImpressions) &&
                        (AdManager.getClickCount(this, likewiseValue) < interstitial.maxClicks) &&
                        (prefs.getLong("quilting", 0) < 1) &&
                        (prefs.getBoolean("paid", false))) {




                    // When AdManager.isAdReady is true, the AdManager calls run only if AdManager.lastAdKey differs
                    // from likewiseValue; otherwise they run unconditionally.
                    if (AdManager.isAdReady(this)) {
                        // Reloading only when another key was loaded last keeps an already-ready
                        // interstitial for likewiseValue in place.
                        if (!AdManager.lastAdKey.equals(likewiseValue)) {

                            AdManager.destroyAds(this);


                            AdManager.setNetwork(interstitial.network);
                            AdManager.loadSilently(interstitial.adUnitId, this, likewiseValue);
                        }
                    } else {

                        AdManager.setNetwork(interstitial.network);
                        AdManager.loadSilently(interstitial.adUnitId, this, likewiseValue);
                    }
                }
            }

            // Both branches write pupilsValue back to "poses", so each return is judged against
            // the same baseline; only the unmatched case closes the screen.
            if (!mainActivityFocus) {
                SharedPreferences getPupilsPref = getSharedPreferences("traditions", MODE_PRIVATE);
                SharedPreferences.Editor editor = getPupilsPref.edit();
                editor.putString("poses", pupilsValue).apply();
                finish();
            } else {
                SharedPreferences getPupilsPref = getSharedPreferences("traditions", MODE_PRIVATE);
                SharedPreferences.Editor editor = getPupilsPref.edit();
                editor.putString("poses", pupilsValue).apply();
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultsIntent) {
        // Passes every activity result to AdManager unchanged.
        AdManager.onResult(requestCode, resultCode, resultsIntent);

    }





    /**
     * Builds a VIEW intent from viewUriPrefix plus appName and lists the activities that handle
     * it. The first one whose package equals targetPackage is targeted explicitly with new-task,
     * reset and clear-top flags; if none matches, a plain VIEW intent with fallbackPrefix is
     * started instead. An ActivityNotFoundException from either start reaches the caller, which
     * ContinueClickListener catches.
     */
    public void openStoreListing(Context context, String appName) {
        Intent viewIntent =
                new Intent("android.intent.action.VIEW",
                        Uri.parse(viewUriPrefix + appName));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager
                .queryIntentActivities(viewIntent, 0);
        boolean appExists = false;
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = (ResolveInfo) list.get(i);
            if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                appExists = true;
                ActivityInfo activity = info.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                viewIntent.setComponent(name);
                context.startActivity(viewIntent);
                break;
            }
        }
        if (!appExists) { context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(fallbackPrefix + appName))); }
    }




    /**
     * Closes the screen with no other side effect.
     */
    class CloseClickListener implements View.OnClickListener {

        final giovanni activity;


        CloseClickListener(giovanni parentRef) {
            activity = parentRef;
        }


        @Override
        public void onClick(View v) {



            activity.finish();
        }

    }


    class ContinueClickListener implements View.OnClickListener {




        /**
         * This field is initialised when the listener is built in onCreate, so later changes to
         * "voicemail" are not seen; a missing key or aluminum is filled in by the constructor.
         */
        RemoteConfig savedSettings = new Gson().fromJson(prefs.getString("voicemail",""), RemoteConfig.class);

        final giovanni activity;


        /**
         * Defaults make savedSettings and aluminum non-null, so the toLowerCase calls in onClick
         * have a value to work on.
         */
        ContinueClickListener(giovanni parentRef) {
            activity = parentRef;
            if (savedSettings == null) { savedSettings = new RemoteConfig(); }
            if (savedSettings.aluminum == null) { savedSettings.aluminum = ""; }
        }


        @Override
        public void onClick(View v) {

            // First branch: with no impressions for medinaValue, no recorded store visit and fewer
            // than five layout showings, the button opens the store listing for this app's own
            // package. Recording "quilting" means later clicks and launches skip this branch.
            if ((AdManager.getImpressionCount(activity, medinaValue) == 0) &&
                    (activity.quiltingCount < 1) &&
                    (activity.britishCount < 5)) {



               try {


                   openStoreListing(activity, activity.getPackageName());

                   activity.prefsEditor = activity.prefs.edit();
                   // Runs only when openStoreListing returned without throwing, so a failed launch
                   // is not counted.
                   activity.prefsEditor.putLong("quilting", activity.prefs.getLong("quilting", 0) + 1);
                   activity.prefsEditor.apply();


                   prefs = activity.getSharedPreferences("traditions", MODE_PRIVATE);
                   activity.quiltingCount = activity.quiltingCount + 1;
               } catch (
                       android.content.ActivityNotFoundException anfe) {
                   activity.finish();
               }
            } else if ((((activity.albertCount + activity.expireCount) % 2 == 0) && (savedSettings.aluminum.toLowerCase().equals(listenValue))) ||
                    (savedSettings.aluminum.toLowerCase().equals(refundsCode))
                    ) {
                // The target URI is uriPrefix joined to the stored "shoots" value.
                Uri storeService = Uri.parse(uriPrefix + prefs.getString("shoots", ""));

                Intent gotoStore = new Intent(Intent.ACTION_VIEW, storeService);
                gotoStore.addFlags(intentFlags);
                try {


                    // Written before startActivity so that when the user returns, onResume finds
                    // abhimaniValue in "poses".
                    SharedPreferences getPupilsPref = getSharedPreferences("traditions", MODE_PRIVATE);
                    SharedPreferences.Editor editor = getPupilsPref.edit();
                    editor.putString("poses", abhimaniValue).apply();

                    activity.startActivity(gotoStore);


                }
                catch (android.content.ActivityNotFoundException anfe) {
                    activity.finish();
                }
            } else {
                // Fallback when neither store branch applies; this screen stays underneath.
                activity.startActivity(new Intent(activity, MenuActivity.class));

            }


        }

    }


    class NextClickListener implements View.OnClickListener {

        final giovanni activity;

        NextClickListener(giovanni parentRef) {
            activity = parentRef;
        }


        @Override
        public void onClick(View v) {



            // Parsed on every click, so the latest stored "voicemail" applies, with an empty
            // RemoteConfig and empty guild32 as defaults.
            RemoteConfig savedSettings = new Gson().fromJson(prefs.getString("voicemail",""), RemoteConfig.class);
            if (savedSettings == null) { savedSettings = new RemoteConfig(); }
            if (savedSettings.guild32 == null) { savedSettings.guild32 = ""; }
            AdSettings interstitial = new AdSettings(savedSettings.guild32);

            // Same limits as the interstitial check in onResume plus shouldShowInterstitial; if any fails, or
            // AdManager.isAdReady is false, the button just closes the screen.
            if ((AdManager.getImpressionCount(activity, likewiseValue) < interstitial.maxImpressions) &&
                    (AdManager.getClickCount(activity, likewiseValue) < interstitial.maxClicks) &&
                    (prefs.getLong("quilting", 0) < 1) &&
                    (prefs.getBoolean("paid", false)) &&
                    (AdManager.shouldShowInterstitial(activity, likewiseValue, interstitial.showOffset, interstitial.showIncrement, interstitial.showMaxClicks))) {




                // When AdManager.isAdReady is false, the button closes the screen instead of
                // waiting for a load.
                if (AdManager.isAdReady(activity)) {


                    // The ready interstitial is shown with the configured waitMs, and
                    // likewiseValue is the key its counters use.
                    AdManager.showAd(activity, interstitial.waitMs, likewiseValue);

                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }
    }
}
