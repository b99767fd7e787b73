/*
 * Intercepts WebView requests for http(s) pages and serves HTML with a script from JsAssetLoader
 * inserted before the last closing body tag. shouldInterceptRequest first asks the wrapped client.
 * If the wrapped client returns a response, injectScriptIntoResponse rewrites it; otherwise an
 * eligible GET request must pass shouldInjectRequest and the shared UrlFilter, and
 * fetchInjectedResponse then fetches it again with HttpURLConnection. Both paths end in
 * injectScriptTag, whose marker attribute keeps a page from getting the script twice. Once an
 * injected response is built, applySpeedConfig is posted to the main thread a second later,
 * onPageFinished evaluates the same script again, and shouldOverrideUrlLoading records navigated
 * URLs in the UrlFilter.
 */
package com.cydator.webhook;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydator.html.HtmlPageUtil;
import com.cydator.html.StaticResourceFilter;
import com.cydator.log.ErrorLogger;
import com.cydator.script.JsAssetLoader;
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;
import com.cydator.sdk.gamehelper.GameSpeedHelper;
import com.cydator.sdk.gamehelper.web.UrlFilter;
import com.cydator.speed.SpeedController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

public class ScriptInjectingWebViewClient extends ForwardingWebViewClient {
    /**
     * One shared UrlFilter instance both decides which URLs get injected and receives the URLs
     * recorded in shouldOverrideUrlLoading.
     */
    public final static UrlFilter urlFilter = UrlFilter.inst();
    private static final String TAG = "dqs";
    /**
     * Each regex is checked with String.matches, so it must match the whole URL string; a match
     * turns injection off for that request.
     */
    public List<String> ignoredUrlPatterns = Arrays.asList(
            "https://game\\.sample\\.example/select.*",
            "https?://.*/js_error?.*"
    );

    public ScriptInjectingWebViewClient(WebViewClient delegate) {
        super(delegate);
    }



    /**
     * Sends the GET request again itself, carrying the WebView cookies and the original request
     * headers, and returns an injected HTML response. It returns null for non-GET requests,
     * non-HTML or tagless pages and I/O failures, and a null result leaves WebView to load the URL
     * on its own.
     */
    public final WebResourceResponse fetchInjectedResponse(WebResourceRequest request) {
        WebResourceResponse injectedResourceResponse = null;

        // 只处理 GET 请求
        if (!request.getMethod().equalsIgnoreCase("GET")) {
            return injectedResourceResponse;
        }

        UrlClickSpan.HttpResponseData data = null;

        String urlStr = request.getUrl().toString();
        Map<String, String> reqHeaders = request.getRequestHeaders();
        CookieManager cookieManager = CookieManager.getInstance();
        Application context = GmLifecycleUtils.application;
        String cookie = cookieManager.getCookie(urlStr);

        // A path ending in .html or .htm counts as HTML whatever Content-Type the server sends; if
        // parsing fails, the flag stays false.
        boolean isPathHtml = false;
        try {
            Uri uri = Uri.parse(urlStr);
            String path = uri.getPath();
            isPathHtml = path != null && (path.endsWith(".html") || path.endsWith(".htm"));
        } catch (Exception ignored) {
        }

        HttpURLConnection connection = null;
        try {
            JsAssetLoader.prepare();
            connection = (HttpURLConnection) new URL(urlStr).openConnection();
            // Redirects are not followed here, so a 301, 302 or 303 status reaches the check below
            // instead of being resolved inside this connection.
            connection.setInstanceFollowRedirects(false);

            if (cookie != null && !cookie.isEmpty()) {
                connection.setRequestProperty("Cookie", cookie);
            }
            // addRequestProperty appends rather than replaces, so a Cookie entry in the request
            // headers is sent alongside the cookie manager's value.
            for (Map.Entry<String, String> entry : reqHeaders.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }

            connection.setRequestMethod("GET");
            // The first getResponseCode call sends the request; later calls reuse the status
            // already read.
            connection.getResponseCode();

            Map<String, List<String>> respHeaders = connection.getHeaderFields();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER) {
                String location = connection.getHeaderField("Location");
                // The Location header and the response headers go to
                // HtmlPageUtil.redirectResponse, and the result is served like any other data
                // below.
                data = HtmlPageUtil.redirectResponse(location, respHeaders);


            } else {
                String respContentType = connection.getContentType();
                if (respContentType == null || respContentType.isEmpty()) {
                    respContentType = connection.getContentType();
                }
                // take the charset from the Content-Type header, utf-8 if there is none
                String respEncoding = "";
                if (respContentType != null) {
                    // Example: "text/html; charset=gbk" splits into "text/html" and "charset=gbk",
                    // which gives "gbk".
                    for (String part : respContentType.split(";")) {
                        String trimmed = part.trim();
                        if (trimmed.startsWith("charset=")) {
                            respEncoding = trimmed.substring("charset=".length());
                            break;
                        }
                    }
                }
                if (respEncoding.isEmpty()) {
                    respEncoding = "utf-8";
                }
                // A response counts as HTML when the path says so, when there is no Content-Type,
                // or when the type contains text/html; any other type is disconnected and data
                // stays null.
                if (isPathHtml || respContentType == null || respContentType.contains("text/html")) {
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    try {
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } catch (IOException e) {
                        // The unchecked rethrow escapes the IOException catch below and is logged
                        // by the catch-all in shouldInterceptRequest, which then returns null.
                        throw new RuntimeException(e);
                    }
                    byte[] outBytes = out.toByteArray();

                    // This first decode uses the platform default charset and serves only to find
                    // a charset declared inside the page.
                    String contentStr = new String(outBytes);
                    // a charset declared in the page itself wins over the header
                    String findCharset = HtmlPageUtil.findCharset(contentStr);
                    if ("".equals(findCharset)) findCharset = respEncoding;
                    // The second decode uses the chosen charset. An unknown charset name throws
                    // UnsupportedEncodingException, an IOException, so it is logged and null is
                    // returned.
                    contentStr = new String(outBytes, findCharset);
                    connection.disconnect();


                    // check if the response is a valid HTML page
                    // such as is html tag or body tag exists?
                    boolean isHtmlTagExists = contentStr.contains("<html") && contentStr.contains("</html>");
                    boolean isBodyTagExists = Pattern.compile("<body.*>").matcher(contentStr).find() && contentStr.contains("</body>");

                    if (isHtmlTagExists || isBodyTagExists) {
                        String injectedContent = injectScriptTag(contentStr);
                        // HttpResponseData drops Content-Length because the injected body is
                        // longer than the original.
                        data = new UrlClickSpan.HttpResponseData("text/html", findCharset, injectedContent, respHeaders);
                    }
                } else {
                    connection.disconnect();
                }
            }
        } catch (IOException e) {
            ErrorLogger.log(Log.getStackTraceString(e));
        } finally {
            // redirects, error statuses and failed reads release the connection too
            if (connection != null) {
                connection.disconnect();
            }
        }

        Objects.toString(data);

        // Whatever data holds, redirect data included, is served as text/html with status 200
        // "OK", its body encoded again in data.encoding.
        if (data!=null) {
            try {
                injectedResourceResponse = new WebResourceResponse(
                        "text/html",
                        data.encoding,
                        HttpURLConnection.HTTP_OK,
                        "OK",
                        data.headers,
                        new ByteArrayInputStream(data.body.getBytes(data.encoding))
                );

            } catch (UnsupportedEncodingException e) {
                ErrorLogger.log(Log.getStackTraceString(e));
            }
        }
        if (injectedResourceResponse != null) {
            // This runs only when an injected response was produced, and it fires 1000 ms later on
            // the main looper.
            new Handler(Looper.getMainLooper()).postDelayed(ScriptInjectingWebViewClient::applySpeedConfig, 1000);
        }
        return injectedResourceResponse;
    }



    // re-applies the stored speed settings after an injected page was served
    public static void applySpeedConfig() {
        GameSpeedHelper.ConfigWrapper configWrapper = GameSpeedHelper.getInstance().getConfigWrapper();

        // With the speed at 1.0 and speeding enabled, nothing is pushed to SpeedController; any
        // other combination re-applies both values.
        if (configWrapper.speed != 1.0 || !configWrapper.enabled) {
            SpeedController.getInstance().setSpeed(configWrapper.getSpeedValue());
            SpeedController.getInstance().setEnable(configWrapper.enabled);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        try {
            Uri uri = (request == null) ? null : request.getUrl();
            if(null == uri) {
                return null;
            }

            if(uri.getScheme() == null) {
                return null;
            }


            // The wrapped client is asked first, so its response always takes priority over a
            // fetch of our own.
            WebResourceResponse resResp = super.shouldInterceptRequest(webView, request);
            // This check runs after the delegate call: what the delegate serves for a non-http(s)
            // request (a local file, a custom scheme) is passed on unchanged.
            if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
                return resResp;
            }

            // A response from the wrapped client is rewritten directly, without the
            // shouldInjectRequest or UrlFilter checks.
            if (resResp != null) {
                return injectScriptIntoResponse(resResp);
            }
            if (!shouldInjectRequest(request)) {
                return null;
            }

            if (!urlFilter.shouldInjectUrl(uri.toString())) {
                return null;
            }
            final WebResourceResponse reqResp = this.fetchInjectedResponse(request);
            if (reqResp != null) {
                Log.d(TAG, "injectByRequest!! for url: " +uri);
                return reqResp;
            }
        } catch (Exception e) {
            ErrorLogger.log(Log.getStackTraceString(e));
        }

        return null;
    }


    /**
     * Only a mime type of exactly "text/html" is rewritten; any other response is returned
     * untouched. The body is read in full, the original stream is closed by try-with-resources,
     * and the new response carries only the mime type, the encoding and the rewritten bytes, so
     * the original status and headers are not copied into it.
     */
    public final WebResourceResponse injectScriptIntoResponse(WebResourceResponse response) {
        String mime = response.getMimeType();
        if (!"text/html".equals(mime)) {
            return response;
        }

        InputStream inputStream = response.getData();
        String encoding = response.getEncoding();
        if (TextUtils.isEmpty(encoding)) {
            // With no declared encoding, both the decode and the re-encode fall back to utf-8.
            encoding = "utf-8";
        }

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            try (inputStream) {
                while ((len = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                // A read failure propagates to the catch-all in shouldInterceptRequest, which then
                // returns null for the request.
                throw new RuntimeException(e);
            }
            byte[] outBytes = out.toByteArray();
            String htmlContent = new String(outBytes, encoding);


            String injectedContent = injectScriptTag(htmlContent);

            byte[] outputBytes = injectedContent.getBytes(encoding);
            InputStream newStream = new ByteArrayInputStream(outputBytes);

            return new WebResourceResponse(mime, encoding, newStream);

        } catch (UnsupportedEncodingException ignored) {
            // unsupported encoding: the original response is returned
        }
        return response;
    }

    /**
     * Example: "<body>x</body></html>" becomes "<body>x<script sg ...>…</script>\n</body></html>",
     * inserted before the last "</body>". Content without "</body>" gets the tag appended at the
     * end.
     */
    public final String injectScriptTag(String content) {
        // the marker attribute keeps the script from being injected twice
        String FLAG = "<script sg ";
        if (content.contains(FLAG)) {
            return content;
        }

        String bodyCloseTag = "</body>";



        // onPageFinished loads this same asset name, so both injection paths run one script.
        String scriptContent = JsAssetLoader.load("68c111b1e7df6b35ab768a2abacffc69");

        // The generated tag begins with FLAG, so a second call on its output returns the content
        // unchanged.
        String scriptTag = String.format("<script sg type=\"text/javascript\">\n%s</script>\n", scriptContent);

        int index = content.lastIndexOf(bodyCloseTag);
        if (index != -1) {

            StringBuilder contentBuilder = new StringBuilder(content);
            contentBuilder.insert(index, scriptTag);
            return contentBuilder.toString();
        } else {
            return content + scriptTag;
        }
    }

    /**
     * Returns false for paths ending in one of StaticResourceFilter's extensions (the path is
     * lower-cased before matching), for non-GET methods, and for URLs that fully match an ignored
     * pattern.
     */
    public final boolean shouldInjectRequest(WebResourceRequest request) {
        String path = request.getUrl().getPath();

        for (String ext : StaticResourceFilter.extensions) {
            if (path != null && path.toLowerCase().endsWith("." + ext)) {
                return false;
            }
        }

        if (!request.getMethod().equalsIgnoreCase("GET")) {
            return false;
        }

        String urlStr = request.getUrl().toString();

        for (String pattern : ignoredUrlPatterns) {
            if (urlStr.matches(pattern)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Log.d(TAG, ">>>>>>>>>>>> onPageFinished " + url);
        // The script is evaluated for filtered URLs before the wrapped client is told that the
        // page finished.
        if (urlFilter.shouldInjectUrl(url)) {
            String jsSource = JsAssetLoader.load("68c111b1e7df6b35ab768a2abacffc69");
            webView.evaluateJavascript(jsSource, null);
        }
        if (delegate != null) {
            delegate.onPageFinished(webView, url);
        }
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (delegate != null) {
            delegate.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (request.getUrl() != null) {
            // Every URL that passes through here is recorded in the shared filter before the
            // parent decides whether to override.
            urlFilter.addHtmlUrl(request.getUrl().toString());
        }
        return super.shouldOverrideUrlLoading(view, request);
    }
}
