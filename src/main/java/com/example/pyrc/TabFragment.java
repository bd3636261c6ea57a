package com.example.pyrc;

import android.app.Fragment;
import android.webkit.WebSettings;

/*** 底部导航各 tab 的页面，与 Main 自己的 WebView 一样接入 Main ***/
public abstract class TabFragment extends Fragment {
    public String Nurl;

    protected TabFragment(String url) {
        Nurl = url;
    }

    protected Html5WebView createPage() {
        Main main = (Main) getActivity();
        Html5WebView page = new Html5WebView(main);
        WebSettings settings = page.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        page.setHorizontalScrollBarEnabled(false);
        page.setVerticalScrollBarEnabled(false);
        page.addJavascriptInterface(main.new JsObject(), "login_jstojava");
        page.addJavascriptInterface(new MJavascriptInterface(main), "imagelistener");
        page.setWebChromeClient(main.new Html5WebChromeClient());
        page.setWebViewClient(main.new Html5WebViewClient());
        page.loadUrl(Nurl);
        return page;
    }
}
