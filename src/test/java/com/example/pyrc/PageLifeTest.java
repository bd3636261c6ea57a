/*
 * Robolectric tests of how Main's and MainShow's pages behave while they load and are used. They
 * cover the loading dialog and its timeout prompt, error pages, script alerts, titles,
 * pull-to-refresh and drag-to-reload, the search bar, and hiding the bottom bar for the soft
 * keyboard. Each test calls a WebView client, chrome client, touch or layout callback directly. It
 * then checks the last URL, the reload count, the dialogs or the view state.
 */
package com.example.pyrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

public class PageLifeTest extends AppTestBase {

    /**
     * Advances the main looper's clock by millis and runs whatever falls due, for delays such as
     * the load timeout.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * onPageStarted shows the loading dialog, and progress 42 shows as 42%. With progress still
     * below 100 after 5.1 s, the timeout dialog offers a refresh that loads the index with uid=
     * appended. Reaching 100 dismisses the dialog, and a later load that reaches 100 in time
     * raises no prompt.
     */
    @Test
    public void loadingShowsProgressAndASlowPageOffersARefresh() {
        Main main = startMain();
        WebViewClient client = shadowOf(main.mWebView).getWebViewClient();
        WebChromeClient chrome = shadowOf(main.mWebView).getWebChromeClient();
        client.onPageStarted(main.mWebView, "http://app.jobsite.example/index.asp", null);
        assertTrue(main.loading.isShowing());
        chrome.onProgressChanged(main.mWebView, 42);
        assertEquals("42%", ((TextView) main.loading.findViewById(R.id.loading_text)).getText().toString());
        idleFor(5100);
        AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("超时请点击刷新！", shadowOf(timeout).getMessage().toString());
        assertEquals("刷新", timeout.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        timeout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://app.jobsite.example/index.asp?uid=", shadowOf(main.mWebView).getLastLoadedUrl());

        // The first timeout dialog is cleared so the final null check sees only a new one.
        ShadowAlertDialog.reset();
        // The dialog is kept here because main.loading becomes null once progress reaches 100.
        Loading_view loading = main.loading;
        chrome.onProgressChanged(main.mWebView, 100);
        assertFalse(loading.isShowing());
        assertNull(main.loading);
        client.onPageStarted(main.mWebView, "http://app.jobsite.example/index.asp", null);
        chrome.onProgressChanged(main.mWebView, 100);
        idleFor(5100);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /*** a failed request, for the page itself or for a part of it such as an image ***/
    private static WebResourceRequest request(String url, boolean mainFrame) {
        // Only getUrl and isForMainFrame matter to the checks below.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * The older onReceivedError in Main loads the bundled 404 page. In MainShow a failed
     * sub-resource such as an image leaves the page as it is, while a failed main-frame request
     * loads the 404 page.
     */
    @Test
    public void pageErrorShowsTheErrorPage() {
        Main main = startMain();
        shadowOf(main.mWebView).getWebViewClient().onReceivedError(main.mWebView, -2, "host lookup", "http://app.jobsite.example/x.asp");
        assertEquals("file:///android_asset/404.html", shadowOf(main.mWebView).getLastLoadedUrl());

        String page = "http://app.jobsite.example/news.asp";
        MainShow show = startMainShow(page);
        WebResourceError refused = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "connection refused"; }
        };
        WebViewClient client = shadowOf(show.mWebView).getWebViewClient();
        client.onReceivedError(show.mWebView, request("http://img.jobsite.example/logo.png", false), refused);
        assertEquals(page, shadowOf(show.mWebView).getLastLoadedUrl());
        client.onReceivedError(show.mWebView, request(page, true), refused);
        assertEquals("file:///android_asset/404.html", shadowOf(show.mWebView).getLastLoadedUrl());
    }

    /**
     * An alert shows its text up to the '#'. A bare '#' only shows it, while '#-1' also finishes
     * the page once the positive button is clicked. The JsResult is confirmed at once, before the
     * dialog is answered.
     */
    @Test
    public void pageAlertIsShownAndGoesBackAfterConfirm() {
        startMain();
        MainShow show = startMainShow("http://app.jobsite.example/manage/jianli_edit.asp");
        pyrc_Config.web_url_on.add("http://app.jobsite.example/manage/jianli_edit.asp");
        shadowOf(show.mWebView).getWebChromeClient().onJsAlert(show.mWebView, "", "已提交#", new JsResult(result -> { }));
        assertEquals("已提交", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        boolean[] confirmed = new boolean[1];
        shadowOf(show.mWebView).getWebChromeClient().onJsAlert(show.mWebView, "", "保存成功#-1",
                new JsResult(result -> confirmed[0] = true));
        assertTrue(confirmed[0]);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("保存成功", shadowOf(alert).getMessage().toString());
        assertFalse(show.isFinishing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(show.isFinishing());
    }

    /**
     * The title has three parts split by '_'. Main keeps the second as webTitle and the third as
     * webAbout. MainShow shows the first as its title and keeps the third as webAbout.
     */
    @Test
    public void pageTitleGivesTheShareTitleAndAbout() {
        Main main = startMain();
        shadowOf(main.mWebView).getWebChromeClient().onReceivedTitle(main.mWebView, "招聘_会计_月薪五千");
        assertEquals("会计", main.webTitle);
        assertEquals("月薪五千", main.webAbout);
        MainShow show = startMainShow("http://app.jobsite.example/show.asp?id=1");
        shadowOf(show.mWebView).getWebChromeClient().onReceivedTitle(show.mWebView, "招聘_会计_月薪五千");
        assertEquals("招聘", ((TextView) show.findViewById(R.id.title)).getText().toString());
        assertEquals("月薪五千", show.webAbout);
    }

    /**
     * After autoRefresh and 2 s, a loading dialog exists and the index has been loaded with uid=
     * appended.
     */
    @Test
    public void pullToRefreshReloadsThePage() {
        Main main = startMain();
        ((SmartRefreshLayout) main.refreshLayout).autoRefresh();
        idleFor(2000);
        assertNotNull(main.loading);
        assertEquals("http://app.jobsite.example/index.asp?uid=", shadowOf(main.mWebView).getLastLoadedUrl());
    }

    /**
     * A press at y 100 dragged to y 600, 500 pixels down, switches the panel title to its release
     * prompt. Lifting switches it to the refreshing text, reloads the WebView once and hides
     * loading_list.
     */
    @Test
    public void draggingThePageDownShowsThePanelAndReloads() throws Exception {
        Main main = startMain();
        main.mWebView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
        main.mWebView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 600, 0));
        TextView title = main.findViewById(R.id.load_title);
        assertEquals("释放刷新页面", title.getText().toString());
        main.mWebView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 600, 0));
        assertEquals("正在刷新数据中...", title.getText().toString());
        waitUntil("the reload", () -> shadowOf(main.mWebView).getReloadInvocations() == 1);
        assertEquals(View.GONE, main.findViewById(R.id.loading_list).getVisibility());
    }

    /**
     * The word is percent-encoded as UTF-8 into Key after lailu=android. Its two characters take
     * three bytes each, giving six %XX escapes. A touch-down on dosubmit alone submits the search.
     */
    @Test
    public void searchLoadsTheListWithTheEncodedWord() {
        Main main = startMain();
        bridge(main).job_list_onclick_GONE("rc_list");
        MainShow show = start(MainShow.class, nextActivity());
        EditText word = show.findViewById(R.id.dosearch);
        word.setText("会计");
        touch(show.findViewById(R.id.dosubmit), MotionEvent.ACTION_DOWN);
        assertEquals("http://app.jobsite.example/company/rclist.asp?lailu=android&Key=%E4%BC%9A%E8%AE%A1",
                shadowOf(show.mWebView).getLastLoadedUrl());
    }

    /**
     * Setting a 200dp height and dispatching a global layout mimics the keyboard taking screen
     * space, and the bar drops to 0. Back at 470dp, it returns to the height measured after
     * onPageStarted.
     */
    @Test
    public void keyboardHidesTheBottomBarAndBringsItBack() {
        Main main = startMain();
        View bar = main.findViewById(R.id.rlStatus);
        shadowOf(main.mWebView).getWebViewClient().onPageStarted(main.mWebView, "http://app.jobsite.example/index.asp", null);
        int height = bar.getHeight();
        assertTrue(height > 0);
        View decor = main.getWindow().getDecorView();
        RuntimeEnvironment.setQualifiers("h200dp");
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        idle();
        assertEquals(0, bar.getLayoutParams().height);
        RuntimeEnvironment.setQualifiers("h470dp");
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        idle();
        assertEquals(height, bar.getLayoutParams().height);
    }
}
