/*
 * The start (see README): Robolectric hosts the app. The "traditions" preferences are loaded from the
 * Android shared-preferences XML file named by -Dtraditions, the manifest's MAIN/LAUNCHER activity is
 * launched, and what its screen shows is printed. Not named *Test, so the test run leaves it out.
 */
package com.hd.rainnwallpaper.rainyday.image.rainpicture.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class Host {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File prefs = new File(context.getDataDir(), "shared_prefs/traditions.xml");
        prefs.getParentFile().mkdirs();
        Files.copy(Paths.get(System.getProperty("traditions")), prefs.toPath(), StandardCopyOption.REPLACE_EXISTING);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println("== " + screen.getSimpleName() + (activity.isFinishing() ? " (finished)" : "") + " ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof RatingBar) {
            System.out.println("(rating bar)");
        } else if (view instanceof Button) {
            System.out.println("[" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
