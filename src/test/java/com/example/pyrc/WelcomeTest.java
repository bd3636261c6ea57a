/*
 * Covers Welcome as launcher and the start of Main: the first-launch agreement, the splash
 * countdown that opens Main on the home tab and the notification prompt. It also covers the login
 * made with credentials saved in prefs. Login results are read from pyrc_Config statics
 * (login_zhuangtai, sessionId, web_url_center, user_temp_id), and each login case after the first
 * begins with freshProcess. Other tests check that leaving the splash or losing the network stops
 * its countdown and that the network returning starts one new countdown. Another checks that crash
 * logs in Welcome.FOLDER are offered to the site.
 */
package com.example.pyrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimerTask;

public class WelcomeTest extends AppTestBase {

    private Welcome splash() {
        // With isFirstEnterApp already "true" the agreement is treated as accepted, so starting
        // Welcome leads straight into the splash.
        prefs().edit().putString("isFirstEnterApp", "true").commit();
        return start(Welcome.class, new Intent(app, Welcome.class));
    }

    private Intent awaitMain() throws InterruptedException {
        final Intent[] next = new Intent[1];
        // The array keeps the Intent that made the condition true, and the check fails if the
        // splash opens anything other than Main.
        waitUntil("the splash to open Main", () -> (next[0] = nextActivity()) != null);
        assertEquals(Main.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private void saveUser(String name, String pass, String type) {
        prefs().edit().putString("user_name", name).putString("user_pass", pass).putString("user_leibie", type).commit();
    }

    /*** the site answers the saved login, and the app stays logged out ***/
    private static void assertLoginRefused() throws InterruptedException {
        // A non-empty sessionId shows the site answered; the 300 ms pause gives a login wrongly
        // accepted time to set login_zhuangtai before it must read 0.
        waitUntil("the site's answer", () -> !pyrc_Config.sessionId.isEmpty());
        Thread.sleep(300);
        assertEquals(0, pyrc_Config.login_zhuangtai);
    }

    @Test
    public void firstLaunchAgreesThenCountsDownToMainOnTheHomeTab() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Welcome.class.getName(), launch.getComponent().getClassName());
        Welcome welcome = start(Welcome.class, launch);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.getWindow().findViewById(R.id.tv_agree).performClick();
        // Agreeing stores "true", creates a temporary user id starting "Userid_" and points the
        // member centre at the site's logged-out page.
        assertEquals("true", prefs().getString("isFirstEnterApp", ""));
        assertTrue(prefs().getString("user_temp_id", "").startsWith("Userid_"));
        assertTrue(pyrc_Config.web_url_center.startsWith("http://app.jobsite.example/unlogin.asp"));

        Intent next = awaitMain();
        // Main's start address carries that temporary id as uid and arrives in the "bundle" extra
        // under "url".
        assertEquals("http://app.jobsite.example/index.asp?uid=" + pyrc_Config.user_temp_id,
                next.getBundleExtra("bundle").getString("url"));
        Main main = start(Main.class, next);
        // Main opens with fm_main shown and recorded as the current fragment, the home icon in its
        // selected drawable and the status view visible.
        assertTrue(main.fm_main.isAdded() && !main.fm_main.isHidden());
        assertEquals(main.fm_main, pyrc_Config.currentFragment);
        assertEquals(R.mipmap.ic_home_down, shadowOf(main.home_but.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlStatus).getVisibility());
    }

    @Test
    public void refusingTheAgreementLeaves() {
        Welcome welcome = start(Welcome.class, new Intent(app, Welcome.class));
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_cancel).performClick();
        assertTrue(welcome.isFinishing());
        // The default "false" lets an absent key pass as well, so refusing must not store "true".
        assertEquals("false", prefs().getString("isFirstEnterApp", "false"));
    }

    @Test
    public void splashShowsTheSiteLogoAndTheCountdown() throws Exception {
        Welcome welcome = splash();
        TextView skip = welcome.findViewById(R.id.home_text);
        waitUntil("the countdown", () -> skip.getVisibility() == View.VISIBLE);
        // The label reads 跳过：N秒 with N from 0 to 3, depending on how far the countdown has got
        // when it is read.
        assertTrue(skip.getText().toString().matches("跳过：[0-3]秒"));
        ImageView logo = welcome.findViewById(R.id.home_logo);
        assertEquals(300, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        awaitMain();
    }

    @Test
    public void notificationPromptOpensTheAppsNotificationSettings() {
        // With notifications disabled, the splash shows this prompt, and its positive button opens
        // this app's notification settings.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        splash();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请在“通知”中打开通知权限,否则您将收不到简历或面试通知！", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = nextActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.example.pyrc", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void savedLoginLogsInThroughTheSite() throws Exception {
        prefs().edit().putString("user_name", "zhangsan").putString("user_pass", "123456")
                .putString("user_leibie", "rc").putString("user_id", "8").commit();
        splash();
        waitUntil("the login", () -> pyrc_Config.login_zhuangtai == 1);
        // A job-seeker login stores the site's session id, moves the member centre to
        // manage/index.asp and clears the temporary user id.
        assertTrue(pyrc_Config.sessionId.startsWith("ASPSESSIONIDPYRC="));
        assertTrue(pyrc_Config.web_url_center.startsWith("http://app.jobsite.example/manage/index.asp"));
        assertEquals("", pyrc_Config.user_temp_id);
        // Ends this splash before the next case starts.
        stopSplash();

        freshProcess();
        saveUser("hengda", "qy2024", "qy");
        splash();
        waitUntil("the company login", () -> pyrc_Config.login_zhuangtai == 1);
        // A company account (type "qy") is sent to company/index.asp instead.
        assertTrue(pyrc_Config.web_url_center.startsWith("http://app.jobsite.example/company/index.asp"));
        stopSplash();

        freshProcess();
        saveUser("hengda", "wrong", "qy");
        splash();
        assertLoginRefused();
        stopSplash();

        // a name and password with characters that the query string would otherwise misread
        freshProcess();
        saveUser("王五", "ab&12+3", "rc");
        splash();
        waitUntil("the login with such characters", () -> pyrc_Config.login_zhuangtai == 1);
    }

    @Test
    public void savedLoginLogsInWhenMainOrAPageStartsAlone() throws Exception {
        saveUser("hengda", "qy2024", "qy");
        startMain();
        waitUntil("Main's login", () -> pyrc_Config.login_zhuangtai == 1);
        assertTrue(pyrc_Config.web_url_center.startsWith("http://app.jobsite.example/company/index.asp"));

        freshProcess();
        saveUser("王五", "ab&12+3", "rc");
        startMain();
        waitUntil("Main's login with such characters", () -> pyrc_Config.login_zhuangtai == 1);

        freshProcess();
        saveUser("王五", "ab&12+3", "rc");
        // A page opened alone, with no Main, logs in too; the "rc" account's centre is
        // manage/index.asp.
        startMainShow("http://app.jobsite.example/news.asp?target_id=blank_list");
        waitUntil("the page's login", () -> pyrc_Config.login_zhuangtai == 1);
        assertTrue(pyrc_Config.web_url_center.startsWith("http://app.jobsite.example/manage/index.asp"));

        freshProcess();
        saveUser("hengda", "wrong", "qy");
        startMain();
        assertLoginRefused();
    }

    @Test
    public void leavingTheSplashStopsItsCountdown() throws Exception {
        prefs().edit().putString("isFirstEnterApp", "true").commit();
        // Back is pressed and the activity taken through pause, stop and destroy; after 5.5 s and
        // a looper idle, no activity may have been started.
        ActivityController<Welcome> splash = Robolectric.buildActivity(Welcome.class, new Intent(app, Welcome.class)).setup();
        splash.get().onBackPressed();
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        Thread.sleep(5500);
        idle();
        assertNull(nextActivity());
    }

    @Test
    public void bugLogsAreOfferedToTheSite() throws Exception {
        File folder = new File(Welcome.FOLDER);
        folder.mkdirs();
        File known = new File(folder, "known_log.txt");
        File fresh = new File(folder, "fresh_log.txt");
        Files.write(known.toPath(), "old crash".getBytes(StandardCharsets.UTF_8));
        Files.write(fresh.toPath(), "new crash".getBytes(StandardCharsets.UTF_8));
        Files.createDirectories(site.store().resolve("uplog"));
        // known_log.txt already exists on the site, so its local copy is removed, while
        // fresh_log.txt is uploaded with its content.
        Files.write(site.store().resolve("uplog/known_log.txt"), "old crash".getBytes(StandardCharsets.UTF_8));
        splash();
        File uploaded = site.store().resolve("uplog/fresh_log.txt").toFile();
        waitUntil("the logs to be offered", () -> !known.exists() && uploaded.exists());
        assertEquals("new crash", new String(Files.readAllBytes(uploaded.toPath()), StandardCharsets.UTF_8));
        // The offered log stays on the device, so the test deletes it itself and later runs start
        // without it.
        assertTrue(fresh.exists());
        fresh.delete();
    }

    @Test
    public void networkLossOnTheSplashStopsTheCountdownAndOffersSettingsOrLeaving() {
        Welcome welcome = splash();
        network(welcome, false);
        assertEquals(0, pyrc_Config.wangluozhuangtai);
        // Timer.schedule throws IllegalStateException once the timer has been cancelled, so this
        // shows that losing the network cancelled the countdown's timer.
        assertThrows(IllegalStateException.class, () -> welcome.timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 1000));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog's positive button opens the system settings.
        assertEquals(Settings.ACTION_SETTINGS, nextActivity().getAction());

        network(welcome, false);
        // A second loss brings the dialog back, and its neutral button closes the splash.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void networkReturnOnTheSplashRestartsOneCountdownToMain() throws Exception {
        Welcome welcome = splash();
        network(welcome, false);
        network(welcome, true);
        assertEquals(1, pyrc_Config.wangluozhuangtai);
        awaitMain();
        // After one Main start, 2.5 s more with the looper idled must start nothing else, so no
        // earlier countdown is still running beside the new one.
        Thread.sleep(2500);
        idle();
        assertNull(nextActivity());
    }

    @Test
    public void mainFollowsTheNetworkAndStaysOnItsPage() {
        Main main = startMain();
        network(main, false);
        assertEquals(0, pyrc_Config.wangluozhuangtai);
        // Main shows a dialog when the network goes, updates wangluozhuangtai both ways and does
        // not finish.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        network(main, true);
        assertEquals(1, pyrc_Config.wangluozhuangtai);
        assertFalse(main.isFinishing());
    }
}
