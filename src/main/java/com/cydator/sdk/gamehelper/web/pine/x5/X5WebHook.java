package com.cydator.sdk.gamehelper.web.pine.x5;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydator.sdk.gamehelper.web.UrlFilter;
import com.cydator.speed.SpeedController;
import com.cydator.webhook.ScriptInjectingWebViewClient;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Holds the web games' WebViews and passes the speed and the enabled flag to the speed script of
 * their pages (window.sgSpeed, defined by the script asset).
 */
public class X5WebHook implements SpeedController {
    private static final X5WebHook INSTANCE = new X5WebHook();
    private final Set<WebView> webViews = Collections.newSetFromMap(new WeakHashMap<>());
    private float speed = 1.0f;
    private boolean enabled;

    public static X5WebHook inst() {
        return INSTANCE;
    }

    /**
     * Registers a game's WebView and loads its page: the view's client is wrapped (once) in a
     * ScriptInjectingWebViewClient, the view gets the speed from now on, and the page is recorded
     * with UrlFilter as a navigation is.
     */
    public void register(WebView webView, String url) {
        WebViewClient client = webView.getWebViewClient();
        if (!(client instanceof ScriptInjectingWebViewClient)) {
            webView.setWebViewClient(new ScriptInjectingWebViewClient(client));
        }
        webViews.add(webView);
        UrlFilter.inst().addHtmlUrl(url);
        webView.loadUrl(url);
    }

    @Override
    public int getCount() {
        return webViews.size();
    }

    @Override
    public void setEnable(boolean enable) {
        enabled = enable;
        sendToPages();
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        sendToPages();
    }

    private void sendToPages() {
        String js = "window.sgSpeed && sgSpeed(" + speed + ", " + enabled + ")";
        for (WebView webView : webViews) {
            webView.evaluateJavascript(js, null);
        }
    }
}
