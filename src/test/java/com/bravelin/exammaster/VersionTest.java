/*
 * Checks the app's version check against the server's versions table. The splash shows an update
 * dialog only for a release newer than the installed 1.23.6, and holds its navigation while that
 * dialog is up. A destroyed check shows nothing, the update button downloads the APK and starts
 * the installer, and a failed download still lets the splash move on. The version screen's manual
 * check reports that the app is current. release() adds the newer entry, and removeRelease() takes
 * it out after each test.
 */
package com.bravelin.exammaster;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravelin.exammaster.activity.VersionInfoActivity;
import com.bravelin.exammaster.model.KsVersionDownload;
import com.bravelin.exammaster.mvp.NewVersionBean;
import com.bravelin.exammaster.utils.Utility;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static com.bravelin.exammaster.AppTests.context;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    /**
     * The versions table as AppTests.server().table returns it; entries added here are what the
     * app's next check is answered with.
     */
    private JsonArray versions;
    /**
     * The entry that release() added, or null in a test that added none.
     */
    private JsonObject release;

    @Before
    public void server() {
        versions = AppTests.server().table("versions");
        // With consent and the guide marked done, the splash shows neither the privacy dialog nor
        // the guide, so any dialog comes from the version check and LoginActivity is the next
        // screen.
        Utility.setFirstPrivacy(context(), true);
        Utility.setIsGuide(context(), true);
    }

    @After
    public void removeRelease() {
        // JUnit builds a new instance for each test, so release is null where no entry was added
        // and remove() then takes nothing out.
        versions.remove(release);
    }

    /** Adds a release newer than the app's 1.23.6 (newer only when compared part by part). */
    private void release(String link) {
        release = new JsonObject();
        // As text, "1.23.10" sorts before "1.23.6" because '1' < '6'; part by part, 23 = 23 and 10
        // > 6, so only a part-wise compare finds it newer.
        release.addProperty("ver", "1.23.10");
        release.addProperty("content", "修复已知问题");
        release.addProperty("status", 1);
        // Callers pass the seed entry's link so the download finds a real file, or a path the
        // server lacks so that it fails.
        release.addProperty("link", link);
        versions.add(release);
    }

    private static Activity launch() {
        Context app = context();
        return Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    private static Dialog updateDialog() {
        // Matching on dialog_version_name tells the update dialog apart from any other dialog that
        // may be the latest.
        AppTests.waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_version_name) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void splashShowsTheDialogOnlyForANewerVersion() {
        Activity splash = launch();
        AppTests.idle(2500);
        // The seed data alone holds nothing newer than 1.23.6, so there is no dialog and the
        // splash goes on to login.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(".LoginActivity", shadowOf(splash).getNextStartedActivity().getComponent().getShortClassName());

        release(versions.get(0).getAsJsonObject().get("link").getAsString());
        splash = launch();
        Dialog dialog = updateDialog();
        assertEquals("1.23.10", text(dialog, R.id.dialog_version_name));
        assertEquals("修复已知问题", text(dialog, R.id.dialog_version_tip_message));
        AppTests.idle(2500);
        assertNull("navigation waits for the dialog", shadowOf(splash).getNextStartedActivity());

        // Closing the dialog releases the held navigation, which the 100 ms idle then lets run.
        dialog.findViewById(R.id.dialog_btn_version_close).performClick();
        AppTests.idle(100);
        assertEquals(".LoginActivity", shadowOf(splash).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void theCheckSendsTheInstalledVersionAndSparesADestroyedScreen() {
        release(versions.get(0).getAsJsonObject().get("link").getAsString());
        KsVersionDownload check = new KsVersionDownload(Robolectric.buildActivity(Activity.class).setup().get()) {
            @Override
            public boolean onUiFinished(boolean isClick, NewVersionBean versionBean) {
                return true;
            }
        };
        check.checkNewVersion(true);
        // The check is destroyed right after it starts and before idling lets the reply arrive, so
        // the reply must find no screen to show a dialog on.
        check.destroy();
        AppTests.idle(1000);
        assertNull("no dialog after destroy()", ShadowDialog.getLatestDialog());

        Context app = context();
        // The installed version is made equal to the offered one, and an equal version must not
        // count as newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.23.10";
        launch();
        AppTests.idle(2500);
        assertNull("1.23.10 is installed already", ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateDownloadsTheApkAndStartsTheInstaller() throws Exception {
        String link = versions.get(0).getAsJsonObject().get("link").getAsString();
        release(link);
        Activity splash = launch();
        Dialog dialog = updateDialog();
        dialog.findViewById(R.id.btn_new_version_submit).performClick();
        AppTests.waitUntil("the download", splash::isFinishing);

        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progress_new_version)).getProgress());
        // The download is saved as KadsEducation.apk in the app's external files directory and
        // must match the served bytes exactly.
        File apk = new File(context().getExternalFilesDir(null), "KadsEducation.apk");
        try (InputStream in = new URL(link).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        // The installer is started from the application context, so its intent is read from the
        // application's shadow rather than the splash's.
        Intent install = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed to the installer as a content URI of the app's file provider, not as a
        // file path.
        assertEquals("content://com.bravelin.exammaster.fileprovider/external_files/KadsEducation.apk",
                install.getData().toString());
    }

    @Test
    public void aFailedDownloadLetsTheSplashMoveOn() {
        // A path under the server's files/ that holds no file, so the download fails.
        release(AppTests.server().address + "files/missing.apk");
        Activity splash = launch();
        Dialog dialog = updateDialog();
        AppTests.idle(2500); // the timed check has passed while the dialog is up
        dialog.findViewById(R.id.btn_new_version_submit).performClick();
        AppTests.waitUntil("the failed download", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("下载失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
        AppTests.idle(100);
        assertEquals(".LoginActivity", shadowOf(splash).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void manualCheckSaysLatestWhenNothingIsNewer() {
        Activity screen = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();
        assertEquals("1.23.6", ((TextView) screen.findViewById(R.id.tv_ver_name)).getText().toString());
        AppTests.waitUntil("the automatic check", () -> ShadowToast.getTextOfLatestToast() != null);
        // Opening the screen runs a check of its own; clearing that toast makes the wait below see
        // only the manual check's toast.
        ShadowToast.reset();

        screen.findViewById(R.id.tv_ver_check_new).performClick();
        AppTests.waitUntil("the manual check", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
