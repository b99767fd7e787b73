package com.cydator.html;

public class StaticResourceFilter {
    /** Extensions (lower case) of files that are never pages: their requests are left to the WebView. */
    public static final String[] extensions = {
            "js", "css", "json", "png", "jpg", "jpeg", "gif", "webp", "bmp", "svg", "ico",
            "mp3", "ogg", "wav", "m4a", "mp4", "webm", "woff", "woff2", "ttf", "otf", "wasm", "zip"
    };
}
