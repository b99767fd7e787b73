/*
 * Stand-in for the speed box's sign-in service, the server behind GameSpeederSdk (set the system
 * property GameSpeederSdk.URL_PROPERTY to url()). A JDK HttpServer on 127.0.0.1:
 *   GET /token?app=P          a new token for the one app it was started for, with the URLs of six
 *                             menu icons it serves itself; any other app is refused (code 403)
 *   GET /check?app=P&token=T  0 for a live token, 602 for an expired one, 601 for an unknown one
 *   GET /icon/NAME.png        the bytes of icon(NAME); 404 for a name it never hands out
 */
package com.cydator.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SignInServer {

    public static final String[] ICONS = {"speedMarkIcon", "speedTitleIcon", "clicksTitleIcon",
            "toolsTitleIcon", "smallWindowTitleIcon", "screenTitleIcon"};
    private static final long LIFETIME_MS = 60 * 60 * 1000;

    private final String app;
    private final HttpServer server;
    private final Map<String, Long> expiry = new ConcurrentHashMap<>();
    private final AtomicInteger checks = new AtomicInteger();

    public SignInServer(String app, int port) throws IOException {
        this.app = app;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/token", ex -> send(ex, 200, signIn(query(ex)).toString().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/check", ex -> {
            send(ex, 200, check(query(ex)).toString().getBytes(StandardCharsets.UTF_8));
            checks.incrementAndGet();
        });
        server.createContext("/icon/", ex -> {
            String name = ex.getRequestURI().getPath().substring(6).replace(".png", "");
            boolean known = Arrays.asList(ICONS).contains(name);
            send(ex, known ? 200 : 404, known ? icon(name) : new byte[0]);
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Ends a token's lifetime now, as if it had run out. */
    public void expire(String token) {
        expiry.computeIfPresent(token, (t, until) -> 0L);
    }

    /** How many checks were answered. */
    public int checks() {
        return checks.get();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject signIn(Map<String, String> query) {
        if (!app.equals(query.get("app"))) {
            return answer(403, "app not registered: " + query.get("app"));
        }
        String token = UUID.randomUUID().toString();
        expiry.put(token, System.currentTimeMillis() + LIFETIME_MS);
        try {
            JSONObject data = new JSONObject().put("token", token);
            for (String icon : ICONS) {
                data.put(icon, url() + "/icon/" + icon + ".png");
            }
            return answer(0, "ok").put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject check(Map<String, String> query) {
        Long until = expiry.get(String.valueOf(query.get("token")));
        if (until == null) {
            return answer(601, "unknown token");
        }
        return until < System.currentTimeMillis() ? answer(602, "token expired") : answer(0, "ok");
    }

    private static JSONObject answer(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return query;
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The icon served for a name: bytes made from the name; nothing here decodes them. */
    public static byte[] icon(String name) {
        return ("icon " + name).getBytes(StandardCharsets.UTF_8);
    }

}
