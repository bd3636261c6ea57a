package com.example.pyrc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/*** 聘人才 ***/
public class FourthFragment extends TabFragment {
    public static Html5WebView mWebView;

    public FourthFragment() {
        super(Main.web_url_pinrencai);
    }

    public FourthFragment(String url) {
        super(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = createPage();
        return mWebView;
    }
}
