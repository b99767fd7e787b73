/*
 * A clickable text span that opens its URL through ACTION_VIEW in the owner dialog's activity,
 * dropping any exception that startActivity throws. It also holds HttpResponseData, the charset,
 * body and flattened headers from which fetchInjectedResponse builds a WebResourceResponse.
 */
package com.cydator.webhook;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlClickSpan extends ClickableSpan {
    public final SpeedControlDialog owner;
    public final String url;

    public UrlClickSpan(SpeedControlDialog owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        Context context = owner.getActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    public static class HttpResponseData {
        public final String encoding;
        public final String body;
        public final Map<String, String> headers;

        public HttpResponseData(String contentType, String encoding, String body, Map<String, List<String>> headers) {
            this.encoding = encoding;
            this.body = body;
            this.headers = new HashMap<>();

            // keeps the first value of every header except Content-Length
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (!"Content-Length".equalsIgnoreCase(entry.getKey())) {
                    this.headers.put(entry.getKey(), entry.getValue().get(0));
                }
            }
        }
    }
}
