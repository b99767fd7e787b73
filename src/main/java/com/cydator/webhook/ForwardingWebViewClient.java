/*
 * Base WebViewClient that hands request interception and URL-override decisions to a wrapped
 * client, so a subclass can add to these callbacks while keeping the wrapped client's behaviour.
 */
package com.cydator.webhook;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes the callbacks on to the wrapped client, or to the default WebViewClient when there is
 * none.
 */
public class ForwardingWebViewClient extends WebViewClient {
    /**
     * May be null; a client built over null follows WebViewClient's defaults.
     */
    protected final WebViewClient delegate;

    public ForwardingWebViewClient(WebViewClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // With no delegate, the default returns null here, and the WebView then loads the request
        // itself.
        return delegate != null ? delegate.shouldInterceptRequest(view, request) : super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Only these two callbacks are forwarded; every other callback gets WebViewClient's
        // default.
        return delegate != null ? delegate.shouldOverrideUrlLoading(view, request) : super.shouldOverrideUrlLoading(view, request);
    }
}
