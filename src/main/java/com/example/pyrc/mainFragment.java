package com.example.pyrc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/*** 首页 ***/
public class mainFragment extends TabFragment {
    public static Html5WebView mWebView;

    public mainFragment(String url) {
        super(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = createPage();
        return mWebView;
    }
}
