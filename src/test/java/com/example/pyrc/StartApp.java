/*
 * Walks the app from launch to Main along its real launch path. It starts the site server, builds
 * whichever activity the launcher intent names and accepts the agreement dialog. It then polls the
 * main looper until the splash starts another activity, and builds that one too. snap draws each
 * screen reached, with any showing dialogs over a dimmed background, into a PNG, while
 * ShadowLog.stream prints the app's log to standard output.
 */
package com.example.pyrc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import site.SiteServer;

/**
 * Starts the app as a phone would (README): the site stand-in running, the launcher activity
 * started, the agreement accepted, the splash counting down to Main. Each screen reached is
 * written as a PNG under target/screens and the app's log is printed.
 * Not one of the tests: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Set before anything starts, so log lines written while the first activity is created are
        // printed too.
        ShadowLog.stream = System.out;
        SiteServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The activity class is read from the launch intent rather than named, so the walk follows
        // whatever the manifest declares as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = (Activity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        snap(welcome, "1-agreement");

        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.getWindow().findViewById(R.id.tv_agree).performClick();
        Intent next = null;
        boolean countdownShown = false;
        // Up to 100 rounds of 100 ms give the splash about ten seconds; the sleep gives background
        // work real time, and idling the main looper runs what it posted.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // The countdown view becomes visible once the splash starts counting, and the flag
            // makes the splash capture happen only on the first round it is seen.
            if (!countdownShown && welcome.findViewById(R.id.home_text).getVisibility() == View.VISIBLE) {
                snap(welcome, "2-splash");
                countdownShown = true;
            }
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the splash did not open the next page");
        }
        Activity main = (Activity) Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        snap(main, "3-main");
    }

    /*** draws the activity's window and the dialogs showing over it into target/screens/NAME.png ***/
    static void snap(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which it has once setup has run.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) {
                continue;
            }
            View view = dialog.getWindow().getDecorView();
            canvas.save();
            // Each showing dialog first dims everything drawn so far with black at alpha 96 of
            // 255.
            canvas.drawARGB(96, 0, 0, 0);
            // Bottom-gravity dialogs sit against the bottom edge and the rest are centred
            // vertically, while all are centred horizontally; a 1080x1920 window with a 1080x600
            // bottom dialog translates by (0, 1320).
            boolean bottom = (dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
            canvas.translate((root.getWidth() - view.getWidth()) / 2f,
                    bottom ? root.getHeight() - view.getHeight() : (root.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        // The path is relative to the working directory, and mkdirs creates target/screens on
        // first use.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }
}
