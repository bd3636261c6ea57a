/*
 * Robolectric tests for MainShow, the activity that shows one web page, usually over Main. Its
 * WebViewClient sends links to a new MainShow, to one of Main's tabs or to system activities. Its
 * JavaScript bridge logs in, reloads and closes, and back either steps back in the WebView or
 * finishes the page. Most tests start Main first, since routing and reloads act on the live Main
 * and both activities share pyrc_Config's static state such as web_url_on and cengnum.
 */
package com.example.pyrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;

import org.junit.Test;

import java.time.Duration;

public class MainShowTest extends AppTestBase {
    private static final String NEWS = "http://app.jobsite.example/news.asp?target_id=blank_list";

    /**
     * Records NEWS in web_url_on, as a page opened from Main would be, then starts MainShow on it
     * and checks that its WebView loaded exactly that URL.
     */
    private MainShow innerPage(Main main) {
        pyrc_Config.web_url_on.add(NEWS);
        MainShow show = startMainShow(NEWS);
        shadowOf(show).setIsTaskRoot(false); // opened over Main
        assertEquals(NEWS, shadowOf(show.mWebView).getLastLoadedUrl());
        return show;
    }

    /**
     * Returns the index of the bottom tab whose icon was created from its _down drawable, in the
     * order home, centre, zhaogongzuo, zhaopinhui, pinrencai, or -1 if no icon is.
     */
    private static int selected(Main main) {
        int[] down = {R.mipmap.ic_home_down, R.mipmap.center_down, R.mipmap.zhaogongzuo_down, R.mipmap.zhaopinhui_down, R.mipmap.pinrencai_down};
        int[] icons = {R.id.ic_home, R.id.go_center, R.id.go_zhaogongzuo, R.id.go_zhaopinhui, R.id.go_pinrencai};
        for (int i = 0; i < icons.length; i++) {
            if (shadowOf(((ImageView) main.findViewById(icons[i])).getDrawable()).getCreatedFromResId() == down[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A blank_list link on the mobile host opens a new MainShow with the host changed to the app
     * host. Outside sites and other schemes go to the system, and a login link loads in place with
     * the push registration id appended.
     */
    @Test
    public void linksInAnInnerPageOpenPagesSwitchTabsOrGoToTheSystem() {
        Main main = startMain();
        MainShow show = innerPage(main);
        WebViewClient client = shadowOf(show.mWebView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(show.mWebView, "http://m.jobsite.example/show.asp?id=9&target_id=blank_list"));
        Intent opened = nextActivity();
        assertEquals(MainShow.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://app.jobsite.example/show.asp?id=9&target_id=blank_list", opened.getBundleExtra("bundle").getString("url"));

        for (String system : new String[]{"alipays://platformapi/startapp?appId=1", "http://www.example.org/news.html"}) {
            assertTrue(client.shouldOverrideUrlLoading(show.mWebView, system));
            assertEquals(system, nextActivity().getDataString());
        }
        assertTrue(client.shouldOverrideUrlLoading(show.mWebView, "http://m.jobsite.example/login.asp"));
        assertEquals("http://app.jobsite.example/login.asp?mipush_regid=" + pyrc_Config.xiaomi_regid, shadowOf(show.mWebView).getLastLoadedUrl());

        String[] targets = {"zhaopinhui", "gerenzhongxin", "pinrencai", "zhaogongzuo"};
        // Targets map to tabs in the order selected uses: zhaopinhui gives 3, gerenzhongxin 1,
        // pinrencai 4 and zhaogongzuo 2. Each one finishes the page and leaves Main running.
        int[] tabs = {3, 1, 4, 2};
        for (int i = 0; i < targets.length; i++) {
            assertTrue(client.shouldOverrideUrlLoading(show.mWebView, "http://app.jobsite.example/go.asp?target_id=" + targets[i]));
            idle();
            assertEquals(tabs[i], selected(main));
            assertTrue(show.isFinishing());
            assertFalse(main.isFinishing());
        }
        // index.asp likewise returns Main to the home tab, tab 0, and makes fm_main current.
        assertTrue(client.shouldOverrideUrlLoading(show.mWebView, "http://app.jobsite.example/index.asp"));
        idle();
        assertEquals(0, selected(main));
        assertEquals(main.fm_main, pyrc_Config.currentFragment);
    }

    /**
     * loginandclose logs in and points the member centre at the logged-in manage page. It saves
     * the name and id, finishes the page and leaves web_url_on empty.
     */
    @Test
    public void loginAndCloseSavesTheUserAndClosesThePage() throws Exception {
        startMain();
        MainShow show = innerPage(Main.instance);
        bridge(show).callOnJs_loginandclose("lisi", "abc123", "rc", "5", "1");
        assertEquals(1, pyrc_Config.login_zhuangtai);
        assertTrue(pyrc_Config.web_url_center.startsWith("http://app.jobsite.example/manage/index.asp"));
        waitUntil("the page to close", show::isFinishing);
        assertEquals("lisi", prefs().getString("user_name", ""));
        assertEquals("5", prefs().getString("user_id", ""));
        assertTrue(pyrc_Config.web_url_on.isEmpty());
    }

    /**
     * Here fm_first does not exist yet, so the login has to create and add it, make it current and
     * give it the logged-in URL.
     */
    @Test
    public void loginFromAPageShowsTheMemberCentre() throws Exception {
        Main main = startMain(); // the member centre never opened
        bridge(innerPage(main)).callOnJs_login("lisi", "abc123", "rc", "5");
        assertEquals(1, pyrc_Config.login_zhuangtai);
        waitUntil("the centre tab", () -> main.fm_first != null && main.fm_first.isAdded());
        assertEquals(main.fm_first, pyrc_Config.currentFragment);
        assertTrue(main.fm_first.Nurl.startsWith("http://app.jobsite.example/manage/index.asp"));
        assertEquals("lisi", prefs().getString("user_name", ""));
    }

    @Test
    public void pageScriptsCloseAndReload() throws Exception {
        Main main = startMain();
        MainShow show = innerPage(main);
        // with no page recorded under this one, Main's page is reloaded
        bridge(show).callOnJs_web_relaod();
        bridge(main).callOnJs_web_relaod();
        idle();
        assertEquals(2, shadowOf(main.mWebView).getReloadInvocations());
        // With a URL now at index 0, below NEWS, the page's reload loads that URL in Main instead
        // of reloading Main's page.
        pyrc_Config.web_url_on.add(0, "http://app.jobsite.example/index.asp?md=1");
        bridge(show).callOnJs_web_relaod();
        idle();
        assertEquals("http://app.jobsite.example/index.asp?md=1", shadowOf(main.mWebView).getLastLoadedUrl());

        // js_close finishes the page at once and lowers cengnum by one, leaving one of the two
        // recorded URLs.
        int layers = pyrc_Config.cengnum;
        bridge(show).js_close();
        assertTrue(show.isFinishing());
        assertEquals(layers - 1, pyrc_Config.cengnum);
        assertEquals(1, pyrc_Config.web_url_on.size());

        // callOnJs_adr closes a second page after a delay and reloads Main a third time.
        MainShow other = innerPage(main);
        bridge(other).callOnJs_adr();
        waitUntil("the page to close", other::isFinishing);
        assertEquals(3, shadowOf(main.mWebView).getReloadInvocations());
    }

    /**
     * While the WebView can go back, the back key calls goBack and is consumed. Otherwise the page
     * finishes within 200 ms and cengnum returns to 0, and the fanhui button on a page over Main
     * finishes it.
     */
    @Test
    public void backGoesBackInThePageOrClosesIt() {
        startMain();
        MainShow show = innerPage(Main.instance);
        shadowOf(show.mWebView).setCanGoBack(true);
        assertTrue(show.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(show.mWebView).getGoBackInvocations());
        assertFalse(show.isFinishing());

        shadowOf(show.mWebView).setCanGoBack(false);
        show.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(show.isFinishing());
        assertEquals(0, pyrc_Config.cengnum);

        MainShow other = innerPage(Main.instance);
        tap(other.findViewById(R.id.fanhui));
        assertTrue(other.isFinishing());

        // a page at the root of its task goes back, passing over the tabs that were never opened
        MainShow root = startMainShow(NEWS);
        pyrc_Config.web_url_on.add(NEWS);
        shadowOf(root.mWebView).setCanGoBack(true);
        tap(root.findViewById(R.id.fanhui));
        tap(root.findViewById(R.id.fanhui));
        assertEquals(2, shadowOf(root.mWebView).getGoBackInvocations());
    }

    /**
     * A fix with error code 0 is reported, and awaited because it arrives later, as longitude then
     * latitude. Here that is 116.4,39.9, stored under the temporary user id.
     */
    @Test
    public void innerPageReportsTheLocationFix() throws Exception {
        MainShow show = startMainShow(NEWS);
        AMapLocation fix = new AMapLocation("lbs");
        fix.setErrorCode(0);
        fix.setLongitude(116.4);
        fix.setLatitude(39.9);
        show.locationListener.onLocationChanged(fix);
        waitUntil("the report", () -> "116.4,39.9".equals(site.locations.get(pyrc_Config.user_temp_id)));
    }

    /**
     * Even without innerPage, meau runs slideDown by loading a javascript: URL into the page's
     * WebView.
     */
    @Test
    public void menuSlidesDownThePage() {
        startMain();
        MainShow show = startMainShow("http://app.jobsite.example/news.asp");
        show.findViewById(R.id.meau).performClick();
        assertEquals("javascript:slideDown()", shadowOf(show.mWebView).getLastLoadedUrl());
    }
}
