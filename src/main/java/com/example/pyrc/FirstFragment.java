package com.example.pyrc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/*** 会员中心 ***/
public class FirstFragment extends TabFragment {
    public static Html5WebView mWebView;

    public FirstFragment() {
        super(pyrc_Config.web_url_center);
    }

    public FirstFragment(String url) {
        super(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = createPage();
        return mWebView;
    }
}
