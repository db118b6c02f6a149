package com.mivitor;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's WebView, remembering every URL that any WebView of the app loads. */
@Implements(WebView.class)
public class LoadedUrls extends ShadowWebView {

    static final List<String> URLS = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        URLS.add(url);
    }
}
