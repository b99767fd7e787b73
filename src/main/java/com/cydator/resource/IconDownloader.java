/*
 * download names the cache file after a name-based UUID of the URL. On a new thread it reuses that
 * file if it is non-empty, or fetches the URL into a temp file and renames it into place. The
 * result is posted back to the main thread, and isCache tells the callback whether the file was
 * already there.
 */
package com.cydator.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.UUID;

/**
 * Downloads an icon into the app's cache folder (one file per URL, reused once there) and calls
 * back on the main thread with the file, or null when the download failed.
 */
public class IconDownloader {

    public interface Callback {
        void onResult(File file, boolean isCache);
    }

    public static void download(Context context, String url, Callback callback) {
        File dir = context.getCacheDir();
        // nameUUIDFromBytes is MD5-based, so the same URL always maps to the same file name.
        File file = new File(dir, "icon_" + UUID.nameUUIDFromBytes(url.getBytes()));
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // An empty or missing file counts as not cached and is downloaded again.
            boolean isCache = file.length() > 0;
            // fetch runs only when there is no cached file. If it fails, the callback gets null.
            File result = isCache || fetch(url, dir, file) ? file : null;
            main.post(() -> callback.onResult(result, isCache));
        }).start();
    }

    private static boolean fetch(String url, File dir, File file) {
        File tmp = null;
        try {
            // The temp file is in the same folder, so the rename below is a local move and the
            // target never appears half written.
            tmp = File.createTempFile("icon", ".tmp", dir);
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // The rename's result is the download's result, so a failed rename also reaches the
            // callback as null.
            return tmp.renameTo(file);
        } catch (IOException e) {
            if (tmp != null) {
                tmp.delete();
            }
            return false;
        }
    }

}
