package com.example.pyrc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/*** 找工作 ***/
public class SecondFragment extends TabFragment {
    public static Html5WebView mWebView;

    public SecondFragment() {
        super(Main.web_url_zhaogongzuo);
    }

    public SecondFragment(String url) {
        super(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = createPage();
        return mWebView;
    }
}
