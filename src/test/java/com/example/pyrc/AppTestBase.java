package com.example.pyrc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import site.SiteServer;

/*** Starts the site stand-in and puts the app's shared state back as a new process has it. ***/
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static SiteServer site;
    protected Application app;

    @BeforeClass
    public static void startSite() throws IOException {
        site = SiteServer.start();
    }

    @Before
    public void freshProcess() {
        app = RuntimeEnvironment.getApplication();
        pyrc_Config.user_temp_id = "";
        pyrc_Config.sessionId = "";
        pyrc_Config.login_zhuangtai = 0;
        pyrc_Config.exitnum = 0;
        pyrc_Config.web_url_center = "";
        pyrc_Config.web_url_on = new ArrayList<>();
        pyrc_Config.openstarturl = "";
        pyrc_Config.lastClickTime = 0;
        pyrc_Config.currentFragment = new Fragment();
        pyrc_Config.activity_String = null;
        pyrc_Config.openactivity = 0;
        pyrc_Config.cengnum = 0;
        pyrc_Config.caidan = 1;
        pyrc_Config.open_first = 0;
        pyrc_Config.rlStatusHeight = 0;
        pyrc_Config.onKeyDown_lb = 0;
        pyrc_Config.xialashuaxin_on = 1;
        pyrc_Config.shuaxin_start = 0;
        pyrc_Config.welcome_start = 0;
        pyrc_Config.wangluozhuangtai = 1;
        pyrc_Config.dingwei_start = 0;
        pyrc_Config.jingdu = 0;
        pyrc_Config.weidu = 0;
        pyrc_Config.pic_fenlei = "";
        pyrc_Config.pic_lujing = "";
        pyrc_Config.activity_control = new pyrc_Config.ActivityControl();
        Main.instance = null;
        MainShow.instance = null;
        mainFragment.mWebView = null;
        FirstFragment.mWebView = null;
        SecondFragment.mWebView = null;
        ThirdFragment.mWebView = null;
        FourthFragment.mWebView = null;
    }

    @After
    public void stopSplash() {
        if (Welcome.instance != null) {
            Welcome.instance.timer.cancel();
            Welcome.instance = null;
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /*** lets the app's threads and the main looper run until the condition holds ***/
    protected static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("loginSharedPreferences", Activity.MODE_PRIVATE);
    }

    protected static Intent page(Class<?> cls, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected Main startMain() {
        return start(Main.class, page(Main.class, "http://app.jobsite.example/index.asp?uid="));
    }

    protected MainShow startMainShow(String url) {
        return start(MainShow.class, page(MainShow.class, url));
    }

    /*** the last page started, passing over the system's permission prompts ***/
    protected Intent nextActivity() {
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /*** the interface that a page's scripts call as login_jstojava ***/
    protected static Main.JsObject bridge(Main main) {
        return (Main.JsObject) shadowOf(main.mWebView).getJavascriptInterface("login_jstojava");
    }

    protected static MainShow.JsObject bridge(MainShow show) {
        return (MainShow.JsObject) shadowOf(show.mWebView).getJavascriptInterface("login_jstojava");
    }

    protected static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        idle();
    }

    protected static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }

    /*** changes the network and delivers the connectivity broadcast as the system does: to each
     * receiver registered for it, with the activity that registered it as the context ***/
    protected void network(Activity activity, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            if (registered.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
                registered.broadcastReceiver.onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
        idle();
    }
}
