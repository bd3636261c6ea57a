/*
 * Robolectric tests for Main, the tabbed activity. Five bottom icons switch between the home
 * fragment and four tab fragments. Its WebViewClient sends each link to a MainShow page, to a tab,
 * to a reload with extra parameters or to a system activity. The JavaScript bridge's login and
 * exit calls change pyrc_Config state, preferences and the member centre tab, while back steps
 * back in the visible tab or asks before leaving. The selected tab is read from which icon shows
 * its _down drawable and which fragment is pyrc_Config.currentFragment.
 */
package com.example.pyrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

public class MainTest extends AppTestBase {
    /**
     * ICONS, UP and DOWN are parallel arrays: index i names the same tab in each, in the order
     * home, centre, zhaogongzuo, zhaopinhui, pinrencai. Every tab number in these tests uses that
     * order.
     */
    private static final int[] ICONS = {R.id.ic_home, R.id.go_center, R.id.go_zhaogongzuo, R.id.go_zhaopinhui, R.id.go_pinrencai};
    private static final int[] UP = {R.mipmap.ic_home, R.mipmap.center, R.mipmap.zhaogongzuo, R.mipmap.zhaopinhui, R.mipmap.pinrencai};
    private static final int[] DOWN = {R.mipmap.ic_home_down, R.mipmap.center_down, R.mipmap.zhaogongzuo_down, R.mipmap.zhaopinhui_down, R.mipmap.pinrencai_down};

    /*** only tab i's icon is in its _down state ***/
    private static void assertSelected(Main main, int i) {
        for (int t = 0; t < ICONS.length; t++) {
            ImageView icon = main.findViewById(ICONS[t]);
            assertEquals(t == i ? DOWN[t] : UP[t], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * A tab counts as shown only if it is currentFragment and is also added and not hidden, so a
     * stale currentFragment or a hidden fragment fails.
     */
    private static void assertShown(Fragment tab) {
        assertEquals(tab, pyrc_Config.currentFragment);
        assertTrue(tab.isAdded() && !tab.isHidden());
    }

    @Test
    public void optionsMenuShowsTheVersion() {
        Main main = startMain();
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertEquals("版本：1.0  示例招聘网版权所有", menu.getItem(0).getTitle().toString());
    }

    /**
     * Main and MainShow must build the same pay XML and parse it to the same map. The sign is
     * recomputed: the other fields are sorted by key and joined as key=value&, the key parameter
     * is appended, and the MD5 of the UTF-8 bytes is printed as uppercase hex. %032X keeps leading
     * zeros, so a digest starting with byte 0x00 still gives 32 characters.
     */
    @Test
    public void wechatPayParamsAreSignedAndReadBack() throws Exception {
        for (String xml : new String[]{Main.WXParamGenerate("会员充值", "T1001", "100", "", "n0nce", "127.0.0.1"),
                MainShow.WXParamGenerate("会员充值", "T1001", "100", "", "n0nce", "127.0.0.1")}) {
            assertTrue(xml.startsWith("<xml>") && xml.endsWith("</xml>"));
            Map<String, String> fields = Main.doXMLParse(xml);
            assertEquals(MainShow.doXMLParse(xml), fields);
            assertEquals("会员充值", fields.get("body"));
            assertEquals("T1001", fields.get("out_trade_no"));
            assertEquals("APP", fields.get("trade_type"));
            // Removing sign first keeps it out of the string that is hashed.
            String sign = fields.remove("sign");
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
                signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            signed.append("key=YOUR_API_KEY");
            byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8));
            assertEquals(String.format("%032X", new BigInteger(1, md5)), sign);
        }
    }

    /**
     * A fix with error code 12 is ignored, so jingdu stays 0. A fix with code 0, followed by
     * Getdingwei, is reported as 113.26,23.13 under a temporary id starting Userid_.
     */
    @Test
    public void locationFixIsReportedToTheSite() {
        Main main = startMain();
        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(12);
        failed.setLongitude(1);
        main.locationListener.onLocationChanged(failed);
        assertEquals(0, pyrc_Config.jingdu, 0);
        AMapLocation fix = new AMapLocation("lbs");
        fix.setErrorCode(0);
        fix.setLongitude(113.26);
        fix.setLatitude(23.13);
        main.locationListener.onLocationChanged(fix);
        Main.Getdingwei();
        assertTrue(pyrc_Config.user_temp_id.startsWith("Userid_"));
        assertEquals("113.26,23.13", site.locations.get(pyrc_Config.user_temp_id));
    }

    /**
     * Tapping 1, 2, 3, 4 then 0 makes each tap change tab, and every previous fragment must end up
     * hidden. This first pass records the tab URLs in web_url_on and loads web_url_zhaopinhui. It
     * also gives the tab WebViews Main's client, chrome client and login_jstojava bridge.
     */
    @Test
    public void eachBottomIconShowsItsTab() throws Exception {
        Main main = startMain();
        assertShown(main.fm_main);
        Fragment before = main.fm_main;
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            tap(main.findViewById(ICONS[i]));
            Fragment now = pyrc_Config.currentFragment;
            assertNotSame(before, now);
            assertShown(now);
            assertTrue(before.isHidden());
            assertSelected(main, i);
            before = now;
        }
        assertTrue(pyrc_Config.web_url_on.contains(pyrc_Config.web_url_center));
        assertTrue(pyrc_Config.web_url_on.contains("http://app.jobsite.example/job_list.asp"));
        assertTrue(pyrc_Config.web_url_on.contains("http://app.jobsite.example/company/rclist.asp"));
        assertEquals(Main.web_url_zhaopinhui, shadowOf(ThirdFragment.mWebView).getLastLoadedUrl());
        WebViewClient client = shadowOf(SecondFragment.mWebView).getWebViewClient();
        assertTrue(client instanceof Main.Html5WebViewClient);
        assertTrue(shadowOf(FourthFragment.mWebView).getJavascriptInterface("login_jstojava") instanceof Main.JsObject);
        assertTrue(shadowOf(FourthFragment.mWebView).getWebChromeClient() instanceof Main.Html5WebChromeClient);

        // after a login the member centre's unlogin.asp page gives way to the logged-in centre
        assertTrue(main.fm_first.Nurl.contains("unlogin.asp"));
        bridge(main).callOnJs_login("zhangsan", "123456", "rc", "8");
        waitUntil("the login", () -> "zhangsan".equals(prefs().getString("user_name", "")));
        // Leaving the centre and coming back makes it pick up the logged-in URL, which its WebView
        // must have loaded.
        tap(main.findViewById(R.id.ic_home));
        tap(main.findViewById(R.id.go_center));
        assertTrue(main.fm_first.Nurl.startsWith("http://app.jobsite.example/manage/index.asp"));
        assertShown(main.fm_first);
        assertEquals(main.fm_first.Nurl, shadowOf(FirstFragment.mWebView).getLastLoadedUrl());
    }

    /**
     * A blank_list link from the home WebView opens MainShow on the app host. The same link
     * repeated at once is still consumed but opens nothing.
     */
    @Test
    public void linksAreRoutedToPagesTabsAndTheSystem() {
        Main main = startMain();
        WebViewClient client = shadowOf(main.mWebView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(main.mWebView, "http://m.jobsite.example/show.asp?id=3&target_id=blank_list"));
        Intent inner = nextActivity();
        assertEquals(MainShow.class.getName(), inner.getComponent().getClassName());
        assertEquals("http://app.jobsite.example/show.asp?id=3&target_id=blank_list", inner.getBundleExtra("bundle").getString("url"));
        // the same link again at once is taken once
        assertTrue(client.shouldOverrideUrlLoading(main.mWebView, "http://m.jobsite.example/show.asp?id=3&target_id=blank_list"));
        assertNull(nextActivity());

        // The targets select tabs 2, 3, 4 and 1 in turn. huiyuan, being last, leaves the member
        // centre shown.
        String[] targets = {"zhaogongzuo", "zhaopinhui", "pinrencai", "huiyuan"};
        int[] tabs = {2, 3, 4, 1};
        for (int i = 0; i < targets.length; i++) {
            assertTrue(client.shouldOverrideUrlLoading(main.mWebView, "http://app.jobsite.example/go.asp?target_id=" + targets[i]));
            idle();
            assertSelected(main, tabs[i]);
        }
        assertShown(main.fm_first);

        // A close_main buy link opens MainShow on the personal rengoulist page with blank_show,
        // not on the link itself.
        assertTrue(client.shouldOverrideUrlLoading(main.mWebView, "http://app.jobsite.example/buy.asp?target_id=close_main"));
        assertEquals("http://app.jobsite.example/personal/rengoulist.asp?target_id=blank_show",
                nextActivity().getBundleExtra("bundle").getString("url"));

        // A company login link loads in place with the push registration id, shows fanhui and sets
        // the company login title.
        assertTrue(client.shouldOverrideUrlLoading(main.mWebView, "http://app.jobsite.example/companylogin.asp"));
        assertEquals("http://app.jobsite.example/companylogin.asp?mipush_regid=" + pyrc_Config.xiaomi_regid, shadowOf(main.mWebView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fanhui).getVisibility());
        assertEquals("企业用户登录", ((TextView) main.findViewById(R.id.title)).getText().toString());

        // nearby jobs get the location once
        pyrc_Config.jingdu = 113.26;
        pyrc_Config.weidu = 23.13;
        // With jingdu and weidu set, the nearby-jobs link gains lon and lat after page=1. The
        // pattern accepts any decimal form of the two numbers.
        assertTrue(client.shouldOverrideUrlLoading(main.mWebView, "http://app.jobsite.example/CurrentPosition_list.asp?page=1"));
        assertTrue(shadowOf(main.mWebView).getLastLoadedUrl().matches("http://app\\.jobsite\\.example/CurrentPosition_list\\.asp\\?page=1&lon=[0-9.]+&lat=[0-9.]+"));

        // tel, mailto, an apk download, a custom chat scheme and an outside site each become an
        // ACTION_VIEW intent carrying the link unchanged.
        for (String system : new String[]{"tel:4001234567", "mailto:hr@jobsite.example", "http://app.jobsite.example/app/pyrc_2.apk", "mqqwpa://im/chat?uin=1", "http://www.example.org/news.html"}) {
            assertTrue(client.shouldOverrideUrlLoading(main.mWebView, system));
            Intent view = nextActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(system, view.getDataString());
        }
    }

    /**
     * Push types 1 to 5 each open their own MainShow page. The rcid 77 reaches only type 5, as
     * rcshow's uid, and type 1's page keeps its trailing &.
     */
    @Test
    public void pushLinkOpensItsPage() {
        String[] pages = {"company/jianli_income.asp?target_id=blank_list&", "manage/mianshi_manage.asp?target_id=blank_list",
                "company/mailbox.asp?target_id=blank_list", "manage/maillist_corp.asp?target_id=blank_list",
                "company/rcshow.asp?uid=77&target_id=blank_list"};
        for (int n = 1; n <= 5; n++) {
            start(Main.class, page(Main.class, "http://app.jobsite.example/index.asp?target_id=mipush&leixing=" + n + "&rcid=77"));
            Intent opened = nextActivity();
            assertEquals(MainShow.class.getName(), opened.getComponent().getClassName());
            assertEquals("http://app.jobsite.example/" + pages[n - 1], opened.getBundleExtra("bundle").getString("url"));
        }
    }

    /**
     * A qy login with the centre never opened creates fm_first on the company index URL and saves
     * leibie and id. Exit, even from another tab, logs out and points the centre back at
     * unlogin.asp. It also returns to tab 0, replaces the saved name with the fixed text awaited
     * below and loads unlogin.asp with show_wu.
     */
    @Test
    public void loginAndLogoutFromThePage() throws Exception {
        Main main = startMain(); // the member centre never opened
        bridge(main).callOnJs_login("hengda", "qy2024", "qy", "21");
        assertEquals(1, pyrc_Config.login_zhuangtai);
        assertTrue(pyrc_Config.web_url_center.startsWith("http://app.jobsite.example/company/index.asp"));
        waitUntil("the centre tab", () -> main.fm_first != null && main.fm_first.isAdded());
        assertShown(main.fm_first);
        assertEquals(main.fm_first.Nurl, shadowOf(FirstFragment.mWebView).getLastLoadedUrl());
        assertEquals("qy", prefs().getString("user_leibie", ""));
        assertEquals("21", prefs().getString("user_id", ""));
        tap(main.findViewById(R.id.go_zhaogongzuo));
        assertShown(main.fm_second);

        bridge(main).callOnJs_exit();
        idle();
        assertEquals(0, pyrc_Config.login_zhuangtai);
        assertTrue(pyrc_Config.web_url_center.startsWith("http://app.jobsite.example/unlogin.asp"));
        assertShown(main.fm_main);
        assertSelected(main, 0);
        waitUntil("the user to be forgotten", () -> "没有保存数据".equals(prefs().getString("user_name", "")));
        assertTrue(shadowOf(FirstFragment.mWebView).getLastLoadedUrl().startsWith("http://app.jobsite.example/unlogin.asp?target_id=show_wu"));
    }

    /**
     * job_list_onclick_GONE opens a MainShow whose search field and submit button are visible,
     * with a hint that depends on whether job_list or rc_list was passed.
     */
    @Test
    public void searchPagesOpenWithTheirSearchBar() {
        Main main = startMain();
        String[] lists = {"job_list", "rc_list"};
        String[] hints = {"搜索职位/公司名称", "请输入职位名称"};
        for (int i = 0; i < 2; i++) {
            bridge(main).job_list_onclick_GONE(lists[i]);
            MainShow search = start(MainShow.class, nextActivity());
            assertEquals(View.VISIBLE, search.findViewById(R.id.dosearch).getVisibility());
            assertEquals(View.VISIBLE, search.findViewById(R.id.dosubmit).getVisibility());
            assertEquals(hints[i], ((TextView) search.findViewById(R.id.dosearch)).getHint().toString());
        }
    }

    /**
     * The bar height is read after onPageStarted so there is a laid-out value to restore later.
     * job_list_more_hide shrinks the bar to 0, and the back key then runs androidtojs_hide in
     * SecondFragment's WebView. job_list_onclick_VISIBLE restores the height within 200 ms.
     */
    @Test
    public void hiddenListMoreHidesTheBarAndBackAsksThePage() {
        Main main = startMain();
        View bar = main.findViewById(R.id.rlStatus);
        shadowOf(main.mWebView).getWebViewClient().onPageStarted(main.mWebView, "http://app.jobsite.example/index.asp", null);
        int height = bar.getHeight();
        tap(main.findViewById(R.id.go_zhaogongzuo));
        bridge(main).job_list_more_hide();
        idle();
        assertEquals(0, bar.getLayoutParams().height);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:androidtojs_hide()", shadowOf(SecondFragment.mWebView).getLastLoadedUrl());

        bridge(main).job_list_onclick_VISIBLE();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(height > 0);
        assertEquals(height, bar.getLayoutParams().height);
    }

    /**
     * While the home WebView can go back, the back key calls goBack, is consumed and clears
     * web_url_on. When it cannot, an exit confirmation dialog appears.
     */
    @Test
    public void backGoesBackInTheTabOrAsksBeforeLeaving() {
        Main main = startMain();
        shadowOf(mainFragment.mWebView).setCanGoBack(true);
        pyrc_Config.web_url_on.add("http://app.jobsite.example/news.asp");
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(mainFragment.mWebView).getGoBackInvocations());
        assertTrue(pyrc_Config.web_url_on.isEmpty());

        shadowOf(mainFragment.mWebView).setCanGoBack(false);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确定要退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // on the member centre the back button asks too
        tap(main.findViewById(R.id.go_center));
        // Clearing the earlier dialog ensures the assertion sees the one raised by the fanhui tap.
        ShadowAlertDialog.reset();
        tap(main.findViewById(R.id.fanhui));
        assertEquals("确定要退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * A login link shows fanhui, and tapping it calls goBack on the home WebView and hides it
     * again. After companylogin the back key does the same, making a second goBack.
     */
    @Test
    public void backPassesOverTabsThatWereNeverOpened() {
        Main main = startMain();
        WebViewClient client = shadowOf(main.mWebView).getWebViewClient();
        View back = main.findViewById(R.id.fanhui);
        assertTrue(client.shouldOverrideUrlLoading(main.mWebView, "http://app.jobsite.example/login.asp"));
        assertEquals(View.VISIBLE, back.getVisibility());
        shadowOf(mainFragment.mWebView).setCanGoBack(true);
        tap(back);
        assertEquals(1, shadowOf(mainFragment.mWebView).getGoBackInvocations());
        assertEquals(View.GONE, back.getVisibility());

        assertTrue(client.shouldOverrideUrlLoading(main.mWebView, "http://app.jobsite.example/companylogin.asp"));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(mainFragment.mWebView).getGoBackInvocations());
        assertEquals(View.GONE, back.getVisibility());

        // the job-fairs tab's "#-1" alert goes back in that tab
        tap(main.findViewById(R.id.go_zhaopinhui));
        // Home is made unable to go back, so no goBack on it can be mistaken for the tab's.
        shadowOf(mainFragment.mWebView).setCanGoBack(false);
        shadowOf(ThirdFragment.mWebView).setCanGoBack(true);
        shadowOf(ThirdFragment.mWebView).getWebChromeClient().onJsAlert(ThirdFragment.mWebView, "", "报名成功#-1", new JsResult(result -> { }));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, shadowOf(ThirdFragment.mWebView).getGoBackInvocations());
    }

    /**
     * meau runs slideDown in whichever tab is visible, first home and then the job-fairs tab,
     * after which caidan is 4.
     */
    @Test
    public void menuSlidesDownTheVisibleTab() {
        Main main = startMain();
        main.findViewById(R.id.meau).performClick();
        assertEquals("javascript:slideDown()", shadowOf(mainFragment.mWebView).getLastLoadedUrl());
        tap(main.findViewById(R.id.go_zhaopinhui));
        main.findViewById(R.id.meau).performClick();
        assertEquals("javascript:slideDown()", shadowOf(ThirdFragment.mWebView).getLastLoadedUrl());
        assertEquals(4, pyrc_Config.caidan);
    }
}
