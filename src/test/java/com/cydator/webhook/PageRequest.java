/*
 * Fixed WebResourceRequest for tests: it parses the stored URL on each call and returns the given
 * method. It always claims a main-frame request without redirect or gesture, and has no headers.
 */
package com.cydator.webhook;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Collections;
import java.util.Map;

/** A request as a WebView hands it to its client. */
public class PageRequest implements WebResourceRequest {
    private final String url, method;

    public PageRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public Uri getUrl() { return Uri.parse(url); }
    public boolean isForMainFrame() { return true; }
    public boolean isRedirect() { return false; }
    public boolean hasGesture() { return false; }
    public String getMethod() { return method; }
    public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
}
