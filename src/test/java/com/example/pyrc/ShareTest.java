/*
 * Checks the share dialog on a job page: the fenxiang button opens a dialog whose buttons send the
 * page to WeChat friends or moments, hand it to QQ by Intent, or cancel. jobPage() opens the page,
 * feeds it a title, and replaces MainShow's private wxApi field with a proxy. The proxy records
 * each sendReq request in the sent list and forwards every call to the original API. The
 * assertions then read the title, description and mobile-site link that the app built from the
 * page title and address.
 */
package com.example.pyrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ShareTest extends AppTestBase {
    /**
     * Filled by the proxy in jobPage, one list per test instance, so its indexes follow the order
     * of the share clicks within a test.
     */
    private final List<BaseReq> sent = new ArrayList<>();

    /*** a job page whose title was 招聘_会计_月薪五千, its WeChat API recording what it is handed ***/
    private MainShow jobPage() throws Exception {
        startMain();
        MainShow show = startMainShow("http://app.jobsite.example/show.asp?id=5");
        // The title reaches the page through its chrome client. For 招聘_会计_月薪五千, friends and QQ get
        // the second underscore part as title, moments the third, and every share gets the third
        // as description.
        shadowOf(show.mWebView).getWebChromeClient().onReceivedTitle(show.mWebView, "招聘_会计_月薪五千");
        Field api = MainShow.class.getDeclaredField("wxApi");
        api.setAccessible(true);
        IWXAPI real = (IWXAPI) api.get(show);
        // Every call, not only sendReq, is passed to the original object with its result returned,
        // so the app sees the same API apart from the recording.
        api.set(show, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                sent.add((BaseReq) args[0]);
            }
            return method.invoke(real, args);
        }));
        return show;
    }

    private static Dialog openShare(MainShow show) {
        View button = show.findViewById(R.id.fenxiang);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The dialog opens on an ACTION_UP touch delivered to the visible button, and the newest
        // dialog is taken to be the share dialog.
        touch(button, MotionEvent.ACTION_UP);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void wechatFriendsAndMomentsGetThePage() throws Exception {
        MainShow show = jobPage();
        int[] buttons = {R.id.share_wechat, R.id.share_pyq};
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        String[] titles = {"会计", "月薪五千"};
        for (int i = 0; i < 2; i++) {
            Dialog dialog = openShare(show);
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(dialog.isShowing());
            SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(i);
            assertEquals(scenes[i], req.scene);
            assertEquals(titles[i], req.message.title);
            assertEquals("月薪五千", req.message.description);
            // The share link keeps the page's path and query but uses the mobile host in place of
            // the app host, e.g. show.asp?id=5 on m.jobsite.example.
            assertEquals("http://m.jobsite.example/show.asp?id=5", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        }
    }

    @Test
    public void qqGetsTheShareWhenInstalled() throws Exception {
        MainShow show = jobPage();
        openShare(show).findViewById(R.id.share_qq).performClick();
        // Before the package is installed, the QQ button only shows a toast and starts nothing.
        assertEquals("您还没有安装QQ，请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering a package under that name in the shadow package manager is enough for the
        // second attempt to start the share Intent.
        shadowOf(app.getPackageManager()).installPackage(qq);
        openShare(show).findViewById(R.id.share_qq).performClick();
        Intent toQQ = nextActivity();
        assertEquals("com.tencent.mobileqq", toQQ.getPackage());
        assertEquals("会计", toQQ.getStringExtra("title"));
        assertEquals("月薪五千", toQQ.getStringExtra("summary"));
        assertEquals("http://m.jobsite.example/show.asp?id=5", toQQ.getStringExtra("targetUrl"));
        assertEquals("http://app.jobsite.example/logo_fx.png", toQQ.getStringExtra("imageUrl"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelSendsNothing() throws Exception {
        MainShow show = jobPage();
        Dialog dialog = openShare(show);
        dialog.findViewById(R.id.share_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog with no WeChat request recorded and no activity started.
        assertTrue(sent.isEmpty());
        assertNull(nextActivity());
    }
}
