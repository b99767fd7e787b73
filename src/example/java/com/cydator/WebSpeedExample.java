/*
 * Serves a page and a redirect from a local HttpServer, hooks a WebView through X5WebHook and
 * feeds the hooked client requests by hand. register replaces the view's client, so client is read
 * only after it; request goes through shouldInterceptRequest, and navigate goes through
 * shouldOverrideUrlLoading first. With speed 2 enabled, the run checks tag injection into the page
 * and that game.js and /js_error are left to the WebView. It also checks the script evaluated on
 * page finish, the stored speed sent a second later and the redirect response. Last, it checks
 * that a later setSpeed and disableService reach the open page as evaluated JavaScript.
 */
package com.cydator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydator.app.sdk.GMTBOX;
import com.cydator.sdk.api.GameSpeederSdk;
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;
import com.cydator.sdk.gamehelper.GameSpeedHelper;
import com.cydator.sdk.gamehelper.web.pine.x5.X5WebHook;
import com.cydator.speed.SpeedController;
import com.cydator.webhook.PageRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * A web game in a WebView, wrapped by X5WebHook. Robolectric's WebView loads nothing, so this
 * plays its part: it asks the client for each request and reports the finished page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebSpeedExample {
    /**
     * Both fields are set in run before navigate or request use them.
     */
    WebView webView;
    WebViewClient client;

    @Test
    public void run() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            System.out.println("  server: " + ex.getRequestMethod() + " " + ex.getRequestURI());
            if (path.equals("/old")) {
                ex.getResponseHeaders().add("Location", "/index.html");
                ex.sendResponseHeaders(302, -1);
            } else {
                byte[] body = "<html><body><script src=\"game.js\"></script><p>game</p></body></html>".getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        GMTBOX.init(RuntimeEnvironment.getApplication());

        // Built on GmLifecycleUtils.application, read after GMTBOX.init has run.
        webView = new WebView(GmLifecycleUtils.application);
        // The game's own client prints its onPageFinished, which shows whether the hook's client
        // passes the call on.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                System.out.println("  game's own client: onPageFinished " + url);
            }
        });
        X5WebHook.inst().register(webView, base + "/index.html");
        client = webView.getWebViewClient();
        System.out.println("registered, client is now " + client.getClass().getSimpleName()
                + ", web views held: " + SpeedController.getInstance().getCount());

        // Speed and enabled are written straight into the config, not through setSpeed.
        GameSpeedHelper.ConfigWrapper config = GameSpeedHelper.getInstance().getConfigWrapper();
        config.speed = 2f;
        config.enabled = true;
        WebResourceResponse page = request(base + "/index.html", "GET");
        String html = new String(page.getData().readAllBytes(), page.getEncoding());
        // Split with limit -1 keeps trailing pieces, so pieces minus one counts the tags, e.g.
        // "a<script sg b<script sg c" gives 3 pieces, 2 tags; the index test checks that the first
        // injected tag comes before the last </body>.
        System.out.println("page: " + page.getStatusCode() + " " + page.getMimeType() + " " + page.getEncoding()
                + ", script tags injected: " + (html.split("<script sg ", -1).length - 1)
                + ", before </body>: " + (html.indexOf("<script sg ") < html.lastIndexOf("</body>")));
        System.out.println("game.js: " + request(base + "/game.js", "GET") + " (left to the WebView)");
        System.out.println("navigation to ignored /js_error: " + navigate(base + "/js_error?e=1") + " (left to the WebView)");
        client.onPageFinished(webView, base + "/index.html");
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        System.out.println("page finished: script evaluated (" + script.length() + " chars)");
        // A second of looper time lets the delayed speed message run before the last evaluated
        // script is read.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        System.out.println("1 s after the page, stored speed sent: " + shadowOf(webView).getLastEvaluatedJavascript());

        WebResourceResponse redirect = navigate(base + "/old");
        System.out.println("redirect /old: " + redirect.getStatusCode() + " "
                + new String(redirect.getData().readAllBytes(), redirect.getEncoding()));

        // Each speed change reaches the open page as its newest evaluated script, read right
        // after.
        GameSpeedHelper.getInstance().setSpeed(3f);
        System.out.println("speed set to 3, the open page gets: " + shadowOf(webView).getLastEvaluatedJavascript());
        GameSpeederSdk.disableService();
        System.out.println("service off, the open page gets: " + shadowOf(webView).getLastEvaluatedJavascript());
        // Puts the shared helper back at 1 so later code in the same process starts from normal
        // speed.
        GameSpeedHelper.getInstance().setSpeed(1f);
        server.stop(0);
    }

    /**
     * The override result is ignored; the same URL is then fetched through request.
     */
    WebResourceResponse navigate(String url) {
        client.shouldOverrideUrlLoading(webView, new PageRequest(url, "GET"));
        return request(url, "GET");
    }

    WebResourceResponse request(String url, String method) {
        return client.shouldInterceptRequest(webView, new PageRequest(url, method));
    }
}
