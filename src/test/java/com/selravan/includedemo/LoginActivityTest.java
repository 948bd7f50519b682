/*
 * Drives LoginActivity under Robolectric against a VersionServer, covering start-up files, the
 * login button with and without the school app installed, and each version-check outcome: equal
 * versions, an optional newer version, a forced update, a failed check and malformed data.
 * Successful paths end in assertMainScreenFor, which checks that MainService was started for the
 * phone and that the main screen was opened. Each test starts its own server through serve, and
 * stopServer shuts it down afterwards.
 */
package com.selravan.includedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.juzi.secondwatch.R;
import com.selravan.kids.activity.MyMainActivity;
import com.selravan.kids.extra.ConstantValues;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.push.MainService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import standin.Screens;
import standin.VersionServer;

import static standin.Screens.findByText;
import static standin.Screens.run;
import static standin.Screens.textOf;
import static standin.Screens.waitFor;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Stays null in tests that never call serve, and stopServer skips it then.
     */
    private VersionServer versions;

    @After
    public void stopServer() throws Exception {
        if (versions != null) {
            Screens.stop(versions::stop);
        }
    }

    @Test
    public void startPreparesFoldersAndIconsAndShowsLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the manifest's Application, so this checks that WatchApplication is
        // declared, and the next lines check that start-up left both folders and three non-empty
        // default icons.
        assertTrue(app instanceof WatchApplication);
        assertTrue(new File(ConstantValues.ICON_PATH).isDirectory());
        assertTrue(new File(ConstantValues.TEMP_PATH).isDirectory());
        for (String path : new String[]{GlobalParams.defaultIconPath, GlobalParams.defaultIconPath_girl, GlobalParams.defaultIconPath_boy}) {
            assertTrue(path, new File(path).length() > 0);
        }
        // The boy icon must be in the app's private files folder.
        assertEquals(new File(app.getFilesDir(), "default_icon_boy.png").getPath(), GlobalParams.defaultIconPath_boy);
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tiyan_layout_id).getVisibility());
    }

    @Test
    public void loginButtonWithoutSchoolAppShowsToast() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.btn_login).performClick();
        // With no launcher for the school app registered, clicking login shows only a toast and
        // the screen stays open.
        assertEquals("你暂时没有安装e学软件", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void loginButtonWithSchoolAppStartsItsSplash() {
        // Registers a launcher activity with a MAIN/LAUNCHER filter in the shadow package manager,
        // so the login screen sees the school app as installed.
        ComponentName launcher = new ComponentName("com.juziwl.xiaoxin", "com.juziwl.xiaoxin.splash.main.SplashActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        } catch (Exception e) {
            // Any exception from the shadow is rethrown as an AssertionError, so the test fails at
            // this point.
            throw new AssertionError(e);
        }
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Once the school app is installed, the trial entry is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tiyan_layout_id).getVisibility());
        activity.findViewById(R.id.btn_login).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        // The hand-off extras identify this app to the school app; type is sent as the string "2",
        // not as an int.
        assertEquals("炫瑞天使", started.getStringExtra("appname"));
        assertEquals("com.juzi.secondwatch", started.getStringExtra("packageName"));
        assertEquals("2", started.getStringExtra("type"));
        // After handing off, the login screen finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sameVersionLogsInAndOpensMainScreen() throws Exception {
        // Equal latest and minimum versions mean no update prompt, so login goes straight on.
        serve("1.0.0", "1.0.0");
        // The credentials arrive as extras, so the activity starts logging in by itself, with no
        // click.
        Intent extras = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("username", "13800138000").putExtra("password", "secret");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, extras).setup().get();
        // Login is under way once a dialog is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        run(1600);
        assertMainScreenFor(activity, "13800138000");
    }

    @Test
    public void trialEntryChecksVersionWithTrialNumber() throws Exception {
        // The minimum version is empty and login still completes; the trial entry logs in with a
        // fixed trial number instead of typed credentials.
        serve("1.0.0", "");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.tiyan_layout_id).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        run(1600);
        assertMainScreenFor(activity, "13000000000");
    }

    @Test
    public void newerVersionOffersUpdateOrLater() throws Exception {
        // A newer latest version with a minimum the app meets makes the update optional, so the
        // prompt offers both update and later.
        serve("1.2.0", "1.0.0");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.tiyan_layout_id).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(textOf(update.getWindow().getDecorView()).contains("最新版本1.2.0"));
        findByText(update.getWindow().getDecorView(), "现在升级").performClick();
        // Choosing update opens the server's app URL through an ACTION_VIEW intent; choosing later
        // then closes the prompt and login continues.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(versions.appUrl, view.getDataString());
        findByText(update.getWindow().getDecorView(), "暂不升级").performClick();
        assertTrue(!update.isShowing());
        run(1600);
        assertMainScreenFor(activity, "13000000000");
    }

    @Test
    public void minVersionAboveOursForcesUpdate() throws Exception {
        // The minimum is above the app's version, so the prompt shows btnSure with the
        // immediate-update text and the login screen stays open.
        serve("1.2.0", "1.1.0");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.tiyan_layout_id).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertNotNull(forced.findViewById(R.id.btnSure));
        assertEquals("马上升级", ((TextView) forced.findViewById(R.id.btnSure)).getText().toString());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void versionsCompareNumberByNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Compared part by part, 1.0.10 is older than 1.1.0 because the second parts are 0 and 1;
        // joining the digits into one number would give 1010 against 110 and the opposite answer,
        // so the forced prompt must appear here.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.10";
        serve("1.1.0", "1.1.0");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.tiyan_layout_id).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnSure));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void failedVersionCheckStillLogsIn() throws Exception {
        serve("1.0.0", "1.0.0");
        // Stopping the server at once makes the version request fail, and login must still reach
        // the main screen.
        versions.stop();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.tiyan_layout_id).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        run(1600);
        assertMainScreenFor(activity, "13000000000");
    }

    @Test
    public void minVersionWithoutThreePartsIsWrongData() throws Exception {
        // A minimum with two parts instead of three is rejected with the wrong-data toast.
        serve("1.2.0", "1.1");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.tiyan_layout_id).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.wrong_data), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Keeps the server in the field so that stopServer can shut it down after the test.
     */
    private void serve(String appVersion, String minVersion) throws Exception {
        versions = new VersionServer(appVersion, minVersion);
        versions.proxyTo();
    }

    private static void assertMainScreenFor(LoginActivity activity, String phone) {
        List<Intent> services = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        // Takes the most recently started service, so services started earlier in the same test do
        // not affect the check.
        Intent service = services.get(services.size() - 1);
        assertEquals(MainService.class.getName(), service.getComponent().getClassName());
        // Login asks MainService for type 9 with the phone number; the main screen must get the
        // same number, and the login screen must finish.
        assertEquals(9, service.getIntExtra("type", 0));
        assertEquals(phone, service.getStringExtra("phonenumber"));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(phone, main.getStringExtra("phonenumber"));
        assertTrue(activity.isFinishing());
    }
}
