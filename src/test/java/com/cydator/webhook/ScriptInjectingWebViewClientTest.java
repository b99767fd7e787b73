/*
 * Tests ScriptInjectingWebViewClient against a local HttpServer on a free port. The server serves
 * a GBK page with a non-ASCII word while its header claims ISO-8859-1. It also serves a bare page
 * naming no charset anywhere and a 302 from /old to /game.html, and it keeps the Cookie header of
 * the latest request. load() first passes the URL through shouldOverrideUrlLoading, which the
 * tests show is how a page gets recorded, then asks shouldInterceptRequest; a null answer leaves
 * the load to the WebView.
 */
package com.cydator.webhook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydator.app.sdk.GMTBOX;
import com.cydator.script.JsAssetLoader;
import com.cydator.sdk.api.GameSpeederSdk;
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;
import com.cydator.sdk.gamehelper.GameSpeedHelper;
import com.cydator.sdk.gamehelper.web.pine.x5.X5WebHook;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScriptInjectingWebViewClientTest {
    /**
     * TAG is the opening of the injected script element as the tests search for it. SCRIPT is the
     * key under which JsAssetLoader holds the script that onPageFinished evaluates.
     */
    static final String TAG = "<script sg ", SPEED = "\u901f\u5ea6", SCRIPT = "68c111b1e7df6b35ab768a2abacffc69";
    HttpServer server;
    String base;
    /**
     * volatile because the server thread writes it and the test thread reads it.
     */
    volatile String cookie;
    WebView webView;
    /**
     * A null delegate means no wrapped client; tests that need one build their own.
     */
    ScriptInjectingWebViewClient client = new ScriptInjectingWebViewClient(null);

    @Before
    public void setUp() throws Exception {
        GMTBOX.init(RuntimeEnvironment.getApplication());
        webView = new WebView(GmLifecycleUtils.application);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            cookie = ex.getRequestHeaders().getFirst("Cookie");
            String path = ex.getRequestURI().getPath();
            // The body is GBK while the header below says ISO-8859-1. Only the meta tag names the
            // real charset, and the response must report GBK.
            byte[] body = ("<html><head><meta charset=\"GBK\"></head><body>" + SPEED + "</body></html>").getBytes("GBK");
            if (path.equals("/old")) {
                ex.getResponseHeaders().add("Location", "/game.html");
                // A length of -1 sends the status with no body.
                ex.sendResponseHeaders(302, -1);
            } else {
                // The bare page gets neither a Content-Type header nor a meta charset.
                if (path.equals("/bare.html")) body = "<body>x</body>".getBytes("UTF-8");
                else ex.getResponseHeaders().add("Content-Type", "text/html; charset=ISO-8859-1");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    WebResourceResponse load(String path, String method) {
        // Navigation is always reported with GET so the URL is recorded; the intercept then uses
        // the method under test.
        client.shouldOverrideUrlLoading(webView, new PageRequest(base + path, "GET"));
        return client.shouldInterceptRequest(webView, new PageRequest(base + path, method));
    }

    static String body(WebResourceResponse response) throws Exception {
        // Decoding uses the encoding the response reports, so a wrong charset would garble the
        // non-ASCII word.
        return new String(response.getData().readAllBytes(), response.getEncoding());
    }

    @Test
    public void refetchesPageWithScriptOnceInItsCharsetAndCookies() throws Exception {
        // The cookie stored for the base URL must arrive at the server on the refetch.
        CookieManager.getInstance().setCookie(base, "sid=42");
        WebResourceResponse response = load("/game.html", "GET");
        assertEquals(200, response.getStatusCode());
        assertEquals("GBK", response.getEncoding());
        String html = body(response);
        assertTrue(html.contains(SPEED));
        // Equal first and last index means the tag appears exactly once, and it must come before
        // the final </body>.
        assertEquals(html.indexOf(TAG), html.lastIndexOf(TAG));
        assertTrue(html.indexOf(TAG) < html.lastIndexOf("</body>"));
        assertEquals("sid=42", cookie);
        // Injecting into already injected HTML must return it unchanged.
        assertEquals(html, client.injectScriptTag(html));
    }

    @Test
    public void utf8WhenNeitherHeaderNorMetaNamesACharset() throws Exception {
        WebResourceResponse response = load("/bare.html", "GET");
        // With no charset in header or meta, the response falls back to utf-8.
        assertEquals("utf-8", response.getEncoding());
        assertTrue(body(response).contains(TAG));
    }

    @Test
    public void redirectIsPassedOnAsAPageToItsLocation() throws Exception {
        String html = body(load("/old", "GET"));
        // A redirect becomes a page with a zero-delay meta refresh to the Location value, and that
        // page gets no script.
        assertTrue(html.contains("refresh\" content=\"0;url=/game.html\""));
        assertFalse(html.contains(TAG));
    }

    @Test
    public void leavesStaticNonGetIgnoredAndUnrecordedUrlsToTheWebView() {
        // Each answer is null: a script file, even with an uppercase .JS, a POST, the /js_error
        // path, and a URL never passed through navigation.
        assertNull(load("/a.JS", "GET"));
        assertNull(load("/game.html", "POST"));
        assertNull(load("/js_error?x=1", "GET"));
        assertNull(client.shouldInterceptRequest(webView, new PageRequest(base + "/other.html", "GET")));
    }

    @Test
    public void rewritesDelegatesHtmlResponseOnly() throws Exception {
        WebResourceResponse png = new WebResourceResponse("image/png", null, null);
        client = new ScriptInjectingWebViewClient(new WebViewClient() {
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return request.getUrl().getPath().endsWith(".png") ? png
                        : new WebResourceResponse("text/html", null, new ByteArrayInputStream("<body>y</body>".getBytes()));
            }
        });
        assertTrue(body(load("/x", "GET")).matches("<body>y<script sg (?s).*</body>"));
        assertSame(png, load("/i.png", "GET"));
        assertSame(png, client.shouldInterceptRequest(webView, new PageRequest("file:///android_asset/i.png", "GET")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recordsNavigationsEvaluatesFinishedPagesAndForwards() throws Exception {
        StringBuilder calls = new StringBuilder();
        client = new ScriptInjectingWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                calls.append("nav ");
                return false;
            }

            public void onPageFinished(WebView view, String url) {
                calls.append("finished ");
            }
        });
        // A finished page never navigated to evaluates nothing. After navigation, a finish whose
        // URL adds a #fragment still matches. The delegate sees every call in order.
        client.onPageFinished(webView, base + "/next.html");
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        assertFalse(client.shouldOverrideUrlLoading(webView, new PageRequest(base + "/next.html", "GET")));
        client.onPageFinished(webView, base + "/next.html#top");
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("window.sgSpeed ="));
        assertEquals("finished nav finished ", calls.toString());
        // JsAssetLoader keeps scripts in a private static map. The entry is swapped by reflection
        // to show onPageFinished evaluates exactly the loaded text, and restored in finally so
        // later tests get the real script.
        Field f = JsAssetLoader.class.getDeclaredField("scripts");
        f.setAccessible(true);
        Map<String, String> scripts = (Map<String, String>) f.get(null);
        String speedScript = JsAssetLoader.load(SCRIPT);
        scripts.put(SCRIPT, "var tick = frame % 60;");
        try {
            client.onPageFinished(webView, base + "/next.html");
            assertEquals("var tick = frame % 60;", shadowOf(webView).getLastEvaluatedJavascript());
        } finally {
            scripts.put(SCRIPT, speedScript);
        }
    }

    @Test
    public void speedReachesRegisteredPages() {
        GameSpeedHelper.ConfigWrapper config = GameSpeedHelper.getInstance().getConfigWrapper();
        // Registering through X5WebHook puts a client on the WebView that intercepts this page,
        // read back through getWebViewClient.
        X5WebHook.inst().register(webView, base + "/game.html");
        try {
            config.speed = 2f;
            config.enabled = true;
            assertNotNull(webView.getWebViewClient().shouldInterceptRequest(webView, new PageRequest(base + "/game.html", "GET")));
            // After a second of looper time, the page must have received sgSpeed with the speed
            // and the enabled flag set above.
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            assertEquals("window.sgSpeed && sgSpeed(2.0, true)", shadowOf(webView).getLastEvaluatedJavascript());
            GameSpeedHelper.getInstance().setSpeed(3f); // a change reaches the open page at once
            assertEquals("window.sgSpeed && sgSpeed(3.0, true)", shadowOf(webView).getLastEvaluatedJavascript());
            // Disabling the service sends the same speed with false.
            GameSpeederSdk.disableService();
            assertEquals("window.sgSpeed && sgSpeed(3.0, false)", shadowOf(webView).getLastEvaluatedJavascript());
        } finally {
            // GameSpeedHelper is one shared instance, so the speed is put back even when an
            // assertion fails.
            GameSpeedHelper.getInstance().setSpeed(1f);
        }
    }
}
