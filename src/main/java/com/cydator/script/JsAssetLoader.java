/*
 * load first checks a concurrent map. On a miss it reads the whole named asset as UTF-8 and caches
 * the text. prepare fetches the AssetManager lazily from the application GmLifecycleUtils holds,
 * so that application must already be set. A failed read is logged and returns "" without being
 * cached, so the next call tries again.
 */
package com.cydator.script;

import android.content.res.AssetManager;

import com.cydator.log.ErrorLogger;
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Reads scripts from the app's assets, each once. */
public class JsAssetLoader {
    private static AssetManager assets;
    private static final Map<String, String> scripts = new ConcurrentHashMap<>();

    /** Takes the assets of the application that GmLifecycleUtils knows. */
    public static void prepare() {
        if (assets == null) {
            assets = GmLifecycleUtils.application.getAssets();
        }
    }

    /** The script's text (UTF-8); "" when it can't be read. */
    public static String load(String name) {
        String script = scripts.get(name);
        if (script != null) {
            return script;
        }
        // Called on every cache miss, but it only fetches the AssetManager once.
        prepare();
        try (InputStream in = assets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // All bytes are collected before decoding, so a UTF-8 character split across two
            // 4096-byte reads still decodes correctly.
            script = new String(out.toByteArray(), StandardCharsets.UTF_8);
            // Two threads that miss at the same time both read the asset, and the later put
            // overwrites the earlier one with the same text.
            scripts.put(name, script);
            return script;
        } catch (IOException e) {
            ErrorLogger.log("script " + name + ": " + e);
            return "";
        }
    }
}
