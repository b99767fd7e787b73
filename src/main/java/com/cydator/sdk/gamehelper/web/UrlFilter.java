package com.cydator.sdk.gamehelper.web;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The pages the WebViews navigate to (recorded by ScriptInjectingWebViewClient and X5WebHook).
 * Only those get the speed script; other requests (images, XHRs, frames) are left alone. The
 * fragment is not part of a page's URL.
 */
public class UrlFilter {
    private static final UrlFilter INSTANCE = new UrlFilter();
    private final Set<String> htmlUrls = Collections.synchronizedSet(new HashSet<>());

    public static UrlFilter inst() {
        return INSTANCE;
    }

    public void addHtmlUrl(String url) {
        htmlUrls.add(page(url));
    }

    public boolean shouldInjectUrl(String url) {
        return htmlUrls.contains(page(url));
    }

    private static String page(String url) {
        int hash = url.indexOf('#');
        return hash < 0 ? url : url.substring(0, hash);
    }
}
