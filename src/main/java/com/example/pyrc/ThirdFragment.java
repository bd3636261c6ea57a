package com.example.pyrc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/*** 招聘会 ***/
public class ThirdFragment extends TabFragment {
    public static Html5WebView mWebView;

    public ThirdFragment() {
        super(Main.web_url_zhaopinhui);
    }

    public ThirdFragment(String url) {
        super(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = createPage();
        return mWebView;
    }
}
