/*
 * Starts the stub server, launches the app from its launcher entry and chases the screens it
 * opens. It steps the main looper in 100 ms slices of its clock and builds each newly started
 * activity through `setup`. After the chase it takes the showing dialog, if any, or else the last
 * activity's window. It prints every visible non-empty text and draws that window into a PNG file.
 */
package com.bravelin.exammaster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bravelin.exammaster.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's runner (not a test; surefire leaves it out unless named with -Dtest=AppStart):
 * starts the stub server, launches the manifest's launcher activity under Robolectric as a user's
 * tap would, follows the screens it opens for a few seconds, prints the texts of the screen that
 * is open and saves a picture of it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        System.out.println("stub server: " + server.address);
        Context app = RuntimeEnvironment.getApplication();
        // The first screen is whichever activity the manifest names as launcher, taken from the
        // package manager's launch intent rather than fixed here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // 40 rounds of 100 ms move the looper clock by 4 s. Each round only asks the activity
        // reached last whether it started another, so the chase follows one chain of screens.
        for (int i = 0; i < 40; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // The short real sleep gives work on other threads, such as the server's replies, time
            // to reach the main looper between rounds.
            Thread.sleep(25);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only while it is showing; one already dismissed leaves the activity's
        // window as the screen to print and draw.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getSimpleName() + (root != activity.getWindow().getDecorView() ? " + dialog" : ""));
        // The activity's texts are always printed; a showing dialog's texts follow as a second
        // block.
        printTexts(activity.getWindow().getDecorView());
        if (root != activity.getWindow().getDecorView()) {
            printTexts(root);
        }
        // `Math.max` keeps the bitmap at least 1 × 1, since a root never laid out reports 0 for
        // width and height and `createBitmap` rejects zero sizes.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }

    private static void printTexts(View v) {
        // A view that is `INVISIBLE` or `GONE` hides its whole subtree, so its children's texts
        // are skipped too.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any `TextView` subclass counts, buttons and edit fields included; views with empty text
        // print nothing.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
